/*
 * Maps one on-duty shift record from camelCase JSON through Gson. Every mapped field is public,
 * boxed and marked @Expose, so it can be read directly, through its getter, or changed through its
 * setter where one exists. The start and end are each kept twice: as raw strings and as separate
 * day, month and year numbers. Nested subscriber and member objects are parsed into their own
 * types. Two private fields, counter and isHeader, carry no JSON annotation and are exposed only
 * through getters.
 */
package com.eldarel.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MutualAidOnDuty {

    /**
     * The id is a String, while every other id here is a boxed Integer.
     */
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("schedulingId")
    @Expose
    public Integer schedulingId;
    @SerializedName("subscriberId")
    @Expose
    public Integer subscriberId;
    /**
     * Gson parses this nested JSON object into MutualAidSubscriber using that class's own field
     * mapping. It is null when the key is absent.
     */
    @SerializedName("subscriber")
    @Expose
    public MutualAidSubscriber subscriber;
    @SerializedName("memberId")
    @Expose
    public Integer memberId;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("lastName")
    @Expose
    public String lastName;
    /**
     * Is a nested Member object, separate from the flat memberId, name and lastName fields above
     * it.
     */
    @SerializedName("member")
    @Expose
    public Member member;
    /**
     * Is kept as the raw JSON string; nothing here parses a date out of it.
     */
    @SerializedName("start")
    @Expose
    public String start;
    @SerializedName("shiftStart")
    @Expose
    public String shiftStart;
    /**
     * Boxed Integer, so a missing or null key leaves it null. Code that unboxes the getter result
     * into an int then throws NullPointerException.
     */
    @SerializedName("dayStart")
    @Expose
    public Integer dayStart;
    @SerializedName("monthStart")
    @Expose
    public Integer monthStart;
    /**
     * Is a textual month name, kept alongside the numeric monthStart.
     */
    @SerializedName("monthNameStart")
    @Expose
    public String monthNameStart;
    @SerializedName("yearStart")
    @Expose
    public Integer yearStart;
    @SerializedName("until")
    @Expose
    public String until;
    /**
     * The start and end carry separate zone values, timeZone and timeZoneEnd. A timeZoneId field
     * is declared at the end of the class.
     */
    @SerializedName("timeZone")
    @Expose
    public Integer timeZone;
    @SerializedName("timeZoneEnd")
    @Expose
    public Integer timeZoneEnd;
    /**
     * Boxed Boolean, so it has three states: true, false, or null when the key is missing.
     */
    @SerializedName("isDst")
    @Expose
    public Boolean isDst;
    @SerializedName("shiftEnd")
    @Expose
    public String shiftEnd;
    @SerializedName("positionId")
    @Expose
    public Integer positionId;
    @SerializedName("position")
    @Expose
    public String position;
    /**
     * Mirrors the start date parts, minus a month name. Each is null when its key is missing.
     */
    @SerializedName("dayEnd")
    @Expose
    public Integer dayEnd;
    @SerializedName("monthEnd")
    @Expose
    public Integer monthEnd;
    @SerializedName("yearEnd")
    @Expose
    public Integer yearEnd;
    @SerializedName("onDutyCategoryId")
    @Expose
    public Integer onDutyCategoryId;
    @SerializedName("onDutyFor")
    @Expose
    public String onDutyFor;
    @SerializedName("onDutyAt")
    @Expose
    public String onDutyAt;
    @SerializedName("isSpecialShift")
    @Expose
    public Boolean isSpecialShift;
    @SerializedName("recurrenceShiftId")
    @Expose
    public Integer recurrenceShiftId;
    /**
     * Declared as Object, so Gson fills it with whatever JSON shape arrives: a LinkedTreeMap for
     * an object, an ArrayList for an array, a Double for a number, a String, a Boolean, or null.
     */
    @SerializedName("recurrentShiftMongoId")
    @Expose
    public Object recurrentShiftMongoId;
    @SerializedName("fireEms")
    @Expose
    public Object fireEms;
    @SerializedName("imageUrl")
    @Expose
    public String imageUrl;
    /**
     * Boxed here, unlike the int colorBorder in MessagingContact, so it can be null.
     */
    @SerializedName("colorBorder")
    @Expose
    public Integer colorBorder;
    /**
     * Kept as raw strings, separate from shiftStart and shiftEnd.
     */
    @SerializedName("originalShiftStart")
    @Expose
    public String originalShiftStart;
    @SerializedName("originalShiftEnd")
    @Expose
    public String originalShiftEnd;
    @SerializedName("recurrentDays")
    @Expose
    public Object recurrentDays;
    @SerializedName("recurrenceList")
    @Expose
    public Object recurrenceList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getSchedulingId() {
        return schedulingId;
    }

    public void setSchedulingId(Integer schedulingId) {
        this.schedulingId = schedulingId;
    }

    public Integer getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(Integer subscriberId) {
        this.subscriberId = subscriberId;
    }

    public MutualAidSubscriber getSubscriber() {
        return subscriber;
    }

    public void setSubscriber(MutualAidSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Member getMember() {
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public Integer getDayStart() {
        return dayStart;
    }

    public void setDayStart(Integer dayStart) {
        this.dayStart = dayStart;
    }

    public Integer getMonthStart() {
        return monthStart;
    }

    public void setMonthStart(Integer monthStart) {
        this.monthStart = monthStart;
    }

    public String getMonthNameStart() {
        return monthNameStart;
    }

    public void setMonthNameStart(String monthNameStart) {
        this.monthNameStart = monthNameStart;
    }

    public Integer getYearStart() {
        return yearStart;
    }

    public void setYearStart(Integer yearStart) {
        this.yearStart = yearStart;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getShiftStart() {
        return shiftStart;
    }

    public void setShiftStart(String shiftStart) {
        this.shiftStart = shiftStart;
    }

    public Integer getDayEnd() {
        return dayEnd;
    }

    public void setDayEnd(Integer dayEnd) {
        this.dayEnd = dayEnd;
    }

    public Integer getMonthEnd() {
        return monthEnd;
    }

    public void setMonthEnd(Integer monthEnd) {
        this.monthEnd = monthEnd;
    }

    public Integer getYearEnd() {
        return yearEnd;
    }

    public void setYearEnd(Integer yearEnd) {
        this.yearEnd = yearEnd;
    }

    public String getUntil() {
        return until;
    }

    public void setUntil(String until) {
        this.until = until;
    }

    public String getShiftEnd() {
        return shiftEnd;
    }

    public void setShiftEnd(String shiftEnd) {
        this.shiftEnd = shiftEnd;
    }

    public Integer getPositionId() {
        return positionId;
    }

    public void setPositionId(Integer positionId) {
        this.positionId = positionId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Integer getOnDutyCategoryId() {
        return onDutyCategoryId;
    }

    public void setOnDutyCategoryId(Integer onDutyCategoryId) {
        this.onDutyCategoryId = onDutyCategoryId;
    }

    public String getOnDutyFor() {
        return onDutyFor;
    }

    public void setOnDutyFor(String onDutyFor) {
        this.onDutyFor = onDutyFor;
    }

    public String getOnDutyAt() {
        return onDutyAt;
    }

    public void setOnDutyAt(String onDutyAt) {
        this.onDutyAt = onDutyAt;
    }

    /**
     * Reads the isSpecialShift field; the accessor pair drops the "is" prefix.
     */
    public Boolean getSpecialShift() {
        return isSpecialShift;
    }

    public void setSpecialShift(Boolean specialShift) {
        isSpecialShift = specialShift;
    }

    public Integer getRecurrenceShiftId() {
        return recurrenceShiftId;
    }

    public void setRecurrenceShiftId(Integer recurrenceShiftId) {
        this.recurrenceShiftId = recurrenceShiftId;
    }

    public Object getRecurrentShiftMongoId() {
        return recurrentShiftMongoId;
    }

    public void setRecurrentShiftMongoId(Object recurrentShiftMongoId) {
        this.recurrentShiftMongoId = recurrentShiftMongoId;
    }

    public Object getFireEms() {
        return fireEms;
    }

    public void setFireEms(Object fireEms) {
        this.fireEms = fireEms;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getColorBorder() {
        return colorBorder;
    }

    public void setColorBorder(Integer colorBorder) {
        this.colorBorder = colorBorder;
    }

    public Object getRecurrentDays() {
        return recurrentDays;
    }

    public void setRecurrentDays(Object recurrentDays) {
        this.recurrentDays = recurrentDays;
    }

    public Object getRecurrenceList() {
        return recurrenceList;
    }

    public void setRecurrenceList(Object recurrenceList) {
        this.recurrenceList = recurrenceList;
    }

    /**
     * Returns the start-side zone value; getTimeZoneEnd returns the end-side one.
     */
    public Integer getTimeZone() {
        return timeZone;
    }

    /**
     * Has no matching setter; the value comes from JSON or from the public field.
     */
    public Integer getTimeZoneEnd() {
        return timeZoneEnd;
    }


    public void setTimeZone(Integer timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Reads the timeZoneId field declared near the end of the class. Gson maps by name, not by
     * declaration order.
     */
    public Integer getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(Integer timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    /**
     * Reads the isDst field; like getSpecialShift, the accessor pair drops the "is" prefix.
     */
    public Boolean getDst() {
        return isDst;
    }

    public void setDst(Boolean dst) {
        isDst = dst;
    }

    public String getOriginalShiftStart() {
        return originalShiftStart;
    }

    public void setOriginalShiftStart(String originalShiftStart) {
        this.originalShiftStart = originalShiftStart;
    }

    public String getOriginalShiftEnd() {
        return originalShiftEnd;
    }

    public void setOriginalShiftEnd(String originalShiftEnd) {
        this.originalShiftEnd = originalShiftEnd;
    }

    @SerializedName("timeZoneId")
    @Expose
    public Integer timeZoneId;

    private int counter;

    private boolean isHeader;

    public int getCounter() {
        return counter;
    }

    public boolean isHeader() {
        return isHeader;
    }
}
