/*
 * Maps pager positions to the six screens of the main screen. FragmentPagerAdapter calls getItem
 * only when no fragment for a position exists yet, and keeps the fragment it gets for later.
 */
package com.weltevel.connected;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.weltevel.connected.screens.ContactFragment;
import com.weltevel.connected.screens.HomeFragment;
import com.weltevel.connected.screens.VideosFragment;
import com.weltevel.connected.screens.calendar.CalendarFragment;
import com.weltevel.connected.screens.gallery.GalleriesFragment;
import com.weltevel.connected.screens.news.NewsFragment;

/**
 * The pages of MainActivity, one for each tab and in the same order as its tabs.
 */
public class AppPagerAdapter extends FragmentPagerAdapter {

    public AppPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 4 each name a screen; 5, and any larger position, falls through to the
        // contact screen.
        switch (position) {
            case 0:
                return new HomeFragment();
            case 1:
                return new NewsFragment();
            case 2:
                return new CalendarFragment();
            case 3:
                return new GalleriesFragment();
            case 4:
                return new VideosFragment();
            default:
                return new ContactFragment();
        }
    }

    @Override
    public int getCount() {
        // Must equal the number of tabs, because the tab index and the page index are kept equal
        // in both directions.
        return 6;
    }
}
