// Stand-in for Crashlytics, a crash-reporting service that is not served here: what the app
// reports is written to the device log through android.util.Log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    /**
     * This is only logged, while the real logException files a non-fatal crash report.
     */
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "Logged exception", throwable);
    }
}
