package com.eldarel.model;

import com.google.gson.annotations.SerializedName;

/**
 * A dispatch that a do not disturb setting can hold back. isEnabled says whether the member is
 * subscribed to it; isChecked whether the setting covers it.
 */
public class DestinationAddresses {

    @SerializedName("name")
    private String name;

    @SerializedName("isEnabled")
    private boolean isEnabled;

    @SerializedName("isChecked")
    private boolean isChecked;

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
