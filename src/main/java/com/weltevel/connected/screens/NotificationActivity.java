/*
 * Lists stored notifications, newest first, through a cursor loader on the Notification table and
 * an ArtooCursorAdapter that is handed the progress and empty views. A custom view binder reloads
 * each row's Notification through Cupboard and sets its date, message and link state. Rows linked
 * to an event or news item are tagged, so a tap opens EventItemActivity or NewsItemActivity with
 * the stored id. The loader starts last, after the binder and click listener are in place.
 */
package com.weltevel.connected.screens;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltevel.artoo.ArtooCursorAdapter;
import com.weltevel.connected.AppActivity;
import com.weltevel.connected.R;
import com.weltevel.connected.data.AppContentProvider;
import com.weltevel.connected.data.models.Notification;
import com.weltevel.connected.screens.calendar.EventItemActivity;
import com.weltevel.connected.screens.news.NewsItemActivity;

import nl.qbusict.cupboard.DatabaseCompartment;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class NotificationActivity extends AppActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	   	setContentView(R.layout.notification_activity);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_launcher);

        final ListView list = (ListView) findViewById(R.id.notificationList);
		
		String[] from = new String[]{"Message", "DatePushed", "EventID", "NewsID"};
        // Columns pair with views by index. EventID and NewsID both target the same outer
        // indicator view.
        int[] to = new int[]{R.id.message, R.id.date, R.id.notificationTypeIndicatorOuter, R.id.notificationTypeIndicatorOuter};

        final Uri contentUri = AppContentProvider.getUriForTable("Notification"); 

        // Configure loading UI
        final View progressBar = NotificationActivity.this.findViewById(R.id.progressBar);
		final View emptyView = NotificationActivity.this.findViewById(R.id.noNotifications);
		
		// The view binder below uses this compartment for its per-row lookups.
		final DatabaseCompartment compartment = AppContentProvider.getReadableCompartment();
        ArtooCursorAdapter adapter = new ArtooCursorAdapter(this, R.layout.notification_list_item, from, to, true) {
			@Override
			protected CursorLoader getCursorLoader() {
				// No projection or selection is given, so the loader returns every column and row
				// of the table, ordered by DatePushed descending.
				return createCursorLoader(contentUri, null, null, "DatePushed DESC");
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
				// Returning true stops SimpleCursorAdapter's default binding for this view. Every
				// column listed in from is handled below.
				boolean handled = false;
        		
    			// The row's Notification is read again by _id for each bound column, so each row
    			// makes one lookup per entry in from.
    			Notification notification = compartment.get(Notification.class, cursor.getLong(cursor.getColumnIndex("_id")));
        		
        		switch (cursor.getColumnName(columnIndex)) {
        		case "DatePushed":
        			if (notification.DatePushed != null) {
        				try {
	        				DateTime date = new DateTime(notification.DatePushed);
	        				// Gives an unpadded day, the full month name, the year and 24-hour
	        				// time, for example a time part of 21:05.
	        				DateTimeFormatter fmt = DateTimeFormat.forPattern("d MMMM YYYY HH:mm");
	        				String dateString = date.toString(fmt);
	
	        				((TextView)view).setText(dateString);
        				} catch(Exception e) {
        					e.printStackTrace();
        				}
        			} else {
        				((TextView)view).setText("");
        			}
        			handled = true;
        			break;
    			case "Message":
	        		((TextView)view).setText(notification.Message);
	        		handled = true;
	        		break;
        		case "EventID":
        			// 0 means no linked event. The "event" tag goes on the outer view and the id
        			// on the inner image; both are read back on click. A row without one clears
        			// what a recycled view kept, and NewsID, bound next, may set it again.
        			if (notification.EventID != 0) {
	        			view.setBackgroundResource(R.color.notificationEventBackground);
	        			ImageView imageView = ((ImageView)view.findViewById(R.id.notificationTypeIndicator));
	        			imageView.setImageResource(R.drawable.notification_event);
	        			view.setTag("event");
	        			imageView.setTag(notification.EventID);
        			} else {
	        			view.setBackgroundResource(0);
	        			((ImageView)view.findViewById(R.id.notificationTypeIndicator)).setImageDrawable(null);
	        			view.setTag(null);
        			}
        			handled = true;
        			break;
    			case "NewsID":
        			// State changes only when a news id exists. Otherwise the EventID pass's
        			// result stays, so a row with both ids ends up tagged as news.
        			if (notification.NewsID != 0) {
	        			view.setBackgroundResource(R.color.notificationEventBackground);
	        			ImageView imageView = ((ImageView)view.findViewById(R.id.notificationTypeIndicator));
	        			imageView.setImageResource(R.drawable.notification_event);
	        			view.setTag("news");
	        			imageView.setTag(notification.NewsID);
        			}
        			handled = true;
        			break;
    			}
        		
        		return handled;
			}
		});
                
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The binder's tag on the outer view picks the target. Rows with a null tag do
				// nothing when tapped.
				Object thisTag = view.findViewById(R.id.notificationTypeIndicatorOuter).getTag();
				if (thisTag != null) {
					if (thisTag.equals("event")) {
						// The inner image's tag holds the Integer id stored by the binder. It is
						// turned back into an int and passed as an extra.
						int eventId = Integer.parseInt(view.findViewById(R.id.notificationTypeIndicator).getTag().toString());
						Intent eventActivityIntent = new Intent(NotificationActivity.this, EventItemActivity.class);
						eventActivityIntent.putExtra("eventItemId", eventId);
						startActivity(eventActivityIntent);
					} else if (thisTag.equals("news")) {
						int newsId = Integer.parseInt(view.findViewById(R.id.notificationTypeIndicator).getTag().toString());
						Intent newsActivityIntent = new Intent(NotificationActivity.this, NewsItemActivity.class);
						newsActivityIntent.putExtra("newsItemId", newsId);
						startActivity(newsActivityIntent);
					}	
				} 
			}
		});

		// Loading starts only now, after the binder and click listener exist, so the first rows
		// bind through the custom logic.
		adapter.initLoader(getSupportLoaderManager());
	}

	@Override
	public int getScreenId() {
		return R.integer.ACTIVITY_NOTIFICATION;
	}
}
