/*
 * Read-only view of a sent message as mapped from JSON: once Gson fills the fields, callers read
 * them through getters, and no setters exist. Dates, ids and the recipient and group lists all
 * arrive as strings; only the message type is numeric.
 */
package com.eldarel.model;

import com.google.gson.annotations.SerializedName;

public class OutboundMessage {

    @SerializedName("Recipients")
    private String recipients;
    /**
     * The field is named dataSent but maps to the DateSent key and is read through getDateSent.
     */
    @SerializedName("DateSent")
    private String dataSent;
    @SerializedName("MessageText")
    private String messageText;
    @SerializedName("Groups")
    private String groups;
    @SerializedName("DeliveryMethod")
    private String deliveryMethod;
    @SerializedName("MessageID")
    private String messageID;
    @SerializedName("SenderFullName")
    private String senderFullName;
    @SerializedName("SenderUserName")
    private String senderUserName;
    @SerializedName("SubscriberID")
    private String subscriberID;
    @SerializedName("TimeSent")
    private String timeSent;
    @SerializedName("Email")
    private String email;
    @SerializedName("MessageType")
    private int messageType;
    @SerializedName("Attachments")
    private Attachment[] attachments;

    public OutboundMessage() {
    }

    public String getDateSent() {
        return dataSent;
    }

    public String getGroups() {
        return groups;
    }

    public String getMessageID() {
        return messageID;
    }

    public String getMessageText() {
        return messageText;
    }

    public String getSenderFullName() {
        return senderFullName;
    }

    public String getTimeSent() {
        return timeSent;
    }

    public String getRecipients() {
        return recipients;
    }

    /**
     * Hands back the stored array itself, not a copy.
     */
    public Attachment[] getAttachments() {
        return attachments;
    }

    /**
     * Returned as mapped; no range is checked here.
     */
    public int getMessageType() {
        return messageType;
    }
}
