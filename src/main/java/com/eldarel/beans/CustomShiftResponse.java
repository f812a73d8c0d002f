/*
 * Holds one custom shift record read from JSON by Gson: each key such as "Start" or "OnDutyAt"
 * fills the string field of the same name, and the getters hand six of those values back
 * unchanged.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class CustomShiftResponse {

	/**
	 * The annotation fixes the JSON key, so renaming a field does not change the wire format.
	 */
	@SerializedName("Start")
	private String Start;
	@SerializedName("End")
	private String End;
	@SerializedName("Name")
	private String Name;
	@SerializedName("Position")
	private String Position;
	@SerializedName("OnDutyFor")
	private String OnDutyFor;
	@SerializedName("OnDutyAt")
	private String OnDutyAt;
	@SerializedName("EarlierDate")
	private String EarlierDate;
	@SerializedName("LaterDate")
	private String LaterDate;
	
	
	public String getStart() {
		return Start;
	}
	public String getEnd() {
		return End;
	}
	public String getName() {
		return Name;
	}
	public String getPosition() {
		return Position;
	}
	public String getOnDutyFor() {
		return OnDutyFor;
	}
	public String getOnDutyAt() {
		return OnDutyAt;
	}

}
