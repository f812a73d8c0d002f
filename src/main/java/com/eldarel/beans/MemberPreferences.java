/*
 * Member preference record in which every value is kept as the string that JSON carries, so Gson
 * reads and writes it without conversion. Typed setters turn ints and booleans into strings, and
 * typed getters parse them back. Some getters have defaults: days displayed fall back to 7 or 30
 * when null, and the sort orders fall back to 0 when the text cannot be parsed.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class MemberPreferences {

	@SerializedName("MemberId")
	private String memberId;
	@SerializedName("AppleId")
	private String appleId;
	@SerializedName("AndroidId")
	private String androidId;

	/**
	 * Numeric and boolean settings below are strings on the wire; go through the typed accessors
	 * rather than writing raw text.
	 */
	@SerializedName("EventsDaysDisplayed")
	private String eventsDaysDisplayed;

	@SerializedName("ScheduledMessagesDaysDisplayed")
	private String scheduledMessagesDaysDisplayed;

	@SerializedName("CustomScheduleStartDate")
	private String customScheduleStartDate;
	@SerializedName("CustomScheduleFirstSort")
	private String customScheduleFirstSort;
	@SerializedName("CustomScheduleSecondSort")
	private String customScheduleSecondSort;

	@SerializedName("MyScheduleStartDate")
	private String myScheduleStartDate;

	@SerializedName("OnScheduleSort")
	private String onScheduleSort;

	@SerializedName("NowRespondingSort")
	private String nowRespondingSort;

	@SerializedName("IncidentInfoAutoScroll")
	private String incidentInfoAutoScroll;
	@SerializedName("IncidentInfoScrollSpeed")
	private String incidentInfoScrollSpeed;
	@SerializedName("IncidentInfoAutoClear")
	private String incidentInfoAutoClear;
	@SerializedName("IncidentInfoAutoClearInterval")
	private String incidentInfoAutoClearInterval;
	@SerializedName("IncidentInfoLastClearTime")
	private String incidentInfoLastClearTime;

	@SerializedName("EventsAutoScrollEnabled")
	private String eventsAutoScrollEnabled;

	@SerializedName("EventsAutoscrollSpeed")
	private String eventsAutoscrollSpeed;

	@SerializedName("IncidentDisplayType")
	private String incidentDisplayType;
	@SerializedName("IncidentNotificationsEnabled")
	private String incidentNotificationsEnabled;
	@SerializedName("OutboundNotificationsEnabled")
	private String outboundNotificationsEnabled;

	/**
	 * These Android-specific JSON keys feed the generic incidentRingtone and outboundRingtone
	 * fields.
	 */
	@SerializedName("AndroidIncidentRingtone")
	private String incidentRingtone;
	@SerializedName("AndroidOutboundRingtone")
	private String outboundRingtone;

	@SerializedName("HideMessagesOlderThan")
	private String hideMessagesOlderThan;
	@SerializedName("HideDispatchesOlderThan")
	private String hideDispatchesOlderThan;

	public MemberPreferences() {

	}
	public String getHideMessagesOlderThan() {
		return hideMessagesOlderThan;
	}
	public void setHideMessagesOlderThan(String hideMessagesOlderThan) {
		this.hideMessagesOlderThan = hideMessagesOlderThan;
	}
	public String getHideDispatchesOlderThan() {
		return hideDispatchesOlderThan;
	}
	public void setHideDispatchesOlderThan(String hideDispatchesOlderThan) {
		this.hideDispatchesOlderThan = hideDispatchesOlderThan;
	}

	/**
	 * Stores the id as text, so 42 becomes "42"; there is no matching getter.
	 */
	public void setMemberId(long id) {
		memberId = String.valueOf(id);
	}

	public String getOnScheduleSort() {
		return onScheduleSort;
	}

	public void setOnScheduleSort(String onScheduleSort) {
		this.onScheduleSort = onScheduleSort;
	}

	public String getNowRespondingSort() {
		return nowRespondingSort;
	}

	public void setNowRespondingSort(String nowRespondingSort) { this.nowRespondingSort = nowRespondingSort; }

	/**
	 * Null gives 7 days. A set value is parsed, so "14" gives 14, and a non-numeric string throws
	 * NumberFormatException, which is not caught here.
	 */
	public int getEventsDaysDisplayed() {
		if (eventsDaysDisplayed != null) {
			return Integer.valueOf(eventsDaysDisplayed);
		}
		return 7;
	}

	public void setEventsDaysDisplayed(int days) {
		eventsDaysDisplayed = String.valueOf(days);
	}

	/**
	 * Boolean.valueOf is true only for "true", ignoring case, so null or any other text reads as
	 * disabled.
	 */
	public boolean isIncidentNotificationsEnabled() {
		return Boolean.valueOf(incidentNotificationsEnabled);
	}

	/**
	 * Stores "true" or "false", which the getter reads back unchanged.
	 */
	public void setIncidentNotificationsEnabled(boolean isEnabled) {
		incidentNotificationsEnabled = String.valueOf(isEnabled);
	}

	public String getIncidentRingtone() {
		return incidentRingtone;
	}

	public void setIncidentRingtone(String uri) {
		incidentRingtone = uri;
	}

	/**
	 * Parsed the same way as the incident flag: only "true", in any case, enables it.
	 */
	public boolean isOutboundNotificationsEnabled() {
		return Boolean.valueOf(outboundNotificationsEnabled);
	}

	public void setOutboundNotificationsEnabled(boolean isEnabled) {
		outboundNotificationsEnabled = String.valueOf(isEnabled);
	}

	public String getOutboundRingtone() {
		return outboundRingtone;
	}

	public void setOutboundRingtone(String uri) {
		outboundRingtone = uri;
	}

	public String getCustomScheduleStartDate() {
		return customScheduleStartDate;
	}

	public void setCustomScheduleStartDate(String customScheduleStartDate) {
		this.customScheduleStartDate = customScheduleStartDate;
	}

	/**
	 * Integer.valueOf throws NumberFormatException for null as well as for non-numeric text, so
	 * both cases end in the catch and return 0 after printing the stack trace.
	 */
	public int getCustomScheduleFirstSort() {
		try {
			return Integer.valueOf(customScheduleFirstSort);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public void setCustomScheduleFirstSort(int customScheduleFirstSort) {
		this.customScheduleFirstSort = String.valueOf(customScheduleFirstSort);
	}

	/**
	 * Same parsing as the first sort: null or unparsable text yields 0.
	 */
	public int getCustomScheduleSecondSort() {
		try {
			return Integer.valueOf(customScheduleSecondSort);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public void setCustomScheduleSecondSort(int customScheduleSecondSort) {
		this.customScheduleSecondSort = String.valueOf(customScheduleSecondSort);
	}

	public String getMyScheduleStartDate() {
		return myScheduleStartDate;
	}

	public void setMyScheduleStartDate(String myScheduleStartDate) {
		this.myScheduleStartDate = myScheduleStartDate;
	}

	public void setIncidentDisplayType(int incidentDisplayType) {
		this.incidentDisplayType = String.valueOf(incidentDisplayType);
	}

	/**
	 * No null check or catch: the field must hold a number, because null or other text throws
	 * NumberFormatException to the caller.
	 */
	public int getIncidentDisplayType() {
		return Integer.valueOf(incidentDisplayType);
	}

	/**
	 * Null gives 30 days; otherwise the value is parsed as in getEventsDaysDisplayed and throws on
	 * non-numeric text.
	 */
	public int getScheduledMessagesDaysDisplayed() {
		if (scheduledMessagesDaysDisplayed != null) {
			return Integer.valueOf(scheduledMessagesDaysDisplayed);
		}
		return 30;
	}

	/**
	 * Round trip: setting 45 stores "45", which the getter returns as 45.
	 */
	public void setScheduledMessagesDaysDisplayed(int days) {
		scheduledMessagesDaysDisplayed = String.valueOf(days);
	}
}
