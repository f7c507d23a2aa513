/*
 * Stand-in for a Google Analytics tracker (see GoogleAnalytics): each hit is written to the
 * device's log with the current screen name, nothing is sent.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;
    private String screenName;
    private String appName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAdvertisingIdCollection(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enable) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Analytics", trackingId + " " + appName + " [" + screenName + "] " + hit);
    }
}
