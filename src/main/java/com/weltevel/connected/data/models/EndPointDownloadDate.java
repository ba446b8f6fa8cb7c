/*
 * Keeps a last-download date string for each endpoint id in the app database through Cupboard.
 * Reads go through the readable compartment; the update first looks up the existing row, so put
 * overwrites that row, which carries its _id, instead of adding a second row for the same
 * endpoint.
 */
package com.weltevel.connected.data.models;

import com.weltevel.connected.data.AppContentProvider;

import nl.qbusict.cupboard.DatabaseCompartment;

public class EndPointDownloadDate {
	public Long _id;
	public int EndPoint;
	public String LastDownloadDate;
	
	private static EndPointDownloadDate getEndPointDownloadDate(int endPointResId) {
		DatabaseCompartment compartment = AppContentProvider.getReadableCompartment();
		return compartment.query(EndPointDownloadDate.class)
			.withSelection("EndPoint = ?", "" + endPointResId)
			.get();
	}
	public static String getEndPointLastDownloadedDate(int endPointResId) {
		EndPointDownloadDate endPointDownloadDate = getEndPointDownloadDate(endPointResId);
		// Returns null both when no row exists for the endpoint and when the stored date is null.
		return endPointDownloadDate == null ? null : endPointDownloadDate.LastDownloadDate;
	}
	public static void updateEndPointLastDownloadedDate(int endPointResId, String lastDownloadDate) {
		EndPointDownloadDate endPointDownloadDate = getEndPointDownloadDate(endPointResId);
		if (endPointDownloadDate == null) {
			endPointDownloadDate = new EndPointDownloadDate();
			endPointDownloadDate.EndPoint = endPointResId;
		}
		endPointDownloadDate.LastDownloadDate = lastDownloadDate;
		DatabaseCompartment compartment = AppContentProvider.getWriteableCompartment();
		compartment.put(endPointDownloadDate);
	}
}
