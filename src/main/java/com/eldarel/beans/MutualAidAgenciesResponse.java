/*
 * Maps one mutual-aid agency from JSON through Gson, exposing its id, short name, full name and
 * login name through read-only getters.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class MutualAidAgenciesResponse {

    public MutualAidAgenciesResponse(int subscriberId, String name, String fullName, String loginName) {
        this.subscriberId = subscriberId;
        this.name = name;
        this.fullName = fullName;
        this.loginName = loginName;
    }

    public int getSubscriberId() {
        return subscriberId;
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }

    public String getLoginName() {
        return loginName;
    }

    /**
     * The JSON key is SubscriberId, with a lower-case d; Gson matches names case-sensitively.
     */
    @SerializedName("SubscriberId")
    private int subscriberId;

    @SerializedName("Name")
    private String name;

    @SerializedName("FullName")
    private String fullName;

    @SerializedName("LoginName")
    private String loginName;

    @Override
    public String toString() {
        // Displays the full name rather than the short name, and returns null if FullName was
        // absent.
        return getFullName();
    }
}
