package com.weltevel.connected.screens.news;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltevel.artoo.ArtooCursorAdapter;
import com.weltevel.connected.R;
import com.weltevel.connected.data.AppContentProvider;
import com.weltevel.connected.data.models.News;
import com.squareup.picasso.Picasso;

import nl.qbusict.cupboard.DatabaseCompartment;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/*
 * A fragment showing the list of news items
 */
public class NewsFragment extends Fragment {

    /*
     * Create the view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.news_fragment, container, false);
    }

    /*
     * Load some data into an adapter and display it
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Get some views from the XML
        View root = getView();
        ListView list = (ListView) root.findViewById(R.id.newsList);
        // The hint matches the list background, so the edge fading during scrolling uses that
        // colour.
        list.setCacheColorHint(ContextCompat.getColor(this.getContext(), R.color.newsBackground));

        // The columns and views to be bound
        String[] from = {"_id", "Title", "Date", "Image"};
        // The from and to arrays pair up by index. "_id" is bound to outerLayout so that the row's
        // tag can carry the article id.
        int[] to = {R.id.outerLayout, R.id.newsHeadline, R.id.newsDate, R.id.newsImage};

        // The database URI
        final Uri contentUri = AppContentProvider.getUriForTable("News");

        // The progress and no data views
        final View progressView = root.findViewById(R.id.newsProgressBar);
        final View emptyView = root.findViewById(R.id.noNewsItems);

        // Use a cupboard compartment to get the data easily
        final DatabaseCompartment compartment = AppContentProvider.getReadableCompartment();

        // Use this class as the DB adapter - artoo helps load data
        ArtooCursorAdapter newsAdapter = new ArtooCursorAdapter(this.getActivity(), R.layout.news_item, from, to, true) {

            // Tell the adapter how to load the data
            @Override
            protected CursorLoader getCursorLoader() {

                // Create a cursor loader
                return this.createCursorLoader(contentUri,
                        "Deleted = 0", // Don't show deleted items
                        null,
                        "Date DESC"); // Newest first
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

                // For each bound column, the whole News row is fetched again by _id, so one list
                // row costs four lookups.
                boolean rv = false;

                // Get the row for this cursor and index
                News item = compartment.get(News.class, cursor.getLong(cursor.getColumnIndex("_id")));
                String column = cursor.getColumnName(columnIndex);

                // Columns not listed here leave rv false, so SimpleCursorAdapter binds them
                // itself; Title is set as text.
                switch (column) {
                    case "_id":
                        // The click handler reads this tag back to find the article id.
                        view.setTag(item._id);
                        rv = true;
                        break;
                    case "Date":
                        // A null Date clears the text, and rv is still true, so no default
                        // binding happens.
                        if (item.Date != null) {
                            DateTime date = new DateTime(item.Date);
                            String formattedDate = date.toString(DateTimeFormat.forPattern("d MMMM YYYY"));
                            ((TextView) view).setText(formattedDate);
                        } else {
                            ((TextView) view).setText("");
                        }
                        rv = true;
                        break;
                    case "Image":
                        // Check the column is not empty (ie: no main image for this article)
                        if (item.Image != null) {
                            Picasso.with(getActivity())
                                    .load(item.Image)
                                    .fit()
                                    .centerCrop()
                                    .into(((ImageView) view));
                            // Returning true stops SimpleCursorAdapter from trying to load the
                            // column as an image itself.
                            rv = true;
                            // If there is no image, clear the image view
                        } else {
                            ((ImageView) view).setImageDrawable(null);
                            // The view is cleared because rows are recycled. Without this, a row
                            // with no image would keep the previous article's picture.
                            rv = true;
                        }
                        break;
                }

                return rv;
            }
        };
        newsAdapter.setViewBinder(binder);

        // Handle clicks on items
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Get the article id from the view's tag
                int newsItemId = Integer.valueOf(view.findViewById(R.id.outerLayout).getTag().toString());

                // Open the article screen
                Intent intent = new Intent(getActivity(), NewsItemActivity.class);
                // NewsItemActivity reads the id under this same "newsItemId" key.
                intent.putExtra("newsItemId", newsItemId);
                getActivity().startActivity(intent);
            }
        });

        // Load the data into the adapter
        newsAdapter.initLoader(getLoaderManager());
    }
}
