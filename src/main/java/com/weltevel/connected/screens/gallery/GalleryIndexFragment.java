/*
 * Shows every image of a gallery as a grid of thumbnails and, on a tap, moves the hosting
 * GalleryActivity's pager to that image. newInstance stores the base URL and image id array in the
 * arguments; onCreateView reads them back, builds a GalleryArrayAdapter over the same array and
 * wires clicks to moveToFragment. Each cell's image URL is the base URL with the id appended,
 * loaded by Picasso. The host must be a GalleryActivity, since onCreateView casts getActivity() to
 * it.
 */
package com.weltevel.connected.screens.gallery;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.weltevel.connected.R;
import com.squareup.picasso.Picasso;

public class GalleryIndexFragment extends Fragment {

    private String mBaseUrl;
    private String[] mImageIds;
    /**
     * Set in onCreateView; the click listener and analytics call use it.
     */
    private GalleryActivity mActivity;

    /*
     * Return the index
     */
    static GalleryIndexFragment newInstance(String baseUrl, String[] imageIds) {
        GalleryIndexFragment f = new GalleryIndexFragment();
        // Kept in the arguments, so a fragment that the system recreates has them too.
        Bundle args = new Bundle();
        args.putString("baseUrl", baseUrl);
        args.putStringArray("imageIds", imageIds);
        f.setArguments(args);
        return f;
    }

    /*
     * Create the view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mBaseUrl = getArguments().getString("baseUrl");
        mImageIds = getArguments().getStringArray("imageIds");

        // Get the activity and inflate this fragment's view
        mActivity = (GalleryActivity) getActivity();
        View root = inflater.inflate(R.layout.fragment_gallery_index, container, false);

        // Display the gallery AKA, photo index
        GridView index = (GridView)root.findViewById(R.id.galleryImagesGrid);
        GalleryArrayAdapter adapter = new GalleryArrayAdapter(mActivity, R.layout.fragment_gallery_index_item, mBaseUrl, mImageIds);
        index.setAdapter(adapter);
        // Pager page 0 is this index, so grid position p maps to page p + 1; for example, tapping
        // the third thumbnail (position 2) smooth-scrolls to page 3.
        index.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // Scroll to the chosen image
                mActivity.moveToFragment(position + 1, true);
            }
        });

        // Send analytics
        mActivity.sendAnalyticsView("/Gallery/" + mActivity.getGalleryTitle());

        return root;
    }

    /*
     * Loads the data into the index
     */
    private class GalleryArrayAdapter extends ArrayAdapter<String> {

        private final int mResourceId;
        private final String mBaseUrl;
        private final String[] mImageIds;
        private final LayoutInflater mInflater;

        public GalleryArrayAdapter(Context context, int resourceId, String baseUrl, String[] imageIds) {
            // The superclass gets the same array, so getCount is its length and every position
            // given to getView indexes mImageIds within range.
            super(context, resourceId, imageIds);
            this.mBaseUrl = baseUrl;
            this.mImageIds = imageIds;
            this.mResourceId = resourceId;
            this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = convertView;

            // A recycled cell is reused as is; only a null convertView inflates a new layout.
            if (v == null) {
                v = mInflater.inflate(this.mResourceId, parent, false);
            }

            ImageView image = (ImageView)v.findViewById(R.id.indexImage);

            // Picasso cancels any earlier request for the same ImageView, so a recycled cell does
            // not end up showing the previous image; centerInside shows the whole image without
            // cropping.
            Picasso.with(getContext())
                    .load(mBaseUrl + mImageIds[position])
                    .fit()
                    .centerInside()
                    .into(image);

            return v;
        }
    }
}
