/*
 * Gson target whose only field takes the server's "Message" key and is read back through
 * getErrorMessage.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class ErrorMessage {
	@SerializedName("Message")
	private String errorMessage;


	public String getErrorMessage() {
		return errorMessage;
	}
}
