/*
 * Drives the recipe search tab, which MainActivity shows when the item extra is 0 or absent. Tests
 * walk the category grid down to subcategories and back, open a garnish category in one tap, run a
 * text search from the toolbar and follow the found recipe through RecipeActivity to its detail
 * screen, and on the tablet layout send a typed query onward. Most checks read the intents that
 * taps start rather than the screens they open; the text search test alone starts RecipeActivity
 * itself with the captured intent.
 */
package ru.garbezo.myfridge.fragments;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import ru.garbezo.myfridge.AppTestCase;
import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.activity.MainActivity;
import ru.garbezo.myfridge.activity.RecipeActivity;
import ru.garbezo.myfridge.activity.RecipeDetailActivity;
import ru.garbezo.myfridge.model.Recipe;
import ru.garbezo.myfridge.model.RecipeCategory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recipe search tab.
 */
public class SearchFragmentTest extends AppTestCase {

    /**
     * Reads the category behind a grid cell from the adapter, so tests compare data rather than
     * drawn text.
     */
    private static RecipeCategory category(GridView grid, int position) {
        return (RecipeCategory) grid.getAdapter().getItem(position);
    }

    @Test
    public void categoriesLeadToSubcategoriesThenToTheirRecipes() throws Exception {
        MainActivity main = start(MainActivity.class, intent(MainActivity.class).putExtra("item", 0));
        GridView grid = main.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter().getCount() == 4);
        assertEquals("Первые блюда", category(grid, 0).getName());

        // Tapping a top category refills the same grid with its subcategories instead of starting
        // a screen; Супы comes first under Первые блюда.
        grid.performItemClick(null, 0, 0);
        waitFor(() -> "Супы".equals(category(grid, 0).getName()));
        shadowOf(main).clickMenuItem(android.R.id.home); // back to the top level
        waitFor(() -> grid.getAdapter().getCount() == 4);
        // Going down again after home shows the level can be re-entered, not only entered once.
        grid.performItemClick(null, 0, 0);
        waitFor(() -> "Супы".equals(category(grid, 0).getName()));
        // A subcategory tap starts RecipeActivity with the category extra, here 11 for Супы.
        grid.performItemClick(null, 0, 0);
        Intent recipes = started(main);
        assertEquals(RecipeActivity.class.getName(), recipes.getComponent().getClassName());
        assertEquals(11, recipes.getIntExtra("category", 0));

        // The recipe button starts a screen with my set to true.
        main.findViewById(R.id.recipe).performClick();
        assertTrue(started(main).getBooleanExtra("my", false));
    }

    @Test
    public void garnishesOpenTheirRecipesAtOnce() throws Exception {
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        GridView grid = main.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter().getCount() == 4);
        // The fourth category, id 108, skips the subcategory level: one tap starts the recipe list
        // with its own id as the category extra.
        assertEquals(108, category(grid, 3).get_id());
        grid.performItemClick(null, 3, 0);
        assertEquals(108, started(main).getIntExtra("category", 0));
    }

    @Test
    public void textSearchListsRecipesAndOpensOne() throws Exception {
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        Toolbar toolbar = main.findViewById(R.id.view_toolbar);
        waitFor(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("суп", false);
        // Searching "суп" must find exactly one recipe.
        ListView found = rows(main, R.id.recipe_list, 1);
        assertEquals(1, found.getAdapter().getCount());
        Recipe soup = (Recipe) found.getAdapter().getItem(0);
        assertEquals("Куриный суп", soup.getName());
        assertEquals(0, soup.getCount_regregerator());
        assertEquals(5, soup.getCount());

        // A found recipe starts an intent carrying its id, 2201, in the id extra rather than a
        // category.
        found.performItemClick(null, 0, 0);
        Intent byId = started(main);
        assertEquals(2201, byId.getIntExtra("id", 0));
        // the recipe list opened by id goes straight on to the recipe
        RecipeActivity list = start(RecipeActivity.class, byId);
        // Started with that intent, the list must at once start RecipeDetailActivity with the same
        // id.
        Intent detail = started(list);
        assertEquals(RecipeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2201, detail.getIntExtra("id", 0));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void tabletSearchFieldOpensTheFoundRecipes() throws Exception {
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        ((EditText) main.findViewById(R.id.input_search)).setText("Борщ");
        main.findViewById(R.id.search).performClick();
        Intent search = started(main);
        assertTrue(search.getBooleanExtra("search", false));
        assertEquals("Борщ", search.getStringExtra("input_search"));
    }
}
