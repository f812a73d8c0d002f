package com.eldarel.beans;

/**
 * One device of a member under members/{memberId}/devices in the Firebase Realtime Database, mapped
 * through its getters and setters: the agency's device id, the push token, the app version, the
 * chat protocol version and the operating system (1 is Android).
 */
public class ChatDevice {

	private long deviceId;
	private String token;
	private String appv;
	private int chatVersion;
	private int os;

	public ChatDevice() {
	}

	public long getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(long deviceId) {
		this.deviceId = deviceId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAppv() {
		return appv;
	}

	public void setAppv(String appv) {
		this.appv = appv;
	}

	public int getChatVersion() {
		return chatVersion;
	}

	public void setChatVersion(int chatVersion) {
		this.chatVersion = chatVersion;
	}

	public int getOs() {
		return os;
	}

	public void setOs(int os) {
		this.os = os;
	}
}
