/*
 * Holds the detail of one event as Gson decodes it from a JSON object. Each annotated field is
 * bound to the key named in its @SerializedName, and the two unannotated fields are bound under
 * their own Java names by default. Callers read the decoded values through getters and can
 * overwrite most of them through setters. No method derives or checks anything, so every value is
 * exactly what was parsed or last set. Recurrence is carried both by per-frequency option objects
 * and by rule strings.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class UpcomingEventDetailResponse {

    /**
     * The JSON key MongoId fills this string id, which both getId and getEventId return; it is
     * separate from the numeric EventId below.
     */
    @SerializedName("MongoId")
    private String id;

    /**
     * Numeric key read from EventId; no getter or setter in this class exposes it, so Gson fills
     * it but callers cannot read it here.
     */
    @SerializedName("EventId")
    private long EventId;

    @SerializedName("Subject")
    private String Subject;

    /**
     * Attending, NotAttending and Unsure are separate from the AttendingMembers,
     * NotAttendingMembers and UnsureMembers keys below. Each is decoded on its own, so one of a
     * pair can be set while the other is null.
     */
    @SerializedName("Attending")
    private String Attending;

    @SerializedName("NotAttending")
    private String NotAttending;

    @SerializedName("Unsure")
    private String Unsure;

    /**
     * Start and end stay as raw strings and nothing here parses them, so their format is whatever
     * the JSON carried.
     */
    @SerializedName("EventStart")
    private String EventStart;

    @SerializedName("EventEnd")
    private String EventEnd;

    /**
     * Primitive flags such as this one read false when their key is absent, while object fields
     * read null.
     */
    @SerializedName("HasRecurrence")
    private boolean HasRecurrence;

    @SerializedName("RecurrenceParentId")
    private String RecurrenceParentId;

    @SerializedName("RecurrenceParentMongoId")
    private String recurrenceParentMongoId;

    @SerializedName("RecurrenceDailyOptions")
    private RecurrenceDailyOptions RecurrenceDailyOptions;

    @SerializedName("RecurrenceWeeklyOptions")
    private RecurrenceWeeklyOptions RecurrenceWeeklyOptions;

    @SerializedName("RecurrenceMonthlyOptions")
    private RecurrenceMonthlyOptions RecurrenceMonthlyOptions;

    @SerializedName("RecurrenceHourlyOptions")
    private RecurrenceHourlyOptions RecurrenceHourlyOptions;

    @SerializedName("Location")
    private String Location;

    @SerializedName("Description")
    private String Description;

    /**
     * Starts as "-1" from the field initializer. Gson keeps it when the Response key is missing,
     * because the class has a no-argument constructor, and a present key overwrites it.
     */
    @SerializedName("Response")
    private String Response = "-1";

    @SerializedName("IsAllDayEvent")
    private boolean IsAllDayEvent;

    /**
     * Reminder has a setter but no getter in this class.
     */
    @SerializedName("Reminder")
    private boolean Reminder;

    /**
     * Arrays stay null, not empty, when their key is absent. The getters return this same array,
     * so edits made by a caller change this object.
     */
    @SerializedName("EventReminderMembers")
    private EventReminderMember EventReminderMembers[];

    @SerializedName("EventReminderGroups")
    private EventReminderGroup EventReminderGroups[];

    @SerializedName("SendTextReminder")
    private boolean SendTextReminder;

    @SerializedName("SendEmailReminder")
    private boolean SendEmailReminder;

    /**
     * Integers default to 0 when absent, so a 0 here cannot be told apart from a missing key.
     */
    @SerializedName("ReminderRecurrenceBeforeEvent")
    private int ReminderRecurrenceBeforeEvent;

    @SerializedName("SendReminderNotificationAfterSave")
    private boolean SendReminderNotificationAfterSave;

    /**
     * RecurrenceEndsByEndDate, RecurrenceEndDate and RecurrenceEndsAfterOccurrences are stored
     * independently, and nothing here checks that they agree.
     */
    @SerializedName("RecurrenceEndsByEndDate")
    private boolean RecurrenceEndsByEndDate;

    @SerializedName("RecurrenceEndDate")
    private String RecurrenceEndDate;

    @SerializedName("RecurrenceEndsAfterOccurrences")
    private int RecurrenceEndsAfterOccurrences;

    /**
     * Has no annotation, so under Gson's default naming policy it binds to the key RecurrenceInfo,
     * matching the field name exactly.
     */
    private String RecurrenceInfo;
    /**
     * The key AttendingMembers lands in attendingStr. Renaming the field leaves decoding intact,
     * but changing the annotation value breaks it.
     */
    @SerializedName("AttendingMembers")
    private String attendingStr;
    @SerializedName("NotAttendingMembers")
    private String notAttendingStr;
    @SerializedName("UnsureMembers")
    private String notSureStr;
    @SerializedName("RecurrenceRule")
    private String RecurrenceRule;

    @SerializedName("RecurrenceRuleFriendlyText")
    private String RecurrenceRuleFriendlyText;

    @SerializedName("SelectedRecurrenceStartDate")
    private String selectedRecurrenceStartDate;
    @SerializedName("OccurrenceDate")
    private String OccurrenceDate;

    /**
     * Like RecurrenceInfo this has no annotation, so it maps to the key RecurrenceID. Gson matches
     * keys case-sensitively, so a JSON RecurrenceId would not fill it.
     */
    private String RecurrenceID;

    public String getRecurrenceInfo() {
        return RecurrenceInfo;
    }

    /**
     * Returns the MongoId string, the same value as getId, not the numeric EventId field.
     */
    public String getEventId() {
        return id;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        this.Subject = subject;
    }

    public String getEventStart() {
        return EventStart;
    }

    public void setEventStart(String eventStart) {
        this.EventStart = eventStart;
    }

    public String getEventEnd() {
        return EventEnd;
    }

    public void setEventEnd(String eventEnd) {
        this.EventEnd = eventEnd;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        this.Location = location;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public boolean isIsAllDayEvent() {
        return IsAllDayEvent;
    }

    public void setIsAllDayEvent(boolean isAllDayEvent) {
        this.IsAllDayEvent = isAllDayEvent;
    }

    public void setReminder(boolean reminder) {
        this.Reminder = reminder;
    }

    public EventReminderMember[] getEventReminderMembers() {
        return EventReminderMembers;
    }

    public void setEventReminderMembers(EventReminderMember[] eventReminderMembers) {
        this.EventReminderMembers = eventReminderMembers;
    }

    public EventReminderGroup[] getEventReminderGroups() {
        return EventReminderGroups;
    }

    public void setEventReminderGroups(EventReminderGroup[] eventReminderGroups) {
        this.EventReminderGroups = eventReminderGroups;
    }

    public boolean isSendTextReminder() {
        return SendTextReminder;
    }

    public void setSendTextReminder(boolean sendTextReminder) {
        this.SendTextReminder = sendTextReminder;
    }

    public boolean isSendEmailReminder() {
        return SendEmailReminder;
    }

    public void setSendEmailReminder(boolean sendEmailReminder) {
        this.SendEmailReminder = sendEmailReminder;
    }

    public int getReminderRecurrenceBeforeEvent() {
        return ReminderRecurrenceBeforeEvent;
    }

    public void setReminderRecurrenceBeforeEvent(int reminderRecurrenceBeforeEvent) {
        this.ReminderRecurrenceBeforeEvent = reminderRecurrenceBeforeEvent;
    }

    public boolean isSendReminderNotificationAfterSave() {
        return SendReminderNotificationAfterSave;
    }

    public void setSendReminderNotificationAfterSave(boolean sendReminderNotificationAfterSave) {
        this.SendReminderNotificationAfterSave = sendReminderNotificationAfterSave;
    }

    public boolean isHasRecurrence() {
        return HasRecurrence;
    }

    public void setHasRecurrence(boolean hasRecurrence) {
        this.HasRecurrence = hasRecurrence;
    }

    public RecurrenceHourlyOptions getRecurrenceHourlyOptions() {
        return RecurrenceHourlyOptions;
    }

    public void setRecurrenceHourlyOptions(RecurrenceHourlyOptions recurrenceHourlyOptions) {
        // Without this., the bare name still means the field, because Java prefers a variable over
        // a same-named type wherever an expression is expected.
        RecurrenceHourlyOptions = recurrenceHourlyOptions;
    }

    public RecurrenceDailyOptions getRecurrenceDailyOptions() {
        return RecurrenceDailyOptions;
    }

    public void setRecurrenceDailyOptions(RecurrenceDailyOptions recurrenceDailyOptions) {
        this.RecurrenceDailyOptions = recurrenceDailyOptions;
    }

    public RecurrenceWeeklyOptions getRecurrenceWeeklyOptions() {
        return RecurrenceWeeklyOptions;
    }

    public void setRecurrenceWeeklyOptions(RecurrenceWeeklyOptions recurrenceWeeklyOptions) {
        this.RecurrenceWeeklyOptions = recurrenceWeeklyOptions;
    }

    public RecurrenceMonthlyOptions getRecurrenceMonthlyOptions() {
        return RecurrenceMonthlyOptions;
    }

    public void setRecurrenceMonthlyOptions(RecurrenceMonthlyOptions recurrenceMonthlyOptions) {
        this.RecurrenceMonthlyOptions = recurrenceMonthlyOptions;
    }

    public boolean isRecurrenceEndsByEndDate() {
        return RecurrenceEndsByEndDate;
    }

    public void setRecurrenceEndsByEndDate(boolean recurrenceEndsByEndDate) {
        this.RecurrenceEndsByEndDate = recurrenceEndsByEndDate;
    }

    public String getRecurrenceEndDate() {
        return RecurrenceEndDate;
    }

    public void setRecurrenceEndDate(String recurrenceEndDate) {
        this.RecurrenceEndDate = recurrenceEndDate;
    }

    public int getRecurrenceEndsAfterOccurrences() {
        return RecurrenceEndsAfterOccurrences;
    }

    public void setRecurrenceEndsAfterOccurrences(int recurrenceEndsAfterOccurrences) {
        this.RecurrenceEndsAfterOccurrences = recurrenceEndsAfterOccurrences;
    }


    public void setRecurrenceParentId(String recurrenceParentId) {
        this.RecurrenceParentId = recurrenceParentId;
    }

    public String getRecurrenceParentId() {
        return RecurrenceParentId;
    }

    public String getAttending() {
        return Attending;
    }

    public void setAttending(String attending) {
        this.Attending = attending;
    }

    public String getNotAttending() {
        return NotAttending;
    }

    public void setNotAttending(String notAttending) {
        this.NotAttending = notAttending;
    }

    public String getUnsure() {
        return Unsure;
    }

    public void setUnsure(String unsure) {
        this.Unsure = unsure;
    }

    /**
     * Returns "-1" when no Response value was decoded or set.
     */
    public String getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        this.Response = response;
    }

    public String getRecurrenceID() {
        return RecurrenceID;
    }

    public void setRecurrenceID(String recurrenceID) {
        this.RecurrenceID = recurrenceID;
    }

    /**
     * Same value as getEventId.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRecurrenceInfo(String recurrenceInfo) {
        this.RecurrenceInfo = recurrenceInfo;
    }

    public String getSelectedRecurrenceStartDate() {
        return selectedRecurrenceStartDate;
    }

    public void setSelectedRecurrenceStartDate(String selectedRecurrenceStartDate) {
        this.selectedRecurrenceStartDate = selectedRecurrenceStartDate;
    }

    public String getAttendingStr() {
        return attendingStr;
    }

    public String getNotAttendingStr() {
        return notAttendingStr;
    }

    public String getNotSureStr() {
        return notSureStr;
    }

    public String getRecurrenceRule() {
        return RecurrenceRule;
    }

    public void setRecurrenceRule(String recurrenceRule) {
        // Assigns the field even without this., for the same reason as setRecurrenceHourlyOptions.
        RecurrenceRule = recurrenceRule;
    }

    public String getRecurrenceRuleFriendlyText() {
        return RecurrenceRuleFriendlyText;
    }

    public void setRecurrenceRuleFriendlyText(String recurrenceRuleFriendlyText) {
        RecurrenceRuleFriendlyText = recurrenceRuleFriendlyText;
    }

    public String getOccurrenceDate() {
        return OccurrenceDate;
    }

    public void setOccurrenceDate(String occurrenceDate) {
        this.OccurrenceDate = occurrenceDate;
    }

    /**
     * These three setters write only the fields backed by the *Members keys, leaving Attending,
     * NotAttending and Unsure unchanged.
     */
    public void setAttendingStr(String attendingStr) {
        this.attendingStr = attendingStr;
    }

    public void setNotAttendingStr(String notAttendingStr) {
        this.notAttendingStr = notAttendingStr;
    }

    public void setNotSureStr(String notSureStr) {
        this.notSureStr = notSureStr;
    }

    /**
     * Read from RecurrenceParentMongoId and kept apart from RecurrenceParentId; neither is derived
     * from the other.
     */
    public String getRecurrenceParentMongoId() {
        return recurrenceParentMongoId;
    }

    public void setRecurrenceParentMongoId(String recurrenceParentMongoId) {
        this.recurrenceParentMongoId = recurrenceParentMongoId;
    }


}
