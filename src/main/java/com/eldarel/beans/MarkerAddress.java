package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

/**
 * The address of the point the user picked on the map page, as the page reports it
 * ("loadedAddress=" followed by this JSON).
 */
public class MarkerAddress {

	@SerializedName("latitude")
	private double latitude;
	@SerializedName("longitude")
	private double longitude;
	@SerializedName("streetNumber")
	private String streetNumber;
	@SerializedName("street")
	private String street;
	@SerializedName("city")
	private String city;
	@SerializedName("state")
	private String state;
	@SerializedName("country")
	private String country;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public String getStreet() {
		return street;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getCountry() {
		return country;
	}
}
