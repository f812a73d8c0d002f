/*
 * Pairs a chat's integer id with a ringtone string; both stay at 0 and null until their setters
 * are called.
 */
package com.eldarel.beans;

public class ChatRingtone {

    private int chatID;
    private String ringtone;

    public int getChatID() {
        return chatID;
    }

    public void setChatID(int chatID) {
        this.chatID = chatID;
    }

    public String getRingtone() {
        return ringtone;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }
}
