// Stand-in for Fabric, the crash-reporting service's start-up: it only notes the start in the log.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    /**
     * The real with returns the Fabric instance.
     */
    public static void with(Context context, Object... kits) {
        Log.i("Fabric", "Started with " + kits.length + " kit(s)");
    }
}
