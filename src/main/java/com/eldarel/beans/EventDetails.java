/*
 * Request body holding an event id, a recurrence id and a start string, set once by the
 * constructor and written by Gson under the annotated keys.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class EventDetails {

	@SerializedName("EventId")
	private String	Eventid;
	
	@SerializedName("RecurrenceId")
	private String	RecurrenceId;
	
	@SerializedName("EventStartStr")
	private String	EventStartStr;
	
	public EventDetails(String eventId, String recurrenceId, String eventStartStr) {
		this.Eventid = eventId;
		this.RecurrenceId = recurrenceId;
		this.EventStartStr = eventStartStr;
		
	}
	
}
