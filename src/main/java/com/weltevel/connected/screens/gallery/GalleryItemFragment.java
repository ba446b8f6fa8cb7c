package com.weltevel.connected.screens.gallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weltevel.connected.R;
import com.squareup.picasso.Picasso;

/**
 * One full-size image page in the gallery pager.
 */
public class GalleryItemFragment extends Fragment {

    private String mImageUrl;

    /*
     * Return a gallery item for the specified URL
     */
    public static GalleryItemFragment newInstance(String url) {
        GalleryItemFragment f = new GalleryItemFragment();
        // Kept in the arguments, so a fragment that the system recreates has it too.
        Bundle args = new Bundle();
        args.putString("url", url);
        f.setArguments(args);
        return f;
    }

    /*
     * Create the view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.gallery_single_item, container, false);
        mImageUrl = getArguments().getString("url");

        // Load the image
        ImageView image = (ImageView)root.findViewById(R.id.mainImage);

        // fit() waits until the image view is measured, and centerInside keeps the whole image
        // visible.
        Picasso.with(this.getActivity()).load(mImageUrl).fit().centerInside().into(image);

        // Send analytics
        GalleryActivity activity = (GalleryActivity) getActivity();
        // The host must be a GalleryActivity. This path is sent each time the page's view is
        // created.
        activity.sendAnalyticsView("/Gallery/" + activity.getGalleryTitle() + "/photo");

        return root;
    }
}
