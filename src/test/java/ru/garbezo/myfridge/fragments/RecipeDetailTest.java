/*
 * Opens recipes in RecipeDetailActivity, AlgorithmActivity, BucketRecipeActivity and, on a tablet
 * configuration, in a dialog over RecipeActivity, then checks what they show and what their
 * buttons write to Db or start. Ingredients in the fridge are marked with a colour span. The
 * own-recipe buttons toggle the recipe's flag and its category's own count. The bucket screens put
 * the ticked ingredients that the fridge lacks onto the shopping list as name plus amount. The row
 * helper finds an ingredient by its displayed name rather than its position.
 */
package ru.garbezo.myfridge.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import ru.garbezo.myfridge.App;
import ru.garbezo.myfridge.AppTestCase;
import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.activity.AlgorithmActivity;
import ru.garbezo.myfridge.activity.BucketRecipeActivity;
import ru.garbezo.myfridge.activity.EditRecipeActivity;
import ru.garbezo.myfridge.activity.RecipeActivity;
import ru.garbezo.myfridge.activity.RecipeDetailActivity;
import ru.garbezo.myfridge.db.Db;
import ru.garbezo.myfridge.model.Recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recipe view on a phone and in a tablet's dialog, and shopping from a recipe.
 */
public class RecipeDetailTest extends AppTestCase {

    /** The ingredient row of the given name, once the list shows it. */
    private static View row(GridView grid, String name) throws Exception {
        // Waits only until some rows exist, then scans the laid-out children; a name beyond them
        // is reported as not listed.
        waitFor(() -> grid.getChildCount() > 0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView text = grid.getChildAt(i).findViewById(R.id.name);
            if (text.getText().toString().equals(name)) {
                return grid.getChildAt(i);
            }
        }
        // Fails the test instead of returning null, so callers can chain findViewById on the
        // result.
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void phoneRecipeShowsItsFridgeMatchesAndBecomesOwn() throws Exception {
        // Картофель goes into the fridge before the recipe opens, so it is the one ingredient that
        // gets coloured.
        inFridge("Картофель");
        RecipeDetailActivity activity = start(RecipeDetailActivity.class, intent(RecipeDetailActivity.class).putExtra("id", 2202));
        TextView title = activity.findViewById(R.id.title_recipe);
        // Recipe 2202 is Борщ; its fields fill in after start, so the test waits for the title.
        waitFor(() -> "Борщ".equals(title.getText().toString()));
        assertEquals("2 часа", ((TextView) activity.findViewById(R.id.time)).getText().toString());
        GridView ingredients = activity.findViewById(R.id.gridview_ingridients);
        waitFor(() -> ingredients.getAdapter().getCount() == 8);
        Spanned potato = (Spanned) ((TextView) row(ingredients, "Картофель").findViewById(R.id.name)).getText();
        // A fridge product has exactly one foreground colour span, and Свёкла, which is absent,
        // has none.
        assertEquals(1, potato.getSpans(0, potato.length(), ForegroundColorSpan.class).length);
        Spanned beet = (Spanned) ((TextView) row(ingredients, "Свёкла").findViewById(R.id.name)).getText();
        assertEquals(0, beet.getSpans(0, beet.length(), ForegroundColorSpan.class).length);

        // The first click marks 2202 as own, raises category 1's own count to 1, and shows
        // remove_my_recipe.
        activity.findViewById(R.id.add_my_recipe).performClick();
        waitFor(() -> activity.findViewById(R.id.remove_my_recipe).getVisibility() == View.VISIBLE);
        assertTrue(new Db().getRecipe(2202).isMy_own());
        assertEquals(1, new Db().getRecipeCategory(1).getCount_my());
        // Once the recipe is own, the same button opens the editor with id 2202 instead.
        activity.findViewById(R.id.add_my_recipe).performClick();
        Intent edit = started(activity);
        assertEquals(EditRecipeActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(2202, edit.getIntExtra("id", 0));

        // Removing clears the flag and hides the remove button again.
        activity.findViewById(R.id.remove_my_recipe).performClick();
        waitFor(() -> activity.findViewById(R.id.remove_my_recipe).getVisibility() == View.GONE);
        assertFalse(new Db().getRecipe(2202).isMy_own());

        // add_bucket opens the shopping picker for this recipe id.
        activity.findViewById(R.id.add_bucket).performClick();
        Intent bucket = started(activity);
        assertEquals(BucketRecipeActivity.class.getName(), bucket.getComponent().getClassName());
        assertEquals(2202, bucket.getIntExtra("id", 0));
    }

    @Test
    public void recipeWithOtherIngredientsAloneListsThem() throws Exception {
        // Clears the main and basic ingredient strings of 2201 directly in SQL, so only its other
        // ingredients are left.
        App.getDatabaseHelper().getDao(Recipe.class).updateRaw("UPDATE recipe SET basic_str = NULL, main_str = NULL WHERE id = 2201");
        RecipeDetailActivity activity = start(RecipeDetailActivity.class, intent(RecipeDetailActivity.class).putExtra("id", 2201));
        GridView ingredients = activity.findViewById(R.id.gridview_ingridients);
        waitFor(() -> ingredients.getAdapter() != null);
        assertEquals(1, ingredients.getAdapter().getCount()); // Соль
        BucketRecipeActivity bucket = start(BucketRecipeActivity.class, intent(BucketRecipeActivity.class).putExtra("id", 2201));
        // The bucket screen for the same recipe also lists that single ingredient.
        assertEquals(1, rows(bucket, R.id.list_product, 1).getAdapter().getCount());
        // a rotated recipe page keeps one page
        assertEquals(1, rotated(RecipeDetailActivity.class, intent(RecipeDetailActivity.class).putExtra("id", 2201))
                .getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void ingredientGridIsAsTallAsAllItsRows() throws Exception {
        RecipeDetailActivity activity = start(RecipeDetailActivity.class, intent(RecipeDetailActivity.class).putExtra("id", 2864));
        GridView ingredients = activity.findViewById(R.id.gridview_ingridients);
        // Recipe 2864 has five ingredients.
        waitFor(() -> ingredients.getChildCount() == 5); // Фарш's row is taller: it lists alternatives
        // The grid cannot scroll down, so its height covers every row, the taller one included.
        assertFalse(ingredients.canScrollVertically(1));
    }

    @Test
    public void recipeFromTheRankingShowsItsSourceLink() throws Exception {
        // The recipe opened from the ranking shows a source line that ends in the page name.
        AlgorithmActivity activity = start(AlgorithmActivity.class, intent(AlgorithmActivity.class).putExtra("id", 2201));
        TextView source = activity.findViewById(R.id.source);
        waitFor(() -> source.getText().toString().endsWith("Куриный_суп"));
        source.performClick();
        // Tapping the source starts an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, started(activity).getAction());
    }

    @Test
    public void bucketAddsTheTickedIngredientsThatTheFridgeLacks() throws Exception {
        // Картофель is in the fridge, so its row starts unticked, while the others start ticked.
        inFridge("Картофель");
        BucketRecipeActivity activity = start(BucketRecipeActivity.class, intent(BucketRecipeActivity.class).putExtra("id", 2201));
        ListView list = rows(activity, R.id.list_product, 5);
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).isChecked()); // Картофель
        list.getChildAt(1).findViewById(R.id.checkbox).performClick(); // Морковь: untick
        shadowOf(activity).clickMenuItem(R.id.action_accept);
        // Of the five rows, Картофель is unticked because it is in the fridge and Морковь is
        // unticked by hand, so three go to the list, each as name and amount.
        assertEquals(java.util.Arrays.asList("Лук репчатый 1 шт", "Курица 500 г", "Соль по вкусу"), shopping());
        // Accepting also closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void tabletDialogPutsTheTickedIngredientsOnTheShoppingList() throws Exception {
        // On this 1280x800 landscape xlarge screen the recipes show in a grid and open in a
        // dialog; Курица is in the fridge, so it stays off the shopping list.
        inFridge("Курица");
        // Category 11 holds one recipe.
        RecipeActivity list = start(RecipeActivity.class, intent(RecipeActivity.class).putExtra("category", 11));
        GridView recipes = list.findViewById(R.id.tablet_view);
        waitFor(() -> recipes.getAdapter().getCount() == 1);
        recipes.performItemClick(null, 0, 0);
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        View dialog = ShadowAlertDialog.getLatestDialog().getWindow().getDecorView();
        GridView ingredients = dialog.findViewById(R.id.gridview_ingridients);
        waitFor(() -> ingredients.getAdapter().getCount() == 5);
        // Unticks Соль in the dialog; with Курица in the fridge, three of the five ingredients go
        // to the list.
        row(ingredients, "Соль").findViewById(R.id.choose_product).performClick();
        dialog.findViewById(R.id.add_bucket).performClick();
        // Adding to the list shows a further alert dialog, which the final assertion checks.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(java.util.Arrays.asList("Картофель 3 шт", "Морковь 1 шт", "Лук репчатый 1 шт"), shopping());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog);
    }
}
