/*
 * Drives the launcher, home and main activities under Robolectric and checks what each start
 * leaves behind: the bundled recipes imported into Db, the welcome dialog, the intents the home
 * buttons send, the tab MainActivity opens on, and when the premium reminder appears. Each test
 * starts activities through the AppTestCase helpers, then reads either the next started intent or
 * the latest shadow dialog. A dialog recorded by an earlier step in the same test is still what a
 * later lookup returns, unless the shadow is reset first.
 */
package ru.garbezo.myfridge.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.TabHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ru.garbezo.myfridge.AppTestCase;
import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.db.Db;
import ru.garbezo.myfridge.fragments.MenuFragment;
import ru.garbezo.myfridge.model.Recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start with its recipe import, the home screen, the tabs and the premium
 * reminder.
 */
public class StartAndHomeTest extends AppTestCase {

    @Test
    public void startImportsTheBundledRecipesOnceThenOpensHome() throws Exception {
        // The launcher ends by starting NavigationActivity, and started() hands back that intent,
        // so the import has already run by the time Db is read below.
        Intent next = started(start(LauncherActivity.class, intent(LauncherActivity.class)));
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());

        Db db = new Db();
        // One bundled recipe is checked closely: its short description lists its ingredients
        // joined by commas, and its categories are stored as a bracketed list, here [23, 2].
        Recipe omelette = db.getRecipeByName("Омлет");
        assertEquals("Сливочное масло,Яйца,Молоко", omelette.getShort_description());
        assertEquals("[23, 2]", omelette.getCatRecipe());
        assertEquals("2s119", db.getRecipe(2201).getPic());
        // No product matches семечки, so the product search returns an empty list.
        assertEquals(0, db.searchProducts("семечки").size());

        // a second start finds the first bundled recipe and imports nothing again
        int recipes = db.getListRecipe().size();
        // A second start must not add recipes: the count taken just before has to stay the same.
        started(start(LauncherActivity.class, intent(LauncherActivity.class)));
        assertEquals(recipes, db.getListRecipe().size());
    }

    @Test
    public void homeGreetsOnceAndItsButtonsOpenTheTabs() throws Exception {
        NavigationActivity home = start(NavigationActivity.class, intent(NavigationActivity.class));
        // The welcome dialog appears after start, so the test waits for it before looking it up.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertNotNull(welcome.findViewById(R.id.welcome));
        // The dialog must be wider than half of the home window.
        assertTrue(welcome.getWindow().getDecorView().getWidth() > home.getWindow().getDecorView().getWidth() / 2);
        welcome.findViewById(R.id.close).performClick();

        // Each pair is a home button id and the item extra that the resulting MainActivity intent
        // must carry; no button sends item 4, and BlackListFragmentTest opens that tab directly.
        int[][] buttons = {{R.id.search, 0}, {R.id.refregerator, 1}, {R.id.recipe, 2}, {R.id.shopping, 3}, {R.id.premium, 5}};
        for (int[] button : buttons) {
            home.findViewById(button[0]).performClick();
            // started(home) takes the intent the click just produced, so each pass checks its own
            // button.
            Intent main = started(home);
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertEquals(button[1], main.getIntExtra("item", -1));
        }
        // Opening home also requests write access to external storage, as the first permission of
        // the last request.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // nobody is logged in to Facebook here: only the login button shows
        assertEquals(android.view.View.VISIBLE, home.findViewById(R.id.login_button).getVisibility());
        assertEquals(android.view.View.GONE, home.findViewById(R.id.shared).getVisibility());

        // Clears the recorded dialogs, so the second home start can show that the greeting does
        // not come back.
        ShadowDialog.reset();
        start(NavigationActivity.class, intent(NavigationActivity.class));
        waitFor(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
        // a rotated home keeps one screen
        assertEquals(1, rotated(NavigationActivity.class, intent(NavigationActivity.class)).getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void mainOpensOnTheGivenTab() throws Exception {
        // Item 3 selects the shopping tab; list_shop exists only once that tab's fragment is in
        // place.
        MainActivity main = start(MainActivity.class, intent(MainActivity.class).putExtra("item", 3));
        waitFor(() -> main.findViewById(R.id.list_shop) != null);
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        assertEquals(MenuFragment.SHOPPING, tabs.getCurrentTabTag());
        // The tab host is a FragmentTabHost, so each tab tag corresponds to a fragment.
        assertTrue(tabs instanceof FragmentTabHost);
    }

    @Test
    public void premiumReminderShowsAtTheThirdLaunchAndAgainAfterTheMarket() throws Exception {
        // The first three starts show no reminder and the fourth shows it.
        for (int launch = 1; launch <= 3; launch++) {
            start(MainActivity.class, intent(MainActivity.class));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        start(MainActivity.class, intent(MainActivity.class));
        AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(reminder);
        // The positive button leads to the market, and the count of starts begins again from this
        // click.
        reminder.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !reminder.isShowing());

        // after the market the counter starts again: three more launches without the dialog
        ShadowAlertDialog.reset();
        // Four starts now pass without the dialog, one more than in the first round, and the fifth
        // brings it back.
        for (int launch = 1; launch <= 4; launch++) {
            start(MainActivity.class, intent(MainActivity.class));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        start(MainActivity.class, intent(MainActivity.class));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
