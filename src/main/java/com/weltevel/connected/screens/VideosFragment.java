/*
 * Lists the videos in the local Video table that are not flagged Deleted, newest DateAdded first,
 * with a thumbnail, title and added date per row, and opens a player for the tapped row. An
 * ArtooCursorAdapter subclass supplies the query and the list, progress and empty views. A
 * ViewBinder loads each row's Video from the database and fills the views column by column. The
 * click listener reads back the YouTube id that the binder stored as a tag on the play button.
 */
package com.weltevel.connected.screens;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.CursorLoader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Html;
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
import com.weltevel.connected.data.models.Video;
import com.squareup.picasso.Picasso;

import nl.qbusict.cupboard.DatabaseCompartment;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class VideosFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.videos_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = getView();
        final ListView list = (ListView) view.findViewById(R.id.videoList);
        // fromColumns and toViews pair by position (_id to the row container, YouTubeID to the
        // play button, PlaceholderImageUrl to the image, and so on), so both arrays must keep the
        // same length and order.
        final String[] fromColumns = new String[] {"_id", "YouTubeID", "PlaceholderImageUrl", "Title", "DateAdded"};
        final int[] toViews = new int[] {R.id.videoImageCtr, R.id.playButton, R.id.videoImage, R.id.videoTitle, R.id.videoDate};
        final Uri contentUri = AppContentProvider.getUriForTable("Video");
        final View progressBar = view.findViewById(R.id.progressBar);
        final View emptyView = view.findViewById(R.id.noVideos);
        final DatabaseCompartment compartment = AppContentProvider.getReadableCompartment();

        ArtooCursorAdapter adapter = new ArtooCursorAdapter(getActivity(), R.layout.video_list_item, fromColumns, toViews, true) {
            @Override
            protected CursorLoader getCursorLoader() {
                // Rows with a nonzero Deleted flag are left out; ordering by DateAdded DESC puts
                // the newest first.
                return createCursorLoader(contentUri, "Deleted = 0", null, "DateAdded DESC");
            }

            @Override
            protected ListView getListView() {
                return list;
            }

            @Override
            protected View getProgressView() {
                return progressBar;
            }

            @Override
            protected View getEmptyView() {
                return emptyView;
            }
        };

        adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                // The full Video is loaded by the row's _id on every bound column, so one row
                // costs one lookup per mapped column.
                Video video = compartment.get(Video.class, cursor.getLong(cursor.getColumnIndex("_id")));
                String columnName = cursor.getColumnName(columnIndex);

                switch (columnName) {
                    case "_id":
                        // _id and YouTubeID are not shown; they are kept as view tags so the click
                        // listener can read them.
                        view.setTag(video._id);
                        break;
                    case "YouTubeID":
                        view.setTag(video.YouTubeID);
                        break;
                    case "PlaceholderImageUrl":
                        // fit and centerCrop scale the placeholder image to fill the ImageView's
                        // bounds, cropping any overflow.
                        Picasso.with(getActivity())
                               .load(video.PlaceholderImageUrl)
                               .fit()
                               .centerCrop()
                               .into((ImageView) view);
                        break;
                    case "DateAdded":
                        // When DateAdded is null, the date view is cleared.
                        if (video.DateAdded != null) {
                            String htmlDateAdded = "<strong>Added:</strong> ";
                            DateTime date = new DateTime(video.DateAdded);
                            // The pattern gives a short weekday name, a two-digit day, the full
                            // month name and the year, after a bold "Added:" label rendered by
                            // Html.fromHtml.
                            String dateString = date.toString(DateTimeFormat.forPattern("E dd MMMM YYYY"));
                            htmlDateAdded += dateString;

                            ((TextView) view).setText(Html.fromHtml(htmlDateAdded));
                        } else {
                            ((TextView) view).setText("");
                        }
                        break;
                    default:
                        // Title reaches this case, and returning false lets SimpleCursorAdapter
                        // set the column text itself.
                        return false;
                }

                return true;
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on the YouTubeID case having tagged the play button of this row.
                String youTubeId = view.findViewById(R.id.playButton).getTag().toString();
                Intent videoActivityIntent = new Intent(getActivity(), VideoPlayerActivity.class);
                videoActivityIntent.putExtra("youTubeId", youTubeId);
                getActivity().startActivity(videoActivityIntent);
            }
        });

        // Starts the cursor loader; the adapter then fills the list from the query.
        adapter.initLoader(getLoaderManager());
    }
}
