/*
 * Holds one water source type of a subscriber, which Gson maps to and from JSON under the
 * SerializedName keys. Values come from the constructor or Gson and are read through getters only.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class WaterSourceType {

    @SerializedName("SubscriberID") private long subscriberID;
    @SerializedName("Id") private int id;
    @SerializedName("Name") private String name;

    public WaterSourceType(long subscriberID, int id, String name) {
        this.subscriberID = subscriberID;
        this.id = id;
        this.name = name;
    }

    public long getSubscriberID() {
        return subscriberID;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
