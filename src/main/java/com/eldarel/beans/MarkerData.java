/*
 * Carries one map marker between app and server: Gson maps each field to the name in its
 * SerializedName, and the constructor builds a new marker from a picked point and its address. The
 * fields are private, and the ids and coordinates have no setters. Those values change only
 * through the constructor or when Gson reads a server copy. Name, description and the document
 * fields are filled in through setters afterwards.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A map marker of the agency (subscribers/{sid}/mapmarkers, markerwithlabel or
 * markeruploaddocuments, chosen by the marker type). A markerId of 0 or less is a marker not
 * saved yet.
 */
public class MarkerData extends BaseMarkerData {

	@SerializedName("MarkerID")
	private long markerId;
	/**
	 * Set only by the constructor or by Gson; no setter changes it.
	 */
	@SerializedName("SubscriberID")
	private long subscriberId;
	@SerializedName("MarkerTypeID")
	private long markerTypeId;
	@SerializedName("Name")
	private String name;
	@SerializedName("Description")
	private String description;
	@SerializedName("Latitude")
	private double latitude;
	@SerializedName("Longitude")
	private double longitude;
	@SerializedName("StreetNumber")
	private String streetNumber;
	@SerializedName("StreetName")
	private String streetName;
	@SerializedName("City")
	private String city;
	@SerializedName("State")
	private String state;
	@SerializedName("Country")
	private String country;
	/** Only for marker types that have an end date. */
	@SerializedName("EndDate")
	private String endDate;
	/** Geofence shape: the index of polygon, rectangle or circle. */
	@SerializedName("DrawingMode")
	private Long drawingMode;
	/**
	 * Null until a caller sets it or Gson reads a Files array, which Gson builds as an ArrayList.
	 */
	@SerializedName("Files")
	private ArrayList<DocumentFile> files;
	@SerializedName("DocumentsFlag")
	private String documentsFlag;

	/**
	 * Name, description, end date, drawing mode, files and the documents flag start null and are
	 * set through their setters.
	 */
	public MarkerData(long subscriberId, long markerTypeId, double latitude, double longitude, String streetNumber,
					  String streetName, String city, String state, String country) {
		// -1 stays until a server copy is read, since no setter touches markerId. For example,
		// getMarkerId on a fresh marker returns -1.
		this.markerId = -1;
		this.subscriberId = subscriberId;
		this.markerTypeId = markerTypeId;
		this.latitude = latitude;
		this.longitude = longitude;
		this.streetNumber = streetNumber;
		this.streetName = streetName;
		this.city = city;
		this.state = state;
		this.country = country;
	}

	public long getMarkerId() {
		return markerId;
	}

	public long getMarkerTypeId() {
		return markerTypeId;
	}

	public void setMarkerTypeId(long markerTypeId) {
		this.markerTypeId = markerTypeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}

	public String getStreetName() {
		return streetName;
	}

	public void setStreetName(String streetName) {
		this.streetName = streetName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * Boxed Long, so an absent DrawingMode stays null rather than 0.
	 */
	public Long getDrawingMode() {
		return drawingMode;
	}

	public void setDrawingMode(Long drawingMode) {
		this.drawingMode = drawingMode;
	}

	/**
	 * Returns the list itself, so a caller's changes to it change this marker's files.
	 */
	public ArrayList<DocumentFile> getFiles() {
		return files;
	}

	public void setFiles(ArrayList<DocumentFile> files) {
		this.files = files;
	}

	public String getDocumentsFlag() {
		return documentsFlag;
	}

	public void setDocumentsFlag(String documentsFlag) {
		this.documentsFlag = documentsFlag;
	}

	/** The name the marker detail screens call. */
	public void SetDocumentsFlag(String documentsFlag) {
		// Delegates, so both spellings set the one field Gson writes as DocumentsFlag.
		setDocumentsFlag(documentsFlag);
	}
}
