/*
 * Drives RecipeActivity through Robolectric against the bundled data. Category 11, recipe ids 2201
 * and 2202, and the counts asserted are taken as known facts of that data. Each test builds an
 * intent for one mode (category, products ranking under "massive", search text, own recipes),
 * waits for the list or grid to fill, then clicks and checks the started intent or the adapter
 * count. The filter tests reach into the activity's root and tView directly, so they depend on the
 * tree's fixed order of branches, groups and rows.
 */
package ru.garbezo.myfridge.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import uk.co.ribot.easyadapter.EasyAdapter;

import ru.garbezo.myfridge.App;
import ru.garbezo.myfridge.AppTestCase;
import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.adapter.RecipeAdapterSearchRecipe;
import ru.garbezo.myfridge.fragments.DialogFragment;
import ru.garbezo.myfridge.model.Recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The recipe list, for a category, own recipes, the products ranking and a text search,
 * with its filter.
 */
public class RecipeActivityTest extends AppTestCase {

    /**
     * The product names go in as an ArrayList under "massive"; the ranking test later finds the
     * same list inside the started intent's "arg" bundle.
     */
    private static Intent ranking(String... products) {
        return intent(RecipeActivity.class).putStringArrayListExtra("massive", new ArrayList<>(Arrays.asList(products)));
    }

    /** Clicks the filter row: branch (0 menu, 1 products, 2 complexity), group, then row. */
    private static void tick(RecipeActivity activity, int... path) throws Exception {
        // Walks from the root by child index, e.g. path 0, 0, 0 is the first row of the first
        // group of the menu branch.
        TreeNode node = activity.root;
        for (int index : path) {
            node = node.getChildren().get(index);
        }
        // Every node is expanded first, so that the target row's view exists before it is clicked.
        activity.tView.expandAll();
        node.getViewHolder().getView().performClick();
        // A condition that is already true still idles the main looper once, letting the filter's
        // background work and its delivery run before the next step.
        waitFor(() -> true);
    }

    @Test
    public void categoryListOpensARecipe() throws Exception {
        // In the bundled data, category 11 holds exactly one recipe, the soup with id 2201.
        RecipeActivity activity = start(RecipeActivity.class, intent(RecipeActivity.class).putExtra("category", 11));
        ListView list = rows(activity, R.id.list_item, 1);
        assertEquals(1, list.getAdapter().getCount());
        Recipe soup = (Recipe) list.getAdapter().getItem(0);
        assertEquals("Куриный суп", soup.getName());
        // The hidden progress bar shows that loading has ended, so the single row is the whole
        // result.
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());

        // With a null view, the click still reaches the list's item listener with position 0.
        list.performItemClick(null, 0, 0);
        Intent detail = started(activity);
        assertEquals(RecipeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default 0 cannot be mistaken for the expected id, so a missing extra fails here.
        assertEquals(2201, detail.getIntExtra("id", 0));
    }

    @Test
    public void rankingOpensTheRecipeWithItsProducts() throws Exception {
        RecipeActivity activity = start(RecipeActivity.class, ranking("Курица"));
        ListView list = rows(activity, R.id.list_item, 1);
        assertEquals("Куриный суп", ((Recipe) list.getAdapter().getItem(0)).getName());
        list.performItemClick(null, 0, 0);
        Intent detail = started(activity);
        // A ranking opens AlgorithmActivity, where the category list opens RecipeDetailActivity,
        // and it passes the query products along.
        assertEquals(AlgorithmActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2201, detail.getIntExtra("id", 0));
        assertEquals(Arrays.asList("Курица"), detail.getBundleExtra("arg").getStringArrayList("massive"));
    }

    @Test
    public void filterNarrowsTheListAndItsChipsUndoIt() throws Exception {
        // Raw SQL writes the stored text directly, in the same "[a, b]" form that setCat_repice
        // produces, so the soup sits in categories 11 and 21.
        App.getDatabaseHelper().getDao(Recipe.class).updateRaw("UPDATE recipe SET cat_repice = '[11, 21]' WHERE id = 2201");
        // With these three products, the bundled data ranks six recipes.
        RecipeActivity activity = start(RecipeActivity.class, ranking("Лук репчатый", "Молоко", "Курица"));
        ListView list = rows(activity, R.id.list_item, 6);
        // tView can still be null once the list has rows, so it is waited for separately before
        // tick reaches into the tree.
        waitFor(() -> activity.tView != null);
        assertEquals(6, list.getAdapter().getCount());

        tick(activity, 0, 0, 0); // Первые блюда / Супы
        // Ticking one menu row narrows 6 rows to 1, and the filter container becomes visible with
        // its chip.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filter_container).getVisibility());
        tick(activity, 0, 1, 0); // Вторые блюда / Из птицы: the soup, in both, is listed once
        // The test first waits for any change and then asserts 2, so a wrong count fails on the
        // assert rather than by timing out.
        waitFor(() -> list.getAdapter().getCount() != 1);
        assertEquals(2, list.getAdapter().getCount());
        // Unticking both rows removes every chip, which brings back all six rows and hides the
        // container.
        tick(activity, 0, 1, 0);
        tick(activity, 0, 0, 0);
        waitFor(() -> list.getAdapter().getCount() == 6);
        assertEquals(View.GONE, activity.findViewById(R.id.filter_container).getVisibility());

        // Ticks in different branches narrow together, and each new one keeps or drops rows: 6 to
        // 2, still 2 with Картофель, then 0 with Фарш.
        tick(activity, 2, 0); // complexity: the first level
        waitFor(() -> list.getAdapter().getCount() == 2); // Куриный суп, Картофельное пюре
        tick(activity, 1, 3, 0); // products: Овощи / Картофель
        waitFor(() -> list.getAdapter().getCount() == 2);
        tick(activity, 1, 2, 4); // products: Мясо и птица / Фарш: none of the two has it
        waitFor(() -> list.getAdapter().getCount() == 0);

        // The disable button clears every filter at once, unlike unticking rows one by one.
        activity.findViewById(R.id.iv_disable_filter).performClick();
        waitFor(() -> list.getAdapter().getCount() == 6);
        assertEquals(View.GONE, activity.findViewById(R.id.filter_container).getVisibility());
    }

    @Test
    public void filterOutlivesARotationAndIsStillUndone() throws Exception {
        // The controller is kept so the same activity can be recreated after its filter is set;
        // rotated() would return only the new activity.
        ActivityController<RecipeActivity> controller = Robolectric.buildActivity(RecipeActivity.class,
                ranking("Лук репчатый", "Молоко", "Курица")).setup();
        // before belongs to the first activity; after recreate, the list is looked up again in the
        // new one.
        ListView before = rows(controller.get(), R.id.list_item, 6);
        waitFor(() -> controller.get().tView != null);
        tick(controller.get(), 0, 0, 0); // Первые блюда / Супы
        waitFor(() -> before.getAdapter().getCount() == 1);

        // The new activity is built from the saved state, so the restored filter must bring the
        // list back to one row and show the container again.
        RecipeActivity activity = controller.recreate().get();
        waitFor(() -> activity.tView != null);
        ListView list = rows(activity, R.id.list_item, 1);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filter_container).getVisibility());
        activity.findViewById(R.id.iv_disable_filter).performClick();
        // Clearing still restores six rows, so the restored filter is the live one, not just a
        // copy on screen.
        waitFor(() -> list.getAdapter().getCount() == 6);
    }

    @Test
    public void recipeRowWithNoIngredientTextShowsNone() {
        // Only soup has ingredient text; plain leaves res null.
        Recipe soup = new Recipe();
        soup.setRes("Курица");
        Recipe plain = new Recipe();
        EasyAdapter<Recipe> adapter = new EasyAdapter<>(RuntimeEnvironment.getApplication(), RecipeAdapterSearchRecipe.class,
                Arrays.asList(soup, plain));
        View row = adapter.getView(0, null, null);
        // Binding plain into soup's reused view checks that a null res empties the text instead of
        // leaving Курица from the row's last use.
        adapter.getView(1, row, null); // the row is used again
        assertEquals("", ((TextView) row.findViewById(R.id.basic_description)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void tabletSearchShowsAGridWhoseRecipeOpensInADialog() throws Exception {
        RecipeActivity activity = start(RecipeActivity.class, intent(RecipeActivity.class)
                .putExtra("search", true).putExtra("input_search", "Борщ"));
        // tablet_view is the grid; the search for Борщ is expected to give one recipe, id 2202.
        GridView grid = activity.findViewById(R.id.tablet_view);
        waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, grid.getVisibility());
        grid.performItemClick(null, 0, 0);
        // On the tablet, the recipe opens as a fragment found by its tag "fragment dialog", not as
        // a new activity.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment dialog") != null);
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("fragment dialog");
        // DialogFragment is the app's own class from the fragments package, the one
        // RecipeDetailFragment extends.
        assertTrue(dialog instanceof DialogFragment);
        assertEquals(2202, dialog.getArguments().getInt("id"));
    }

    @Test
    public void ownRecipesListsOnlyThose() throws Exception {
        // Db is written out in full because it is not imported. Борщ is marked as the user's own
        // before the activity starts, so its query at start already sees the flag.
        ru.garbezo.myfridge.db.Db db = new ru.garbezo.myfridge.db.Db();
        Recipe borscht = db.getRecipe(2202);
        borscht.setMy_own(true);
        db.updateRecipe(borscht);
        RecipeActivity activity = start(RecipeActivity.class, intent(RecipeActivity.class).putExtra("my", true));
        ListView list = rows(activity, R.id.list_item, 1);
        // A count of exactly one also shows that no other bundled recipe is marked as the user's
        // own.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Борщ", ((Recipe) list.getAdapter().getItem(0)).getName());
    }
}
