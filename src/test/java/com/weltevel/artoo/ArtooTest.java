/*
 * Robolectric tests of the artoo layer under the real MainActivity. They cover how activities and
 * pager fragments report visibility and bus registration to the application, how two
 * ArtooCursorAdapter loaders keep their results apart, and how the HTTP helpers treat answers that
 * are not a success. The running app and the school-API replacement come from RunningApp.
 */
package com.weltevel.artoo;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.CursorLoader;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.weltevel.artoo.fragment.ArtooFragment;
import com.weltevel.connected.Host;
import com.weltevel.connected.R;
import com.weltevel.connected.RunningApp;
import com.weltevel.connected.data.AppContentProvider;
import com.weltevel.connected.screens.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class ArtooTest extends RunningApp {

    /**
     * A minimal pager page with a fixed screen id the test can read back, and no event-bus
     * subscription, so it needs no event handlers.
     */
    public static class FirstPage extends ArtooFragment {
        public int getScreenId() { return 101; }
        public boolean isEventSubscriber() { return false; }
    }

    /**
     * Behaves the same and differs only in its id, so the two pages are told apart by 101 and 102.
     */
    public static class SecondPage extends FirstPage {
        public int getScreenId() { return 102; }
    }

    @Test
    public void aScreenIsMarkedVisibleWhileResumedAndSubscribedWhileStarted() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // setup drives create, start and resume, so by now MainActivity has marked itself visible
        // and registered on the bus.
        assertTrue(app.isActivityVisible(R.integer.ACTIVITY_MAIN));
        assertTrue(EventBus.getDefault().isRegistered(main.get()));
        // Unsetting an id that is not the visible one must leave the app visible.
        app.unsetVisibleActivity(R.integer.ACTIVITY_NEWS_ITEM);
        assertTrue(app.isAppVisible());
        // Visibility ends at pause, while bus registration lasts until stop.
        main.pause();
        assertFalse(app.isAppVisible());
        main.stop();
        assertFalse(EventBus.getDefault().isRegistered(main.get()));
    }

    @Test
    public void thePagerResumesTheFragmentShownAndPausesTheOneLeft() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = new ViewPager(main);
        // A FragmentPagerAdapter tags its fragments with the container's id, so the pager needs
        // one.
        pager.setId(View.generateViewId());
        main.setContentView(pager);
        pager.setAdapter(new FragmentPagerAdapter(main.getSupportFragmentManager()) {
            public Fragment getItem(int position) { return position == 0 ? new FirstPage() : new SecondPage(); }
            public int getCount() { return 2; }
        });
        // Lets the fragment transactions run so the pages exist before the listener is attached.
        Host.idle();
        // Page changes reach Artoo only from here on, and it reports the id of the page now shown
        // to the application.
        main.getArtoo().setOnPageChangeListener(pager);
        pager.setCurrentItem(1);
        assertEquals(102, app.getVisibleFragmentId());
        pager.setCurrentItem(0);
        assertEquals(101, app.getVisibleFragmentId());
    }

    /**
     * Builds an adapter whose loader and list are given per instance, so two adapters can share
     * one activity.
     */
    private static ArtooCursorAdapter adapter(MainActivity main, String table) {
        ListView list = new ListView(main);
        return new ArtooCursorAdapter(main, android.R.layout.simple_list_item_1, new String[]{"Title"}, new int[]{android.R.id.text1}, true) {
            protected CursorLoader getCursorLoader() { return createCursorLoader(AppContentProvider.getUriForTable(table), null, null, null); }
            protected ListView getListView() { return list; }
        };
    }

    @Test
    public void twoAdaptersBuiltBeforeTheirLoadersEachLoadTheirOwnList() throws Exception {
        MainActivity main = (MainActivity) launch(new Intent(Intent.ACTION_MAIN));
        ArtooCursorAdapter news = adapter(main, "News"), events = adapter(main, "Event");
        // Both loaders start on the same LoaderManager; the counts below show each adapter kept
        // the cursor for its own table.
        news.initLoader(main.getSupportLoaderManager());
        events.initLoader(main.getSupportLoaderManager());
        // Loaders finish off the main thread, so the test polls instead of asserting at once.
        waitFor(() -> news.getCursor() != null && events.getCursor() != null);
        assertEquals(3, news.getCount());
        assertEquals(5, events.getCount());
    }

    @Test
    public void httpHelpersRaiseOnAnAnswerThatIsNotASuccess() throws IOException {
        Artoo artoo = Robolectric.buildActivity(MainActivity.class).setup().get().getArtoo();
        String apiUrl = app.getString(R.string.apiUrl);
        assertTrue(artoo.httpGetForString(apiUrl + "news").contains("Concert tickets"));
        // The replacement serves the news list but not homework, so both GET and POST on homework
        // must raise IOException.
        assertThrows(IOException.class, () -> artoo.httpGetForString(apiUrl + "homework"));
        assertThrows(IOException.class, () -> artoo.httpPostForString(apiUrl + "homework", "{}"));
    }
}
