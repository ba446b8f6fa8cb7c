/*
 * Lists upcoming events from the local Event table that are not flagged Deleted, in ascending
 * start order, putting a date header only above the first event of each day. An ArtooCursorAdapter
 * subclass supplies the query and the list, progress and empty views. A ViewBinder with its own
 * state loads each row's Event and fills views by column: the header, a type image, and a summary
 * that shows either the shortened plain-text body or a start-to-end date range. Tapping a row
 * opens EventItemActivity with the id stored as a tag on the row container.
 */
package com.weltevel.connected.screens.calendar;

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
import com.weltevel.connected.data.models.Event;

import java.util.Date;

import nl.qbusict.cupboard.DatabaseCompartment;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CalendarFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.calendar_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = getView();
        final ListView list = (ListView) view.findViewById(R.id.calendarList);
        final String[] fromColumns = new String[] {"_id", "StartDate", "Title", "Body", "EventType"};
        // Pairs with fromColumns by position: _id to the row container, StartDate to the date
        // header, Title to the title, Body to the summary and EventType to the type image.
        final int[] toViews = new int[] {
                R.id.singleEvent,
                R.id.dateHeader,
                R.id.eventTitle,
                R.id.eventSummary,
                R.id.eventTypeImage
        };

        final Uri contentUri = AppContentProvider.getUriForTable("Event");
        final View progressBar = view.findViewById(R.id.progressBar);
        final View emptyView = view.findViewById(R.id.noCalendarItems);

        final DatabaseCompartment compartment = AppContentProvider.getReadableCompartment();

        final ArtooCursorAdapter adapter = new ArtooCursorAdapter(getActivity(), R.layout.calendar_list_item, fromColumns, toViews, false) {
            @Override
            protected CursorLoader getCursorLoader() {
                Date now = new Date();
                // The current time in epoch milliseconds is taken when the loader is created, so
                // events that started earlier are filtered out; StartDate is compared as
                // milliseconds.
                String selectionString = "StartDate >= " + now.getTime() + " AND Deleted = 0";

                return createCursorLoader(contentUri, selectionString, null, "StartDate ASC");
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
             // Holds the StartDate of the last row that showed a header; the value lives as long
             // as the binder and is shared by every row it binds.
             private Date mLastStartDate;
             // One formatter is built per binder and reused for the header and the date range.
             private final DateTimeFormatter mDateFormatter = DateTimeFormat.forPattern("E dd MMMM YYYY");

             @Override
             public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                 // The whole Event is loaded by the row's _id for each bound column.
                 Event event = compartment.get(Event.class, cursor.getLong(cursor.getColumnIndex("_id")));
                 String columnName = cursor.getColumnName(columnIndex);

                 switch (columnName) {
                     case "_id":
                         view.setTag(event._id);
                         break;
                     case "StartDate":
                         // The header is hidden when StartDate is null or falls on the same day
                         // as the last header shown.
                         if (event.StartDate == null || (mLastStartDate != null && new DateTime(event.StartDate).withTimeAtStartOfDay().equals(new DateTime(mLastStartDate).withTimeAtStartOfDay()))) {
                             view.setVisibility(View.GONE);
                         } else {
                             view.setVisibility(View.VISIBLE);
                             String startDate = new DateTime(event.StartDate).toString(mDateFormatter);
                             ((TextView) view).setText(startDate);
                             // Only a row that actually shows a header updates the remembered
                             // date, so later events on the same day compare against it.
                             mLastStartDate = event.StartDate;
                         }
                         break;
                     case "EventType":
                         // A return value of 0 means the type has no list image, and the view is
                         // left as it is.
                         int eventTypeImageResourceId = event.getEventListTypeImageResourceId();
                         if (eventTypeImageResourceId != 0) {
                             ((ImageView)view).setImageResource(eventTypeImageResourceId);
                         }
                         break;
                     case "Body":
                         boolean displayTitleNotDate = false;
                         DateTime endDate = null;
                         DateTime startDate = null;

                         if (event.EndDate != null && event.StartDate != null) {
                             // If the end and start date are the same, display the story only
                             endDate = new DateTime(event.EndDate);
                             startDate = new DateTime(event.StartDate);

                             // Both dates are reduced to the start of their day, so an event that
                             // begins and ends on the same day counts as single-day whatever its
                             // times.
                             if (endDate.withTimeAtStartOfDay().equals(startDate.withTimeAtStartOfDay())) {
                                 displayTitleNotDate = true;
                             }
                         } else {
                             // We're missing some date info, display it as it is now
                             displayTitleNotDate = true;
                         }

                         if (displayTitleNotDate) {
                             // Single day, display the summary/body only
                             String html = Html.fromHtml(event.Body).toString();
                             // Html.fromHtml strips the markup to plain text; for example, a
                             // 100-character result keeps its first 75 characters followed by the
                             // ellipsis string.
                             final int maxStringLength = 75;

                             if (html.length() > maxStringLength) {
                                 html = html.substring(0, maxStringLength) + getActivity().getText(R.string.ellipsis);
                             }

                             ((TextView) view).setText(html);
                         } else {
                             // Multi day, display the date only
                             String dates = startDate.toString(mDateFormatter) + " - " + endDate.toString(mDateFormatter);

                             ((TextView) view).setText(dates);
                         }
                         break;
                     default:
                         return false;
                 }

                 return true;
             }
         }
        );

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads back the _id tag set in the "_id" case and parses it to the int that
                // EventItemActivity expects.
                int eventId = Integer.valueOf(view.findViewById(R.id.singleEvent).getTag().toString());
                Intent eventActivityIntent = new Intent(getActivity(), EventItemActivity.class);
                eventActivityIntent.putExtra("eventItemId", eventId);
                getActivity().startActivity(eventActivityIntent);
            }
        });

        // Starts the cursor loader that fills the list.
        adapter.initLoader(getLoaderManager());
    }
}
