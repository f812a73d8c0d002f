/*
 * Holds one incident as Gson reads it from JSON: identifiers, timestamps kept as strings, address
 * verification data, structured-message parts and an IncidentExtraInformation object. Three
 * constructors build incidents directly from values, and each sets more fields than the one
 * before. Because the class implements Serializable, Java serialization of an incident with a
 * non-null incidentExtraInformation also needs that type to be Serializable.
 */
package com.eldarel.model;

import com.google.gson.annotations.SerializedName;
import com.eldarel.beans.IncidentExtraInformation;

import java.io.Serializable;

public class Incident implements Serializable {

    @SerializedName("Id")
    private long id;
    @SerializedName("SubscriberId")
    private long subscriberId;
    /**
     * ArrivedOn and UpdatedOn stay as the raw strings from JSON, and nothing here parses them.
     */
    @SerializedName("ArrivedOn")
    private String arrivedOn;
    @SerializedName("Body")
    private String body;
    @SerializedName("Address")
    private String address;
    @SerializedName("VerifiedAddressId")
    private long verifiedAddressId;
    @SerializedName("VerifiedAddressAddedBy")
    private String verifiedAddressAddedBy;
    @SerializedName("UpdatedOn")
    private String updatedOn;
    @SerializedName("longDirection")
    private String longDirection;
    @SerializedName("OverrideBounds")
    private boolean overrideBounds;
    @SerializedName("DispatchDestinationAddressId")
    private int dispatchDestinationAddressId;
    @SerializedName("VerifiedAddressStatus")
    private long verifiedAddressStatus;
    @SerializedName("IsStructured")
    private boolean isStructured;
    @SerializedName("Closed")
    private boolean closed;
    @SerializedName("Provider")
    private String provider;
    @SerializedName("MainData")
    private String mainData;
    @SerializedName("CallerInfoData")
    private String callerInfoData;
    @SerializedName("CounterData")
    private String counterData;
    @SerializedName("ApproximatedLocation")
    private boolean isApproximatedLocation;
    /**
     * Package-private, unlike the other fields, and keyed in lowercase in the JSON.
     */
    @SerializedName("incidentExtraInformation")
    IncidentExtraInformation incidentExtraInformation;


    /**
     * These two fields have no SerializedName, so Gson keys them through its naming policy, which
     * is the field name under the default. They are not transient, so they take part in both JSON
     * and Java serialization.
     */
    private boolean isNewInfoAvailable;
    private boolean selected;

    public String getProvider() {
        return provider;
    }

    public String getMainData() {
        return mainData;
    }

    public String getCallerInfoData() {
        return callerInfoData;
    }

    /**
     * The structured and closed flags use get-prefixed getters, while the other booleans use is.
     */
    public boolean getIsStructured() {
        return isStructured;
    }

    public boolean getClosed() {
        return closed;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public String getArrivedOn() {
        return arrivedOn;
    }

    public String getAddress() {
        return address;
    }

    public long getVerifiedAddressId() {
        return verifiedAddressId;
    }

    public String getVerifiedAddressAddedBy() {
        return verifiedAddressAddedBy;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public String getLongDirection() {
        return longDirection;
    }

    public IncidentExtraInformation getIncidentExtraInformation() {
        return incidentExtraInformation;
    }

    public void setIncidentExtraInformation(IncidentExtraInformation incidentExtraInformation) {
        this.incidentExtraInformation = incidentExtraInformation;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getVerifiedAddressStatus() {
        return verifiedAddressStatus;
    }

    public boolean isOverrideBounds() {
        return overrideBounds;
    }

    /**
     * Sets only the four core values; every other field keeps its Java default of 0, false or
     * null.
     */
    public Incident(long id, long subscriberId, String arrivedOn, String body) {
        this.id = id;
        this.subscriberId = subscriberId;
        this.arrivedOn = arrivedOn;
        this.body = body;
    }

    /**
     * verifiedAddressStatus arrives as a boxed Long and is unboxed into the long field, so a null
     * argument throws NullPointerException.
     */
    public Incident(long id, long subscriberId, String arrivedOn, String body,Long verifiedAddressStatus){
        this.id = id;
        this.subscriberId = subscriberId;
        this.arrivedOn = arrivedOn;
        this.body = body;
        this.verifiedAddressStatus = verifiedAddressStatus;
    }
    /**
     * The same unboxing applies to verifiedAddressStatus, isStructured and closed, so a null in
     * any of them throws NullPointerException. No constructor sets address, updatedOn or
     * incidentExtraInformation.
     */
    public Incident(long id, long subscriberId, String arrivedOn, String body,Long verifiedAddressStatus,String provider, String mainData,String callerInfoData,Boolean isStructured,Boolean closed){
        this.id = id;
        this.subscriberId = subscriberId;
        this.arrivedOn = arrivedOn;
        this.body = body;
        this.verifiedAddressStatus = verifiedAddressStatus;
        this.provider = provider;
        this.mainData = mainData;
        this.counterData = callerInfoData;
        this.isStructured = isStructured;
        this.closed = closed;
    }

    /**
     * No constructor sets this flag. It stays false until setNewInfoAvailable is called or JSON
     * supplies a value.
     */
    public boolean isNewInfoAvailable() {
        return isNewInfoAvailable;
    }

    public void setNewInfoAvailable(boolean newInfoAvailable) {
        isNewInfoAvailable = newInfoAvailable;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void setMainData(String mainData) {
        this.mainData = mainData;
    }

    public void setCounterData(String counterData) {
        this.counterData = counterData;
    }

    public void setIsStructured(boolean isStructured) {
        this.isStructured = isStructured;
    }

    public String getCounterData() {
        return counterData;
    }

    public boolean isApproximatedLocation() {
        return isApproximatedLocation;
    }

    public void setApproximatedLocation(boolean approximatedLocation) {
        isApproximatedLocation = approximatedLocation;
    }

    public int getDispatchDestinationAddressId() {
        return dispatchDestinationAddressId;
    }
}
