/*
 * Describes one messaging group read from JSON, with its agency, title, member count and its
 * delete, header-edit and tracking-reminder flags, plus a selected flag. Every field has a getter
 * and a setter, so instances can also be built or adjusted by hand through the smaller
 * constructors.
 */
package com.eldarel.model;

import com.google.gson.annotations.SerializedName;

public class MessagingGroupItem {

    @SerializedName("AgencyId")
    private int agencyId;
    @SerializedName("AllowDelete")
    private boolean allowDelete;
    @SerializedName("AllowEditHeader")
    private boolean allowEditHeader;
    @SerializedName("GroupId")
    private int groupId;
    @SerializedName("GroupTitle")
    private String groupTitle;
    @SerializedName("ReceivesTrackingReminders")
    private boolean receivesTrackingReminders;
    /**
     * Unlike the other fields, this one has no JSON name given; it starts false and changes
     * through setSelected.
     */
    private boolean selected;
    @SerializedName("TotalOfMembers")
    private int totalOfMembers;

    public MessagingGroupItem() {}

    /**
     * Leaves agency id and member count at 0 and every flag false, so only the id and title carry
     * values.
     */
    public MessagingGroupItem(int groupId, String groupTitle) {
        this.groupId = groupId;
        this.groupTitle = groupTitle;
    }

    /**
     * Same as the two-argument form, but also records the member count.
     */
    public MessagingGroupItem(int groupId, String groupTitle, int totalOfMembers) {
        this.groupId = groupId;
        this.groupTitle = groupTitle;
        this.totalOfMembers = totalOfMembers;
    }

    public int getAgencyId() {
        return agencyId;
    }

    public boolean isAllowDelete() {
        return allowDelete;
    }

    public boolean isAllowEditHeader() {
        return allowEditHeader;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public boolean isReceivesTrackingReminders() {
        return receivesTrackingReminders;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAgencyId(int agencyId) {
        this.agencyId = agencyId;
    }

    public void setAllowDelete(boolean allowDelete) {
        this.allowDelete = allowDelete;
    }

    public void setAllowEditHeader(boolean allowEditHeader) {
        this.allowEditHeader = allowEditHeader;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setReceivesTrackingReminders(boolean receivesTrackingReminders) {
        this.receivesTrackingReminders = receivesTrackingReminders;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getTotalOfMembers() {
        return totalOfMembers;
    }

    public void setTotalOfMembers(int totalOfMembers) {
        this.totalOfMembers = totalOfMembers;
    }

}
