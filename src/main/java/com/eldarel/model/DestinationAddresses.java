package com.eldarel.model;

import com.google.gson.annotations.SerializedName;

public class DestinationAddresses {

    @SerializedName("name")
    private String name;

    /**
     * Only a destination the member is subscribed to can be checked; DoNotDisturbSettingsActivity
     * resets the checkbox of any other.
     */
    @SerializedName("isEnabled")
    private boolean isEnabled;

    /**
     * simplifiedJSON in DoNotDisturb keeps only destinations with this flag set.
     */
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
