/*
 * Hosts the tabbed main screen: a ViewPager filled by AppPagerAdapter, with action-bar tabs kept
 * in step with it in both directions. Swiping selects the matching tab. Selecting a tab moves the
 * pager and reports the tab's tag as an analytics screen view.
 */
package com.weltevel.connected.screens;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

import com.weltevel.connected.AppActivity;
import com.weltevel.connected.AppPagerAdapter;
import com.weltevel.connected.R;

public class MainActivity extends AppActivity implements ActionBar.TabListener {
    /**
     * onTabSelected uses this field, so it is assigned before any tab is added.
     */
    private ViewPager mViewPager;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.drawable.ic_launcher);
        
        AppPagerAdapter appPagerAdapter = new AppPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager)findViewById(R.id.entireAppPager);
        mViewPager.setAdapter(appPagerAdapter);
        // A swipe selects the tab, which fires onTabSelected. That then sets the pager to the page
        // it already shows.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
        	@Override
            public void onPageSelected(int position) {
        		actionBar.setSelectedNavigationItem(position);
            }
        });
        
        // Tab order must match AppPagerAdapter's page order, since tab position is used as the
        // page index. The tag is the analytics screen name.
        actionBar.addTab(actionBar.newTab().setText(getString(R.string.titleHomeFragment)).setTabListener(this).setTag("/Home"));
        actionBar.addTab(actionBar.newTab().setText(getString(R.string.titleNewsFragment)).setTabListener(this).setTag("/News"));
        actionBar.addTab(actionBar.newTab().setText(getString(R.string.titleCalendarFragment)).setTabListener(this).setTag("/Calendar"));
        actionBar.addTab(actionBar.newTab().setText(getString(R.string.titleGalleryFragment)).setTabListener(this).setTag("/Gallery"));
        actionBar.addTab(actionBar.newTab().setText(getString(R.string.titleVideosFragment)).setTabListener(this).setTag("/Videos"));
        actionBar.addTab(actionBar.newTab().setText(getString(R.string.titleContactFragment)).setTabListener(this).setTag("/Contact Us"));
    }

	@Override
	public int getScreenId() {
		// Returns the resource id of the integer, not the integer's value.
		return R.integer.ACTIVITY_MAIN;
	}
    
	/**
	 * Reselecting a tab does nothing. Unselecting needs no work either, since selection alone
	 * drives the pager.
	 */
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		mViewPager.setCurrentItem(tab.getPosition());
		// The tag must be a String, as set on every tab in onCreate, or this cast throws.
		sendAnalyticsView((String)tab.getTag());
	}
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
