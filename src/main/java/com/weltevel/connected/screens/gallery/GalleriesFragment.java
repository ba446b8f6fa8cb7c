package com.weltevel.connected.screens.gallery;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.CursorLoader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.weltevel.artoo.ArtooCursorAdapter;
import com.weltevel.connected.R;
import com.weltevel.connected.data.AppContentProvider;
import com.squareup.picasso.Picasso;

/*
 * A fragment showing the list of galleries
 */
public class GalleriesFragment extends Fragment {

    /*
     * Create the view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.galleries_list_fragment, container, false);
    }

    /*
     * Load some data into an adapter and display it
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // onActivityCreated runs after onCreateView, so getView() returns the inflated layout
        // here.
        super.onActivityCreated(savedInstanceState);

        // Get some views from the XML
        View root = getView();
        ListView list = (ListView) root.findViewById(R.id.galleriesList);

        // The columns and views to be bound
        String[] from = {"Title", "LeadImage"};
        // The from and to arrays pair up by index, so "Title" fills galleryTitle and "LeadImage"
        // fills galleryImage; both arrays must keep the same length and order.
        int[] to = {R.id.galleryTitle, R.id.galleryImage};

        // The database table URI
        final Uri contentUri = AppContentProvider.getUriForTable("Gallery");

        // The progress and no data views
        final View progressView = root.findViewById(R.id.galleriesProgressBar);
        final View emptyView = root.findViewById(R.id.noGalleries);

        // Use this class as the DB adapter - artoo helps load data
        ArtooCursorAdapter galleriesAdapter = new ArtooCursorAdapter(this.getActivity(), R.layout.galleries_list_item, from, to, true) {

            // Tell the adapter how to load the data
            @Override
            protected CursorLoader getCursorLoader() {
                // Shows only rows with Deleted = 0, newest first. The selection args are null
                // because the clause has no placeholders.
                return this.createCursorLoader(contentUri,
                        "Deleted = 0",
                        null,
                        "Date DESC");
            }

            // Tell the adapter which view to load the data into
            @Override
            protected ListView getListView() {
                return list;
            }

            // The progress and empty views
            @Override
            protected View getProgressView() {
                return progressView;
            }

            @Override
            protected View getEmptyView() {
                return emptyView;
            }
        };

        // Bind the table columns
        SimpleCursorAdapter.ViewBinder binder = new SimpleCursorAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {

                boolean rv = false;

                // Which column is it?
                String column = cursor.getColumnName(columnIndex);

                // Only LeadImage is handled here. Returning false for any other column lets
                // SimpleCursorAdapter bind it the default way, so Title is set as text.
                if (column.equals("LeadImage")) {

                    // The row's _id goes on the image view's tag so the click handler can read it
                    // back. The cursor must also hold "_id" and "BaseUrl" columns, even though
                    // neither is in from.
                    view.setTag(cursor.getInt(cursor.getColumnIndex("_id")));
                    String url = cursor.getString(cursor.getColumnIndex("BaseUrl"));
                    String imageUrl = cursor.getString(columnIndex);

                    // The image address is the BaseUrl value followed by the LeadImage value.
                    // fit() waits until the view has been measured.
                    Picasso.with(getActivity())
                        .load(url + imageUrl)
                        .fit()
                        .centerCrop()
                        .into(((ImageView)view));

                    rv = true;
                }

                return rv;
            }
        };
        // The binder is set before initLoader, so every loaded row goes through it.
        galleriesAdapter.setViewBinder(binder);

        // Handle clicks on items
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Get the gallery id from the image view's tag
                int galleryId = Integer.parseInt(view.findViewById(R.id.galleryImage).getTag().toString());

                // Open the gallery screen
                Intent intent = new Intent(getActivity(), GalleryActivity.class);
                // The tag is the Integer set by the binder, turned back into an int through
                // toString. GalleryActivity reads this extra under the same "galleryId" key.
                intent.putExtra("galleryId", galleryId);
                getActivity().startActivity(intent);
            }
        });

        // Load the data into the adapter
        galleriesAdapter.initLoader(getLoaderManager());
    }
}
