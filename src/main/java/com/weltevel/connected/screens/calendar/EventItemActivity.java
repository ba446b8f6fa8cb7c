/*
 * Shows one event from the local database, chosen by the "eventItemId" extra, and fills the
 * headline, date range, HTML body, type label and type images from it, then sends an analytics
 * view path built from the title. The id is also written to the saved instance state and read back
 * only when no id was set yet.
 */
package com.weltevel.connected.screens.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import com.weltevel.connected.AppActivity;
import com.weltevel.connected.R;
import com.weltevel.connected.data.AppContentProvider;
import com.weltevel.connected.data.models.Event;

public class EventItemActivity extends AppActivity {
    /**
     * Stays 0 when the intent has no "eventItemId" extra.
     */
    private int mEventItemId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        if (intent != null && intent.hasExtra("eventItemId")) {
            mEventItemId = intent.getIntExtra("eventItemId", mEventItemId);
        }

        setContentView(R.layout.event_item_activity);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_launcher);

        // Loaded synchronously by id from the readable compartment before any view is filled.
        Event event = AppContentProvider.getReadableCompartment().get(Event.class, mEventItemId);

        mArtoo.findTextViewById(R.id.headline).setText(event.Title);
        mArtoo.findTextViewById(R.id.date).setText(event.getStartAndEndDateString());
        mArtoo.findTextViewById(R.id.articleContent).setText(Html.fromHtml(event.Body));
        mArtoo.findTextViewById(R.id.eventHeaderText).setText(event.EventType);

        int eventTypeImageResourceId = event.getEventTypeImageResourceId();
        // A return value of 0 means the type has no header image, and the layout's image stays in
        // place.
        if (eventTypeImageResourceId != 0) {
            mArtoo.findImageViewById(R.id.eventHeaderImage).setImageResource(eventTypeImageResourceId);
        }

        int eventCircleTypeImageResourceId = event.getEventCenterTypeImageResourceId();
        if (eventCircleTypeImageResourceId != 0) {
            mArtoo.findImageViewById(R.id.eventCenterImage).setImageResource(eventCircleTypeImageResourceId);
        }

        // The analytics path is "/Calendar/" followed by the event title.
        sendAnalyticsView("/Calendar/" + event.Title);
    }

    @Override
    public int getScreenId() {
        return R.integer.ACTIVITY_EVENT_ITEM;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putInt("eventItemId", mEventItemId);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);

        // onRestoreInstanceState runs after onCreate, so the event has already been loaded; the
        // saved id is taken only when no id came from the intent.
        if (mEventItemId == 0) {
            mEventItemId = savedInstanceState.getInt("eventItemId");
        }
    }
}
