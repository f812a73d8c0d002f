package com.eldarel.database;

/**
 * Column names used by the CREATE TABLE scripts in IScriptsDB. Each string is the literal column
 * name in the database, so changing a value renames the column only in newly created databases.
 * Databases created earlier keep the old name, and queries built from the constant will no longer
 * find it. A constant shared by several tables must stay the same for all of them.
 */
public interface IColumnsName {
    // --------------------- // --------------  AGENCY TABLE    ------------ ---------------- //
    String USER = "user";
    String PASSWORD = "password";
    /**
     * Primary key of the agency table, filled in by SQLite. Most other tables repeat this column
     * to tie their rows to one agency row, but the link is by value only; no foreign key is
     * declared.
     */
    String ID_LOGIN = "id_login";
    String LONG_NAME = "longname";
    String ALERT_TYPE = "alertType";
    String ALERT_DATE = "alertDate";
    String ALERT_CHECKED = "alertChecked";
    String SHORT_NAME = "shortname";
    String DISPLAY_NAME = "displayName";
    String USER_TYPE = "userType";
    String SUBSCRIBER_ID = "subscriberId";
    String MEMBER_ID = "memberId";
    String TOKEN = "token";
    String DEVICEID = "deviceId";
    String SECRET_ALERT_DATE = "secretAlertDate";
    String SECRET_ALERT_CHECKED = "secretAlertChecked";
    String TIPS_DATE = "tipsDate";
    String TIPS_CHECKED = "tipsChecked";
    String FEATURES_DATE = "featuresDate";
    String FEATURES_CHECKED = "featuresChecked";
    String REGIONAL_ALERT_CHECKED = "regionalAlertChecked";
    String REGIONAL_ALERT_DATE = "regionalAlertDate";
    String ANNOUNCEMENTS_CHECKED = "announcementsChecked";
    String ANNOUNCEMENTS_DATE = "announcementsDate";
    String AUTH_ACCESS_TOKEN = "authAccessToken";
    String AUTH_REFRESH_TOKEN = "authRefreshToken";
    String AUTH_TOKEN_DURATION = "authTokenDuration";

    // ------------------   AGENCY SETTINGS TABLE    ------------ ---------------- //
    String INCIDENT_INF_DISPLAY = "infDisplay";
    String ZOOM_MAPPING = "mappingZoom";
    String INCIDENT_RINGTONE = "incidentRingtone";
    String MESSAGING_RINGTONE = "messagingRingtone";
    String INCIDENT_DELETE_OLDER_THAN = "incidentOlderThan";
    String MESSAGING_DELETE_OLDER_THAN = "messagingOlderThan";
    String INCIDENT_NOTIFICATION_FORMAT = "incidentFormat";
    String MESSAGING_NOTIFICATION_FORMAT = "messagingFormat";
    String AUTO_REFRESH_INTERVAL = "autoRefreshInterval";
    String INCIDENT_ENABLED = "incidentEnabled";
    String MESSAGING_ENABLED = "messagingEnabled";
    String INCIDENT_RINGTONE_DURATION = "incidentRingDuration";
    String MESSAGING_RINGTONE_DURATION = "msgRingDuration";
    String MAPPING_SHOW_FULL_ROUTE = "mappingShowFullRoute";
    String MAPPING_TRACKING_USER_TIME = "mappingTrackingUserTime";
    String DEFAULT_MAP_VIEW = "defaultMapView";
    String OVERRIDE_SILENT_MODE = "overrideSilentMode";
    String INITIAL_MAP_ZOOM = "initialMapZoom";
    String VOICE_LANGUAGE = "voiceLanguage";
    String AUTOPLAY_VOICE = "autoPlayVoice";
    String INCIDENT_HEART_HEALTHY = "incidentHeartHealthy";
    String MESSAGING_HEART_HEALTHY = "messagingHeartHealthy";
    String SHOW_SECRET_LIST = "showSecretList";
    String DEFAULT_NAVIGATION_APP = "defaultNavigationApp";
    String DEFAULT_FRAGMENT = "defaultFragment";
    String TTD_RINGTONE_PREALERT = "ttdRingtonePreAlert";
    String TTD_RINGTONE_ALERT = "ttdRingtoneAlert";
    String TTD_AUTOPLAY = "ttdAutoplay";
    String TTD_DEVICEID = "ttdDeviceId";
    String MAPPING_DISPLAY_ROUTE = "mappingDisplayRoute";
    String AGENCY_REGIONAL_MEMBER_SELECTED = "agencyRegionalMemberSelected";
    /**
     * These two values start with an upper-case letter, as MAILING_COUNTRY does, unlike most names
     * here. The scripts use the strings exactly as written.
     */
    String REGIONAL_NOTICE_RINGTONE = "RegionalNoticeRingtone";
    String REGIONAL_NOTICE_ENABLE = "RegionalNoticeEnable";
    String INCIDENT_MAP_BETA_USER = "incidentMapBetaUser";
    /**
     * The stored column name is longer than the constant name suggests; the table uses this full
     * string.
     */
    String MAPPING_POI_ENABLED = "mapPointOfInterestEnabledForSubscriber";
    String DIGITAL_ALERT_NOTIFICATION_ENABLED = "digitalAlertEnabled";
    String DIGITAL_ALERT_RINGTONE = "digitalAlertRingtone";
    String DIGITAL_ALERT_RINGTONE_DURATION = "digitalAlertRingDuration";
    String DIGITAL_ALERT_NOTIFICATION_FORMAT = "digitalAlertFormat";

    // --------------------- // --------------  CACHE DATA TABLE    ------------ ---------------- //
    String CAN_CLEAR_NOW_RESPONDING = "canClearNowResponding";
    String CAN_EDIT_APPARATUS_STATUS = "canEditApparatusStatus";
    String CAN_SEND_MESSAGES = "canSendMessages";
    String AGENCY_PHONE_NUMBER = "agencyPhoneNumber";
    String DEFAULT_RESPOND_NOW = "defaultRespondNow";
    String USER_FIRST_NAME = "userFirstName";
    String USER_LAST_NAME = "userLastName";
    String NOW_RESPONDING_SORTS = "nowRespondingSorts";
    String ON_DUTY_SORTS = "onDutySorts";
    String MY_SCHEDULE_START_DATE = "myScheduleStartDate";
    String CUSTOM_SCHEDULE_START_DATE = "customScheduleStartDate";
    String CUSTOM_SCHEDULE_FIRST_SORT = "customScheduleFirstSort";
    String CUSTOM_SCHEDULE_SECOND_SORT = "customScheduleSecondSort";
    String LAST_UPDATE = "lastUpdate";
    /**
     * A separate column from INCIDENT_ENABLED ("incidentEnabled"). This one is a boolean in
     * cacheData; the other is text in agencysettings.
     */
    String INCIDENTS_ENABLED = "incidentsEnabled";
    String EVENTS_DAYS_DISPLAYED = "eventsDaysDisplayed";
    String CAN_MANAGE_EVENTS = "canManageEvents";
    String CAN_MANAGE_HYDRANTS = "canManageHydrants";
    String CAN_DELETE_HYDRANTS = "canDeleteHydrants";
    String CAN_MANAGE_MARKERS = "canManageMarkers";
    String CAN_DELETE_MARKERS = "canDeleteMarkers";
    String DEFAULT_DUTY_LOCATION = "defaultDutyLocation";
    String DEFAULT_DUTY_CATEGORY = "defaultDutyCategory";
    String DEFAULT_SHIFT_LENGTH = "defaultShiftLength";
    String CAN_SCHEDULE_MESSAGES = "canScheduleMessages";
    String SCHEDULED_MESSAGES_DAYS_DISPLAYED = "scheduledMessagesDaysDisplayed";
    String ALLOW_MEMBER_TRACKING = "allowMemberTracking";
    String ALLOW_OVERRIDE_DND = "allowOverrideDnd";
    /**
     * The value is snake_case, unlike its neighbours, and the column is created under that exact
     * name.
     */
    String SHOW_EMERGENCY_CONTACTS = "show_emergency_contacts";
    String PERMITTED_VERIFY_INCIDENT_ADDRESSES = "permittedToVerifyIncidentAddresses";
    String PERMITTED_TO_CREATE_GEOFENCES = "permittedToCreateGeofences";
    String ALLOW_SECRET_LIST = "allowSecretList";
    String MAILING_COUNTRY = "MailingCountry";
    /**
     * Per-subscriber chat flag in cacheData. The global switch is ENABLE_CHAT_FEATURE_GLOBALLY,
     * kept in its own table.
     */
    String ENABLE_CHAT_FEATURE = "enableChatFeature";
    String ALLOW_CREATE_CHATS = "allowCreateChats";
    String ALLOW_SPECIAL_SHIFTS = "allowSpecialShifts";
    String CAN_EDIT_SCROLL_MESSAGE = "canEditScrollMessage";
    String ALLOW_TO_GET_RSOS_BUILDING = "allowToGetRsosBuilding";
    String ALLOW_TO_GET_HONEYWELL = "allowToGetHoneywell";
    String ALLOW_RAPID_SOS = "allowRapidSOS";
    String ALLOW_LINKING_RESPONDERS = "allowLinkingResponders";
    String ALLOW_TO_WATCH_RESIDENTIAL_PLAN_DETAILS = "allowToWatchResidentialPlanDetails";
    String MYLS_ALLOWED = "allowMyLS";
    /**
     * The column names behind these two constants do not contain "myls"; look them up by their
     * values.
     */
    String MYLS_RESIDENTIAL = "residentialPlanAllowed";
    String MYLS_APP_ALERT = "communityAppAlert";
    String TTD_ALLOWED = "allowTTD";
    String TTD_ALLOWED_MEMBER = "allowTTDMember";
    String ALLOW_EDIT_PROFILE = "allowEditOwnProfile";
    String MUTUAL_ON_DUTY_SORTS = "mutualOnDutySorts";
    String ALLOW_ALL_MEMBERS_SCHEDULE = "allMembersSchedule";
    String ALLOW_PCF_SCHEDULE = "allowPCFSchedule";
    String ALLOW_CF_SCHEDULE = "allowCFSchedule";
    String ALLOW_F_SCHEDULE = "allowFSchedule";
    String AGENCY_SECONDARY_PHONE_NUMBER = "agencySecondaryPhoneNumber";
    String URL_LOGO_FILE_LOCATION = "logoFileLocation";
    /**
     * Listed under the cache data section, but these three columns are created in
     * subscriberFeaturesPermissions, not in cacheData.
     */
    String APPARATUS_UX_FEATURE_PERMISSION = "apparatusUxPermission";
    String INCIDENT_UX_FEATURE_PERMISSION = "incidentUxPermission";
    String SHOW_APPARATUS_TRACKING_BUTTON_PERMISSION = "showApparatusTrackingButtonPermission";
    /**
     * Stored as text in cacheData, so readers must parse the value into a number.
     */
    String SUBSCRIBER_LATITUDE = "subscriberLatitude";
    String SUBSCRIBER_LONGITUDE = "subscriberLongitude";

    // --------------------- // --------------  CACHE RATES TABLE    ------------ ---------------- //
    String ID = "id";
    /**
     * ID and NAME are reused by many tables. ID is an integer column everywhere except
     * filtersPagerGroups, where it is text.
     */
    String NAME = "name";

    // --------------------- // --------------  CACH MAP SETTINGS TABLE / CHAT SETTINGS TABLE    ------------ ---------------- //
    String ENABLE_ROUTING_FEATURE_GLOBALLY = "EnableRoutingFeatureGlobally";
    /**
     * Each of these two names is the only column of its table.
     */
    String ENABLE_CHAT_FEATURE_GLOBALLY = "EnableChatFeatureGlobally";

    // --------------------- // --------------  CACHE MARKER GROUP TABLE    ------------ ---------------- //
    String MARKER_GROUP_ID = "markerGroupId";
    /**
     * Also used as the required text column of cacheOnDutyCategories.
     */
    String DESCRIPTION = "description";

    // --------------------- // --------------  CACHE MARKER TYPES TABLE    ------------ ---------------- //
    // ID DECLARED ON CACHE RATES TABLE SECTION.
    String IMAGE_FILE = "imageFile";
    /**
     * Boolean flag in cacheMarkerTypes that defaults to 0.
     */
    String HAS_END_DATE = "hasEndDate";

    // MARKER GROUP ID DECLARED ON MARKER GROUP TABLE SECTION.

    // --------------------- // --------------  CACHE MEMBERSHIP CATEGORIES TABLE    ------------ ---------------- //
    // ID_LOGIN DECLARED ON LOGIN TABLE SECTION
    // ID DECLARED ON CACHE RATES TABLE SECTION.
    // SUBSCRIBER_ID DECLARED ON LOGIN TABLE SECTION
    // NAME DECLARED ON CACHE RATES TABLE SECTION.
    String MEMBERSHIP_STATUS_ISDEFAULT = "isDefault";

    // --------------------- // --------------  CACHE MEMBERSHIP STATUSES TABLE    ------------ ---------------- //
    String MEMBERSHIP_STATUS_ID = "membershipStatusId";
    // ID_LOGIN DECLARED ON LOGIN TABLE SECTION
    String MEMBERSHIP_STATUS_NAME = "membershipStatusName";
    // ISDEFAULT DECLARED ON CACHE MEMBERSHIP CATEGORY TABLE SECTION.

    // --------------------- // --------------  CACHE MEMBER STATIONS TABLE    ------------ ---------------- //
    // ID_LOGIN DECLARED ON LOGIN TABLE SECTION
    // ID DECLARED ON CACHE RATES TABLE SECTION.
    // SUBSCRIBER_ID DECLARED ON LOGIN TABLE SECTION
    // NAME DECLARED ON CACHE RATES TABLE SECTION.

    // --------------------- // --------------  CACHE MESSAGES GROUPS TABLE    ------------ ---------------- //
    // ID_LOGIN DECLARED ON LOGIN TABLE SECTION
    // ID DECLARED ON CACHE RATES TABLE SECTION.
    String TITLE = "title";

    // --------------------- // --------------  CACHE MESSAGES MEMBERS TABLE    ------------ ---------------- //
    // ID_LOGIN DECLARED ON LOGIN TABLE SECTION
    // ID DECLARED ON CACHE RATES TABLE SECTION.
    String FULL_NAME = "fullName";

    // --------------------- // --------------  CACHE MUTUAL AID AGENCIES TABLE    ------------ ---------------- //
    // ID_LOGIN DECLARED ON LOGIN TABLE SECTION
    // SUBSCRIBER_ID DECLARED ON LOGIN TABLE SECTION
    // NAME DECLARED ON CACHE RATES TABLE SECTION.
    // FULL_NAME DECLARED ON CACHE MESSAGES MEMBERS TABLE SECTION.
    String LOGIN_NAME = "loginName";

    // --------------------- // --------------  CACHE ON DUTY CATEGORIES TABLE    ------------ ---------------- //
    // ID_LOGIN DECLARED ON LOGIN TABLE SECTION
    // ID DECLARED ON CACHE RATES TABLE SECTION.
    // DESCRIPTION DECLARED ON CACHE MARKER GROUP TABLE SECTION.

    // --------------------- // --------------  CACHE ON ON-DUTY LOCATIONS TABLE    ------------ ---------------- //
    // ID_LOGIN DECLARED ON LOGIN TABLE SECTION
    String STATION = "station";

    // --------------------- // --------------  CACHE RESPONSE CODES TABLE    ------------ ---------------- //
    // ID_LOGIN DECLARED ON LOGIN TABLE SECTION
    // ID DECLARED ON CACHE RATES TABLE SECTION.
    String KEY_ENTRY = "keyEntry";
    /**
     * Boolean in cacheResponseCodes that defaults to 0.
     */
    String STATUS_FOR_TRACKING = "statusForTracking";
    /**
     * Declared NOT NULL with no default, so every insert into cacheResponseCodes must give a
     * value.
     */
    String CUSTOM_SORT_ORDER = "customSortOrder";

    // --------------------- // --------------  CACHE TELEPHONE KEYS TABLE    ------------ ---------------- //
    // ID_LOGIN DECLARED ON LOGIN TABLE SECTION
    // ID DECLARED ON CACHE RATES TABLE SECTION.
    // KEY_ENTRY DECLARED ON CACHE RESPONSE CODES TABLE SECTION.

    // --------------------- // --------------  CACHE WATER SOURCE TYPES TABLE    ------------ ---------------- //
    // ID_LOGIN DECLARED ON LOGIN TABLE SECTION
    // ID DECLARED ON CACHE RATES TABLE SECTION.
    // NAME DECLARED ON CACHE RATES TABLE SECTION.

    // --------------------- // --------------  SUBSCRIBER FEATURES TABLE    ------------ ---------------- //
    // ID_LOGIN DECLARED ON LOGIN TABLE SECTION
    // SUBSCRIBER_ID DECLARED ON LOGIN TABLE SECTION
    String LAST_DATE_MODIFIED = "lastDateModified";

    // --------------------- // --------------  FILTERS DISPLAY INFORMATION TABLE    ------------ ---------------- //
    // ID_LOGIN DECLARED ON LOGIN TABLE SECTION
    String SECTION = "section";
    /**
     * Together with ID_LOGIN and SECTION, forms the primary key of filtersDisplayInformation.
     */
    String DATA_FIELD = "dataField";
    /**
     * Shared by all four filter tables, where it defaults to 1, meaning a filter starts enabled.
     */
    String FILTER_ENABLED = "filterEnabled";

    // --------------------- // --------------  FILTERS ON-DUTY LOCATIONS TABLE    ------------ ---------------- //
    String LOCATION = "ondutyLocation";
    // FILTER_ENABLED DECLARED ON FILTERS DISPLAY INFORMATION TABLE SECTION.

    // --------------------- // --------------  FILTERS PAGER GROUPS TABLE    ------------ ---------------- //
    // ID_LOGIN DECLARED ON LOGIN TABLE SECTION
    // ID DECLARED ON CACHE RATES TABLE SECTION.
    // NAME DECLARED ON CACHE RATES TABLE SECTION.
    // FILTER_ENABLED DECLARED ON FILTERS DISPLAY INFORMATION TABLE SECTION.

    // --------------------- // --------------  FILTERS RESPONSE CODES TABLE    ------------ ---------------- //
    // KEY_ENTRY DECLARED ON CACHE RESPONSE CODES TABLE SECTION.
    // FILTER_ENABLED DECLARED ON FILTERS DISPLAY INFORMATION TABLE SECTION.

    // --------------------- // --------------  DIGITAL ALERTS SUBSCRIBER PREFERENCES TABLE    ------------ ---------------- //
    // ID_LOGIN DECLARED ON LOGIN TABLE SECTION
    // SUBSCRIBER_ID DECLARED ON LOGIN TABLE SECTION
    String DIGITAL_ALERT_EVENT_TYPE = "digitalAlertEventType";
    /**
     * This boolean may be NULL, unlike most flags here, which are NOT NULL with a default.
     */
    String DIGITAL_ALERT_EVENT_TYPE_ENABLED = "digitalAlertEventTypeEnabledForSubscriber";
    /**
     * Declared NOT NULL with default 0.
     */
    String DIGITAL_ALERT_DISTANCE = "digitalAlertDistance";

    // --------------------- // --------------  DIGITAL ALERTS EVENT TYPES TABLE    ------------ ---------------- //
    // DIGITAL_ALERT_EVENT_TYPE DECLARED ON DIGITAL ALERTS SUBSCRIBER PREFERENCES TABLE SECTION.
    String DIGITAL_ALERT_EVENT_TYPE_NAME = "digitalAlertEventTypeName";

}
