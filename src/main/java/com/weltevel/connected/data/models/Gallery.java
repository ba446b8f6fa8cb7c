/*
 * Holds a photo gallery filled by Gson, which maps GalleryID onto _id. getImageIds splits the
 * comma-separated Images string and returns an empty array when it is null or empty.
 */
package com.weltevel.connected.data.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Gallery {
	public @SerializedName("GalleryID")Long _id;
	public Date Date;
	public String Title;
	public String Synopsis;
	public String Images;
	public String LeadImage;
	public String BaseUrl;
	public String Url;
	public Date DateModified;
	public boolean Deleted;
	public String[] getImageIds() {
		return !TextUtils.isEmpty(Images) ? Images.split(",") : new String[0];
	}
}
