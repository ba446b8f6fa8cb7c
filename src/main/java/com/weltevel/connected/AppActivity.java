/*
 * Base activity that registers the device for GCM push in two chained steps.
 * checkDeviceRegistration posts a sticky DeviceTokenGeneration. onEventAsync takes it, gets a
 * token from InstanceID and posts a sticky DeviceRegisteredWithGcm. onEventBackgroundThread sends
 * that token to the API, and on a true Status it saves it as GcmRegId in the Settings preferences.
 * A failed send re-posts the same event with its attempt count raised.
 */
package com.weltevel.connected;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.weltevel.artoo.activity.ArtooActionBarActivity;
import com.weltevel.connected.data.ApiResponse;
import com.weltevel.connected.events.DeviceRegisteredWithGcm;
import com.weltevel.connected.events.DeviceTokenGeneration;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

public abstract class AppActivity extends ArtooActionBarActivity {
    /**
     * Tag for the sending step; the token step logs under ConnectedApp instead.
     */
    public final static String TAG = "CE_GCM_REG";

    @Override
    public boolean isEventSubscriber() {
        return true;
    }

    public ConnectEdApplication getEdApp() {
        // Throws ClassCastException if the application class is not ConnectEdApplication.
        return (ConnectEdApplication) getApplication();
    }

    public void sendAnalyticsView(String screenName) {
        Tracker t = getEdApp().getTracker();
        // The screen name stays set on the shared tracker, so later hits from it carry this name
        // too.
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    protected void checkDeviceRegistration() {

        // Start check in background
        getArtoo().postStickyEvent(new DeviceTokenGeneration());
    }

    public void onEventAsync(DeviceTokenGeneration event) {

        // Remove from sticky queue so event doesn't happen again
        mArtoo.removeStickyEvent(event);

        // Without Play services, nothing is posted and no retry is scheduled.
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.getApplicationContext());
        if (resultCode == ConnectionResult.SUCCESS) {
            try // Generate device token from the instance ID
            {
                InstanceID instanceID = InstanceID.getInstance(this);
                // Blocking network call on the async handler's thread; if it fails, the failure is
                // only logged and not retried.
                String registrationId = instanceID.getToken(getString(R.string.gcm_sender_id), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

                mArtoo.postStickyEvent(new DeviceRegisteredWithGcm(registrationId));

            } catch (IOException e) {
                Log.e("ConnectedApp", "Unable to create Device Token", e);
            }
        }
    }

    public void onEventBackgroundThread(DeviceRegisteredWithGcm event) {

        // Remove sticky event
        mArtoo.removeStickyEvent(event);

        // Once the limit is reached, the event is dropped, since it was already removed above.
        if (!event.maxAttemptsReached()) {

            SharedPreferences sharedPreferences = getSharedPreferences("Settings", Context.MODE_PRIVATE);

            Device device = new Device();
            device.DeviceIdentifier = event.getRegistrationId();

            try {
                String url = getString(R.string.apiUrl) + getString(R.string.apiDeviceEndpoint);
                String deviceReturnString = mArtoo.httpPostForString(url, device);

                Gson gson = new Gson();
                // Gson maps JSON keys onto ApiResponse field names; a null or empty body gives
                // null, which the next check catches.
                ApiResponse deviceApiResponse = gson.fromJson(deviceReturnString, ApiResponse.class);

                if (deviceApiResponse != null && deviceApiResponse.Status) {
                    // Update Shared Preferences
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("GcmRegId", event.getRegistrationId());
                    // commit writes synchronously, which suits this background thread.
                    editor.commit();
                } else {
                    Log.e(TAG, "Device registration sending failed");
                    // A false Status or an empty answer is turned into an IOException so it takes
                    // the same retry path as a network failure.
                    throw new IOException();
                }

            } catch (IOException | JsonSyntaxException e) {
                // Post event to sticky queue again to re do
                if (event.maxAttemptsReached()) {
                    Crashlytics.log(Log.ERROR, TAG, "Device registration failed");
                } else {
                    // The same event object is re-posted, so its count carries from one try to the
                    // next.
                    event.countAttempt();
                    mArtoo.postStickyEvent(event);
                }

            }
        }
    }

    /**
     * Request body passed to httpPostForString; only DeviceIdentifier varies, while Active and
     * DeviceType keep their fixed defaults.
     */
    class Device {
        public int Active = 1;
        public String DeviceIdentifier;
        public String DeviceType = "Android";
    }
}
