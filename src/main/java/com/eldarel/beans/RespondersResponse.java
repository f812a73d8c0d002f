/*
 * Holds one responder record that Gson fills from JSON, with each @SerializedName key mapping a
 * JSON field onto a private field. Callers read the record through getters. Three fields can also
 * be written: subscriberName, which is JSON-mapped, and counter and isHeader, which have no
 * @SerializedName annotation.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class RespondersResponse {
    @SerializedName("name")
    private String name;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("position")
    private String position;

    @SerializedName("respondingTo")
    private String respondingTo;

    @SerializedName("calledAt")
    private String calledAt;

    @SerializedName("etaBefore")
    private String etaBefore;

    /**
     * Kept as text, so the getter isMutualAid returns the raw string rather than a boolean.
     */
    @SerializedName("isMutualAid")
    private String isMutualAid;

    @SerializedName("subscriberName")
    private String subscriberName;

    /**
     * Held as a primitive int, so a key missing from the JSON leaves it at 0 rather than null.
     */
    @SerializedName("subscriberId")
    private int subscriberId;

    @SerializedName("order")
    private int order;

    /**
     * Not annotated with a JSON key; it is meant to be read and written through getCounter and
     * setCounter.
     */
    private int counter;

    private boolean isHeader;

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getRespondingTo() {
        return respondingTo;
    }

    public String getCalledAt() {
        return calledAt;
    }

    public String getEtaBefore() {
        return etaBefore;
    }

    public String getLastName() {
        return lastName;
    }

    public String isMutualAid() {
        return isMutualAid;
    }

    public String getSubscriberName() {
        return subscriberName;
    }

    public int getSubscriberId() {
        return subscriberId;
    }

    public int getOrder() {
        return order;
    }

    public void setSubscriberName(String subscriberName) {
        this.subscriberName = subscriberName;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }
}
