/*
 * Member reference for event reminders carrying an id, two names and an event id, mapped by Gson.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class EventReminderMember {

	@SerializedName("MemberID")
	private long memberID;
	@SerializedName("FirstName")
	private String firstName;
	@SerializedName("LastName")
	private String lastName;
	@SerializedName("EventID")
	private long eventID;
	
	/**
	 * Id-only form; the names stay null and eventID stays 0.
	 */
	public EventReminderMember(long memberID) {
		this.memberID=memberID;
	}
	public EventReminderMember(long id,String first, String last) {
		this.memberID=id;
		this.firstName=first;
		this.lastName=last;
	}
	public long getMemberID() {
		return memberID;
	}
	
	
}
