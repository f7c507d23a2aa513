package ru.garbezo.myfridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ru.garbezo.myfridge.db.DatabaseHelper;
import ru.garbezo.myfridge.db.Db;
import ru.garbezo.myfridge.model.Products;
import ru.garbezo.myfridge.model.RecipeProduct;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a test on Robolectric with the app as the manifest declares it: each test gets a new App,
 * whose database starts as the bundled one. The work the app hands to background threads is
 * waited for by running the main looper until a condition holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * The singletons of the last test's App are dropped: the database, so that the next App
     * copies the bundled one anew, and the event bus with the screens registered on it.
     */
    @After
    public void dropSingletons() throws Exception {
        if (App.getDatabaseHelper() != null) {
            App.getDatabaseHelper().close();
        }
        drop(DatabaseHelper.class, "instance");
        drop(EventBus.class, "defaultInstance");
    }

    private static void drop(Class<?> type, String field) throws Exception {
        Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Runs the main looper, its clock going with the real one, until the condition holds (a view
     * it reads may not be there yet); fails after ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                if (condition.call()) {
                    return;
                }
            } catch (NullPointerException | IndexOutOfBoundsException notYet) {
                if (System.currentTimeMillis() > end) {
                    throw notYet;
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }

    public static Intent intent(Class<?> activity) {
        return new Intent(RuntimeEnvironment.getApplication(), activity);
    }

    /** Starts the activity with the intent, as the system would, and shows it. */
    public static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Starts the activity, then makes it anew from its saved state, as a rotation would. */
    public static <T extends Activity> T rotated(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().recreate().get();
    }

    /** The next activity that the given one started. */
    public static Intent started(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Puts the product in the fridge. */
    public static void inFridge(String name) {
        Products product = new Products();
        product.setName(name);
        product.setHolodilnik(true);
        new Db().updateHolodilnik(product);
    }

    /** The names of the products. */
    public static List<String> names(List<Products> products) {
        List<String> names = new ArrayList<>();
        for (Products product : products) {
            names.add(product.getName());
        }
        return names;
    }

    /** The shopping list as stored: each item's name, and its amount where it has one. */
    public static List<String> shopping() {
        List<String> items = new ArrayList<>();
        for (RecipeProduct item : new Db().getShopping()) {
            items.add(item.getN() + (item.getW() == null ? "" : " " + item.getW()));
        }
        return items;
    }

    /** Waits until the activity shows the list with at least the given number of rows. */
    public static ListView rows(Activity activity, int list, int count) throws Exception {
        waitFor(() -> {
            ListView view = activity.findViewById(list);
            return view.getAdapter().getCount() >= count && view.getChildCount() > 0;
        });
        return activity.findViewById(list);
    }
}
