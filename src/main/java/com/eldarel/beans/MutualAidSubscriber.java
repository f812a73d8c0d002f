package com.eldarel.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MutualAidSubscriber {

    @SerializedName("subscriberFullName")
    @Expose
    public String subscriberFullName;

    public String getSubscriberFullName() {
        return subscriberFullName;
    }
}
