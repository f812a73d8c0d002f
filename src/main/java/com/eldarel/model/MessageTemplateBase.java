/*
 * Holds a message template that Gson maps to and from the JSON keys named in each field's
 * annotation, and is the shared base of the post and response template types. Its protected fields
 * let same-package subclasses copy values directly, while the two private flags are reached only
 * through accessors.
 */
package com.eldarel.model;

import com.google.gson.annotations.SerializedName;

public class MessageTemplateBase {
    @SerializedName("MessageLogTemplateId")
    protected long messageLogTemplateId;
    @SerializedName("MessageTemplateTitle")
    protected String messageTemplateTitle;
    @SerializedName("Message")
    protected String message;
    @SerializedName("DeliveryMethod")
    protected String deliveryMethod;
    @SerializedName("DateSent")
    protected String dateSent;
    @SerializedName("SenderFullName")
    protected String senderFullName;
    @SerializedName("IsFavorite")
    protected boolean isFavorite;
    @SerializedName("Attachments")
    protected Attachment[] attachments;
    @SerializedName("OverrideDnd")
    private boolean overrideDND;
    @SerializedName("MessageScroll")
    private boolean messageScroll;

    /**
     * Sets only the five editable values; the id, message text, delivery method, send date and
     * sender name keep whatever deserialization or a subclass put there.
     */
    public void setData(boolean isFavorite, String messageTemplateTitle, Attachment[] attachments, boolean overrideDND, boolean messageScroll)
    {
        this.messageTemplateTitle = messageTemplateTitle;
        this.attachments = attachments;
        this.isFavorite = isFavorite;
        this.overrideDND = overrideDND;
        this.messageScroll = messageScroll;
    }

    public long getMessageLogTemplateId() {
        return messageLogTemplateId;
    }

    public String getMessageTemplateTitle() {
        return messageTemplateTitle;
    }

    public String getMessageText() {
        return message;
    }

    public String getDeliveryMethod() {
        return deliveryMethod;
    }

    public String getDateSent() {
        return dateSent;
    }

    public String getSenderFullName() {
        return senderFullName;
    }

    /**
     * Returns the stored array itself, so a caller's changes to its elements show up in this
     * template.
     */
    public Attachment[] getAttachments() {
        return attachments;
    }

    public boolean isOverrideDND() {
        return overrideDND;
    }

    public boolean isMessageScroll() {
        return messageScroll;
    }

    public void setOverrideDND(boolean overrideDND) {
        this.overrideDND = overrideDND;
    }
}
