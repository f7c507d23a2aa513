/*
 * Stand-in for the Crashlytics kit, which no registry serves: crash reports stay on the device
 * (the system log), nothing is sent.
 */
package com.crashlytics.android;

public class Crashlytics {
}
