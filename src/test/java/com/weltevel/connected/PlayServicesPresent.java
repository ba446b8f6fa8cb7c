/*
 * Robolectric shadow that makes every Play services availability check report success, so code
 * guarded by that check runs under test; a test class takes it up through @Config shadows.
 */
package com.weltevel.connected;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Plays the device's part: Play services are installed and up to date. */
@Implements(GoogleApiAvailability.class)
public class PlayServicesPresent {

    @Implementation
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
