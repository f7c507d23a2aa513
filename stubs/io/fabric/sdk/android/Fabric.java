/*
 * Stand-in for the Fabric SDK, which no registry serves: it only starts the kits it is handed.
 * Nothing is sent anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static Fabric instance;

    public static Fabric with(Context context, Object... kits) {
        instance = new Fabric();
        for (Object kit : kits) {
            Log.i("Fabric", "kit " + kit.getClass().getSimpleName() + " started on the device only");
        }
        return instance;
    }
}
