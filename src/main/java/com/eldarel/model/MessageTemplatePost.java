/*
 * Template shape for sending, where member and group ids are strings under the same JSON keys that
 * the response type maps to long arrays.
 */
package com.eldarel.model;

import com.google.gson.annotations.SerializedName;

public class MessageTemplatePost extends MessageTemplateBase {

    @SerializedName("MembersId")
    private String membersId;
    @SerializedName("GroupsId")
    private String groupsId;

    public MessageTemplatePost() {
    }

    /**
     * Copies only the template id; every other field stays at its default.
     */
    public MessageTemplatePost(MessageTemplateResponse resp) {
        this.messageLogTemplateId = resp.messageLogTemplateId;
    }

    public String getMembersId() {
        return membersId;
    }

    public String getGroupsId() {
        return groupsId;
    }
}
