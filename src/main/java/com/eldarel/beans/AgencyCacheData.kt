/*
 * Builds a flat, mutable snapshot of per-agency data from a MemberDeviceProfile: member
 * preferences, member permissions, subscriber settings and lookup lists. The profile constructor
 * copies four groups in turn (preferences, member, subscriber, then lists and settings). Each of
 * the first three groups is copied only when its source object is non-null, so a missing group
 * leaves its fields at their defaults of null, false or 0. The no-argument constructor leaves
 * every field at those defaults.
 */
package com.eldarel.beans

import com.eldarel.model.MemberItem
import com.eldarel.model.MessagingGroupItem

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AgencyCacheData {
    /**
     * Neither constructor assigns lastUpdate, so it stays null until it is set after construction.
     */
    var lastUpdate: String? = null

    // Member_preferences
    var nowRespondingSorts: String? = null
    /**
     * Filled from the preferences' onScheduleSort value, not from a field with a matching name.
     */
    var onDutySorts: String? = null
    /**
     * No constructor assigns this field, so it stays null unless it is set later.
     */
    var mutualOnDutySorts: String? = null
    /**
     * Stays 0 when the profile has no memberPreferences.
     */
    var eventsDaysDisplayed = 0
    var myScheduleStartDate: String? = null
    var customScheduleFirstSort = 0
    var customScheduleSecondSort = 0
    /**
     * Like myScheduleStartDate, this is always a converted string when preferences exist, because
     * a null source date falls back to the current time before conversion.
     */
    var customScheduleStartDate: String? = null
    var scheduledMessagesDaysDisplayed = 0

    // From Member
    var canClearNowResponding = false
    var defaultRespondNow: String? = null
    var canEditApparatusStatus = false
    var canSendMessages = false
    var userFirstName: String? = null
    var userLastName: String? = null
    var canManageEvents = false
    var canManageHydrants: Boolean = false
    var canDeleteHydrants: Boolean = false
    var canManageMarkers: Boolean = false
    var canDeleteMarkers: Boolean = false
    var defaultDutyLocation: String? = null
    /**
     * Kept as a Long, while the shift length beside it is an Int, matching the member's
     * dutyCategory and dutyShift values.
     */
    var defaultDutyCategory: Long = 0
    var defaultDutyShiftLength = 0
    var canScheduleMessages = false
    var allowOverrideDND = false
    var showEmergencyContact = false
    var permittedToVerifyIncidentAddresses: Boolean = false
    var permittedToCreateGeofences: Boolean = false
    var allowToWatchResidentialPlanDetails = false
    var allowCreateChats = false
    var canEditScrollMessage = false

    /**
     * The constructor copies this from the member and copies isTTDSettingsAllowed from the
     * subscriber, but keeps them as two fields without combining them.
     */
    var isTTDSettingsAllowedMember = false // User setting if TTD settings are allowed

    var allowEditOwnProfile = false

    // Calendar Permissions
    var allowAllMembersSchedule = false
    var allowPastCurrentFutureSchedule = false
    var allowCurrentFutureSchedule = false
    var allowFutureSchedule = false


    // Community Specific Data /////////////////////////////
    var allowMyLSManagement = false
    var allowMyLSAlert = false

    // Subscriber specific data
    var phoneNumber: String? = null
    var secondaryPhoneNumber: String? = null
    var areIncidentsEnabled = false
    var allowMemberTracking = false
    var allowSecretList = false
    /**
     * Stays 0 when the subscriber's mailingcountry is null.
     */
    var mailingCountry = 0
    var enableChatFeature = false
    var allowSpecialShifts = false
    var isTTDSettingsAllowed = false // Setting enabled or disabled by company

    var allowMyLS = false
    /**
     * True only when both the profile-level RapidSOS flag and the subscriber extra setting are
     * true.
     */
    var allowRapidSOS = false


    // Subscriber Extra settings
    var allowLinkingResponders = false
    var allowToGetHoneywell = false
    var allowToGetRsosBuilding = false
    var logoFileLocation: String? = null

    /**
     * Assigned directly from the profile's messaging getters, so these may be null and are not
     * copied into new arrays.
     */
    var memberList: Array<MemberItem>? = null
    var groupList: Array<MessagingGroupItem>? = null

    var responseCodes: ArrayList<ResponseCode>? = null
    var locations: ArrayList<OndutyLocationsResponse>? = null
    var categories: ArrayList<OndutyCategoriesResponse>? = null

    var flowRates: ArrayList<FlowRate>? = null
    var waterSourceTypes: ArrayList<WaterSourceType>? = null
    var markerTypes: ArrayList<MarkerType>? = null
    var markerGroups: ArrayList<MarkerGroup>? = null

    var membershipStatuses: ArrayList<MembershipStatus>? = null
    var chatSettings: ChatSettings? = null
    var mapSettings: MapSettings? = null

    var mutualAidAgencies: ArrayList<MutualAidAgenciesResponse>? = null

    var telephoneKeys: ArrayList<TelephoneKey>? = null
    var memberStations: ArrayList<MemberStation>? = null

    var membershipCategories: ArrayList<MembershipCategory>? = null



    constructor()

    /**
     * Copies the profile into the fields in this order: preferences, member, subscriber, then
     * lists and settings. The lists at the end are filled even when the member or subscriber is
     * null.
     */
    constructor(memberDeviceProfile: MemberDeviceProfile) {
        memberDeviceProfile.memberPreferences?.let {
            nowRespondingSorts = it.nowRespondingSort
            onDutySorts = it.onScheduleSort
            eventsDaysDisplayed = it.eventsDaysDisplayed
            // A null start date falls back to the current device time, formatted as year-month-day
            // 'T' hour:minute:second. Locale.US keeps the digits ASCII on any device. The chosen
            // string always goes through convertDate with a second argument of 0.
            myScheduleStartDate = Tools().convertDate(it.myScheduleStartDate  ?: SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date())
, 0)
            customScheduleFirstSort = it.customScheduleFirstSort
            customScheduleSecondSort = it.customScheduleSecondSort
            // Makes its own Date() call, so when both start dates fall back they can differ by a
            // moment.
            customScheduleStartDate = Tools().convertDate(it.customScheduleStartDate ?: SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date()), 0)

            scheduledMessagesDaysDisplayed = it.scheduledMessagesDaysDisplayed
        }

        memberDeviceProfile.member?.let {
            canClearNowResponding = it.isCanClearNowResponding
            defaultRespondNow = it.defaultRespondNow
            canEditApparatusStatus = it.isCanEditApparatusStatus
            canSendMessages = it.isCanSendMessages
            userFirstName = it.firstName
            userLastName = it.lastName
            canManageEvents = it.isCanManageEvents
            canManageHydrants = it.isAllowManageHydrants
            canDeleteHydrants = it.isAllowDeleteHydrants
            canManageMarkers = it.isAllowManageMarkers
            canDeleteMarkers = it.isAllowDeleteMarkers
            defaultDutyLocation = it.dutyLocation
            defaultDutyCategory = it.dutyCategory
            defaultDutyShiftLength = it.dutyShift
            canScheduleMessages = it.allowToScheduleMessages()
            allowOverrideDND = it.allowOverrideDND()
            showEmergencyContact = it.showEmergencyContacts()
            permittedToVerifyIncidentAddresses = it.permittedToVerifyIncidentAddresses()
            permittedToCreateGeofences = it.permittedToCreateGeofences()
            allowToWatchResidentialPlanDetails = it.isAllowToWatchResidentialPlanDetails
            allowCreateChats = it.isAllowCreateChats
            canEditScrollMessage = it.isCanEditMessageScroll
            // This is the member-level TTD flag. The subscriber-level flag is read separately
            // further down.
            isTTDSettingsAllowedMember = it.isTTDSettingsAllowed

            allowEditOwnProfile = it.isCanEditOwnProfile

            // Calendar permissions
            allowAllMembersSchedule = it.isCanEditAllSchedules
            allowPastCurrentFutureSchedule = it.isCanEditOwnSchedulePCF
            allowCurrentFutureSchedule = it.isCanEditOwnScheduleCF
            allowFutureSchedule = it.isCanEditOwnSchedule

            // My_LS member data
            allowMyLSManagement = it.isCommunityEnabled
            allowMyLSAlert = it.isCommunityAppAlert
        }

        memberDeviceProfile.subscriber?.let {
            phoneNumber = it.assignedphone
            secondaryPhoneNumber = it.additionalAssignedPhone
            areIncidentsEnabled = it.isIncidentsenabled
            allowMemberTracking = it.allowMemberTracking()
            allowSecretList = it.allowSecretList()
            // A null mailingcountry yields 0 through the elvis fallback.
            mailingCountry = it.mailingcountry?.toInt() ?: 0
            enableChatFeature = it.isEnableChatFeature

            allowSpecialShifts = it.isAllowSpecialShifts
            isTTDSettingsAllowed = it.isEnableTTD

            allowMyLS = it.isAllowMyLS



            // MDP subscriber extended settings
            allowRapidSOS = memberDeviceProfile.isEnableRapidSOSSetting  && it.subscriberExtraSettings?.allowRapidSOS == true
            // Same rule: a missing subscriberExtraSettings, or a null value inside it, gives
            // false.
            allowLinkingResponders = it.subscriberExtraSettings?.allowLinkingResponders == true
            allowToGetHoneywell = it.subscriberExtraSettings?.allowToGetHoneywell == true
            allowToGetRsosBuilding = it.subscriberExtraSettings?.allowToGetRsosBuilding == true
            logoFileLocation = it.logoFileLocation
        }

        // These two lists are read even when member or subscriber was null above.
        memberList = memberDeviceProfile.getmessagingMembers()
        groupList = memberDeviceProfile.getmessagingGroups()

        // Each list is copied into a new ArrayList, so adding or removing items here does not
        // change the profile's collection, though the items themselves are shared. A null source
        // leaves the field null rather than empty.
        memberDeviceProfile.responseCodes?.let {
            responseCodes = it.toCollection(ArrayList())
        }
        memberDeviceProfile.locations?.let {
            locations = it.toCollection(ArrayList())
        }
        memberDeviceProfile.categories?.let {
            categories = it.toCollection(ArrayList())
        }

        memberDeviceProfile.flowRates?.let {
            flowRates = it.toCollection(ArrayList())
        }
        memberDeviceProfile.waterSourceTypes?.let {
            waterSourceTypes = it.toCollection(ArrayList())
        }
        memberDeviceProfile.markerTypes?.let {
            markerTypes = it.toCollection(ArrayList())
        }
        memberDeviceProfile.markerGroups?.let {
            markerGroups = it.toCollection(ArrayList())
        }
        memberDeviceProfile.membershipStatuses?.let {
            membershipStatuses = it.toCollection(ArrayList())
        }
        // Chat and map settings are stored by reference, and a null value is copied as null.
        chatSettings = memberDeviceProfile.chatSettings
        mapSettings = memberDeviceProfile.mapSettings

        // Mutual aid agencies follow the same copy-if-present rule as the lists above.
        memberDeviceProfile.mutualAidAgencies?.let {
            mutualAidAgencies = it.toCollection(ArrayList())
        }

        memberDeviceProfile.telephoneKeys?.let {
            telephoneKeys = it.toCollection(ArrayList())
        }

        memberDeviceProfile.memberStations?.let {
            memberStations = it.toCollection(ArrayList())
        }

        // This is the last list copied. Nothing is assigned after it, so lastUpdate and
        // mutualOnDutySorts remain untouched by this constructor.
        memberDeviceProfile.membershipCategories?.let {
            membershipCategories = it.toCollection(ArrayList())
        }
    }
}
