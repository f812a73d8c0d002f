/*
 * Describes one chat member for Firebase Realtime Database mapping and for Java serialization.
 * @PropertyName sits on four fields and on both accessors of each, binding them to the database
 * keys "a", "Subscriber", "SubscriberId" and "sln", so those stored keys differ from the Java
 * names. Every field has a getter and a setter, and none of the setters checks its value.
 */
package com.eldarel.beans;

import com.google.firebase.database.PropertyName;

import java.io.Serializable;

public class ChatMember implements Serializable {

    private String id;
    private String name;
    /**
     * A boxed Boolean, so it stays null when key "a" is missing, whereas the primitive flags fall
     * back to false. Code that unboxes it has to allow for null.
     */
    @PropertyName("a")
    private Boolean active;
    @PropertyName("Subscriber")
    private String subscriberName;
    @PropertyName("SubscriberId")
    private int subscriberId;
    @PropertyName("sln")
    private String subscriberLoginName; // sln Means subscriberLoginName
    private int counter;
    private boolean silence;
    private boolean admin;
    private boolean isHeader;
    private String position;

    public boolean getSilence() {
        return silence;
    }

    public void setSilence(boolean silence) {
        this.silence = silence;
    }


    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    /**
     * The same key appears on the field, the getter and the setter so that all three refer to one
     * database property; change all three together when renaming it.
     */
    @PropertyName("a")
    public Boolean isActive() {
        return active;
    }

    @PropertyName("a")
    public void setActive(final Boolean active) {
        this.active = active;
    }

    @PropertyName("Subscriber")
    public String getSubscriberName() {
        return subscriberName;
    }

    @PropertyName("Subscriber")
    public void setSubscriberName(String subscriberName) {
        this.subscriberName = subscriberName;
    }


    @PropertyName("SubscriberId")
    public int getSubscriberId() {
        return subscriberId;
    }

    @PropertyName("SubscriberId")
    public void setSubscriberId(int subscriberId) {
        this.subscriberId = subscriberId;
    }

    @PropertyName("sln")
    public String getSubscriberLoginName() {
        return subscriberLoginName;
    }

    @PropertyName("sln")
    public void setSubscriberLoginName(String subscriberLoginName) {
        this.subscriberLoginName = subscriberLoginName;
    }


    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
