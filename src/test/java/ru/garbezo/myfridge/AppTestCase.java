package ru.garbezo.myfridge;

import android.os.Looper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import ru.garbezo.myfridge.db.DatabaseHelper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a test on Robolectric with the app as the manifest declares it. The work the app hands to
 * Rx's background threads is waited for by running the main looper until a condition holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Each test gets a new App and a new data folder, so the database singleton of the last one
     * is dropped.
     */
    @After
    public void dropDatabase() throws Exception {
        if (App.getDatabaseHelper() != null) {
            App.getDatabaseHelper().close();
        }
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Runs the main looper, its clock going with the real one, until the condition holds; fails
     * after ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }
}
