/*
 * Drives AddProductActivity in each of its modes, each chosen by a boolean extra named after the
 * mode, and checks where the ticked or chosen products end up. In the ticking modes the picker
 * finishes only on the accept menu item, and the products land in the fridge, the shopping list or
 * the blacklist. With no extra, tapping a product posts an Event on the default EventBus and
 * finishes the picker. The test class subscribes to that bus itself through onEvent and collects
 * the events in chosen.
 */
package ru.garbezo.myfridge.fragments;

import android.widget.ListView;

import org.junit.Test;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.garbezo.myfridge.AppTestCase;
import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.activity.AddProductActivity;
import ru.garbezo.myfridge.activity.MainActivity;
import ru.garbezo.myfridge.db.Db;
import ru.garbezo.myfridge.helper.Event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding products, by category, into the fridge, the shopping list or the blacklist, or
 * choosing one for the recipe editor.
 */
public class AddProductTest extends AppTestCase {

    /**
     * Holds the events received while this test is registered; each test instance starts with an
     * empty list.
     */
    private final List<Event> chosen = new ArrayList<>();

    /**
     * EventBus calls this for each posted Event while the instance is registered.
     */
    public void onEvent(Event event) {
        chosen.add(event);
    }

    /** Opens the picker in the mode, goes into Молочные продукты, ticks Молоко and Сыр and taps a row. */
    private static AddProductActivity tickDairy(String mode) throws Exception {
        AddProductActivity add = start(AddProductActivity.class, intent(AddProductActivity.class).putExtra(mode, true));
        // Category row 1 is the one that holds Молоко and Сыр.
        ListView categories = rows(add, R.id.list_category, 5);
        categories.performItemClick(null, 1, 0);
        ListView products = rows(add, R.id.list_product, 5);
        // Waits until all five product rows are laid out, so getChildAt can reach both the first
        // and the fifth.
        waitFor(() -> products.getChildCount() == 5);
        // Rows 0 and 4 are the two products the later assertions name, Молоко and Сыр.
        products.getChildAt(0).findViewById(R.id.checkbox).performClick();
        products.getChildAt(4).findViewById(R.id.checkbox).performClick();
        products.performItemClick(null, 2, 0); // a row's name chooses nothing in these modes
        assertFalse(add.isFinishing());
        // Only the accept menu item finishes the picker and hands over the ticked products.
        shadowOf(add).clickMenuItem(R.id.action_accept);
        assertTrue(add.isFinishing());
        return add;
    }

    @Test
    public void tickedProductsGoIntoTheFridgeThatIsOpen() throws Exception {
        // Item 1 opens the fridge tab, whose list must refresh once the picker finishes.
        MainActivity main = start(MainActivity.class, intent(MainActivity.class).putExtra("item", 1));
        ListView fridge = main.findViewById(R.id.list_product);
        waitFor(() -> fridge.getAdapter() != null);
        tickDairy("choice");
        // The open fridge list grows to the two ticked products without a restart, and the
        // database holds both of them.
        waitFor(() -> fridge.getAdapter().getCount() == 2);
        assertEquals(2, new Db().getListeProductsHolodilnik().size());
    }

    @Test
    public void tickedProductsGoOnTheShoppingListAndTheBlacklist() throws Exception {
        tickDairy("choice_shop");
        // The shopping list keeps the order Молоко, Сыр.
        assertEquals(Arrays.asList("Молоко", "Сыр"), shopping());
        tickDairy("blacklist");
        assertEquals(Arrays.asList("Молоко", "Сыр"), names(new Db().getListProductsBlackList()));
        // a rotated picker keeps one list
        assertEquals(1, rotated(AddProductActivity.class, intent(AddProductActivity.class).putExtra("choice_shop", true))
                .getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void withNoModeTheChosenProductGoesToTheEditor() throws Exception {
        // Registers before the picker starts, so the event posted on the tap is caught; the
        // finally block unregisters even when an assertion fails, which leaves no stale subscriber
        // on the default bus.
        EventBus.getDefault().register(this);
        try {
            AddProductActivity add = start(AddProductActivity.class, intent(AddProductActivity.class));
            rows(add, R.id.list_category, 5).performItemClick(null, 2, 0); // Мясо и птица
            rows(add, R.id.list_product, 5).performItemClick(null, 0, 0);
            assertEquals(1, chosen.size());
            // The event carries type 201, the product's name in its category field, and category
            // id 2.
            assertEquals(201, chosen.get(0).getType());
            assertEquals("Курица", chosen.get(0).getCategory());
            assertEquals(2, chosen.get(0).getCategory_id());
            assertTrue(add.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
