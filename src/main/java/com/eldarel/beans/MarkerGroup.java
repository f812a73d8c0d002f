/*
 * Pairs a marker group id with its description, built either by the constructor or by Gson from
 * the annotated keys.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class MarkerGroup {

	@SerializedName("MarkerGroupID")
	private int markerGroupID;
	@SerializedName("Description")
	private String description;
	
	public MarkerGroup(int markerGroupID, String description) {
		this.markerGroupID = markerGroupID;
		this.description = description;
	}

	public int getMarkerGroupID() {
		return markerGroupID;
	}

	public String getDescription() {
		return description;
	}
}
