/*
 * Holds one user profile that Gson builds from a JSON response, with each field bound to a JSON
 * key by its @SerializedName annotation. The data covers identity and contact details, many
 * boolean permission flags, incident-notification routing, emergency contacts, membership and duty
 * data, custom fields and avatar details. Gson creates the object through the implicit no-argument
 * constructor and writes the fields directly by reflection, so the getters are read-only views
 * over what was parsed. Keys missing from the JSON leave Java defaults (null, false or 0), except
 * the two SMS fields, which start as empty strings. Only three community and residential flags can
 * be changed afterwards through setters.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Java supplies a public no-argument one. Gson can use it, which
 * means the field initializers below run before parsing and give the values a missing key falls
 * back to.
 */
public class UserProfileResponse {
    /**
     * Gson matches on the annotation's string, not on the Java field name, and the match is
     * case-sensitive. A field can be renamed freely, but changing the quoted key changes which
     * JSON property fills it.
     */
    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("LastName")
    private String lastName;
    @SerializedName("Username")
    private String username;
    @SerializedName("Password")
    private String password;
    @SerializedName("Phone")
    private String phone;
    @SerializedName("HomePhone")
    private String homePhone;
    @SerializedName("MobilePhone")
    private String mobilePhone;
    @SerializedName("AdditionalPhone1")
    private String additionalPhone1;
    @SerializedName("AdditionalPhone2")
    private String additionalPhone2;
    @SerializedName("AdditionalPhone3")
    private String additionalPhone3;
    @SerializedName("PersonnelId")
    private String personnelId;
    /**
     * A primitive int cannot hold null, so a response without this key reads as 0, the same as an
     * explicit 0.
     */
    @SerializedName("NfirsUserType")
    private int nfirsUserType;
    /**
     * Every boolean flag from here on is false when its key is absent, so a permission the server
     * leaves out reads as denied. Gson also accepts a JSON string here and parses it with
     * Boolean.parseBoolean. "true" in any letter case gives true, and any other text, such as
     * "yes", gives false.
     */
    @SerializedName("IsTTDSettingsAllowed")
    private boolean isTTDSettingsAllowed;
    @SerializedName("IsResidentialPlansApproved")
    private boolean isResidentialPlansApproved;
    @SerializedName("IsCommunityEnabled")
    private boolean isCommunityEnabled;
    @SerializedName("IsCommunityAppAlert")
    private boolean isCommunityAppAlert;
    @SerializedName("ReceiveImportantUpdates")
    private boolean receiveImportantUpdates;
    @SerializedName("CanEditOwnSchedule")
    private boolean canEditOwnSchedule;
    @SerializedName("CanEditAllSchedules")
    private boolean canEditAllSchedules;
    @SerializedName("CanClearNowResponding")
    private boolean canClearNowResponding;
    @SerializedName("CanManageAllMembers")
    private boolean canManageAllMembers;
    @SerializedName("CanEditMessageScroll")
    private boolean canEditMessageScroll;
    @SerializedName("CanRunReports")
    private boolean canRunReports;
    @SerializedName("CanEditSystemFunctions")
    private boolean canEditSystemFunctions;
    @SerializedName("CanSendMessages")
    private boolean canSendMessages;
    @SerializedName("CanUpdateMessagingGroups")
    private boolean canUpdateMessagingGroups;
    @SerializedName("CanEditOwnProfile")
    private boolean canEditOwnProfile;
    @SerializedName("CanEditApparatusStatus")
    private boolean canEditApparatusStatus;
    @SerializedName("CanManageEvents")
    private boolean canManageEvents;
    @SerializedName("CanAccessExpirationTracker")
    private boolean canAccessExpirationTracker;
    @SerializedName("AllowAdministerAttendanceTracker")
    private boolean allowAdministerAttendanceTracker;
    /**
     * This JSON key and the next one fill fields named for schedule editing, not for their keys.
     * Search for the quoted key when tracing a server property to its getter,
     * isCanEditOwnSchedulePCF or isCanEditOwnScheduleCF.
     */
    @SerializedName("AllowOwnPCFScheduling")
    private boolean canEditOwnSchedulePCF;
    @SerializedName("AllowOwnCFScheduling")
    private boolean canEditOwnScheduleCF;
    @SerializedName("AllowManageHydrants")
    private boolean allowManageHydrants;
    @SerializedName("AllowDeleteHydrants")
    private boolean allowDeleteHydrants;
    @SerializedName("AllowManageMarkers")
    private boolean allowManageMarkers;
    @SerializedName("AllowDeleteMarkers")
    private boolean allowDeleteMarkers;
    @SerializedName("AllowToWatchResidentialPlanDetails")
    private boolean allowToWatchResidentialPlanDetails;
    @SerializedName("CanDeleteDevices")
    private boolean canDeleteDevices;
    @SerializedName("GetsNotifications")
    private boolean getsNotifications;
    @SerializedName("ShowEmergencyContacts")
    private boolean showEmergencyContacts;
    @SerializedName("Station")
    private String station;
    @SerializedName("MembershipCategory")
    private String membershipCategory;
    /**
     * Unlike the other String fields, this one and smsPhoneNumber start as "", not null. If the
     * response omits "IsSmsAgreed", getIsSmsAgreed returns "". If the key is present, Gson
     * overwrites the default with the parsed value. The value stays text and is never turned into
     * a boolean here.
     */
    @SerializedName("IsSmsAgreed")
    private String isSmsAgreed = "";
    @SerializedName("SmsPhoneNumber")
    private String smsPhoneNumber = "";
    @SerializedName("SmsAddress")
    private String smsAddress;
    @SerializedName("PagerAddress")
    private String pagerAddress;
    @SerializedName("SecondaryEmail")
    private String secondaryEmail;
    @SerializedName("Street")
    private String street;
    @SerializedName("City")
    private String city;
    @SerializedName("State")
    private String state;
    @SerializedName("ZipCode")
    private String zipCode;
    @SerializedName("DefaultResponse")
    private String defaultResponse;
    @SerializedName("DefaultRespondNow")
    private String defaultRespondNow;
    @SerializedName("PriorityMessagingAddress")
    private String priorityMessagingAddress;
    @SerializedName("FirstContactName")
    private String firstContactName;
    @SerializedName("FirstContactHomePhone")
    private String firstContactHomePhone;
    @SerializedName("FirstContactMobilePhone")
    private String firstContactMobilePhone;
    @SerializedName("FirstContactWorkPhone")
    private String firstContactWorkPhone;
    /**
     * The key is spelled "Tex" while the field says "Text". The quoted spelling is what must match
     * the JSON, and the same holds for the second contact's key below.
     */
    @SerializedName("FirstContactTexMessageAddress")
    private String firstContactTextMessageAddress;
    @SerializedName("FirstContactEmailAddress")
    private String firstContactEmailAddress;
    @SerializedName("SecondContactName")
    private String secondContactName;
    @SerializedName("SecondContactHomePhone")
    private String secondContactHomePhone;
    @SerializedName("SecondContactMobilePhone")
    private String secondContactMobilePhone;
    @SerializedName("SecondContactWorkPhone")
    private String secondContactWorkPhone;
    @SerializedName("SecondContactTexMessageAddress")
    private String secondContactTextMessageAddress;
    @SerializedName("SecondContactEmailAddress")
    private String secondContactEmailAddress;
    @SerializedName("IncidentSendToPrimaryAddress")
    private boolean incidentSendToPrimaryAddress;
    @SerializedName("IncidentSendToSecondaryAddress")
    private boolean incidentSendToSecondaryAddress;
    @SerializedName("IncidentSendToTextMessage")
    private boolean incidentSendToTextMessage;
    @SerializedName("IncidentSendToPager")
    private boolean incidentSendToPager;
    @SerializedName("IncidentSendToPriorityMessaging")
    private boolean incidentSendToPriorityMessaging;
    @SerializedName("NumberID")
    private String numberId;
    /**
     * The birth, joined and retired dates are kept exactly as the JSON text, with no parsing or
     * validation. A caller that compares or formats them has to parse them itself.
     */
    @SerializedName("BirthDate")
    private String birthDate;
    @SerializedName("JoinedDate")
    private String joinedDate;
    @SerializedName("RetiredDate")
    private String retiredDate;
    @SerializedName("MembershipStatus")
    private String membershipStatus;
    @SerializedName("DutyLocation")
    private String dutyLocation;
    /**
     * Gson reads a number into a long or int only when it has no fractional part. A value such as
     * 2.5 makes the parse fail rather than being truncated, and an absent key leaves 0.
     */
    @SerializedName("DutyCategory")
    private long dutyCategory;
    @SerializedName("DutyShift")
    private int dutyShift;
    /**
     * An absent key leaves this array null, while an empty JSON array gives a zero-length array.
     * Callers need a null check before iterating, and the same applies to notificationAddresses.
     */
    @SerializedName("CustomFields")
    private CustomField[] customFields;
    @SerializedName("AllowEditApparatus")
    private boolean allowEditApparatus;
    @SerializedName("AllowToScheduleMessages")
    private boolean allowToScheduleMessages;
    /**
     * The key uses the mixed casing "OverRide", which must match the JSON exactly even though the
     * field is spelled "Override".
     */
    @SerializedName("AllowOverRideDND")
    private boolean allowOverrideDND;
    @SerializedName("PermittedToVerifyIncidentAddresses")
    private boolean permittedToVerifyIncidentAddresses;
    @SerializedName("AllowManageResourceLinks")
    private boolean allowManageResourceLinks;
    @SerializedName("PermittedToCreateGeofence")
    private boolean permittedToCreateGeofences;
    @SerializedName("AllowCreateChats")
    private boolean allowCreateChats;
    /**
     * The member id is held as a number, while "NumberID" and "PersonnelId" above stay as text. A
     * non-numeric value under this key makes parsing fail.
     */
    @SerializedName("MemberId")
    private long memberid;
    @SerializedName("NotificationAddresses")
    private NotificationAddress[] notificationAddresses;
    @SerializedName("CarColor")
    private String carColor;
    @SerializedName("AvatarFileName")
    private String avatarFileName;
    @SerializedName("AvatarTinyURL")
    private String avatarTinyURL;
    @SerializedName("AvatarFileLocation")
    private String avatarFileLocation;
    @SerializedName("SubscriberId")
    private int subscriberId;
    /**
     * This key starts with a lowercase letter, unlike the others in the class. Case-sensitive
     * matching means a JSON "IarName" would not fill it.
     */
    @SerializedName("iarName")
    private String iarName;
    @SerializedName("CategoryId")
    private int categoryId;
    @SerializedName("ShiftReminders")
    private String shiftReminders;
    @SerializedName("MaxResponseTime")
    private String maxResponseTime;
    @SerializedName("Email")
    private String email;

    /**
     * Each getter returns its field as stored, with no defaulting. Any String getter may return
     * null when the response lacked the key, and the SMS pair is the only exception.
     */
    public String getFirstName() {
        return firstName;
    }
    public String getLastName() {
        return lastName;
    }
    public String getUsername() {
        return username;
    }
    public String getPassword() {
        return password;
    }
    public String getPhone() {
        return phone;
    }
    public String getHomePhone() {
        return homePhone;
    }
    public String getMobilePhone() {
        return mobilePhone;
    }
    public String getAdditionalPhone1() {
        return additionalPhone1;
    }
    public String getAdditionalPhone2() {
        return additionalPhone2;
    }
    public String getAdditionalPhone3() {
        return additionalPhone3;
    }
    public boolean isCanEditOwnSchedule() {
        return canEditOwnSchedule;
    }
    public boolean isCanEditAllSchedules() {
        return canEditAllSchedules;
    }
    public boolean isCanClearNowResponding() {
        return canClearNowResponding;
    }
    public boolean isCanManageAllMembers() {
        return canManageAllMembers;
    }
    public boolean isCanEditMessageScroll() {
        return canEditMessageScroll;
    }
    public boolean isCanRunReports() {
        return canRunReports;
    }
    public String getEmail() { return email; }
    public String getMembershipCategory() {
        return membershipCategory;
    }
    public boolean isGetsNotifications() {
        return getsNotifications;
    }
    public String getStation() {
        return station;
    }
    public String getSmsAddress() {
        return smsAddress;
    }
    public boolean isCanSendMessages() {
        return canSendMessages;
    }
    public String getMaxResponseTime() { return maxResponseTime; }
    public String getPagerAddress() {
        return pagerAddress;
    }
    public String getSecondaryEmail() {
        return secondaryEmail;
    }
    public boolean isCanUpdateMessagingGroups() {
        return canUpdateMessagingGroups;
    }
    public boolean isCanEditOwnProfile() {
        return canEditOwnProfile;
    }
    public String getStreet() {
        return street;
    }
    public String getCity() {
        return city;
    }
    public String getState() {
        return state;
    }
    public String getZipCode() {
        return zipCode;
    }
    public boolean isCanEditSystemFunctions() {
        return canEditSystemFunctions;
    }
    public String getDefaultResponse() {
        return defaultResponse;
    }
    public boolean isCanEditApparatusStatus() {
        return canEditApparatusStatus;
    }
    public boolean isCanAccessExpirationTracker() {
        return canAccessExpirationTracker;
    }
    public String getFirstContactName() {
        return firstContactName;
    }
    public String getFirstContactHomePhone() {
        return firstContactHomePhone;
    }
    public String getFirstContactMobilePhone() {
        return firstContactMobilePhone;
    }
    public String getFirstContactWorkPhone() {
        return firstContactWorkPhone;
    }
    public String getSecondContactName() {
        return secondContactName;
    }
    public String getSecondContactHomePhone() {
        return secondContactHomePhone;
    }
    public String getSecondContactMobilePhone() {
        return secondContactMobilePhone;
    }
    public String getSecondContactWorkPhone() {
        return secondContactWorkPhone;
    }
    public String getPriorityMessagingAddress() { return priorityMessagingAddress; }
    public boolean isCanManageEvents() {
        return canManageEvents;
    }
    public boolean isIncidentSendToPrimaryAddress() {
        return incidentSendToPrimaryAddress;
    }
    public boolean isIncidentSendToSecondaryAddress() { return incidentSendToSecondaryAddress; }
    public boolean isIncidentSendToTextMessage() { return incidentSendToTextMessage; }
    public boolean isIncidentSendToPager() { return incidentSendToPager; }
    public boolean isIncidentSendToPriorityMessaging() { return incidentSendToPriorityMessaging; }
    public boolean isAllowAdministerAttendanceTracker() {
        return allowAdministerAttendanceTracker;
    }
    public String getDefaultRespondNow() {
        return defaultRespondNow;
    }
    public boolean isCanEditOwnSchedulePCF() {
        return canEditOwnSchedulePCF;
    }
    public boolean isCanEditOwnScheduleCF() {
        return canEditOwnScheduleCF;
    }
    public boolean isAllowManageHydrants() {
        return allowManageHydrants;
    }
    public boolean isAllowDeleteHydrants() {
        return allowDeleteHydrants;
    }
    public boolean isAllowManageMarkers() {
        return allowManageMarkers;
    }
    public boolean isAllowDeleteMarkers() {
        return allowDeleteMarkers;
    }
    public boolean isAllowToWatchResidentialPlanDetails() {
        return allowToWatchResidentialPlanDetails;
    }
    public boolean isCanDeleteDevices() {
        return canDeleteDevices;
    }
    public String getNumberId() { return numberId; }
    public String getBirthDate() { return birthDate; }
    public String getJoinedDate() { return joinedDate; }
    public String getRetiredDate() { return retiredDate; }
    public String getMembershipStatus() { return membershipStatus; }
    public String getDutyLocation() { return dutyLocation; }
    public long getDutyCategory() { return dutyCategory; }
    public int getDutyShift() { return dutyShift; }
    /**
     * The array held by this profile is returned itself. Changing an element through the result
     * changes what later callers of this getter see.
     */
    public CustomField[] getCustomFields() { return customFields; }
    public boolean isAllowEditApparatus() {
        return allowEditApparatus;
    }
    /**
     * These accessors and the next few drop the "is"/"get" prefix. JavaBeans-style introspection
     * will not list them as properties. Gson is unaffected because it reads and writes fields.
     */
    public boolean allowToScheduleMessages() { return allowToScheduleMessages; }
    public boolean allowOverrideDND() { return allowOverrideDND; }
    public boolean showEmergencyContacts() { return showEmergencyContacts; }
    public boolean permittedToVerifyIncidentAddresses() { return permittedToVerifyIncidentAddresses; }
    public boolean isAllowManageResourceLinks() { return allowManageResourceLinks; }
    public boolean permittedToCreateGeofences() { return permittedToCreateGeofences; }
    public String getFirstContactTextMessageAddress() { return firstContactTextMessageAddress; }
    public String getFirstContactEmailAddress() { return firstContactEmailAddress; }
    public String getSecondContactTextMessageAddress() { return secondContactTextMessageAddress; }
    public String getSecondContactEmailAddress() { return secondContactEmailAddress; }
    public boolean isAllowCreateChats() { return allowCreateChats; }
    /**
     * The method shares its name with the boolean field it returns. Java allows this because
     * fields and methods live in separate namespaces.
     */
    public boolean isTTDSettingsAllowed() { return isTTDSettingsAllowed; }
    public NotificationAddress[] getNotificationAddresses() { return notificationAddresses; }
    public String getCarColor() { return carColor; }
    public String getAvatarFileName() { return avatarFileName; }
    public String getAvatarTinyURL() { return avatarTinyURL; }
    public String getAvatarFileLocation() { return avatarFileLocation; }
    public String getShiftReminders() { return shiftReminders; }
    public boolean isCommunityEnabled() {
        return isCommunityEnabled;
    }
    /**
     * The three setters are the only mutators in the class. Gson does not call them during
     * parsing, so they only change this in-memory copy after the fields have been filled.
     */
    public void setCommunityEnabled(boolean isCommunityEnabled) {
        this.isCommunityEnabled = isCommunityEnabled;
    }
    public boolean isResidentialPlansApproved() {
        return isResidentialPlansApproved;
    }
    public void setResidentialPlansApproved(boolean isResidentialPlansApproved) {
        this.isResidentialPlansApproved = isResidentialPlansApproved;
    }
    public boolean isCommunityAppAlert() {
        return isCommunityAppAlert;
    }
    public void setCommunityAppAlert(boolean isCommunityAppAlert) {
        this.isCommunityAppAlert = isCommunityAppAlert;
    }
    public boolean isReceiveImportantUpdates() {
        return receiveImportantUpdates;
    }
    public String getPersonnelId() {
        return personnelId;
    }
    public int getNfirsUserType() {
        return nfirsUserType;
    }
    public String getIarName() {
        return iarName;
    }
    /**
     * Returns "" rather than null when the response had no "SmsPhoneNumber" key, because of the
     * field's initializer. The same holds for getIsSmsAgreed below.
     */
    public String getSmsPhoneNumber() {
        return smsPhoneNumber;
    }
    public String getIsSmsAgreed() {
        return isSmsAgreed;
    }
}
