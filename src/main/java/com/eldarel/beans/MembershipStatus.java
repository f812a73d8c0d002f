/*
 * Holds one membership status as Gson maps it from JSON, plus a selected flag that is not part of
 * the JSON keys. Screens read the status through the getters and toggle selection through
 * setSelected.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class MembershipStatus {

    public MembershipStatus(long membershipStatusId, long agencyId, String statusName, boolean isDefault) {
        this.membershipStatusId = membershipStatusId;
        this.agencyId = agencyId;
        this.statusName = statusName;
        this.isDefault = isDefault;

        // When Gson builds an instance from JSON, it cannot use this constructor because there is
        // no no-arg constructor. In that case selected keeps the Java default, which is also
        // false.
        selected = false;
    }

    public long getMembershipStatusId() {
        return membershipStatusId;
    }

    public long getAgencyId() {
        return agencyId;
    }

    public String getStatusName() {
        return statusName;
    }

    public boolean isDefault() {
        return isDefault;
    }

    @SerializedName("MembershipStatusID")
    private long membershipStatusId;

    @SerializedName("SubscriberID")
    private long agencyId;

    @SerializedName("StatusName")
    private String statusName;

    @SerializedName("IsDefault")
    private boolean isDefault;

    private boolean selected;

    @Override
    public String toString(){
        // Returns only the status name, so any code that renders the object through toString shows
        // that name, or null if it is unset.
        return statusName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
