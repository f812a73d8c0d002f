/*
 * Holds one member's profile as Gson maps it from JSON: identity and name variants, contact
 * numbers and addresses, notification and station settings, permission flags, and defaults for
 * location, category and shift duration. Only some fields have getters; the rest are read in but
 * not exposed here. setMemberId and setSelected are the only setters, so every other value comes
 * from JSON or from the two-argument constructor.
 */
package com.eldarel.model;

import com.google.gson.annotations.SerializedName;

public class MemberItem {

    @SerializedName("MemberId")
    private String memberId;
    @SerializedName("MemberFullName")
    private String memberFullName;

    /**
     * With no SerializedName, Gson keys this through its naming policy. It is not transient, so it
     * is also written when a member is serialized.
     */
    private boolean selected;

    @SerializedName("MemberLName")
    private String memberLName;

    /**
     * LastName and Name are separate keys from MemberLName and MemberFullName. Each getter returns
     * only its own field, with no fallback between them.
     */
    @SerializedName("LastName")
    private String lastName;

    @SerializedName("MemberFName")
    private String memberFName;

    @SerializedName("Name")
    private String name;

    @SerializedName("DateEntered")
    private String dateEntered;

    @SerializedName("MemberPassword")
    private String memberPassword;

    @SerializedName("Position")
    private String position;

    @SerializedName("PositionId")
    private int positionId;

    @SerializedName("AgencyId")
    private int agencyId;

    @SerializedName("MemberUserName")
    private String memberUserName;

    @SerializedName("MemberEmail")
    private String memberEmail;

    @SerializedName("MobileNumber")
    private String mobileNumber;

    @SerializedName("TelNumber")
    private String telNumber;

    @SerializedName("AdditionalNumber1")
    private String additionalNumber1;

    @SerializedName("AdditionalNumber2")
    private String additionalNumber2;

    @SerializedName("AdditionalNumber3")
    private String additionalNumber3;

    @SerializedName("MemberNotification")
    private String memberNotification;

    @SerializedName("TextNotification")
    private String textNotification;

    @SerializedName("MemberStation")
    private String memberStation;

    @SerializedName("MemberCat")
    private String memberCat;

    @SerializedName("HomeTelNumber")
    private String homeTelNumber;

    @SerializedName("TextMemberAddress")
    private String textMemberAddress;

    /**
     * Kept as a string exactly as received, not as a number.
     */
    @SerializedName("MaxResponseTime")
    private String maxResponseTime;

    @SerializedName("EditAll")
    private boolean editAll;

    @SerializedName("EditPersonal")
    private boolean editPersonal;

    @SerializedName("EditScroll")
    private boolean editScroll;

    @SerializedName("ClearScreen")
    private boolean clearScreen;

    @SerializedName("ModifyMember")
    private boolean modifyMember;

    @SerializedName("RunReports")
    private boolean runReports;

    @SerializedName("Cleared")
    private boolean cleared;

    @SerializedName("ProfileImage")
    private String profileImage;

    @SerializedName("ColorBorder")
    private int colorBorder;

    @SerializedName("DefaultLocation")
    private String defaultLocation;

    @SerializedName("DefaultCategory")
    private int defaultCategory;

    @SerializedName("DefaultShiftDuration")
    private int defaultShiftDuration;

    @SerializedName("AllowSendTextMessages")
    private boolean allowSendTextMessages;

    /**
     * The no-argument constructor Gson uses when building an instance; every field keeps its
     * default until JSON fills it.
     */
    public MemberItem(){
    }

    /**
     * Sets only the full name and the id. Afterwards the other getters return null, 0 or false,
     * except getProfileImage, which returns an empty string.
     */
    public MemberItem(String name,String memberId){
        this.memberFullName = name;
        this.memberId = memberId;
    }

    public String getMemberFullName() {
        return memberFullName;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getMemberFName() {
        return memberFName;
    }

    public String getMemberLName() {
        return memberLName;
    }

    public String getMaxResponseTime() {
        return maxResponseTime;
    }

    public String getMemberStation(){return memberStation;}

    /**
     * Turns a missing image into an empty string, so this getter never returns null, unlike the
     * other string getters.
     */
    public String getProfileImage() {
        return profileImage == null ? "" : profileImage;
    }


    public int getColorBorder() {
        return colorBorder;
    }

    public String getPosition() {
        return position;
    }

    public int getPositionId() {
        return positionId;
    }

    public String getDefaultLocation() {
        return defaultLocation;
    }

    public int getDefaultCategory() {
        return defaultCategory;
    }

    public int getDefaultShiftDuration() {
        return defaultShiftDuration;
    }

    public String getName() {
        return name;
    }

    public String getLastName() {
        return lastName;
    }
}
