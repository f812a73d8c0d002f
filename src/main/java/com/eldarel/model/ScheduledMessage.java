/*
 * Represents a scheduled message, filled either by Gson from JSON or locally through setData.
 * setData converts the send date and the numeric ids into their wire forms, while the id,
 * recurrence id and sender full name come only from parsed data.
 */
package com.eldarel.model;

import com.google.gson.annotations.SerializedName;
import com.eldarel.beans.Tools;

import java.util.Date;

public class ScheduledMessage {

    @SerializedName("Id")
    private int id;
    @SerializedName("Title")
    private String title;
    @SerializedName("RecurrenceId")
    private int recurrenceId;

    @SerializedName("SendDate")
    private String dateSent;

    @SerializedName("MessageText")
    private String messageText;

    /**
     * A single member id, separate from the MemberIds list below; setData parses it from text.
     */
    @SerializedName("MemberId")
    private long memberId;
    @SerializedName("MemberIds")
    private String memberIds;
    @SerializedName("GroupIds")
    private String groupIds;
    @SerializedName("SubscriberId")
    private long subscriberId;
    @SerializedName("DeliveryMethods")
    private String deliveryMethods;
    @SerializedName("SenderFullName")
    private String senderFullName;
    @SerializedName("userType")
    private int userType;
    @SerializedName("SenderUserName")
    private String senderUserName;
    @SerializedName("Attachments")
    private Attachment[] attachments;
    @SerializedName("OverrideDnd")
    private boolean overrideDND;

    public ScheduledMessage() {
    }

    /**
     * memberId and subscriberId must be decimal text: Long.valueOf throws NumberFormatException on
     * null or non-numeric input, leaving the earlier fields already set and the later ones
     * untouched.
     */
    public void setData(String title, Date dateSent, String messageText, String memberId, String subscriberId,
                        String deliveryMethods, int usertype, String senderUserName, String recipients, String groups, Attachment[] attachments, boolean overrideDND) {
        this.title = title;
        // A null date becomes an empty string; otherwise the pattern's literal :00 fixes seconds
        // at zero, so a time of 08:15:42 is stored as ...T08:15:00.
        this.dateSent = dateSent != null ? Tools.getStringFromDate(dateSent, "yyyy-MM-dd'T'HH:mm:00") : "";
        this.messageText = messageText;
        this.memberId = Long.valueOf(memberId);
        this.subscriberId = Long.valueOf(subscriberId);
        this.deliveryMethods = deliveryMethods;
        this.userType = usertype;
        this.senderUserName = senderUserName;
        // The recipients and groups arguments fill the MemberIds and GroupIds keys, kept as the
        // caller's strings.
        this.memberIds = recipients;
        this.groupIds = groups;
        this.attachments = attachments;
        this.overrideDND = overrideDND;
    }

    public String getDateSent() {
        return dateSent;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMemberIds() {
        return memberIds;
    }

    public String getGroupIds() {
        return groupIds;
    }

    public String getDeliveryMethods() {
        return deliveryMethods;
    }

    public String getSenderFullName() {
        return senderFullName;
    }

    public Attachment[] getAttachments() {
        return attachments;
    }

    public String getMessageText() {
        return messageText;
    }

    public boolean isOverrideDND() {
        return overrideDND;
    }

    public void setOverrideDND(boolean overrideDND) {
        this.overrideDND = overrideDND;
    }

    public int getRecurrenceId() {
        return recurrenceId;
    }
}
