/*
 * Group reference for event reminders; the constructor sets only groupID, so groupTitle stays null
 * and eventID stays 0 unless Gson fills them.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class EventReminderGroup {

	@SerializedName("GroupID")
	private long groupID;
	@SerializedName("GroupTitle")
	private String groupTitle;
	@SerializedName("EventID")
	private long eventID;
	
	
	public EventReminderGroup(long groupID) {
		this.groupID = groupID;
		
	}

	public long getGroupID() {
		return groupID;
	}
	
	
}
