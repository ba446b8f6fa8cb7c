/*
 * Plain news item record filled by Gson, which maps the JSON NewsID field onto _id.
 */
package com.weltevel.connected.data.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class News {
	public @SerializedName("NewsID")Long _id;
	public Date Date;
	public String Title;
	public String Image;
	public String Body;
	public String Url;
	public Date DateModified;
	public boolean Deleted;
}
