/*
 * Drives the shopping list tab, opened with item set to 3, on phone and tablet layouts, checking
 * the rows on screen against the stored list read back through shopping(). On the phone it adds
 * two products by toolbar search, sets an amount on the first through a dialog, ticks and clears
 * the second, shows that the cleared row no longer counts as ticked, and opens the add screen. On
 * the tablet it ticks two vegetables in the category picker and unticks one.
 */
package ru.garbezo.myfridge.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import ru.garbezo.myfridge.AppTestCase;
import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.activity.AddProductActivity;
import ru.garbezo.myfridge.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shopping list tab.
 */
public class ShoppingFragmentTest extends AppTestCase {

    @Test
    public void itemsAddedBySearchGetAnAmountAndAreTickedOff() throws Exception {
        MainActivity main = start(MainActivity.class, intent(MainActivity.class).putExtra("item", 3));
        Toolbar toolbar = main.findViewById(R.id.view_toolbar);
        waitFor(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Each exact name must narrow the shop list to one search row, and clicking that row adds
        // the product.
        for (String name : new String[]{"Мука", "Сахар"}) {
            search.setQuery(name, false);
            waitFor(() -> ((ListView) main.findViewById(R.id.list_shop)).getAdapter().getCount() == 1);
            ((ListView) main.findViewById(R.id.list_shop)).performItemClick(null, 0, 0);
        }
        // The stored order follows the order added, Мука before Сахар.
        assertEquals(Arrays.asList("Мука", "Сахар"), shopping());

        ListView list = rows(main, R.id.list_shop, 2);
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.name).performClick();
        AlertDialog amount = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(amount).getView()).setText("2 кг");
        amount.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The amount joins the name after a space: Мука with "2 кг" is stored as "Мука 2 кг".
        waitFor(() -> shopping().contains("Мука 2 кг"));

        // Ticking Сахар, the second row, shows the clear button; clearing then leaves only the
        // flour entry.
        list.getChildAt(1).findViewById(R.id.checkbox).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.clear).getVisibility());
        waitFor(() -> true);
        main.findViewById(R.id.clear).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("Мука 2 кг"), shopping());
        // the cleared row is no longer counted: a tick and an untick leave nothing to clear
        list.getChildAt(0).findViewById(R.id.checkbox).performClick();
        list.getChildAt(0).findViewById(R.id.checkbox).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.clear).getVisibility());

        main.findViewById(R.id.add).performClick();
        Intent add = started(main);
        assertEquals(AddProductActivity.class.getName(), add.getComponent().getClassName());
        // From this tab the add screen gets choice_shop set to true.
        assertTrue(add.getBooleanExtra("choice_shop", false));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void tabletPickerTicksProductsOnAndOff() throws Exception {
        MainActivity main = start(MainActivity.class, intent(MainActivity.class).putExtra("item", 3));
        ListView picker = rows(main, R.id.search_item, 5);
        picker.performItemClick(null, 3, 0); // Овощи
        waitFor(() -> main.findViewById(R.id.back_action).getVisibility() == View.VISIBLE);
        // Овощи holds 6 products, with Картофель and Морковь as its first two rows.
        waitFor(() -> picker.getAdapter().getCount() == 6 && picker.getChildCount() > 0);
        picker.getChildAt(0).findViewById(R.id.checkbox).performClick(); // Картофель
        picker.getChildAt(1).findViewById(R.id.checkbox).performClick(); // Морковь
        // Each tick adds to the stored list at once, in tick order.
        assertEquals(Arrays.asList("Картофель", "Морковь"), shopping());
        // Unticking takes Картофель off again, and the phone-style list_shop then shows the one
        // product left.
        picker.getChildAt(0).findViewById(R.id.checkbox).performClick();
        assertEquals(Arrays.asList("Морковь"), shopping());
        waitFor(() -> ((ListView) main.findViewById(R.id.list_shop)).getAdapter().getCount() == 1);
    }
}
