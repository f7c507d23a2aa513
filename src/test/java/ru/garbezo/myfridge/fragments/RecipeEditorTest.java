/*
 * Drives the recipe editor, which is MainActivity's item 2 tab for a new recipe and
 * EditRecipeActivity for an existing one, together with the category picker and the premium tab.
 * Saving with fields missing shows one alert with an error line for each missing field. A complete
 * save stores the recipe as own, empties the form and counts it in its category. Ingredients come
 * from AddProductActivity or the toolbar search, the picture comes from a gallery chooser after a
 * read permission request, and the premium tab opens the store page.
 */
package ru.garbezo.myfridge.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import ru.garbezo.myfridge.App;
import ru.garbezo.myfridge.AppTestCase;
import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.activity.AddProductActivity;
import ru.garbezo.myfridge.activity.EditRecipeActivity;
import ru.garbezo.myfridge.activity.MainActivity;
import ru.garbezo.myfridge.activity.RecipeCategoryActivity;
import ru.garbezo.myfridge.db.Db;
import ru.garbezo.myfridge.model.Recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Writing an own recipe, with its category picker, editing one, and the premium
 * tab.
 */
public class RecipeEditorTest extends AppTestCase {

    private static void type(MainActivity main, int field, String text) {
        ((EditText) main.findViewById(field)).setText(text);
    }

    /** Picks a category in the picker that the editor's category field opens. */
    private static void pickCategory(android.app.Activity editor, int top, int sub) throws Exception {
        // Clicking the category field starts the picker, and started() supplies its intent so the
        // picker can be started here.
        editor.findViewById(R.id.category).performClick();
        RecipeCategoryActivity picker = start(RecipeCategoryActivity.class, started(editor));
        // The top level has four rows; choosing one either finishes the picker or replaces the
        // rows with its subcategories.
        rows(picker, R.id.list_category_recipe, 4).performItemClick(null, top, 0);
        if (sub >= 0) {
            // A changed row count shows that the subcategory list has replaced the top level.
            waitFor(() -> ((ListView) picker.findViewById(R.id.list_category_recipe)).getAdapter().getCount() != 4);
            rows(picker, R.id.list_category_recipe, 1).performItemClick(null, sub, 0);
        }
        // Either way, the picker must be finishing once a category without subcategories is
        // chosen.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void newRecipeNeedsEveryFieldThenIsSavedAsOwn() throws Exception {
        inFridge("Курица");
        MainActivity main = start(MainActivity.class, intent(MainActivity.class).putExtra("item", 2));
        waitFor(() -> main.findViewById(R.id.save_recipe) != null);
        // Saving an empty form lists all six required-field errors in one message.
        main.findViewById(R.id.save_recipe).performClick();
        String errors = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        Application app = RuntimeEnvironment.getApplication();
        for (int error : new int[]{R.string.error_input_name, R.string.error_input_indigrients, R.string.error_input_instuction,
                R.string.error_input_category, R.string.error_input_time, R.string.error_input_complex}) {
            assertTrue(errors.contains(app.getString(error)));
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);

        type(main, R.id.input_name, "Курица с картошкой");
        type(main, R.id.input_time, "1 час");
        type(main, R.id.input_instruction, "Запечь всё вместе.");
        // Top row 1, sub row 0 gives Из птицы, which then shows on the category field.
        pickCategory(main, 1, 0); // Вторые блюда / Из птицы
        assertEquals("Из птицы", ((TextView) main.findViewById(R.id.category)).getText().toString());
        main.findViewById(R.id.add_product).performClick();
        // add_product starts the picker with no mode extra, so the chosen product comes back to
        // the editor as an event.
        AddProductActivity add = start(AddProductActivity.class, started(main));
        rows(add, R.id.list_category, 5).performItemClick(null, 2, 0); // Мясо и птица
        rows(add, R.id.list_product, 5).performItemClick(null, 0, 0); // Курица
        rows(main, R.id.list_product, 1).performItemClick(null, 0, 0); // its amount is the recipe's only
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("400 г");
        // Confirms the amount 400 г.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        // The amount belongs to the recipe's ingredient alone: the fridge product Курица keeps a
        // null amount.
        assertEquals(null, new Db().getListeProductsHolodilnik().get(0).getW());
        Toolbar toolbar = main.findViewById(R.id.view_toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("Карт", false);
        // Tapping the search result adds Картофель as the second ingredient.
        rows(main, R.id.search, 1).performItemClick(null, 0, 0);

        main.findViewById(R.id.save_recipe).performClick(); // no complexity yet
        // Only the complexity line is left, followed by a newline.
        assertEquals(app.getString(R.string.error_input_complex) + "\n",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        ((Spinner) main.findViewById(R.id.complex)).setSelection(1);
        // Spinner position 1 is stored as complexity 0, as asserted below.
        main.findViewById(R.id.save_recipe).performClick();

        List<Recipe> own = new Db().recipesListMy();
        assertEquals(1, own.size());
        Recipe saved = own.get(0);
        // The new recipe takes id 2865, and the next one takes 2866.
        assertEquals(2865, saved.get_id());
        assertEquals("Курица с картошкой", saved.getName());
        // The category list holds the chosen subcategory 21 followed by 2.
        assertEquals("[21, 2]", saved.getCatRecipe());
        assertEquals(0, saved.getComplex());
        // The short description joins the ingredient names with commas; quotes are stripped before
        // comparing.
        assertEquals("Курица,Картофель", saved.getShort_description().replace("\"", ""));
        assertEquals(1, new Db().getRecipeCategory(21).getCount_my());
        // A successful save empties the form.
        assertEquals("", ((EditText) main.findViewById(R.id.input_name)).getText().toString());

        // the next recipe, in a category with no second one, takes none from the first
        type(main, R.id.input_name, "Рис отварной");
        type(main, R.id.input_time, "20 мин");
        type(main, R.id.input_instruction, "Отварить рис.");
        // Гарниры has no subcategories, so the list becomes [108] alone, with nothing carried over
        // from the first recipe's 21 and 2.
        pickCategory(main, 3, -1); // Гарниры
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("Рис", false);
        rows(main, R.id.search, 1).performItemClick(null, 0, 0);
        ((Spinner) main.findViewById(R.id.complex)).setSelection(1);
        main.findViewById(R.id.save_recipe).performClick();
        assertEquals("[108]", new Db().getRecipe(2866).getCatRecipe());
    }

    @Test
    public void pictureIsPickedFromTheGalleryOnceReadingIsAllowed() throws Exception {
        // Starts with read permission marked as not granted, so tapping add_picture must ask for
        // it.
        App.setPermissionReadPhoto(false);
        MainActivity main = start(MainActivity.class, intent(MainActivity.class).putExtra("item", 2));
        waitFor(() -> main.findViewById(R.id.add_picture) != null);
        main.findViewById(R.id.add_picture).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Grants the permission in the shadow, then delivers the result; this sets the app flag
        // and opens the chooser.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(App.isPermissionReadPhoto());
        Intent chooser = started(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_GET_CONTENT intent.
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());

        // a picture that the gallery has no file for is not taken
        Uri picked = Uri.parse("content://com.android.providers.downloads.documents/document/msf%3A42");
        // The downloads provider resolves the picked Uri to the document id msf:42.
        RoboCursor document = new RoboCursor();
        document.setColumnNames(Arrays.asList("document_id"));
        document.setResults(new Object[][]{{"msf:42"}});
        shadowOf(main.getContentResolver()).setCursor(picked, document);
        RoboCursor none = new RoboCursor();
        none.setColumnNames(Arrays.asList(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA));
        none.setResults(new Object[0][]);
        // The media store query returns no rows, so no file is found for that id.
        shadowOf(main.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, none);
        // The chooser result arrives with the picked Uri, and the preview stays empty.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertNull(((ImageView) main.findViewById(R.id.choose_icon)).getDrawable());
    }

    @Test
    public void editingARecipeKeepsItsComplexityAndDropsTheDeletedIngredient() throws Exception {
        // Recipe 2203 loads into the form with its name, its category and complexity at spinner
        // position 2.
        EditRecipeActivity edit = start(EditRecipeActivity.class, intent(EditRecipeActivity.class).putExtra("id", 2203));
        EditText name = edit.findViewById(R.id.input_name);
        assertEquals("Курица с рисом", name.getText().toString());
        assertEquals("Из птицы", ((TextView) edit.findViewById(R.id.category)).getText().toString());
        assertEquals(2, ((Spinner) edit.findViewById(R.id.complex)).getSelectedItemPosition());
        ListView ingredients = rows(edit, R.id.list_product, 6);
        waitFor(() -> ingredients.getChildCount() == 6); // main, other, then basic
        // Row 4 is Лук репчатый among the basic ingredients; deleting it leaves five rows.
        ingredients.getChildAt(4).findViewById(R.id.delete).performClick(); // Лук репчатый
        waitFor(() -> ingredients.getAdapter().getCount() == 5);
        pickCategory(edit, 3, -1); // Гарниры
        name.setText("Курица с рисом и морковью");
        edit.findViewById(R.id.save_recipe).performClick();
        // The save is done once an alert dialog appears.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        Recipe saved = new Db().getRecipe(2203);
        assertEquals("Курица с рисом и морковью", saved.getName());
        // Spinner position 2 is stored as complexity 1, one below the position, as for a new
        // recipe.
        assertEquals(1, saved.getComplex());
        assertEquals("[108]", saved.getCatRecipe());
        // Editing a bundled recipe makes it own.
        assertTrue(saved.isMy_own());
        assertFalse(saved.getBasic_str().contains("Лук"));
        assertTrue(saved.getBasic_str().contains("Морковь"));
        // a rotated editor, or its category picker, keeps one form
        assertEquals(1, rotated(EditRecipeActivity.class, intent(EditRecipeActivity.class).putExtra("id", 2203))
                .getSupportFragmentManager().getFragments().size());
        assertEquals(1, rotated(RecipeCategoryActivity.class, intent(RecipeCategoryActivity.class))
                .getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void premiumOpensTheStorePageAndRemembersTheVisit() throws Exception {
        // Item 5 opens the premium tab.
        MainActivity main = start(MainActivity.class, intent(MainActivity.class).putExtra("item", 5));
        waitFor(() -> main.findViewById(R.id.install) != null);
        main.findViewById(R.id.install).performClick();
        Intent store = started(main);
        // The store intent uses the market scheme with the app's own package.
        assertEquals("market://details?id=ru.garbezo.myfridge", store.getDataString());
        // The visit writes -1 to number_restart in the default shared preferences, a value the
        // default of 0 does not give.
        assertEquals(-1, android.preference.PreferenceManager.getDefaultSharedPreferences(main).getInt("number_restart", 0));
    }
}
