/*
 * End-to-end checks of each screen against the fixture data. Every test launches through the
 * splash sync, then selects a tab or opens a screen, and compares what is shown or which intent a
 * tap starts. Lists are read through rows and tapped through tap, and started screens are opened
 * by hand with Host.open. Share and email actions go through a chooser, which chosen unwraps.
 */
package com.weltevel.connected;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.weltevel.connected.screens.ContactFragment;
import com.weltevel.connected.screens.HomeFragment;
import com.weltevel.connected.screens.MainActivity;
import com.weltevel.connected.screens.NotificationActivity;
import com.weltevel.connected.screens.VideoPlayerActivity;
import com.weltevel.connected.screens.calendar.EventItemActivity;
import com.weltevel.connected.screens.gallery.GalleryActivity;
import com.weltevel.connected.screens.news.NewsItemActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends RunningApp {

    private static Intent chosen(Intent chooser) {
        // A chooser carries the real intent in EXTRA_INTENT; this returns that intent, or null if
        // there is none.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void homeShowsTheIntroAndOpensTheNotifications() throws Exception {
        MainActivity main = main(0);
        main.findViewById(R.id.principalIntro).performClick();
        // Tapping the intro opens a dialog whose message is the introText string.
        assertEquals(app.getString(R.string.introText), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        main.findViewById(R.id.latestNotifications).performClick();
        assertEquals(NotificationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sixTabsAndThePagerFollowEachOther() throws Exception {
        MainActivity main = main(0);
        ActionBar bar = main.getSupportActionBar();
        ViewPager pager = (ViewPager) main.findViewById(R.id.entireAppPager);
        // Six tabs, one for each of AppPagerAdapter's six pages, with Contact last at index 5.
        assertEquals(6, bar.getTabCount());
        assertEquals("Contact", bar.getTabAt(5).getText());
        assertTrue(((AppPagerAdapter) pager.getAdapter()).getItem(0) instanceof HomeFragment);
        assertTrue(((AppPagerAdapter) pager.getAdapter()).getItem(5) instanceof ContactFragment);
        // The link runs both ways: selecting a tab moves the pager, and moving the pager selects
        // the tab.
        bar.selectTab(bar.getTabAt(2));
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(4);
        assertEquals(4, bar.getSelectedNavigationIndex());
    }

    @Test
    public void newsListsArticlesNewestFirstAndOpensAndSharesOne() throws Exception {
        ListView list = (ListView) main(1).findViewById(R.id.newsList);
        List<View> rows = rows(list);
        assertEquals(2, rows.size());
        assertEquals("Science fair", text(rows.get(0), R.id.newsHeadline));
        assertEquals("8 December 2026", text(rows.get(0), R.id.newsDate));
        // Rows are newest first, so row 1 is the older article, which has id 1.
        Intent open = tap(list, 1);
        assertEquals(1, open.getIntExtra("newsItemId", 0));
        Activity article = Host.open(open).get();
        assertEquals("Concert tickets", text(article.getWindow().getDecorView(), R.id.headline));
        assertEquals("Published on 1 December 2026", text(article.getWindow().getDecorView(), R.id.date));
        // The article's HTML reaches the WebView unchanged through loadDataWithBaseURL, with % and
        // # left as they are.
        assertEquals("<p>On sale now: 10% off at #tickets</p>", shadowOf((WebView) article.findViewById(R.id.articleContent)).getLastLoadDataWithBaseURL().data);
        article.findViewById(R.id.shareArticle).performClick();
        // Sharing starts a chooser around an intent whose text is the article's URL on the API
        // host.
        assertEquals("http://localhost:8093/news/1", chosen(shadowOf(app).getNextStartedActivity()).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void calendarListsUpcomingEventsInOrderAndOpensOne() throws Exception {
        ListView list = (ListView) main(2).findViewById(R.id.calendarList);
        List<View> rows = rows(list);
        // Three upcoming events, soonest first.
        assertEquals(3, rows.size());
        assertEquals("Mid-term", text(rows.get(0), R.id.eventTitle));
        assertEquals("Tue 10 March 2099", text(rows.get(1), R.id.dateHeader));
        // The second row shows its own date header, but the third row's header is gone.
        assertEquals(View.GONE, rows.get(2).findViewById(R.id.dateHeader).getVisibility());
        // An event that spans several days shows its first and last day joined by a dash.
        assertEquals("Sun 15 February 2099 - Thu 19 February 2099", text(rows.get(0), R.id.eventSummary));
        // A long description is cut short and ends with an ellipsis.
        assertEquals("Sports day on the school field for every class, with races, relays and a pi…", text(rows.get(1), R.id.eventSummary));
        Intent open = tap(list, 1);
        assertEquals(1, open.getIntExtra("eventItemId", 0));
        View event = Host.open(open).get().getWindow().getDecorView();
        assertEquals("Sports day", text(event, R.id.headline));
        // The event screen shows the day followed by the start and end times.
        assertEquals("Tue 10 March 2099 09:00 12:00", text(event, R.id.date));
        assertTrue(text(event, R.id.articleContent).startsWith("Sports day on the school field"));
        // The header text is the event's category.
        assertEquals("Sport", text(event, R.id.eventHeaderText));
    }

    @Test
    public void galleryOpensOnItsIndexWithAPagePerImageAndBackReturnsToTheIndex() throws Exception {
        ListView list = (ListView) main(3).findViewById(R.id.galleriesList);
        assertEquals("Harvest", text(rows(list).get(0), R.id.galleryTitle));
        ActivityController<? extends Activity> screen = Host.open(tap(list, 0));
        GalleryActivity gallery = (GalleryActivity) screen.get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.galleryListAndItemsPager);
        // Four pages: the index page plus one page for each of the three images in the grid.
        assertEquals(4, pager.getAdapter().getCount());
        GridView grid = (GridView) gallery.findViewById(R.id.galleryImagesGrid);
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        Host.idle();
        // Image pages come after the index, so grid position 2 opens page 3.
        assertEquals(3, pager.getCurrentItem());
        Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(3);
        // The page keeps its image URL in a private field, so it is read through reflection.
        Field url = page.getClass().getDeclaredField("mImageUrl");
        url.setAccessible(true);
        assertEquals("http://localhost:8093/images/3.jpg", url.get(page));
        // Back on an image page returns to the index instead of finishing the screen.
        gallery.onBackPressed();
        Host.idle();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(gallery.isFinishing());

        // After recreation the grid still holds three images, and each restored image page must be
        // the first image's.
        gallery = (GalleryActivity) screen.recreate().get();
        assertEquals(3, ((GridView) gallery.findViewById(R.id.galleryImagesGrid)).getAdapter().getCount());
        for (Fragment restored : gallery.getSupportFragmentManager().getFragments()) {
            if (restored.getClass() == page.getClass()) assertEquals("http://localhost:8093/images/1.jpg", url.get(restored));
        }
        // Back on the index finishes the screen.
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void videosListNewestFirstAndPlayTheTappedOne() throws Exception {
        ListView list = (ListView) main(4).findViewById(R.id.videoList);
        List<View> rows = rows(list);
        // Two videos, newest first.
        assertEquals(2, rows.size());
        assertEquals("Nativity", text(rows.get(0), R.id.videoTitle));
        assertEquals("Added: Sat 05 December 2026", text(rows.get(0), R.id.videoDate));
        Activity player = Host.open(tap(list, 0)).get();
        assertTrue(player instanceof VideoPlayerActivity);
        // The player's only view is the WebView set as its content, so it is the first child of
        // the content frame.
        WebView web = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        // The embed page is loaded for the YouTube id of the tapped row.
        assertEquals("https://www.youtube.com/embed/play2", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void contactMarksTheSchoolAndCallsEmailsAndAddsIt() throws Exception {
        MainActivity main = main(5);
        ContactFragment contact = null;
        // MainActivity's fragments are searched for the contact page that the pager made for tab
        // 5.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ContactFragment) contact = (ContactFragment) fragment;
        }
        // The map fragment is a child of the contact fragment and is found by its id there.
        GoogleMap map = ((SupportMapFragment) contact.getChildFragmentManager().findFragmentById(R.id.map)).getMap();
        // One marker, at the school's position, with the school's name as its title; the camera is
        // centred there at zoom 14.
        assertEquals("Finaghy Primary School", map.markers.get(0).title);
        assertEquals(54.5626, map.markers.get(0).position.latitude, 1e-4);
        assertEquals(-5.9760, map.camera.target.longitude, 1e-4);
        assertEquals(14, map.camera.zoom, 0);
        // The map container must have received a view.
        assertTrue(((ViewGroup) contact.getView().findViewById(R.id.mapContainer)).getChildCount() > 0);

        main.findViewById(R.id.callCta).performClick();
        // Calling starts an intent with a tel: URI, with the number written without spaces.
        assertEquals("tel:02890000000", shadowOf(app).getNextStartedActivity().getDataString());
        main.findViewById(R.id.emailCta).performClick();
        // Email goes through a chooser around an ACTION_SEND whose first recipient is the office
        // address.
        Intent email = chosen(shadowOf(app).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("office@finaghyprimaryschool.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        main.findViewById(R.id.addContactCta).performClick();
        Intent contactCard = shadowOf(app).getNextStartedActivity();
        // Adding a contact starts an insert that carries the name and the number in its spaced
        // form.
        assertEquals(Intent.ACTION_INSERT, contactCard.getAction());
        assertEquals("Finaghy Primary School", contactCard.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("028 9000 0000", contactCard.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    @Test
    public void notificationsListNewestFirstAndOpenTheirEventOrNews() throws Exception {
        // Launching runs the sync, which fills the notification list before the screen opens.
        launch(new Intent(Intent.ACTION_MAIN));
        ListView list = (ListView) Host.open(new Intent(app, NotificationActivity.class)).get().findViewById(R.id.notificationList);
        List<View> rows = rows(list);
        assertEquals("Early close", text(rows.get(0), R.id.message));
        assertEquals("10 December 2026 08:05", text(rows.get(0), R.id.date));
        // The newest notification is a plain message, and tapping it starts nothing.
        assertNull(tap(list, 0));
        // Clicking position 0 through a recycled view of row 1 still starts nothing, so a click
        // goes by its position, not by what the view last showed.
        list.performItemClick(list.getAdapter().getView(0, rows.get(1), list), 0, list.getAdapter().getItemId(0));
        assertNull(shadowOf(app).getNextStartedActivity());
        // The second notification opens event 1, and the third opens news item 1.
        Intent event = tap(list, 1);
        assertEquals(EventItemActivity.class.getName(), event.getComponent().getClassName());
        assertEquals(1, event.getIntExtra("eventItemId", 0));
        Intent news = tap(list, 2);
        assertEquals(NewsItemActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(1, news.getIntExtra("newsItemId", 0));
    }
}
