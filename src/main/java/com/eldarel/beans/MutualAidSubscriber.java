/*
 * A subscriber's full name and id, mapped by Gson. @Expose keeps both fields when Gson uses only
 * exposed fields.
 */
package com.eldarel.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MutualAidSubscriber {

    @SerializedName("subscriberFullName")
    @Expose
    public String subscriberFullName;

    /**
     * Boxed, so an absent id stays null, not 0.
     */
    @SerializedName("subscriberId")
    @Expose
    public Long subscriberId;

    public Long getSubscriberId() {
        return subscriberId;
    }

    public String getSubscriberFullName() {
        return subscriberFullName;
    }
}
