/*
 * Video record filled by Gson, which maps VideoID onto _id. It carries a YouTube id alongside the
 * direct video and placeholder image URLs.
 */
package com.weltevel.connected.data.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Video {
	public @SerializedName("VideoID")Long _id;
	public String Title;
	public String YouTubeID;
	public String VideoUrl;
	public String PlaceholderImageUrl;
	public Date DateAdded;
	public Date DateModified;
	public boolean Deleted;
}
