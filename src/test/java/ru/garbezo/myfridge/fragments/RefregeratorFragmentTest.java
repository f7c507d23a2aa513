/*
 * Drives the fridge tab of MainActivity under Robolectric, opened with the item extra set to 1, on
 * phone and tablet layouts. The phone test adds two products through the toolbar search, then sets
 * the first one's amount in a dialog, stars it, ticks the second one's checkbox, asks for recipes,
 * clears the ticked row and opens the add screen. Each step is checked both in the list views and
 * by reading the database again through fridge. The steps build on each other, so their order
 * matters: the clear only removes what the earlier checkbox marked.
 */
package ru.garbezo.myfridge.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import ru.garbezo.myfridge.AppTestCase;
import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.activity.AddProductActivity;
import ru.garbezo.myfridge.activity.MainActivity;
import ru.garbezo.myfridge.activity.RecipeActivity;
import ru.garbezo.myfridge.db.Db;
import ru.garbezo.myfridge.model.Products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fridge tab.
 */
public class RefregeratorFragmentTest extends AppTestCase {

    /**
     * Reads the fridge list afresh from a new Db on every call, so assertions see what was stored
     * rather than what the adapter shows; gives the first product whose name matches exactly, or
     * null when none does, which the tests use to prove a removal.
     */
    private static Products fridge(String name) {
        for (Products product : new Db().getListeProductsHolodilnik()) {
            if (product.getName().equals(name)) {
                return product;
            }
        }
        return null;
    }

    @Test
    public void productsFoundBySearchGoIntoTheFridgeWithAmountStarAndIgnoreBox() throws Exception {
        MainActivity main = start(MainActivity.class, intent(MainActivity.class).putExtra("item", 1));
        Toolbar toolbar = main.findViewById(R.id.view_toolbar);
        // The search item exists only once the toolbar menu has been built, so the test waits for
        // it before using it.
        waitFor(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        // The tutorial flag must be stored as true by the time the tab is up; the false default
        // makes this fail if the key was never written.
        assertTrue(main.getSharedPreferences("myfridge", Context.MODE_PRIVATE).getBoolean("show_tutorial_refrigerator", false));

        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Each partial name must narrow the search list to one row whose product starts with it;
        // clicking that row adds the product, and the loop waits for search mode to end before
        // typing the next name.
        for (String name : new String[]{"Моло", "Яйц"}) {
            search.setQuery(name, false);
            ListView found = rows(main, R.id.list_product, 1);
            waitFor(() -> ((Products) found.getAdapter().getItem(0)).getName().startsWith(name));
            found.performItemClick(null, 0, 0);
            // The fridge tab is a child fragment of whatever fills R.id.content, found by the
            // REFREGERATOR tag; its search flag is read directly.
            RefregeratorFragment tab = (RefregeratorFragment) main.getSupportFragmentManager().findFragmentById(R.id.content)
                    .getChildFragmentManager().findFragmentByTag(MenuFragment.REFREGERATOR);
            waitFor(() -> !tab.search); // back on the fridge list
        }
        assertEquals(2, new Db().getListeProductsHolodilnik().size());
        ListView list = rows(main, R.id.list_product, 2);
        waitFor(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
        // Молоко is row 0, so the steps below treat row 0 as milk and row 1 as eggs.
        assertEquals("Молоко", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());

        list.getChildAt(0).findViewById(R.id.name).performClick();
        AlertDialog amount = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(amount).getView()).setText(" 1 л ");
        amount.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The typed " 1 л " is stored trimmed, so getW returns "1 л".
        waitFor(() -> "1 л".equals(fridge("Молоко").getW()));

        list.getChildAt(0).findViewById(R.id.star).performClick();
        assertTrue(fridge("Молоко").isFavorite());
        list.getChildAt(1).findViewById(R.id.checkbox).performClick();
        assertTrue(fridge("Яйца").isIgnored_holodilnik());
        // A ticked checkbox is what brings up the clear button.
        assertEquals(View.VISIBLE, main.findViewById(R.id.clear).getVisibility());

        main.findViewById(R.id.create_recipe).performClick();
        Intent ranking = started(main);
        assertEquals(RecipeActivity.class.getName(), ranking.getComponent().getClassName());
        // The list sent to RecipeActivity holds Молоко alone; Яйца, ticked through
        // isIgnored_holodilnik, is left out.
        assertEquals(Arrays.asList("Молоко"), ranking.getStringArrayListExtra("massive"));

        waitFor(() -> true);
        main.findViewById(R.id.clear).performClick();
        waitFor(() -> main.findViewById(R.id.clear).getVisibility() == View.GONE);
        // Clearing deletes the ticked product from the database, not just from the view, and the
        // list drops to 1 row.
        assertEquals(null, fridge("Яйца"));
        assertEquals(1, list.getAdapter().getCount());

        main.findViewById(R.id.add).performClick();
        Intent add = started(main);
        assertEquals(AddProductActivity.class.getName(), add.getComponent().getClassName());
        // From this tab the add screen gets choice set to true; the shopping tab sends choice_shop
        // instead.
        assertTrue(add.getBooleanExtra("choice", false));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void tabletPickerAddsAndTakesOutProductsOfACategory() throws Exception {
        MainActivity main = start(MainActivity.class, intent(MainActivity.class).putExtra("item", 1));
        // The extra-large landscape qualifier gives the tablet layout, where a category picker
        // sits beside the fridge list and starts with 5 category rows.
        ListView picker = rows(main, R.id.search_item, 5);
        assertEquals("Бакалея", ((TextView) picker.getChildAt(0).findViewById(R.id.item_text)).getText().toString());
        picker.performItemClick(null, 1, 0); // Молочные продукты
        // Choosing a category shows the back action and refills the same picker with that
        // category's 5 products.
        waitFor(() -> main.findViewById(R.id.back_action).getVisibility() == View.VISIBLE);
        waitFor(() -> picker.getAdapter().getCount() == 5 && picker.getChildCount() > 0);
        picker.getChildAt(0).findViewById(R.id.checkbox).performClick(); // Молоко
        picker.getChildAt(4).findViewById(R.id.checkbox).performClick(); // Сыр
        // A picker tick writes to the database at once, and the fridge list then shows both ticked
        // products.
        assertTrue(fridge("Молоко") != null);
        ListView list = main.findViewById(R.id.list_product);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Unticking Молоко takes it back out of the fridge, leaving Сыр as the single row.
        picker.getChildAt(0).findViewById(R.id.checkbox).performClick();
        assertEquals(null, fridge("Молоко"));
        assertEquals(1, list.getAdapter().getCount());
    }
}
