package com.eldarel.beans;

/**
 * One of a chat member's devices, as kept in the realtime database under members/ID/devices.
 */
public class ChatDevice {

    private long deviceId;
    private String token;
    private String appv;
    private int os;
    private int chatVersion;

    public ChatDevice() {
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppv() {
        return appv;
    }

    public void setAppv(String appv) {
        this.appv = appv;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public int getChatVersion() {
        return chatVersion;
    }

    public void setChatVersion(int chatVersion) {
        this.chatVersion = chatVersion;
    }
}
