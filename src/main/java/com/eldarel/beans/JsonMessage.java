/*
 * Gson target that reads the "Message" key into one string with a getter.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class JsonMessage {

	@SerializedName("Message")
	private String message;


	public String getMessage() {
		return message;
	}
}
