/*
 * Holds a calendar event filled by Gson, which maps the JSON EventID onto _id. It turns its fields
 * into display values: one string for the start and end, and drawable ids for the event type in
 * three different views.
 */
package com.weltevel.connected.data.models;

import com.weltevel.connected.R;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Event {
	public @SerializedName("EventID")Long _id;
	public Date StartDate;
	public Date EndDate;
	public String Title;
	public String Image;
	public String Url;
	public String Body;
	public String EventType;
	public Date DateModified;
	public boolean Deleted;
	
	public String getStartAndEndDateString() {
		String dateString = "";
		if (StartDate == null) {
			return dateString;
		}
		
		DateTimeFormatter dateFormat = DateTimeFormat.forPattern("E dd MMMM YYYY");
		// The k pattern counts hours 1 to 24, so midnight can print as 24:00, which is why both
		// 00:00 and 24:00 are treated as no time.
		DateTimeFormatter timeFormat = DateTimeFormat.forPattern("kk:mm");
		DateTime startDateTime = new DateTime(StartDate);
		
		dateString = startDateTime.toString(dateFormat);
		String timeString = startDateTime.toString(timeFormat);
		// A start at midnight shows the date alone. A start at 09:30 adds " 09:30", and a same-day
		// end at 11:00 then adds " 11:00".
		if (!(timeString.equals("00:00") || timeString.equals("24:00"))) {
			dateString += " " + timeString;
		}

		if (EndDate != null) {
			DateTime endDateTime = new DateTime(EndDate);
			
			// The end time is appended only when the end falls on the same day and differs from
			// the start. Any other end adds nothing to the string.
			if (endDateTime.withTimeAtStartOfDay().equals(startDateTime.withTimeAtStartOfDay())) {
				timeString = endDateTime.toString(timeFormat);
				if (!endDateTime.equals(startDateTime) && !(timeString.equals("00:00") || timeString.equals("24:00"))) {
					dateString += " " + timeString;
				}
			}
		}
		return dateString;
	}
	public int getEventTypeImageResourceId() {
		// EventType must not be null, since a switch on a null String throws. Any type not listed
		// returns 0.
		switch (EventType) {
			case "Holiday":
				return R.drawable.calendar_holiday;
			case "Event":
				return R.drawable.calendar_event;
			case "Academic":
				return R.drawable.calendar_academic;
			case "Sport":
				return R.drawable.calendar_sport;
		}
		return 0;
	}
	/**
	 * Only Holiday and Event have list-specific drawables. Academic and Sport reuse the plain
	 * calendar ones.
	 */
	public int getEventListTypeImageResourceId() {
		switch (EventType) {
			case "Holiday":
				return R.drawable.list_calendar_holiday;
			case "Event":
				return R.drawable.list_calendar_event;
			case "Academic":
				return R.drawable.calendar_academic;
			case "Sport":
				return R.drawable.calendar_sport;
		}
		return 0;
	}
	public int getEventCenterTypeImageResourceId() {
		switch (EventType) {
			case "Holiday":
				return R.drawable.calendar_holiday_circle;
			case "Event":
				return R.drawable.calendar_event_circle;
			case "Academic":
				return R.drawable.calendar_academic;
			case "Sport":
				return R.drawable.calendar_sport;
		}
		return 0;
	}
}
