/*
 * Describes one marker type, built by the full constructor or by Gson through the no-argument one.
 * After construction, only the id has a setter.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class MarkerType {

	@SerializedName("MarkerTypeID")
	private int markerTypeID;
	@SerializedName("Name")
	private  String name;
	@SerializedName("ImageFile")
	private String imageFile; 
	@SerializedName("Group")
	private int group;
	@SerializedName("HasEndDateTime")
	private boolean hasEndDate;

	public String getImageFile() {
		return imageFile;
	}


	public int getMarkerTypeID() {
		return markerTypeID;
	}


	public String getName() {
		return name;
	}

	public int getGroup() {
		return group;
	}

	/**
	 * Exposes the "HasEndDateTime" key under a shorter name.
	 */
	public boolean hasEndDate() {
		return hasEndDate;
	}

	/**
	 * Leaves the id and group at 0, the strings null and hasEndDate false until Gson or
	 * setMarkerTypeID sets them.
	 */
	public MarkerType(){}

	public MarkerType(int markerTypeID, String name, String imageFile, int group, boolean hasEndDate) {
		this.markerTypeID = markerTypeID;
		this.name = name;
		this.imageFile = imageFile;
		this.group = group;
		this.hasEndDate = hasEndDate;
	}

	public void setMarkerTypeID(int markerTypeID) {
		this.markerTypeID = markerTypeID;
	}
}
