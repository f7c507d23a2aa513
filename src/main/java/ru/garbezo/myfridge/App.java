/*
 * Sets up process-wide services when the application starts and keeps them in static fields that
 * the rest of the app reads. onCreate starts Crashlytics, stores the application context, creates
 * the shared database helper and builds an analytics tracker. The static getters return null until
 * onCreate has run. The photo-read flag starts as false and changes only through its setter.
 */
package ru.garbezo.myfridge;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;

import ru.garbezo.myfridge.db.DatabaseHelper;

public class App extends Application {

    /**
     * Set in onCreate to the Application object itself, so it lives as long as the process and
     * does not hold on to any activity.
     */
    private static Context context;
    private static DatabaseHelper databaseHelper;
    private static boolean permissionReadPhoto;

    public static boolean isPermissionReadPhoto() {
        return permissionReadPhoto;
    }

    public static void setPermissionReadPhoto(boolean permissionReadPhoto) {
        App.permissionReadPhoto = permissionReadPhoto;
    }

    public static Context getInstance() {
        return context;
    }

    public static DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }

    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        context = this;
        databaseHelper = DatabaseHelper.getInstance(App.this);
        analytics = GoogleAnalytics.getInstance(this);
        // The period is in seconds, so queued hits are sent every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);

        // The tracker is built only after the dispatch period is set, and it is kept in a public
        // static field for other classes to use.
        tracker = analytics.newTracker(PROPERTY_ID);
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
    }
}
