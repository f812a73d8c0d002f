/*
 * Holds one map flag read from JSON by Gson.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class MapSettings {

	/**
	 * Bound to the "EnableRouting" key, whatever the field name says.
	 */
	@SerializedName("EnableRouting")
	private boolean enableMapFeatureGlobally;


	public boolean isEnableMapFeatureGlobally() {
		return enableMapFeatureGlobally;
	}

	public void setEnableMapFeatureGlobally(boolean enableMapFeatureGlobally) {
		this.enableMapFeatureGlobally = enableMapFeatureGlobally;
	}

}
