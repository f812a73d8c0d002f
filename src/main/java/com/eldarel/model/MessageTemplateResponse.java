/*
 * Template as received, with member and group ids as arrays of longs; the no-argument constructor
 * lets Gson build it before filling fields.
 */
package com.eldarel.model;

import com.google.gson.annotations.SerializedName;

public class MessageTemplateResponse extends MessageTemplateBase {
    @SerializedName("MembersId")
    private long[] membersId;
    @SerializedName("GroupsId")
    private long[] groupsId;

    public MessageTemplateResponse() {

    }

    public long[] getMembersId() {
        return membersId;
    }

    public long[] getGroupsId() {
        return groupsId;
    }
}
