/*
 * Maps one on-duty listing row from JSON through Gson. It exposes the member and shift text, plus
 * a mutual-aid flag, an ordering value and the subscriber name through getters.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class OnDutyResponse {

    @SerializedName("Name")
    public String name;

    @SerializedName("LastName")
    public String lastName;

    @SerializedName("Position")
    public String position;

    @SerializedName("OnDutyFor")
    public String onDutyFor;

    @SerializedName("OnDutyAt")
    public String onDutyAt;

    @SerializedName("Until")
    public String until;

    /**
     * Sent as an int rather than a boolean, and interpreted by isMutualAid.
     */
    @SerializedName("IsMutualAid")
    private int isMutualAid;

    @SerializedName("Order")
    private int order;

    @SerializedName("SubscriberName")
    private String subscriberName;

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getOnDutyFor() {
        return onDutyFor;
    }

    public String getOnDutyAt() {
        return onDutyAt;
    }

    public String getUntil() {
        return until;
    }

    /**
     * Only the exact value 1 counts as true. For example, 0, 2 and -1 all return false.
     */
    public boolean isMutualAid() {
        return isMutualAid == 1;
    }

    public int getOrder() {
        return order;
    }

    public String getSubscriberName() {
        return subscriberName;
    }

    /**
     * Has no JSON annotation, so Gson uses the key counter. It is 0 otherwise, since nothing here
     * assigns it.
     */
    private int counter;

    private boolean isHeader;

    public int getCounter() {
        return counter;
    }

    public boolean isHeader() {
        return isHeader;
    }
}
