/*
 * Reply to a sent message, holding a response text and a message id; only the text has a getter.
 */
package com.eldarel.model;

import com.google.gson.annotations.SerializedName;

public class NewMessageResponse {
    @SerializedName("messageResponse")
    private String   messageResponse;
    @SerializedName("messageId")
    private      long messageId;

    public String getMessageResponse() {
        return messageResponse;
    }
}
