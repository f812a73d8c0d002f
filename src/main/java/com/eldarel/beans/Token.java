/*
 * Login result, either parsed from JSON or built directly through the constructor, exposing the
 * token, member and subscriber identifiers, names and user type through getters.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a login token of the main user
 */
public class Token {

    /**
     * Fields are public, so they can also be changed directly despite the getters.
     */
    @SerializedName("Token")
    public String token;

    /**
     * Identifiers are held as Strings, so callers must parse them if they need numbers.
     */
    @SerializedName("MemberId")
    public String memberId;

    @SerializedName("SubscriberId")
    public String subscriberId;

    @SerializedName("SubscriberName")
    public String subscriberName;

    @SerializedName("DisplayName")
    public String displayName;

    /**
     * Not set by the constructor, so it stays null unless filled from JSON.
     */
    @SerializedName("FailedAttempts")
    public String failedAttempts;

    @SerializedName("UserType")
    public int userType;

    public Token(String token, String memberId, String subscriberId, String subscriberName, String displayName, int userType) {
        this.token = token;
        this.memberId = memberId;
        this.subscriberId = subscriberId;
        this.subscriberName = subscriberName;
        this.displayName = displayName;
        this.userType = userType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getUserType() {
        return userType;
    }

    public String getToken() {
        return token;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public String getSubscriberName() {
        return subscriberName;
    }

    public String getFailedAttempts() {
        return failedAttempts;
    }
}
