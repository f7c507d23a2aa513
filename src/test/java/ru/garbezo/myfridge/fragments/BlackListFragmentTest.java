/*
 * Opens MainActivity on item 4, the blacklist tab, and takes one product through it: found with
 * the toolbar search, blacklisted by a tap, then cleared with the clear button. The checks read
 * both the blacklist and its synonym-expanded form from Db. The test ends with the add action,
 * which must open AddProductActivity in blacklist mode.
 */
package ru.garbezo.myfridge.fragments;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.util.Arrays;

import ru.garbezo.myfridge.AppTestCase;
import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.activity.AddProductActivity;
import ru.garbezo.myfridge.activity.MainActivity;
import ru.garbezo.myfridge.db.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The blacklist tab.
 */
public class BlackListFragmentTest extends AppTestCase {

    @Test
    public void productsFoundBySearchAreBlacklistedWithWhatTheyStandForThenCleared() throws Exception {
        MainActivity main = start(MainActivity.class, intent(MainActivity.class).putExtra("item", 4));
        Toolbar toolbar = main.findViewById(R.id.view_toolbar);
        // The toolbar menu is inflated after start, so the test waits for the search item.
        waitFor(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("Кури", false);
        ListView list = main.findViewById(R.id.list_product);
        waitFor(() -> list.getAdapter().getCount() == 2); // Курица, Куриное филе
        // Tapping the first result, Курица, puts it on the blacklist.
        list.performItemClick(null, 0, 0);
        // The list then shows the blacklist alone, as one row; Куриное филе appears only in the
        // synonym form read below.
        waitFor(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
        assertEquals(Arrays.asList("Курица"), names(new Db().getListProductsBlackList()));
        assertEquals(Arrays.asList("Курица", "Куриное филе"), names(new Db().getProductsBlackListWithSinonim()));

        list.getChildAt(0).findViewById(R.id.checkbox).performClick();
        waitFor(() -> true);
        // After the single row is ticked, the clear button empties the list and hides itself, and
        // the synonym form is empty too.
        main.findViewById(R.id.clear).performClick();
        waitFor(() -> main.findViewById(R.id.clear).getVisibility() == View.GONE);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, new Db().getProductsBlackListWithSinonim().size());

        shadowOf(main).clickMenuItem(R.id.add_product);
        Intent add = started(main);
        assertEquals(AddProductActivity.class.getName(), add.getComponent().getClassName());
        // The add action opens the picker with the blacklist extra set.
        assertTrue(add.getBooleanExtra("blacklist", false));
    }
}
