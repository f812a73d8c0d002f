/*
 * Maps each server endpoint to a relative path template, and getURI turns a template into a
 * concrete path by filling its java.util.Formatter placeholders from an argument array. The kind
 * and order of placeholders in each template fix what the caller must pass. %s takes any value
 * through its toString, %d needs an integral value, %f a floating-point value and %b a boolean.
 * Paths come back relative, with no host and no leading slash.
 */
package com.eldarel.enums

import java.util.Locale

/**
 * value holds the raw template. It is private, so callers reach it only through getURI, which
 * returns it unchanged when no arguments are given.
 */
enum class ServerMethod(private val value: String) {

    TOKEN("tokens"),
    /**
     * Placeholders are filled in order: the first argument becomes memberagency and the second
     * becomes username. String.format inserts each value as plain text with no URL-encoding, so
     * values containing characters such as '&' or spaces must be encoded before they are passed.
     */
    FORGOT_PASSWORD("tokens?memberagency=%s&username=%s"),
    MEMBER("members/%s"),
    MEMBER_PREFERENCES("members/%s/preferences"),
    SUBSCRIBER("subscribers/%s"),
    SUBSCRIBER_SETTINGS("subscribers/%s/settings"),
    ON_DUTIES("members/%s/onduties"),
    MAID_ONDUTY("MutualAidOnDuty"),
    APPARATUS("subscribers/%s/apparatus"),
    APPARATUS_STATUS_CHANGES("members/%s/ApparatusStatusChanges"),
    RESPONSE("members/%s/responses"),
    RESPONSE_CODES("subscribers/%s/responsecodes"),
    INCIDENT_LIST_WITH_ALIASES("members/%s/incidents"),
    DETAILED_INCIDENT_LIST_WITH_ALIASES("IncidentListDetailed"),
    /**
     * %d comes first here, so the first argument must be integral, such as an Int or a Long. A
     * String there throws IllegalFormatConversionException, while the second placeholder, %s,
     * accepts any value.
     */
    INCIDENT_MESSAGES("incidentmessages/%d?viewertype=%s"),
    INCIDENT_EXTRA_INFO("incidentmessages/%s/%s"),
    INCIDENT_DESTINATIONS("members/%s/incidentdestinations"),
    STRUCTURED_INCIDENT_DETAIL_BY_MONGOID("v1/incidents?Filters=IncidentIsAnyOf==%s"),
    STRUCTURED_INCIDENT_MAIN_DATA_LEGACYID("v1/structuredincident/%s"),
    STRUCTURED_INCIDENT_DETAIL_BY_LEGACYID("v1/incidents?Filters=LegacyIncidentId==%d"),
    STRUCTURED_INCIDENT_DETAIL_BY_LEGACYID_TEMP("v1/incidentscard?filters=DispatchMessageId==%d"),
    /**
     * Two %s placeholders are followed by three %d placeholders. For example, arrayOf("7", "abc",
     * 1, 20, 30) yields subscribers/7/outboundmessageslist/abc?pagenum=1&rows=20&hideolderthan=30.
     */
    OUTBOUND_MESSAGE_LIST("subscribers/%s/outboundmessageslist/%s?pagenum=%d&rows=%d&hideolderthan=%d"),
    OUTBOUND_MESSAGE_DETAIL("subscribers/%s/outboundmessageitem/%s"),
    DISPATCH_OUTBOUND_MESSAGE_DETAIL("dispatchers/%s/dispatcheroutboundmessagesdetail/%s"),
    MEMBER_LIST("subscribers/%s/memberslist/%s"),
    DISPATCHER_MEMBER("DispatcherContent/AssociatedDispatchers"),
    DISPATCHER_WHITEBOARD("DispatcherContent?dispatcherId=%s"),
    MAID_MEMBER_LIST("subscribers/%s/mutualaid/%s/memberslist"),
    MAID_GROUP_LIST("subscribers/%s/mutualaid/%s/messaginggroupslist"),
    MAID_GROUP_MEMBERS("subscribers/%s/mutualaid/%s/memberslistforchat/%s"),
    MESSAGING_GROUP_LIST("subscribers/%s/messaginggroupslist"),
    /**
     * The three trailing %s placeholders have no separator between them, so the arguments are
     * joined directly after the slash. Any separators or query characters must be part of the
     * arguments themselves.
     */
    UPCOMINGEVENTS("subscribers/%s/upcomingevents/%s%s%s"),
    UPCOMINGEVENTS_RESPOND("members/%s/response/%s/RespondtoEvent/%s/%s/%s/%s"),
    HYDRANT("subscribers/%s/hydrants/%s"),
    MARKERS("subscribers/%s/mapmarkers/%s"),
    MARKERS_WITH_LABEL("subscribers/%s/markerwithlabel/%s"),
    MARKERS_WITH_DOCUMENTS("subscribers/%s/markeruploaddocuments/%s"),
    MARKERS_FIRELINE("subscribers/%s/firelinemarker"),
    DOCUMENT_FILE("fileupload"),
    UPLOAD_DOCUMENT("GenericUpload"),
    TODAY_SHIFTS("subscribers/%s/shifts/today/%s"),
    CUSTOM_SHIFTS("members/%s/shifts/custom/%s"),
    SUBSCRIPTION("subscriptions"),
    MEMBER_DEVICE_PROFILE("member/device/profile"),
    DEVICE_PREFERENCES("devices"),
    /**
     * Five %s placeholders fill subscriberId, memberId, deviceToken, DeviceModel and fingerprintId
     * in that order. type=0 is fixed in the template and takes no argument.
     */
    GET_DEVICE_PREFERENCES("devices?subscriberId=%s&memberId=%s&deviceToken=%s&type=0&DeviceModel=%s&fingerprintId=%s"),
    GET_DEVICE_PREFERENCES_DEVICEID("devices/DevicePreferenceGetDeviceId/%s"),
    /**
     * latlng=%s%s%s joins three arguments with nothing between them. For example, "40.1", "," and
     * "-75.2" give latlng=40.1,-75.2, so the caller supplies the separator.
     */
    GEOCODE_BOUNDED_REQUEST("mapbounded?address=%s&sensor=false&latlng=%s%s%s"),
    ACTIVE_RESPONSE_STATUS("subscribers/%s/apparatusactivemarkers/%s?viewerType/%s"),
    APPARATUS_TRACKING("apparatusmarkers"),
    MEMBER_TRACKING("membermarkers"),
    CONTACT_US("contactmessage"),
    CONTACT_US_FINISHED("subscribers/%d/contactmessage"),
    REFERRAL("referral"),
    RECOVER_CREDENTIALS_REQUEST_CODE("carrier/GetRecoveryCode?recoveryphone=%s"),
    RECOVER_CREDENTIALS_VALIDATE_CODE("carrier/GetRecoveryValidation?phone=%s&code=%s"),
    RECOVER_CREDENTIALS_BY_EMAIL("Carrier/GetMemberInfoByMailAddressSecurity?userMail=%s"),
    TEMPLATES("subscribers/%s/GetTemplateList"),
    SCHEDULED_MESSAGES("subscribers/%s/scheduledmessagelist/%d"),
    TEMPLATE_DETAIL("subscribers/%s/GetTemplateDetail/%s"),
    SCHEDULED_MESSAGE_DETAIL("subscribers/%s/scheduledmessagedetail/%s"),
    DO_NOT_DISTURB_SETTINGS("members/DNDSettings/%s/%s"),
    WIDE_ALERT_LIST("alert?agentType=1"),
    ANNOUNCEMENT_LIST("Alert/GetAnnouncementList"),
    GET_FIRE_LINE_MARKER_INFO("subscribers/%s/firelinemarker/%s"),
    DELETE_FIRE_LINE_MARKER("FireLineMarker?subscriberId=%s&markerId=%s"),
    RECURRENCE_SCHEDULE_MESSASGE_DELETE("ScheduleMessageRecurrenceItem?subscriberId=%s&messageId=%s&recurrenceid=%s&optionid=%s"),
    EMERGENCY_CONTACT("Members/GetEmergencyContact?id=%s&subscriberId=%s"),
    GET_GOOGLE_KEY("appsettings?appKey=ShortenerAndroid"),
    SEARCH_INCIDENTS("dispatcherMessages"),
    RESOURCE_LINKS("AgencyResources/GetAgencyAndIarResorces?subscriberid=%s"),
    MAID("MarkerUploadDocuments/%s/GetMarkersDocument/%s"),
    SECRET_LIST("SecretList?page=%s&size=%s&beginDate=%s&endDate=%s&content=%s"),
    SECRET_LIST_DETAIL("SecretList/GetSecretListDetail?id=%s"),
    EMERGENCY_CONTACTS_MESSAGE("Subscribers/%s/%s/OutboundMessagesEmergencyContact"),
    GROUP_MEMBERS("subscribers/%s/memberslistforchat/%s"),
    SPECIAL_SHIFTS("members/%s/specialshifts"),
    DUMMY_NOTIFICATIONS("DummyNotification"),
    MEMBER_POSITIONS("members/getmembersposition/%s"),
    MEMBER_GROUP_POSITIONS("memberslistforchat"),
    IAR_TIPS("FeatureTips?contentId=25"),
    IAR_FEATURES("FeatureTips?contentId=26"),
    SHIFT_PUT("Scheduling/PutShift"),
    SHIFT_DELETE("Scheduling/DeleteShift"),
    SHIFT_POST("Scheduling/PostShift"),
    TRANSFER_SHIFT("Scheduling/TransferShiftMember"),
    GET_SHIFTS_PAGINATION("SchedulingReports/GetSchedulingsPagination?startDate=%s&memberId=%s&page=%s&isPast=%s&timeZone=%s"),
    GET_AGENCY_TILE("subscribertile/%s"),
    SAVE_CONTACT_INFORMATION("member/device/profile/ContactInformation"),
    SAVE_ADDRESS_INFORMATION("member/device/profile/AddressInformation"),
    SAVE_MEMBERSHIP_INFORMATION("member/device/profile/SaveMemberShipInformation"),
    SAVE_NOTIFY_OTHERS_INFORMATION("member/device/profile/NotificationAddresses"),
    SAVE_EVENT("subscribers/%s/PostAppoimentEvent"),
    UPDATE_EVENT("subscribers/%s/PutAppoimentEvent "),
    /**
     * %b prints true or false for a Boolean. For any other non-null argument it prints true, and
     * for null it prints false, so the fourth argument should be a Boolean.
     */
    DELETE_EVENT("Appointment/DeleteAppointment?eventMongoId=%s&OccurrenceDate=%s&SelectedRecurrenceStartDate=%s&SendNotification=%b"),
    GET_EVENTS_DAYS("Appointment/GetAppointmentList?days=%s"),
    GET_EVENT_DETAIL("Appointment/GetDetailAppoimentEvent?subscriberId=%s&eventMongoId=%s&recurrenceStartDate=%s&fromTile=%s"),
    GET_EVENT_SEARCH("Appointment?subscriberId=%s&startDate=%s&endDate=%s&page=%s&size=%s"),
    SAVE_CUSTOM_FIELDS_INFORMATION("member/device/profile/CustomFields"),
    SAVE_EMERGENCY_CONTACTS_INFORMATION("member/device/profile/SaveEmergencyContact"),
    DELETE_MEMBERSHIP_STATUS("member/device/profile/DeleteMembershipStatus?membershipStatusID=%s"),
    DELETE_MEMBERSHIP_CATEGORY("member/device/profile/DeleteMembershipCategory?categoryName=%s"),
    ACTIVATED_DEVICES("member/device/profile/devices"),
    DISPATCH_INFORMATION("member/device/profile/DispatchInformation"),
    RESIDENTIALPLAN_DETAIL("residential-plan/%s"),
    IAR_TOKEN("IarTokens/%s/%s"),
    SAVE_IMPORTANT_UPDATES("member/device/profile/SaveReceiveImportantUpdates"),
    SAVE_NFIRS("member/device/profile/SaveNfirs"),
    /**
     * All four sort and order parameters use %d, so each argument must be integral. For example,
     * arrayOf(1, 2, 0, 1) yields firstSort=1&secondSort=2&firstOrder=0&secondOrder=1.
     */
    RESPONDER_LIST_APP("ResponderList/ResponderListForApps?firstSort=%d&secondSort=%d&firstOrder=%d&secondOrder=%d"),
    RESPONDER_PREFERENCES("ResponderPreferences"),
    MUTUAL_AID_LIST_APP("MutualAid/MutualRespondersForApps?firstSort=%d&secondSort=%d&order=%d"),
    MUTUAL_AID_PREFERENCES("MutualAidPreferences"),
    RESPONDERS_LINKED("responderincidents?incidentid=%s"),
    RAD_E("RADEData/%s"),
    MULTI_MEMBER_RESPONSE("responder"),
    UNLINK_RESPONDER("Responder/UnlinkingResponder"),
    WHAT_3WORDS_SUGGESTIONS("What3Words/Suggestions?input=%s"),
    WHAT_3WORDS_DATA("What3Words?words=%s"),
    /**
     * The first argument is the longitude and the second is the latitude. %f expects a Float,
     * Double or BigDecimal and prints six decimal places, so -71.5 becomes -71.500000. An Int
     * argument throws IllegalFormatConversionException.
     */
    WHAT_3WORDS_DATA_FROM_COORDINATES("What3Words/FromCoordinates?Lng=%f&Lat=%f"),
    PARSE_INCIDENT_BODY_MESSAGE("MessageBodyText?incidentId=%s"),
    GET_MEMBER_CURRENT_RESPONSE_STATUS("Responder/GetMemberById/%s"),
    GET_APPARATUS_CURRENT_RESPONSE_STATUS("subscribers/%s/ApparatusActiveMarkersNewUX/%s"),
    GET_APPARATUS_DEFAULT_RESPONSE_STATUS("ApparatusResponseDefault?apparatusId=%s"),
    GET_APPARATUS_PROGRESSIVE_STATUS_LIST("apparatustypesprogressive?apparatusId=%s"),
    SEND_INCIDENT_MAP_FEEDBACK("FeedbackApp"),
    GET_SUBSCRIBER_FEATURES("subscriberswhitelist?subscriberId=%s"),
    GET_APPARATUS_INFORMATION("apparatusinfo/%s"),
    GET_APPARATUS_TYPE("apparatustype"),
    /**
     * The trailing %s appends the caller's argument directly after eventtypes. Any query string
     * passed here must therefore include its own leading '?'.
     */
    DIGITAL_ALERT_TYPES("v1/digitalalerts/eventtypes%s"),
    GET_DIGITAL_ALERTS("v1/digitalalerts%s"),
    MEMBER_DIGITAL_ALERT_SUBSCRIPTIONS("v1/digitalalerts/subscriptions/members%s"),
    APPARATUS_DIGITAL_ALERT_SUBSCRIPTIONS("v1/digitalalerts/subscriptions/apparatuses%s"),
    GET_ERG_GUIDE_LIST("v1/ergguide"),
    GET_ERG_GUIDE_BY_ID("v1/ergguide?Filters=ErgGuideId==%s"),
    TEST_DIGITAL_ALERT_PUSH("v1/testpush"),
    TEST_STRUCTURED_INCIDENT_PUSH("v1/testpush/test-structured-incident"),
    NOTIFICATION_CONFIRMATION("v1/notificationconfirmation"),
    SUBSCRIBER_SMS_SETTINGS("subscribersetting/%s/allow-sms-carrier"),
    TELEMETRY_LOGS("v1/logs"),
    GET_AUTH_CONFIG(".well-known/openid-configuration"),
    MEMBER_SAVE_ALIAS_TO_EXCLUDE("members/update-alias-to-exclude"),
    MEMBER_GET_ALIAS_TO_EXCLUDE("members/%s/alias-to-exclude"),
    APPARATUS_SAVE_ALIAS_TO_EXCLUDE("v1/apparatus/update-alias-to-exclude"),
    APPARATUS_GET_ALIAS_TO_EXCLUDE("v1/apparatus/%s/alias-to-exclude"),
    SEARCH_INCIDENTS_WITH_ALIAS_TO_EXCLUDE("dispatcherMessages");

    /**
     * Formatting happens only when params is non-null. With null, the raw template is returned
     * with its placeholders intact, so MEMBER.getURI() gives the literal members/%s; a null call
     * suits entries with no placeholders, such as TOKEN. With an array, arguments beyond the
     * placeholders are ignored, and too few arguments throw MissingFormatArgumentException.
     */
    fun getURI(params: Array<Any>? = null): String {
        // Locale.US keeps %d and %f output in ASCII digits with '.' as the decimal separator
        // whatever the device locale is. For example, 3.5 stays 3.500000 rather than becoming
        // 3,500000 under a German locale. The spread operator passes the array elements as
        // separate varargs.
        return params?.let { String.format(Locale.US, this.value, *params) } ?: this.value
    }
}
