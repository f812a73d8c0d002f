/*
 * Snapshot of a device's notification settings, built once through the constructor and written to
 * JSON by Gson under the annotated keys. Each ringtone and enable flag comes from the caller,
 * while the OS version string is filled from the running platform. Getters expose the ringtones,
 * the flags and the device id to other code. The token, type, model, app version and fingerprint
 * have no getter.
 */
package com.eldarel.beans;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

public class DevicePreferences {

	@SerializedName("DeviceToken")
	private String deviceToken;
	@SerializedName("Type")
	private int type;
	/**
	 * Key names differ from field names here and below: incidentRingtone travels as
	 * "IncidentAlert" and messageRingtone as "MessageAlert".
	 */
	@SerializedName("IncidentAlert")
	private String incidentRingtone;
	@SerializedName("DigitalAlertRingtone")
	private String digitalAlertRingtone;
	@SerializedName("MessageAlert")
	private String messageRingtone;
	/**
	 * incidentNotificationsEnabled is sent as "DispatchNotificationsEnabled" and
	 * messageNotificationsEnabled as "OutboundNotificationsEnabled"; keep these keys if the fields
	 * are renamed.
	 */
	@SerializedName("DispatchNotificationsEnabled")
	private boolean incidentNotificationsEnabled;
	@SerializedName("DigitalAlertNotification")
	private boolean digitalAlertNotificationsEnabled;
	@SerializedName("OutboundNotificationsEnabled")
	private boolean messageNotificationsEnabled;
	@SerializedName("DeviceModel")
	private String deviceModel;
	@SerializedName("DeviceID")
	private long deviceId;
	@SerializedName("version")
	private String version;
	@SerializedName("VersionOS")
	private String versionOS;
	@SerializedName("FingerprintId")
	private String fingerprintId;
	@SerializedName("regionalNoticeRingtone")
	private String regionalNoticeRingtone;
	@SerializedName("regionalNoticeEnable")
	private boolean regionalNoticeEnable;




	/**
	 * The last two parameters come as regionalNoticeEnable then regionalNoticeRingtone, the
	 * reverse of the field order. versionOS is not a parameter.
	 */
	public DevicePreferences(String deviceToken, int type, String incidentRingtone, String digitalAlertRingtone, String messageRingtone,
							 boolean incidentNotificationsEnabled, boolean digitalAlertNotificationsEnabled, boolean messageNotificationsEnabled,
							 String deviceModel, long deviceId, String version, String fingerprintId, boolean regionalNoticeEnable, String regionalNoticeRingtone) {
		this.deviceToken = deviceToken;
		this.type = type;
		this.incidentRingtone = incidentRingtone;
		this.digitalAlertRingtone = digitalAlertRingtone;
		this.messageRingtone = messageRingtone;
		this.incidentNotificationsEnabled = incidentNotificationsEnabled;
		this.digitalAlertNotificationsEnabled = digitalAlertNotificationsEnabled;
		this.messageNotificationsEnabled = messageNotificationsEnabled;
		this.deviceModel = deviceModel;
		this.deviceId = deviceId;
		this.version = version;
		// Derived from the platform release string; for example, a release of "13" yields "Android
		// 13".
		this.versionOS = "Android " + Build.VERSION.RELEASE;
		this.fingerprintId = fingerprintId;
		this.regionalNoticeRingtone = regionalNoticeRingtone;
		this.regionalNoticeEnable = regionalNoticeEnable;
	}

	public String getIncidentRingtone() {
		return incidentRingtone;
	}

	public String getMessageRingtone() {
		return messageRingtone;
	}

	public String getRegionalNoticeRingtone() { return regionalNoticeRingtone; }

	public boolean isIncidentNotificationsEnabled() {
		return incidentNotificationsEnabled;
	}

	public boolean isMessageNotificationsEnabled() {
		return messageNotificationsEnabled;
	}


	/**
	 * Reads regionalNoticeEnable; the getter's name differs from both the field and its key.
	 */
	public boolean isRegionalNoticeNotificationsEnabled() { return regionalNoticeEnable; }

	public long getDeviceId() {
		return deviceId;
	}

	public boolean isDigitalAlertNotificationsEnabled() {
		return digitalAlertNotificationsEnabled;
	}

	public String getDigitalAlertRingtone() {
		return digitalAlertRingtone;
	}
}
