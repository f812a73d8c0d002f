/*
 * Holds Do Not Disturb settings that Gson exchanges as JSON: an on/off code, start and finish
 * times, per-channel flags, destination and device lists, and read-only has* flags. Times are
 * stored as strings in the form yyyy-MM-dd'T'HH:mm:00 and are parsed into Date on read through the
 * transient Tools instance. A missing start defaults to the current time rounded up to the next
 * quarter hour, and a missing finish to 15 minutes after the start. simplifiedJSON builds a
 * trimmed copy for sending that keeps only checked devices and destinations.
 */
package com.eldarel.model;

import com.google.gson.annotations.SerializedName;
import com.eldarel.beans.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DoNotDisturb {


    @SerializedName("DoNotDisturb")
    private int doNotDisturb = 0;

    /**
     * Held as a string in the yyyy-MM-dd'T'HH:mm:00 form that the setters write. Null means not
     * yet set, and getDndStartTime fills it on first read.
     */
    @SerializedName("dndStartTime")
    private String dndStartTime;

    /**
     * Stays null until it is set or until getDndFinishTime derives it as the start time plus 15
     * minutes.
     */
    @SerializedName("dndFinishTime")
    private String dndFinishTime;

    @SerializedName("dndUntilCancelled")
    private boolean dndUntilCancelled = false;

    @SerializedName("dndInternalIARMessages")
    private boolean dndInternalIARMessages = false;

    @SerializedName("dndDispatchMessages")
    private boolean dndDispatchMessages = false;

    @SerializedName("dndPrimaryEmailAddress")
    private boolean dndPrimaryEmailAddress = false;

    @SerializedName("dndSecondaryEmailAddress")
    private boolean dndSecondaryEmailAddress = false;

    @SerializedName("dndTextMessageAddress")
    private boolean dndTextMessageAddress = false;

    @SerializedName("dndPagerAddress")
    private boolean dndPagerAddress = false;

    @SerializedName("dndPriorityAddress")
    private boolean dndPriorityAddress = false;

    @SerializedName("dndAppPushNotifications")
    private boolean dndAppPushNotifications;

    @SerializedName("dndQueueMessagesIsEnabled")
    private boolean dndQueueMessagesIsEnabled = false;

    @SerializedName("destinationsEnabled")
    private String destinationsEnabled = null;

    @SerializedName("destinationListState")
    private String destinationListState = null;

    @SerializedName("dndDestnationAdressesList")
    private String dndDestnationAdressesList = null;

    @SerializedName("dndDevicesList")
    private String dndDevicesList = null;

    /**
     * Starts as an empty array so the loops in simplifiedJSON and isAnyDispatchEnabled have
     * nothing to visit when no list was received.
     */
    @SerializedName("destinationAdressesPropertieList")
    private DestinationAddresses[] destinationAdressesPropertieList = new DestinationAddresses[0];

    @SerializedName("devicePropertieList")
    private Device[] devicePropertieList = new Device[0];

    /**
     * The class has no setters for these has* flags, so their values come only from deserialized
     * JSON.
     */
    @SerializedName("hasPrimaryEmailAddress")
    private boolean hasPrimaryEmailAddress = false;

    @SerializedName("hasSecondaryEmailAddress")
    private boolean hasSecondaryEmailAddress = false;

    @SerializedName("hasTextMessageAddress")
    private boolean hasTextMessageAddress = false;

    @SerializedName("hasPagerAddress")
    private boolean hasPagerAddress = false;

    @SerializedName("hasPriorityAddress")
    private boolean hasPriorityAddress = false;

    /**
     * Transient, so Gson neither writes nor reads it. Gson calls the no-argument constructor when
     * one exists, so deserialized instances also get a Tools object.
     */
    private transient  Tools tools;

    /**
     * tools must be assigned before the getters run, because they parse through it. Each getter's
     * result is fed back into its setter, which forces both time strings to be filled: first the
     * start with the rounded-up default, then the finish with start plus 15 minutes. On
     * deserialization, any times present in the JSON replace these defaults.
     */
    public DoNotDisturb() {
        tools = new Tools();
        setDndStartTime(getDndStartTime());
        setDndFinishTime(getDndFinishTime());
    }

    public int getDoNotDisturb() {
        return doNotDisturb;
    }

    public void setDoNotDisturb(int doNotDisturb) {
        this.doNotDisturb = doNotDisturb;
    }

    /**
     * Reads the start through getDndStartTime, so a null start is filled first. Only hour and
     * minute are formatted, for example 09:45.
     */
    public String getDndStartTimeFormated(){
        return Tools.getStringFromDate(getDndStartTime(), "HH:mm");
    }

    /**
     * On the first read with no stored value, the rounded-up default string is saved, so later
     * reads return that same time rather than a new current time.
     */
    public Date getDndStartTime() {
        if(dndStartTime==null)
            dndStartTime = getDefaultDate();

        return tools.strToFORMATYYYYMMDDHHMM(dndStartTime);
    }

    /**
     * Seconds are always written as 00, so a Date of 14:07:45 is stored as 14:07:00.
     */
    public void setDndStartTime(Date date) {
        dndStartTime = Tools.getStringFromDate(date, "yyyy-MM-dd'T'HH:mm:00");
    }

    /**
     * With no finish set, it is derived from the start plus 15 minutes and stored. A start of
     * 09:45 gives 10:00. Reading the start here may itself fill the default start.
     */
    public Date getDndFinishTime() {
        if(dndFinishTime==null)
            dndFinishTime = Tools.getStringFromDate(Tools.addMinutesToDate(15,getDndStartTime()), "yyyy-MM-dd'T'HH:mm:00");

        return tools.strToFORMATYYYYMMDDHHMM(dndFinishTime);
    }

    public String getDndFinishTimeFormated(){
        return Tools.getStringFromDate(getDndFinishTime(), "HH:mm");
    }

    public void setDndFinishTime(Date time) {
        dndFinishTime = Tools.getStringFromDate(time, "yyyy-MM-dd'T'HH:mm:00");
    }

    public boolean isDndUntilCancelled() {
        return dndUntilCancelled;
    }

    public void setDndUntilCancelled(boolean dndUntilCancelled) {
        this.dndUntilCancelled = dndUntilCancelled;
    }

    public boolean isDndInternalIARMessages() {
        return dndInternalIARMessages;
    }

    public void setDndInternalIARMessages(boolean dndInternalIARMessages) {
        this.dndInternalIARMessages = dndInternalIARMessages;
    }

    public boolean isDndDispatchMessages() {
        return dndDispatchMessages;
    }

    public void setDndDispatchMessages(boolean dndDispatchMessages) {
        this.dndDispatchMessages = dndDispatchMessages;
    }

    public boolean isDndPrimaryEmailAddress() {
        return dndPrimaryEmailAddress;
    }

    public void setDndPrimaryEmailAddress(boolean dndPrimaryEmailAddress) {
        this.dndPrimaryEmailAddress = dndPrimaryEmailAddress;
    }

    public boolean isDndSecondaryEmailAddress() {
        return dndSecondaryEmailAddress;
    }

    public void setDndSecondaryEmailAddress(boolean dndSecondaryEmailAddress) {
        this.dndSecondaryEmailAddress = dndSecondaryEmailAddress;
    }

    public boolean isDndTextMessageAddress() {
        return dndTextMessageAddress;
    }

    public void setDndTextMessageAddress(boolean dndTextMessageAddress) {
        this.dndTextMessageAddress = dndTextMessageAddress;
    }

    public boolean isDndPagerAddress() {
        return dndPagerAddress;
    }

    public boolean isDndPriorityAddress() {
        return dndPriorityAddress;
    }

    public void setDndPagerAddress(boolean dndPagerAddress) {
        this.dndPagerAddress = dndPagerAddress;
    }

    public void setDndPriorityAddress(boolean dndPriorityAddress) {
        this.dndPriorityAddress = dndPriorityAddress;
    }

    public boolean isDndAppPushNotifications() {
        return dndAppPushNotifications;
    }

    public void setDndAppPushNotifications(boolean dndAppPushNotifications) {
        this.dndAppPushNotifications = dndAppPushNotifications;
    }

    public boolean isDndQueueMessagesIsEnabled() {
        return dndQueueMessagesIsEnabled;
    }

    public void setDndQueueMessagesIsEnabled(boolean dndQueueMessagesIsEnabled) {
        this.dndQueueMessagesIsEnabled = dndQueueMessagesIsEnabled;
    }

    /**
     * Returns the rounded-up current time as a Date without storing it, unlike getDndStartTime,
     * which keeps its default.
     */
    public Date getDndDefaultTime(){
        return tools.strToFORMATYYYYMMDDHHMM(getDefaultDate());
    }

    public String getDestinationsEnabled() {
        return destinationsEnabled;
    }

    public void setDestinationsEnabled(String destinationsEnabled) {
        this.destinationsEnabled = destinationsEnabled;
    }

    public String getDestinationListState() {
        return destinationListState;
    }

    public void setDestinationListState(String destinationListState) {
        this.destinationListState = destinationListState;
    }

    public String getDndDestnationAdressesList() {
        return dndDestnationAdressesList;
    }

    public void setDndDestnationAdressesList(String dndDestnationAdressesList) {
        this.dndDestnationAdressesList = dndDestnationAdressesList;
    }

    public String getDndDevicesList() {
        return dndDevicesList;
    }

    public void setDndDevicesList(String dndDevicesList) {
        this.dndDevicesList = dndDevicesList;
    }

    public DestinationAddresses[] getDestinationAdressesPropertieList() {
        return destinationAdressesPropertieList;
    }

    public void setDestinationAdressesPropertieList(DestinationAddresses[] destinationAdressesPropertieList) {
        this.destinationAdressesPropertieList = destinationAdressesPropertieList;
    }

    public Device[] getDevicePropertieList() {
        return devicePropertieList;
    }

    public void setDevicePropertieList(Device[] devicePropertieList) {
        this.devicePropertieList = devicePropertieList;
    }

    public boolean hasPrimaryEmailAddress() {
        return hasPrimaryEmailAddress;
    }

    public boolean hasSecondaryEmailAddress() {
        return hasSecondaryEmailAddress;
    }

    public boolean hasTextMessageAddress() {
        return hasTextMessageAddress;
    }

    public boolean hasPagerAddress() {
        return hasPagerAddress;
    }

    public boolean hasPriorityAddress() {
        return hasPriorityAddress;
    }

    /**
     * Builds the current local time, rounded up to the next multiple of 15 minutes, as a
     * yyyy-MM-dd'T'HH:mm:00 string. A minute already on a quarter hour is kept, and seconds are
     * ignored, so 10:15:40 gives 10:15:00.
     */
    public String getDefaultDate() {
        Calendar cal = Calendar.getInstance();
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hours = cal.get(Calendar.HOUR_OF_DAY);

        int minutes;

        // Round the current minute up to the next quarter hour
        if(cal.get(Calendar.MINUTE) % 15 == 0)
            minutes = cal.get(Calendar.MINUTE);
        else {
            // Adding through Calendar carries into the hour, day, month and year, which is why
            // those fields are read again. For 23:52, 15 - 52 % 15 = 8, which gives 00:00 on the
            // next day.
            int minutesNoMod = 15 - cal.get(Calendar.MINUTE) % 15;
            cal.add(Calendar.MINUTE, minutesNoMod);
            minutes = cal.get(Calendar.MINUTE);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);
            hours = cal.get(Calendar.HOUR_OF_DAY);
        }

        // Calendar months are zero-based, hence month+1. The year is read from cal after any
        // addition, so it too reflects a rollover.
        return (cal.get(Calendar.YEAR)) + "-"
                + tools.addZero(month+1) + "-"
                + tools.addZero(day) + "T"
                + tools.addZero(hours) + ":"
                + tools.addZero(minutes)+":00";
    }

    /**
     * A Gson round trip copies this object, so the trimming below changes only the copy and leaves
     * this instance's lists and flags as they are.
     */
    public String simplifiedJSON(){
        DoNotDisturb dnd = Tools.getObjectFromJson(Tools.getJsonFromObject(this),DoNotDisturb.class);
        ArrayList<Device> devices = new ArrayList<>();

        // Filters this instance's array; the copy's array is then replaced with the result.
        for(Device device: devicePropertieList){
            if(device.isChecked())
                devices.add(device);
        }

        // When no device is checked, the copy holds null rather than an empty array.
        dnd.devicePropertieList = (devices.size()>0)?devices.toArray(new Device[0]):null;

        ArrayList<DestinationAddresses> destinationAddresses = new ArrayList<>();

        for(DestinationAddresses destination: destinationAdressesPropertieList){
            if(destination.isChecked())
                destinationAddresses.add(destination);
        }

        // The copy always reports queueing as off, whatever this instance holds.
        dnd.dndQueueMessagesIsEnabled=false;

        // As with devices, no checked destination leaves null instead of an empty array.
        dnd.destinationAdressesPropertieList = (destinationAddresses.size()>0)?destinationAddresses.toArray(new DestinationAddresses[0]):null;

        return Tools.getJsonFromObject(dnd);
    }

    /**
     * Tests isEnabled, not the isChecked flag used by simplifiedJSON. Returns true at the first
     * enabled destination, and false for an empty list.
     */
    public boolean isAnyDispatchEnabled(){

        for(DestinationAddresses destination: destinationAdressesPropertieList){
            if(destination.isEnabled())
                return true;
        }
        return false;
    }
}
