/*
 * An on duty category with its id, its subscriber's id and its description. Gson maps these from
 * Id, SubscriberId and Description, or the constructor sets them directly.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class OndutyCategoriesResponse {

    @SerializedName("Id") private int id;
    @SerializedName("SubscriberId") private int subscriberid;
    @SerializedName("Description") private String description;

    public OndutyCategoriesResponse(int id, int subscriberid, String description) {
        this.id = id;
        this.subscriberid = subscriberid;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public int getSubscriberid() {
        return subscriberid;
    }

    public String getDescription() {
        return description;
    }
}
