/*
 * Opens the menu fragment for the "item" extra, which defaults to 0. It also counts launches in
 * shared preferences to decide when to show the premium prompt, but only when a given separate
 * package is not installed. The counter goes around in a cycle and the prompt appears at the
 * listed counts. Choosing to open the market stores -1.
 */
package ru.garbezo.myfridge.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.fragments.MenuFragment;
import ru.garbezo.myfridge.helper.Helper;

public class MainActivity extends AppCompatActivity {

    private static final String NUMBER_RESTART = "number_restart";
    private SharedPreferences preferences;
    private int mNumberRestart;
    private static final int MAX_VALUE_SHOW = 27;
    private static final int OPEN_PLAY_MARKET = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportFragmentManager().beginTransaction().replace(R.id.content,
                MenuFragment.getInstance(getIntent().getIntExtra("item",0))).commit();

        // PackageManager throws NameNotFoundException for a package that is not installed, and
        // isAppInstalled turns that into false.
        if (!isAppInstalled(MainActivity.this, "ru.gamespaces.myfridge.pro")) {
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
            mNumberRestart = preferences.getInt(NUMBER_RESTART, 0);

            // Example cycle: stored 0 becomes 1 with no prompt. Stored 3 shows the prompt and
            // becomes 4. Stored 27 shows the prompt and becomes 28. On the next launch 28 is reset
            // to 0 and then incremented, so 1 is stored and the cycle starts over.
            if (checkShowDialog(mNumberRestart)) {
                preferences.edit().putInt(NUMBER_RESTART, ++mNumberRestart).apply();
                showAdverticeAlert();
            } else if (mNumberRestart >= 0) {
                if (mNumberRestart >= MAX_VALUE_SHOW) {
                    mNumberRestart = 0;
                }
                preferences.edit().putInt(NUMBER_RESTART, ++mNumberRestart).apply();
            } else if (!isAppInstalled(MainActivity.this, "ru.gamespaces.myfridge.pro")){
                mNumberRestart = 0;
                preferences.edit().putInt(NUMBER_RESTART, mNumberRestart).apply();
            }

        }
    }

    public boolean isAppInstalled(Context context, String uri) {
        try {
            context.getPackageManager().getApplicationInfo(uri, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void showAdverticeAlert() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.moving_premium)
                .setMessage(R.string.moving_premium_description)
                .setPositiveButton(R.string.go_market, (dialog, which) -> {
                        Helper.openAppRating(MainActivity.this);
                    // The negative button and cancel store nothing, so the counter keeps the value
                    // already written before the dialog was shown.
                    preferences.edit().putInt(NUMBER_RESTART, OPEN_PLAY_MARKET).apply();
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setCancelable(true)
                .show();
    }

    /**
     * Returns true only for the launch counts 3, 10, 18 and 27.
     */
    private boolean checkShowDialog(int number) {
        if (number == 3 || number == 10 || number == 18 || number == 27) return true;
        return false;
    }

}
