/*
 * Carries one incident search result parsed from JSON: arrival time, body, provider and data
 * fields, closed and structured flags, and a total row count. The arrival time is stored raw and
 * reformatted on every read through getArrivedOn.
 */
package com.eldarel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchIncidentItem {
    @Expose
    @SerializedName("Id")
    private Integer iD;
    @Expose
    @SerializedName("ArrivedOn")
    private String ArrivedOn;
    @Expose
    @SerializedName("Body")
    private String Body;
    @Expose
    @SerializedName("totalRows")
    private Integer totalRows;
    @SerializedName("verifiedStatus")
    private Boolean verifiedStatus;

    @SerializedName("Provider")
    private String provider;
    @SerializedName("MainData")
    private String mainData;
    @SerializedName("CallerInfoData")
    private String callerInfoData;
    @SerializedName("closed")
    private boolean closed;
    @SerializedName("CounterData")
    private String counterData;
    @SerializedName("IsStructured")
    private boolean isStructured;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    /**
     * Formats on every call; the setter stores the raw string, so a value in the wrong layout
     * fails here rather than when set.
     */
    public String getArrivedOn() {
        return formatDate(ArrivedOn);
    }

    public void setArrivedOn(String arrivedOn) {
        ArrivedOn = arrivedOn;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    public Integer getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(Integer totalRows) {
        this.totalRows = totalRows;
    }

    public Boolean getVerifiedStatus() {
        return verifiedStatus;
    }

    /**
     * Splits on T, then the date on - and the time on :, using the month number as an index into
     * the names; e.g. yyyy-07-09T08:15:30 becomes Jul 09, yyyy - 08:15. The day keeps its leading
     * zero and seconds are dropped.
     */
    private static String formatDate(String date) {
        String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        // A null date throws, and a string without T leaves mainList[1] out of range.
        String[] mainList = date.split("T");
        String[] dateParts = mainList[0].split("-");
        String[] timeParts = mainList[1].split(":");
        String formattedTime = "";
        // A month outside 01 to 12 indexes past the array and throws.
        formattedTime += months[Integer.parseInt(dateParts[1]) - 1] + " " + dateParts[2] + ", " + dateParts[0] +
                " - " + timeParts[0] + ":" + timeParts[1];
        return formattedTime;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getMainData() {
        return mainData;
    }

    public void setMainData(String mainData) {
        this.mainData = mainData;
    }

    public String getCallerInfoData() {
        return callerInfoData;
    }

    public void setCallerInfoData(String callerInfoData) {
        this.callerInfoData = callerInfoData;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public String getCounterData() {
        return counterData;
    }

    public void setCounterData(String counterData) {
        this.counterData = counterData;
    }

    public boolean isStructured() {
        return isStructured;
    }

    public void setStructured(boolean isStructured) {
        this.isStructured = isStructured;
    }
}
