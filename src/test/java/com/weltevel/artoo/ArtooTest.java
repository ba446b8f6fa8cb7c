package com.weltevel.artoo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.weltevel.artoo.fragment.ArtooFragment;
import com.weltevel.connected.Host;
import com.weltevel.connected.R;
import com.weltevel.connected.RunningApp;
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

    public static class FirstPage extends ArtooFragment {
        public int getScreenId() { return 101; }
        public boolean isEventSubscriber() { return false; }
    }

    public static class SecondPage extends FirstPage {
        public int getScreenId() { return 102; }
    }

    @Test
    public void aScreenIsMarkedVisibleWhileResumedAndSubscribedWhileStarted() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(app.isActivityVisible(R.integer.ACTIVITY_MAIN));
        assertTrue(EventBus.getDefault().isRegistered(main.get()));
        app.unsetVisibleActivity(R.integer.ACTIVITY_NEWS_ITEM);
        assertTrue(app.isAppVisible());
        main.pause();
        assertFalse(app.isAppVisible());
        main.stop();
        assertFalse(EventBus.getDefault().isRegistered(main.get()));
    }

    @Test
    public void thePagerResumesTheFragmentShownAndPausesTheOneLeft() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment[] pages = {new FirstPage(), new SecondPage()};
        ViewPager pager = new ViewPager(main);
        pager.setId(View.generateViewId());
        main.setContentView(pager);
        pager.setAdapter(new FragmentPagerAdapter(main.getSupportFragmentManager()) {
            public Fragment getItem(int position) { return pages[position]; }
            public int getCount() { return 2; }
        });
        Host.idle();
        main.getArtoo().setOnPageChangeListener(pager);
        pager.setCurrentItem(1);
        assertEquals(102, app.getVisibleFragmentId());
        pager.setCurrentItem(0);
        assertEquals(101, app.getVisibleFragmentId());
    }

    @Test
    public void httpHelpersRaiseOnAnAnswerThatIsNotASuccess() throws IOException {
        Artoo artoo = Robolectric.buildActivity(MainActivity.class).setup().get().getArtoo();
        String apiUrl = app.getString(R.string.apiUrl);
        assertTrue(artoo.httpGetForString(apiUrl + "news").contains("Concert tickets"));
        assertThrows(IOException.class, () -> artoo.httpGetForString(apiUrl + "homework"));
        assertThrows(IOException.class, () -> artoo.httpPostForString(apiUrl + "homework", "{}"));
    }
}
