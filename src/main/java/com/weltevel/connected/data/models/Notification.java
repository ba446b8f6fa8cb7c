/*
 * Push notification record filled by Gson. EventID and NewsID link to an event or news item, and 0
 * means no link.
 */
package com.weltevel.connected.data.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Notification {
	public @SerializedName("NotificationID")Long _id;
	public String Message;
	public Date DatePushed;
	public int EventID;
	public int NewsID;
	public Date DateModified;
	public boolean Deleted;
}
