/*
 * Login request body whose constructor copies five values, which Gson writes under capitalized
 * keys.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class LoginData {

	@SerializedName("Username")
	private String username;
	@SerializedName("Agency")
	private String agency;
	@SerializedName("Password")
	private String password;
	@SerializedName("AllowApparatusLogin")
	private boolean allowApparatusLogin;
	@SerializedName("OverrideSession")
	private boolean overrideSession;


	/**
	 * Agency comes before password here, unlike DeleteAgencyPost, so check the order when passing
	 * credentials.
	 */
	public LoginData(String username, String agency, String password,
			boolean allowApparatusLogin, boolean overrideSession) {
		this.username = username;
		this.agency = agency;
		this.password = password;
		this.allowApparatusLogin = allowApparatusLogin;
		this.overrideSession = overrideSession;
	}

}
