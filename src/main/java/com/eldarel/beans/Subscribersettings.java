/*
 * Single-flag request body, serialised as an object with a Clear boolean.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class  Subscribersettings {
	
	@SerializedName("Clear")
	private boolean clear;

	public Subscribersettings(boolean clear) {
		this.clear = clear;
	}
}
