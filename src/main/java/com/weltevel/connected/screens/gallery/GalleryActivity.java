package com.weltevel.connected.screens.gallery;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.weltevel.connected.AppActivity;
import com.weltevel.connected.AppPageTransformer;
import com.weltevel.connected.R;
import com.weltevel.connected.data.AppContentProvider;
import com.weltevel.connected.data.models.Gallery;

import nl.qbusict.cupboard.DatabaseCompartment;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends AppActivity {

    // Bundle keys for saving screen state on rotation
    private static final String GALLERY_ID_KEY = "galleryId";
    private static final String POSITION_KEY = "position";

    // Map of where we are in the gallery
    private int mGalleryId = 0;
    private int mPosition = 0;

    // The gallery title for analytics
    private String mGalleryTitle;

    private ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the gallery ID
        Intent intent = getIntent();
        // Without the extra, mGalleryId stays 0, and that id is the one looked up below.
        if (intent != null && intent.hasExtra("galleryId")) {
            mGalleryId = intent.getIntExtra("galleryId", mGalleryId);
        }

        setContentView(R.layout.gallery_activity);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_launcher);

        // Load the gallery
        DatabaseCompartment db = AppContentProvider.getReadableCompartment();
        // The gallery's fields are read below without a null check, so the id must match a stored
        // row.
        Gallery gallery = db.get(Gallery.class, this.mGalleryId);

        // Set the gallery title for analytics
        mGalleryTitle = gallery.Title;

        // Populate the array of fragments
        List<Fragment> fragments = new ArrayList<>();
        String[] imageIds = gallery.getImageIds();

        // The first item is the index
        fragments.add(0, GalleryIndexFragment.newInstance(gallery.BaseUrl, imageIds));

        // The rest of the items are the individual images from the gallery
        for (int i = 0; i < imageIds.length; i += 1) {
            // Each item address is the gallery's BaseUrl followed by the image id.
            fragments.add(i + 1, GalleryItemFragment.newInstance(gallery.BaseUrl + imageIds[i]));
        }

        // Set the pager and its adapter
        mPager = (ViewPager) findViewById(R.id.galleryListAndItemsPager);
        // All pages are built up front, and the adapter hands out these same instances.
        mPager.setAdapter(new GalleryIndexAndItemsPager(getSupportFragmentManager(), fragments));

        // When the page changes, track where we are in the gallery
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                // Keeps mPosition in step with the page the user swiped to, so that back and state
                // saving see it.
                moveToFragment(mPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        // Page tranformer for effect
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The guard keeps the transformer to API 11 and above.
            mPager.setPageTransformer(true, new AppPageTransformer());
        }

        // Jump straight to the last saved position
        if (mPosition > 0) {
            moveToFragment(mPosition);
        }
    }

    /*
     * Returns the AppActivity's constant for this screen
     */
    @Override
    public int getScreenId() {
        // This returns the resource id of ACTIVITY_GALLERY, not the integer value stored in it.
        return R.integer.ACTIVITY_GALLERY;
    }

    /*
     * Save current position and gallery ID on screen rotation
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Both values are written before super, so they go into the saved state.
        savedInstanceState.putInt(GALLERY_ID_KEY, mGalleryId);
        savedInstanceState.putInt(POSITION_KEY, mPosition);
        super.onSaveInstanceState(savedInstanceState);
    }

    /*
     * Restore current position and gallery ID on screen rotation
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so a value of 0 means onCreate set nothing, and only then is
        // the saved value used. An id taken from the intent is never overwritten.
        if (mGalleryId == 0) {
            mGalleryId = savedInstanceState.getInt(GALLERY_ID_KEY);
        }
        if (mPosition == 0) {
            mPosition = savedInstanceState.getInt(POSITION_KEY);
        }
    }

    /*
     * Set custom back behaviour
     */
    @Override
    public void onBackPressed() {

        // If we're on an image then move back to the index, otherwise leave the gallery
        if (mPosition > 0) {
            // From any image page, back scrolls smoothly to the index at page 0. Only from the
            // index does it leave the activity.
            moveToFragment(0, true);
        }
        else {
            super.onBackPressed();
        }
    }

    /*
     * This is the fragment adapter for the gallery and its pages
     */
    public class GalleryIndexAndItemsPager extends FragmentStatePagerAdapter {

        private List<Fragment> mFragments;
        public FragmentManager mFragmentManager;

        public GalleryIndexAndItemsPager(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.mFragmentManager = fm;
            this.mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance for that page, not a new fragment.
            return this.mFragments.get(position);
        }

        @Override
        public int getCount() {
            return this.mFragments.size();
        }

        /*
         * Update the position in the gallery when the page changes
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // ViewPager calls this whenever the current page settles, so mPosition also follows
            // pages reached without onPageSelected.
            mPosition = position;
        }
    }

    /*
     * Loads the index or an item in the gallery
     */
    public void moveToFragment(int position) {
        moveToFragment(position, false);
    }

    // Moves to the gallery item, optionally with a smooth scroll
    public void moveToFragment(int position, boolean smooth) {
        // ViewPager clamps the item into 0..count-1, but mPosition stores the position as it was
        // requested.
        mPager.setCurrentItem(position, smooth);
        mPosition = position;
    }

    /*
     * Get the gallery's title for using in analytics
     */
    public String getGalleryTitle() {
        return mGalleryTitle;
    }
}
