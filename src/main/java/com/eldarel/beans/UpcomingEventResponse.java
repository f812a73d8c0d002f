/*
 * Holds the summary fields of one event as Gson decodes them from JSON, with each field bound to
 * the key in its @SerializedName.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class UpcomingEventResponse {

    @SerializedName("MongoId")
    private String id;

    @SerializedName("EventID")
    private long EventID;

    @SerializedName("Subject")
    private String Subject;

    @SerializedName("Location")
    private String Location;

    @SerializedName("EventStart")
    private String EventStart;

    @SerializedName("EventEnd")
    private String EventEnd;

    @SerializedName("RecurrenceRule")
    private String RecurrenceRule;

    /**
     * The key here is RecurrenceId, unlike the differently cased RecurrenceID that
     * UpcomingEventDetailResponse binds by field name.
     */
    @SerializedName("RecurrenceId")
    private String RecurrenceId;

    @SerializedName("RecurrenceParentId")
    private String RecurrenceParentId;

    /**
     * No getter reads this field or EventEnd in this class.
     */
    @SerializedName("SelectedRecurrenceStartDate")
    private String selectedRecurrenceStartDate;

    /**
     * Returns the MongoId string. setEventID instead writes the separate numeric EventID field, so
     * a value set through it is not read back here.
     */
    public String getEventID() {
        return id;
    }

    public String getSubject() {
        return Subject;
    }

    public String getLocation() {
        return Location;
    }

    public String getEventStart() {
        return EventStart;
    }

    public String getRecurrenceRule() {
        return RecurrenceRule;
    }

    public String getRecurrenceParentId() {
        return RecurrenceParentId;
    }

    public String getRecurrenceId() {
        return RecurrenceId;
    }

    public void setEventID(long eventID) {
        this.EventID = eventID;
    }

    public void setEventStart(String eventStart) {
        this.EventStart = eventStart;
    }


    /**
     * Writes the string that getEventID returns.
     */
    public void setId(String id) {
        this.id = id;
    }
}
