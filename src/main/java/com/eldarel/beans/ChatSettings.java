/*
 * Reads one flag from the key EnableChatFeatureGlobally through Gson; if the key is absent, the
 * flag keeps its default of false.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class ChatSettings {

    @SerializedName("EnableChatFeatureGlobally")
    private boolean enableChatFeatureGlobally;

    public boolean isEnableChatFeatureGlobally() {
        return enableChatFeatureGlobally;
    }

    public void setEnableChatFeatureGlobally(boolean enableChatFeatureGlobally) {
        this.enableChatFeatureGlobally = enableChatFeatureGlobally;
    }
}
