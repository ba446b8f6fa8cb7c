/*
 * Application class that hands out one shared analytics tracker, built lazily from a string
 * resource.
 */
package com.weltevel.connected;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.weltevel.artoo.ArtooApplication;

public class ConnectEdApplication extends ArtooApplication {

    private Tracker mTracker;

    /**
     * The app's Google Analytics tracker, made on first use from the analyticsTrackingId setting.
     */
    synchronized public Tracker getTracker() {
        // The method locks the application, so concurrent first calls build only one tracker;
        // every later call returns that same instance.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.analyticsTrackingId));
        }
        return mTracker;
    }
}
