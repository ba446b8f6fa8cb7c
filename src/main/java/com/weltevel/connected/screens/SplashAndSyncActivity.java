/*
 * Shows a splash or spinner screen while it pulls five API endpoints into the local database, then
 * opens the screen named by the launching intent. onStart posts a DownloadData event, and
 * onEventBackgroundThread answers it by building a shared Gson, running one EndPointDownloader per
 * endpoint in a fixed order, clearing the Gson and posting DownloadComplete. onEventMainThread
 * answers that event by launching the target screen and finishing. Each downloader asks only for
 * items changed since the date it last saved for that endpoint, and saves the response's date
 * after storing the data. An IOException from one endpoint is logged to Crashlytics and the
 * remaining endpoints still run.
 */
package com.weltevel.connected.screens;

import android.content.Intent;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.weltevel.artoo.ArtooGson;
import com.weltevel.connected.AppActivity;
import com.weltevel.connected.R;
import com.weltevel.connected.data.ApiListResponse;
import com.weltevel.connected.data.AppContentProvider;
import com.weltevel.connected.data.models.EndPointDownloadDate;
import com.weltevel.connected.data.models.Event;
import com.weltevel.connected.data.models.Gallery;
import com.weltevel.connected.data.models.News;
import com.weltevel.connected.data.models.Notification;
import com.weltevel.connected.data.models.Video;
import com.weltevel.connected.events.DownloadComplete;
import com.weltevel.connected.events.DownloadData;
import com.weltevel.connected.screens.calendar.EventItemActivity;
import com.weltevel.connected.screens.news.NewsItemActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;

public class SplashAndSyncActivity extends AppActivity {
    /**
     * Target screen, held as one of the R.integer ACTIVITY_ ids so that launchNextActivity can
     * switch on it.
     */
    private int mGoTo = R.integer.ACTIVITY_MAIN;
    /**
     * Item id handed to the event or news item screen; stays 0 when the intent gives none.
     */
    private int mGoToId = 0;
    private Gson mGson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());

        Intent intent = getIntent();
        Bundle loadingIntentBundle = intent.getExtras();

        boolean showSpinner = false;

        if (loadingIntentBundle != null) {
            showSpinner = loadingIntentBundle.getBoolean("showSpinner", false);
            // getInt returns 0 when "goTo" is absent, which the next check maps back to the main
            // screen.
            mGoTo = loadingIntentBundle.getInt("goTo");

            if (mGoTo == 0) {
                mGoTo = R.integer.ACTIVITY_MAIN;
            }

            mGoToId = loadingIntentBundle.getInt("goToId");
        } else {
            mGoTo = R.integer.ACTIVITY_MAIN;
        }

        // The "showSpinner" extra chooses the loader layout instead of the sync layout; without
        // extras the sync layout is used.
        if (!showSpinner) {
            setContentView(R.layout.sync_activity);
        } else {
            setContentView(R.layout.loader);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the sync on each onStart; the download itself runs in onEventBackgroundThread
        // below, not here.
        mArtoo.postEvent(new DownloadData());
        checkDeviceRegistration();
    }

    @Override
    public int getScreenId() {
        return R.integer.ACTIVITY_SPLASH_AND_SYNC;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only getIntent changes here: mGoTo and mGoToId are read in onCreate alone, so a new
        // intent's extras do not change where this instance goes.
        setIntent(intent);
    }

    public void launchNextActivity() {
        // The case labels are resource ids, so any value not listed, including ACTIVITY_MAIN,
        // falls to the default and opens MainActivity.
        switch (mGoTo) {
            case R.integer.ACTIVITY_EVENT_ITEM:
                Intent eventItemIntent = new Intent(this, EventItemActivity.class);
                eventItemIntent.putExtra("eventItemId", mGoToId);
                startActivity(eventItemIntent);
                break;
            case R.integer.ACTIVITY_NEWS_ITEM:
                Intent newsItemIntent = new Intent(this, NewsItemActivity.class);
                newsItemIntent.putExtra("newsItemId", mGoToId);
                startActivity(newsItemIntent);
                break;
            case R.integer.ACTIVITY_NOTIFICATION:
                // The notification screen is started without mGoToId.
                Intent notificationIntent = new Intent(this, NotificationActivity.class);
                startActivity(notificationIntent);
                break;
            default:
                Intent mainActivityIntent = new Intent(this, MainActivity.class);
                startActivity(mainActivityIntent);
                break;
        }

        // Finishing removes this screen from the back stack, so Back from the target does not
        // return to the splash.
        finish();
    }

    public void onEventMainThread(DownloadComplete event) {
        launchNextActivity();
    }

    public void onEventBackgroundThread(DownloadData event) {
        // Kept in a field because every EndPointDownloader reads mGson while parsing; it is
        // cleared once all five endpoints are done.
        mGson = new ArtooGson().get();

        try {
            // The constructor performs the whole fetch, parse and store, so the created object is
            // simply discarded.
            new EndPointDownloader<Event>(R.string.apiEventEndpoint, new TypeToken<ApiListResponse<Event>>(){}.getType());
        } catch (IOException ex) {
            Crashlytics.logException(ex);
        }

        try {
            new EndPointDownloader<News>(R.string.apiNewsEndpoint, new TypeToken<ApiListResponse<News>>(){}.getType());
        } catch (IOException ex) {
            Crashlytics.logException(ex);
        }

        try {
            new EndPointDownloader<Notification>(R.string.apiNotificationEndpoint, new TypeToken<ApiListResponse<Notification>>(){}.getType());
        } catch (IOException ex) {
            Crashlytics.logException(ex);
        }

        try {
            new EndPointDownloader<Gallery>(R.string.apiGalleryEndpoint, new TypeToken<ApiListResponse<Gallery>>(){}.getType());
        } catch (IOException ex) {
            Crashlytics.logException(ex);
        }

        try {
            new EndPointDownloader<Video>(R.string.apiVideoEndpoint, new TypeToken<ApiListResponse<Video>>(){}.getType());
        } catch (IOException ex) {
            Crashlytics.logException(ex);
        }

        mGson = null;
        // Posted after all five attempts whether or not they failed, so the next screen opens even
        // when offline.
        mArtoo.postEvent(new DownloadComplete());
    }

    // Fetches one API endpoint and stores the returned items in the local database
    public class EndPointDownloader<Model> {

        /**
         * Defaults to an incremental fetch that sends the saved changedSince date.
         */
        public EndPointDownloader(int endPointResId, Type typeOfResponse) throws IOException {
            this(endPointResId, typeOfResponse, false);
        }

        public EndPointDownloader(int endPointResId, Type typeOfResponse, boolean getEverything) throws IOException {
            // The request URL is the base API URL string followed by the endpoint's path string.
            String requestUrl = getString(R.string.apiUrl) + getString(endPointResId);

            if (!getEverything) {
                String endPointLastDownloadedDate = EndPointDownloadDate.getEndPointLastDownloadedDate(endPointResId);

                if (endPointLastDownloadedDate != null) {
                    // On the first sync no date is saved yet, so the full list is requested; later
                    // syncs add the URL-encoded saved date as the changedSince parameter.
                    requestUrl += "?changedSince=" + URLEncoder.encode(endPointLastDownloadedDate);
                }
            }

            // A synchronous call that returns the whole body as a string, so it has to run off the
            // main thread.
            String response = mArtoo.httpGetForString(requestUrl);
            ApiListResponse<Model> jsonResponse;

            try {
                jsonResponse = mGson.fromJson(response, typeOfResponse);
            } catch (JsonSyntaxException ex) {
                // Turns malformed JSON into an IOException so that the caller's catch logs it like
                // a network failure.
                throw new IOException("Response not valid JSON: " + ex.getMessage());
            }

            // On a false Status, or an empty answer that parses to null, nothing is stored and the
            // saved date stays unchanged, so the next sync asks for the same window again.
            if (jsonResponse == null || !jsonResponse.Status) {
                throw new IOException("Response not OK");
            }

            // The items are stored before the date is updated, so if storing throws, the saved
            // date stays unchanged and the same window is asked for again.
            AppContentProvider.getWriteableCompartment().put(jsonResponse.Data);
            // The server's CreatedDate from this response, not the device clock, becomes the
            // changedSince value of the next request.
            EndPointDownloadDate.updateEndPointLastDownloadedDate(endPointResId, jsonResponse.CreatedDate);
        }
    }
}
