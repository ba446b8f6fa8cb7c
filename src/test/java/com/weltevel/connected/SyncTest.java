/*
 * Robolectric tests of the app's start-up sync against the test API server. A first launch must
 * store every list and keep a download date for each endpoint, and later launches must ask only
 * for changes. A list that is answered badly must keep its rows and its date while the other lists
 * still sync. The tests also check that the Gson setup reads MySQL-style dates and 0/1 flags, and
 * that the device token is posted, saved, and tried at most five times when refused.
 */
package com.weltevel.connected;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;
import com.weltevel.artoo.ArtooGson;
import com.weltevel.connected.data.AppContentProvider;
import com.weltevel.connected.data.models.EndPointDownloadDate;
import com.weltevel.connected.data.models.Event;
import com.weltevel.connected.data.models.Gallery;
import com.weltevel.connected.data.models.News;
import com.weltevel.connected.data.models.Notification;
import com.weltevel.connected.data.models.Video;
import com.weltevel.connected.screens.MainActivity;
import com.weltevel.connected.screens.SplashAndSyncActivity;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicInteger;

import nl.qbusict.cupboard.DatabaseCompartment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SyncTest extends RunningApp {

    /**
     * The five list endpoints, as string resources, whose download dates must all be set after the
     * first launch.
     */
    private static final int[] ENDPOINTS = {R.string.apiEventEndpoint, R.string.apiNewsEndpoint, R.string.apiNotificationEndpoint, R.string.apiGalleryEndpoint, R.string.apiVideoEndpoint};

    /**
     * Counts every stored row of the given model class through the readable Cupboard compartment.
     */
    private static int count(Class<?> list) {
        return AppContentProvider.getReadableCompartment().query(list).list().size();
    }

    @Test
    public void startDownloadsTheListsKeepsTheirDatesAndThenAsksOnlyForChanges() throws Exception {
        assertTrue(launch(new Intent(Intent.ACTION_MAIN)) instanceof MainActivity);
        assertEquals(5, count(Event.class));
        assertEquals(3, count(News.class));
        assertEquals(3, count(Notification.class));
        assertEquals(1, count(Gallery.class));
        assertEquals(3, count(Video.class));
        for (int endPoint : ENDPOINTS) assertNotNull(EndPointDownloadDate.getEndPointLastDownloadedDate(endPoint));

        // Only item 8 is modified after the date the first launch kept. If the second launch sends
        // that date as changedSince, the server leaves out item 7, so a missing 7 shows that only
        // changes were asked for.
        data("news", "[{\"NewsID\": 7, \"Title\": \"Old\", \"DateModified\": \"2000-01-01 00:00:00\", \"Deleted\": 0},"
                + " {\"NewsID\": 8, \"Title\": \"New\", \"DateModified\": \"2999-01-01 00:00:00\", \"Deleted\": 0}]");
        launch(new Intent(Intent.ACTION_MAIN));
        DatabaseCompartment db = AppContentProvider.getReadableCompartment();
        assertNull(db.get(News.class, 7L));
        assertEquals("New", db.get(News.class, 8L).Title);
    }

    @Test
    public void aListAnsweredWithStatusFalseNothingOrNotJsonStoresNothingAndTheRestSync() throws Exception {
        // The first launch fills the lists and their dates, which the failing sync below must
        // leave untouched.
        launch(new Intent(Intent.ACTION_MAIN));
        String newsDate = EndPointDownloadDate.getEndPointLastDownloadedDate(R.string.apiNewsEndpoint);
        String videoDate = EndPointDownloadDate.getEndPointLastDownloadedDate(R.string.apiVideoEndpoint);
        String galleryDate = EndPointDownloadDate.getEndPointLastDownloadedDate(R.string.apiGalleryEndpoint);

        // This is not a JSON array, so the server answers the news list with Status false.
        data("news", "no list here");
        // This context wins over the server's /api/ context, since HttpServer picks the longest
        // matching path, so videos get an HTML page instead of JSON.
        api.http.createContext("/api/videos", exchange -> answer(exchange, "<html>Server error</html>"));
        api.http.createContext("/api/galleries", exchange -> answer(exchange, ""));
        // One new event modified after the kept date shows the event list still syncs: 5 stored
        // events become 6.
        data("events", "[{\"EventID\": 9, \"Title\": \"Added\", \"EventType\": \"Event\", \"DateModified\": \"2999-01-01 00:00:00\", \"Deleted\": 0}]");
        assertTrue(launch(new Intent(Intent.ACTION_MAIN)) instanceof MainActivity);
        assertEquals(3, count(News.class));
        assertEquals(3, count(Video.class));
        // A failed list keeps its old download date, so its next request still asks for everything
        // changed since its last good sync.
        assertEquals(newsDate, EndPointDownloadDate.getEndPointLastDownloadedDate(R.string.apiNewsEndpoint));
        assertEquals(videoDate, EndPointDownloadDate.getEndPointLastDownloadedDate(R.string.apiVideoEndpoint));
        assertEquals(galleryDate, EndPointDownloadDate.getEndPointLastDownloadedDate(R.string.apiGalleryEndpoint));
        assertEquals(6, count(Event.class));
    }

    @Test
    public void gsonReadsMySqlDatesAndNumbersAsBooleans() {
        Gson gson = new ArtooGson().get();
        News news = gson.fromJson("{\"Date\": \"2026-12-01 09:30:00\", \"DateModified\": \"0000-00-00 00:00:00\", \"Deleted\": 1}", News.class);
        // DateTime uses the default time zone, so the date text must be read as local time.
        assertEquals(new DateTime(2026, 12, 1, 9, 30).toDate(), news.Date);
        assertNull(news.DateModified);
        assertTrue(news.Deleted);
        // Zero and empty dates become null rather than failing the whole object.
        news = gson.fromJson("{\"Date\": \"0000-00-00\", \"DateModified\": \"\", \"Deleted\": 0}", News.class);
        assertNull(news.Date);
        assertNull(news.DateModified);
        assertFalse(news.Deleted);
        // An unreadable date becomes null instead of throwing, and the text true counts as true.
        news = gson.fromJson("{\"Date\": \"yesterday\", \"Deleted\": \"true\"}", News.class);
        assertNull(news.Date);
        assertTrue(news.Deleted);
    }

    @Test
    public void theDeviceTokenIsPostedAndKept() throws Exception {
        launch(new Intent(Intent.ACTION_MAIN));
        // The registration id is saved after launch returns, so the test polls for it before
        // comparing.
        waitFor(() -> app.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("GcmRegId", null) != null);
        // The stub InstanceID keeps one token per install and ignores its arguments, so this is
        // the token the app got.
        String token = InstanceID.getInstance(app).getToken(null, null, null);
        assertEquals(token, app.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("GcmRegId", null));
        assertEquals(token, api.devices.get(0).get("DeviceIdentifier").getAsString());
        assertEquals("Android", api.devices.get(0).get("DeviceType").getAsString());
    }

    @Test
    public void aRefusedRegistrationIsTriedFiveTimesAtMost() throws Exception {
        AtomicInteger posts = new AtomicInteger();
        // Every device post is counted and refused with Status false.
        api.http.createContext("/api/devices", exchange -> {
            posts.incrementAndGet();
            answer(exchange, "{\"Status\": false}");
        });
        Robolectric.buildActivity(SplashAndSyncActivity.class).setup();
        waitFor(() -> posts.get() == 5);
        // The pause gives a sixth attempt time to arrive before checking that there were exactly
        // five.
        Thread.sleep(500);
        assertEquals(5, posts.get());
        // With no accepted post, no registration id is saved.
        assertNull(app.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("GcmRegId", null));
    }
}
