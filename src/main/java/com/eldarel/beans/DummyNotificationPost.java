/*
 * Request body for a notification call; the constructor fills five public fields and sets a sixth,
 * and Gson writes them under the annotated keys.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class DummyNotificationPost{
    /**
     * Boxed Long, so an id may be null; by default Gson leaves null fields out of the JSON.
     */
    @SerializedName("memberId")
    public Long memberId;
    @SerializedName("subscriberId")
    public Long subscriberId;
    @SerializedName("token")
    public String token;
    @SerializedName("loginName")
    public String loginName;
    @SerializedName("type")
    public String notificationType;
    @SerializedName("deviceModel")
    public String deviceModel;

    public DummyNotificationPost(Long memberId, Long subscriberId, String token, String loginName, String notificationType){
        this.memberId = memberId;
        this.subscriberId = subscriberId;
        this.token = token;
        this.loginName = loginName;
        // Not a constructor parameter: every instance gets the fixed value "android".
        this.deviceModel = "android";
        this.notificationType = notificationType;
    }
}
