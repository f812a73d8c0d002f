/*
 * Carries the fields of one outbound emergency message, which Gson serializes under the keys
 * MessageText, DeliveryMethod, MemberId, IsNotSendTemplate and ActionType. setData fills all five
 * in one call, while the separate setters each change a single field.
 */
package com.eldarel.model;

import com.google.gson.annotations.SerializedName;

public class EmergencyOutboundMessage {


    @SerializedName("MessageText")
    private String messageText;

    @SerializedName("DeliveryMethod")
    private String deliveryMethod;

    @SerializedName("MemberId")
    private String memberId;

    @SerializedName("IsNotSendTemplate")
    private boolean isNotSendTemplate;

    /**
     * A plain int with no range check; setData and setActionType store whatever they are given.
     */
    @SerializedName("ActionType")
    private int actionType;


    /**
     * Assigns all five fields in one step. The message parameter goes to messageText, and every
     * other parameter goes to the field of the same name.
     */
    public void setData(String message, String deliveryMethod,String memberId,boolean isNotSendTemplate,int actionType){
        this.messageText = message;
        this.deliveryMethod = deliveryMethod;
        this.memberId = memberId;
        this.isNotSendTemplate = isNotSendTemplate;
        this.actionType = actionType;
    }


    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getDeliveryMethod() {
        return deliveryMethod;
    }

    public void setDeliveryMethod(String deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public boolean isNotSendTemplate() {
        return isNotSendTemplate;
    }

    public void setNotSendTemplate(boolean notSendTemplate) {
        isNotSendTemplate = notSendTemplate;
    }
}
