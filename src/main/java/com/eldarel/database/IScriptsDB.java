/*
 * Holds the local SQLite schema as CREATE TABLE statements, each built by joining column names
 * from IColumnsName with the three type fragments declared first. Each constant is one complete
 * statement, so a column name used elsewhere to read or write rows only works if it matches the
 * name used here. Most tables carry an id_login column next to the agency table's autoincrement
 * key; the flow rate, map and chat settings, marker group, marker type and event type tables carry
 * none. No statement uses IF NOT EXISTS, so running one against a database that already has that
 * table fails.
 */
package com.eldarel.database;

/**
 * Fields of an interface are implicitly public static final, so every script is a compile-time
 * constant string that any class can read without implementing this interface.
 */
public interface IScriptsDB {
    /**
     * Each type fragment carries a space on both sides, which keeps tokens apart when joined, e.g.
     * ID_LOGIN + INTEGER + "NOT NULL, " becomes "id_login integer NOT NULL, "; dropping either
     * space would fuse the name or the constraint into the type word.
     */
    String INTEGER = " integer ";
    /**
     * SQLite has no boolean storage class, so a column declared boolean gets NUMERIC affinity and
     * the DEFAULT 0 and DEFAULT 1 clauses below store plain integers.
     */
    String BOOLEAN = " boolean ";
    /**
     * Gives TEXT affinity, so a number bound into such a column is stored as its text form, e.g. 5
     * becomes '5'.
     */
    String TEXT = " text ";

    /**
     * One row per login; "integer primary key autoincrement" makes id_login an alias of the rowid,
     * so leaving it out on insert assigns a new value that SQLite never reuses, even after
     * deletes. The last column, authTokenDuration, has no trailing comma, so adding a column after
     * it needs ", " appended to that line first.
     */
    String AGENCY_TABLE ="create table agency(" +
            IColumnsName.ID_LOGIN      + INTEGER + "primary key autoincrement," +
            IColumnsName.USER           + TEXT + ", "                                   +
            IColumnsName.PASSWORD       + TEXT + ", "                                   +
            IColumnsName.LONG_NAME      + TEXT + ", "                                   +
            IColumnsName.ALERT_TYPE     + TEXT + ", "                                   +
            IColumnsName.ALERT_DATE     + TEXT + ", "                                   +
            IColumnsName.ALERT_CHECKED  + BOOLEAN + ", "                                +
            IColumnsName.SHORT_NAME     + TEXT + ", "                                   +
            IColumnsName.DISPLAY_NAME   + TEXT + ", "                                   +
            IColumnsName.USER_TYPE      + INTEGER + ", "                                +
            IColumnsName.SUBSCRIBER_ID  + INTEGER + ", "                                +
            IColumnsName.MEMBER_ID      + INTEGER + ", "                                +
            IColumnsName.TOKEN          + TEXT + ", "                                   +
            IColumnsName.DEVICEID       + INTEGER + ", "                                +
            IColumnsName.SECRET_ALERT_DATE + TEXT + ", "                                +
            IColumnsName.SECRET_ALERT_CHECKED + BOOLEAN + ", "                          +
            IColumnsName.TIPS_DATE        + TEXT + ", "                                 +
            IColumnsName.TIPS_CHECKED     + BOOLEAN + ", "                              +
            IColumnsName.FEATURES_DATE    + TEXT + ", "                                 +
            IColumnsName.FEATURES_CHECKED + BOOLEAN + ", "                              +
            IColumnsName.REGIONAL_ALERT_DATE    + TEXT + ", "                           +
            IColumnsName.REGIONAL_ALERT_CHECKED + BOOLEAN + ", "                        +
            IColumnsName.ANNOUNCEMENTS_DATE    + TEXT + ", "                            +
            IColumnsName.ANNOUNCEMENTS_CHECKED + BOOLEAN + ", "                         +
            IColumnsName.AUTH_ACCESS_TOKEN + TEXT + ", "                                +
            IColumnsName.AUTH_REFRESH_TOKEN + TEXT + ", "                               +
            IColumnsName.AUTH_TOKEN_DURATION + INTEGER                                  +
            ");";

    /**
     * id_login is only NOT NULL here, with no primary key or unique constraint, so nothing in the
     * schema stops two rows from sharing one id_login. mappingZoom is NOT NULL with no default, so
     * an insert that leaves it out fails, while most other NOT NULL columns fall back to their
     * defaults. Several on/off settings use two storage styles: incidentEnabled, messagingEnabled
     * and digitalAlertEnabled are TEXT defaulting to the string 'true', while flags such as
     * mappingShowFullRoute are boolean defaulting to 1, so readers must compare each column in its
     * own style. The three ring durations default to 30000 and the two notification formats to
     * 'Popup'.
     */
    String AGENCYSETTINGS_TABLE = "create table agencysettings(" +
            IColumnsName.ID_LOGIN  + INTEGER + "NOT NULL ,"                                                 +
            IColumnsName.INCIDENT_INF_DISPLAY + TEXT + "NOT NULL DEFAULT '4',"                              +
            IColumnsName.ZOOM_MAPPING + INTEGER + "NOT NULL,"                                              +
            IColumnsName.INCIDENT_RINGTONE + TEXT + " ,"                                      +
            IColumnsName.MESSAGING_RINGTONE + TEXT + " ,"                                     +
            IColumnsName.INCIDENT_DELETE_OLDER_THAN + TEXT + ","                          +
            IColumnsName.MESSAGING_DELETE_OLDER_THAN + TEXT + ","                         +
            IColumnsName.INCIDENT_NOTIFICATION_FORMAT + TEXT + "  " + "DEFAULT 'Popup'," +
            IColumnsName.MESSAGING_NOTIFICATION_FORMAT + TEXT + "  " + "DEFAULT 'Popup',"+
            IColumnsName.AUTO_REFRESH_INTERVAL          + INTEGER + "  DEFAULT 0,"            +
            IColumnsName.INCIDENT_ENABLED               + TEXT + "NOT NULL  DEFAULT 'true',"  +
            IColumnsName.INCIDENT_RINGTONE_DURATION     + INTEGER + " DEFAULT 30000,"         +
            IColumnsName.MESSAGING_RINGTONE_DURATION  + INTEGER + "  DEFAULT 30000,"          +
            IColumnsName.MESSAGING_ENABLED   + TEXT + "NOT NULL  DEFAULT 'true',"         +
            IColumnsName.MAPPING_SHOW_FULL_ROUTE        + BOOLEAN + "NOT NULL DEFAULT 1,"     +
            IColumnsName.MAPPING_TRACKING_USER_TIME     + INTEGER + "NOT NULL DEFAULT 0,"     +
            IColumnsName.DEFAULT_MAP_VIEW               + INTEGER + "NOT NULL DEFAULT 4,"     +
            IColumnsName.OVERRIDE_SILENT_MODE           + BOOLEAN + "NOT NULL DEFAULT 0,"     +
            IColumnsName.INITIAL_MAP_ZOOM + INTEGER + "NOT NULL DEFAULT 75," +
            IColumnsName.VOICE_LANGUAGE + TEXT + "," +
            IColumnsName.AUTOPLAY_VOICE + BOOLEAN + "NOT NULL DEFAULT 0, "                  +
            IColumnsName.INCIDENT_HEART_HEALTHY +  BOOLEAN + "NOT NULL DEFAULT 1, "         +
            IColumnsName.MESSAGING_HEART_HEALTHY + BOOLEAN + "NOT NULL DEFAULT 1, "         +
            IColumnsName.SHOW_SECRET_LIST + BOOLEAN + "NOT NULL DEFAULT 0," +
            IColumnsName.DEFAULT_FRAGMENT + INTEGER + "  DEFAULT 0," +
            IColumnsName.DEFAULT_NAVIGATION_APP + INTEGER + "  DEFAULT 0," +
            IColumnsName.TTD_RINGTONE_PREALERT + TEXT + " ," +
            IColumnsName.TTD_RINGTONE_ALERT + TEXT + " ," +
            IColumnsName.TTD_AUTOPLAY + BOOLEAN + "NOT NULL DEFAULT 0," +
            IColumnsName.TTD_DEVICEID + TEXT + " ," +
            IColumnsName.MAPPING_DISPLAY_ROUTE + BOOLEAN + "NOT NULL DEFAULT 1, " +
            IColumnsName.AGENCY_REGIONAL_MEMBER_SELECTED + TEXT + " ," +
            IColumnsName.REGIONAL_NOTICE_RINGTONE + TEXT + " ," +
            IColumnsName.REGIONAL_NOTICE_ENABLE + TEXT + ", " +
            IColumnsName.INCIDENT_MAP_BETA_USER + BOOLEAN + "NOT NULL DEFAULT 0, " +
            IColumnsName.MAPPING_POI_ENABLED + BOOLEAN + " DEFAULT 0," +
            IColumnsName.DIGITAL_ALERT_NOTIFICATION_ENABLED + TEXT + "NOT NULL  DEFAULT 'true'," +
            IColumnsName.DIGITAL_ALERT_RINGTONE + TEXT + " ," +
            IColumnsName.DIGITAL_ALERT_RINGTONE_DURATION + INTEGER + " DEFAULT 30000," +
            IColumnsName.DIGITAL_ALERT_NOTIFICATION_FORMAT + TEXT + "  DEFAULT 'Popup'" +
            ");";

    /**
     * Permission flags and cached profile values per login; most flags are NOT NULL with DEFAULT
     * 0, so an insert that omits a flag reads back as 0. enableChatFeature, allowCreateChats,
     * allowSpecialShifts and canEditScrollMessage instead default to 1. defaultDutyCategory
     * defaults to 0, defaultShiftLength to 30, and MailingCountry to the integer 1. Phone numbers,
     * coordinates and schedule dates are nullable TEXT, so latitude and longitude come back as
     * strings. The last column, subscriberLongitude, has no trailing comma, so a new column needs
     * ", " added after it.
     */
    String CACHE_DATA_TABLE = "create table cacheData("+
            IColumnsName.ID_LOGIN + INTEGER + "NOT NULL, "+
            IColumnsName.CAN_CLEAR_NOW_RESPONDING + BOOLEAN + "NOT NULL DEFAULT 0, "+
            IColumnsName.CAN_EDIT_APPARATUS_STATUS + BOOLEAN + "NOT NULL DEFAULT 0, "+
            IColumnsName.CAN_SEND_MESSAGES + BOOLEAN + "NOT NULL DEFAULT 0, "+
            IColumnsName.AGENCY_PHONE_NUMBER + TEXT + ", "+
            IColumnsName.DEFAULT_RESPOND_NOW + TEXT + ", "+
            IColumnsName.USER_FIRST_NAME + TEXT + ", "+
            IColumnsName.USER_LAST_NAME + TEXT + ", "+
            IColumnsName.NOW_RESPONDING_SORTS + TEXT + ", "+
            IColumnsName.ON_DUTY_SORTS + TEXT + ", "+
            IColumnsName.MY_SCHEDULE_START_DATE + TEXT + ", "+
            IColumnsName.CUSTOM_SCHEDULE_START_DATE + TEXT + ", "+
            IColumnsName.CUSTOM_SCHEDULE_FIRST_SORT + INTEGER + ", "+
            IColumnsName.CUSTOM_SCHEDULE_SECOND_SORT + INTEGER + ", "+
            IColumnsName.LAST_UPDATE + TEXT + ", "+
            IColumnsName.INCIDENTS_ENABLED + BOOLEAN + "NOT NULL DEFAULT 0,"+
            IColumnsName.EVENTS_DAYS_DISPLAYED + INTEGER + ", "+
            IColumnsName.CAN_MANAGE_EVENTS + BOOLEAN + "NOT NULL DEFAULT 0, "+
            IColumnsName.CAN_MANAGE_HYDRANTS + BOOLEAN + "NOT NULL DEFAULT 0, "+
            IColumnsName.CAN_DELETE_HYDRANTS + BOOLEAN + "NOT NULL DEFAULT 0, "+
            IColumnsName.CAN_MANAGE_MARKERS + BOOLEAN + "NOT NULL DEFAULT 0, "+
            IColumnsName.CAN_DELETE_MARKERS + BOOLEAN + "NOT NULL DEFAULT 0, "+
            IColumnsName.DEFAULT_DUTY_LOCATION + TEXT + ", "+
            IColumnsName.DEFAULT_DUTY_CATEGORY + INTEGER + "NOT NULL DEFAULT 0, "+
            IColumnsName.DEFAULT_SHIFT_LENGTH + INTEGER + "NOT NULL DEFAULT 30, "+
            IColumnsName.CAN_SCHEDULE_MESSAGES + BOOLEAN + "NOT NULL DEFAULT 0, "+
            IColumnsName.SCHEDULED_MESSAGES_DAYS_DISPLAYED + INTEGER + ", "+
            IColumnsName.ALLOW_MEMBER_TRACKING + BOOLEAN + "NOT NULL DEFAULT 0, "+
            IColumnsName.ALLOW_OVERRIDE_DND + BOOLEAN + "NOT NULL DEFAULT 0, " +
            IColumnsName.SHOW_EMERGENCY_CONTACTS + BOOLEAN + "NOT NULL DEFAULT 0, " +
            IColumnsName.PERMITTED_VERIFY_INCIDENT_ADDRESSES + BOOLEAN + "NOT NULL DEFAULT 0, " +
            IColumnsName.PERMITTED_TO_CREATE_GEOFENCES + BOOLEAN + "NOT NULL DEFAULT 0, " +
            IColumnsName.ALLOW_SECRET_LIST + BOOLEAN + "NOT NULL DEFAULT 0, " +
            IColumnsName.MAILING_COUNTRY + INTEGER + "NOT NULL DEFAULT 1, " +
            IColumnsName.ENABLE_CHAT_FEATURE + BOOLEAN + "NOT NULL DEFAULT 1, " +
            IColumnsName.ALLOW_CREATE_CHATS + BOOLEAN + "NOT NULL DEFAULT 1,"+
            IColumnsName.ALLOW_SPECIAL_SHIFTS + BOOLEAN + "NOT NULL DEFAULT 1, "+
            IColumnsName.CAN_EDIT_SCROLL_MESSAGE + BOOLEAN + "NOT NULL DEFAULT 1,"+
            IColumnsName.TTD_ALLOWED + BOOLEAN + "NOT NULL DEFAULT 0,"+
            IColumnsName.TTD_ALLOWED_MEMBER + BOOLEAN + "NOT NULL DEFAULT 0,"+
            IColumnsName.ALLOW_EDIT_PROFILE + BOOLEAN + "NOT NULL DEFAULT 0,"+
            IColumnsName.MUTUAL_ON_DUTY_SORTS + TEXT + ", "+
            IColumnsName.ALLOW_ALL_MEMBERS_SCHEDULE + BOOLEAN + "NOT NULL DEFAULT 0,"+
            IColumnsName.ALLOW_PCF_SCHEDULE + BOOLEAN + "NOT NULL DEFAULT 0,"+
            IColumnsName.ALLOW_CF_SCHEDULE + BOOLEAN + "NOT NULL DEFAULT 0,"+
            IColumnsName.ALLOW_F_SCHEDULE + BOOLEAN + "NOT NULL DEFAULT 0,"+
            IColumnsName.AGENCY_SECONDARY_PHONE_NUMBER + TEXT + ", "+
            IColumnsName.MYLS_ALLOWED + BOOLEAN + "NOT NULL DEFAULT 0,"+
            IColumnsName.MYLS_RESIDENTIAL + BOOLEAN + "NOT NULL DEFAULT 0,"+
            IColumnsName.MYLS_APP_ALERT + BOOLEAN + "NOT NULL DEFAULT 0,"+
            IColumnsName.ALLOW_TO_WATCH_RESIDENTIAL_PLAN_DETAILS + BOOLEAN + "NOT NULL DEFAULT 0,"+
            IColumnsName.ALLOW_RAPID_SOS + BOOLEAN + "NOT NULL DEFAULT 0," +
            IColumnsName.ALLOW_LINKING_RESPONDERS + BOOLEAN + "NOT NULL DEFAULT 0," +
            IColumnsName.ALLOW_TO_GET_HONEYWELL + BOOLEAN + "NOT NULL DEFAULT 0," +
            IColumnsName.ALLOW_TO_GET_RSOS_BUILDING +  BOOLEAN + " NOT NULL DEFAULT 0," +
            IColumnsName.URL_LOGO_FILE_LOCATION + TEXT + ", " +
            IColumnsName.SUBSCRIBER_LATITUDE + TEXT + ", " +
            IColumnsName.SUBSCRIBER_LONGITUDE + TEXT +
            ");";

    /**
     * id is NOT NULL and name is nullable; the table has no id_login, so its rows are not tied to
     * any single login.
     */
    String CACHE_FLOW_RATES_TABLE = "create table cacheFlowRates("+
            IColumnsName.ID + INTEGER +  "NOT NULL, "+
            IColumnsName.NAME + TEXT +
            ");";


    /**
     * A single boolean column with no key or login column, so the schema places no limit on how
     * many rows it holds; an insert with no values stores the default 0.
     */
    String CACHE_MAP_SETTINGS_TABLE = "create table cacheMapSettings("+
            IColumnsName.ENABLE_ROUTING_FEATURE_GLOBALLY + BOOLEAN + "NOT NULL DEFAULT 0"+
            ");";

    /**
     * Built the same way as the map settings table: one NOT NULL boolean column defaulting to 0
     * and no login column.
     */
    String CACHE_CHAT_SETTINGS_TABLE = "create table cacheChatSettings("+
            IColumnsName.ENABLE_CHAT_FEATURE_GLOBALLY + BOOLEAN + "NOT NULL DEFAULT 0"+
            ");";

    /**
     * markerGroupId is required and description may be NULL; there is no primary key, so duplicate
     * group ids are accepted.
     */
    String CACHE_MARKER_GROUPS_TABLE = "create table cacheMarkerGroups("+
            IColumnsName.MARKER_GROUP_ID + INTEGER + "NOT NULL, "+
            IColumnsName.DESCRIPTION + TEXT +
            ");";

    /**
     * markerGroupId must be set on every row and holds the same column name as cacheMarkerGroups,
     * but no foreign key is declared, so the schema itself does not check that a group with that
     * id exists. hasEndDate defaults to 0.
     */
    String CACHE_MARKER_TYPES_TABLE = "create table cacheMarkerTypes("+
            IColumnsName.ID + INTEGER + "NOT NULL, "+
            IColumnsName.NAME + TEXT + ", "+
            IColumnsName.IMAGE_FILE + TEXT + ", "+
            IColumnsName.MARKER_GROUP_ID + INTEGER + "NOT NULL, "+
            IColumnsName.HAS_END_DATE + BOOLEAN + "NOT NULL DEFAULT 0" +
            ");";

    /**
     * All five columns are NOT NULL; isDefault is the only one with a default, so id_login, id,
     * subscriberId and name must all be given on insert.
     */
    String CACHE_MEMBERSHIP_CATEGORIES_TABLE = "create table cacheMembershipCategories("+
            IColumnsName.ID_LOGIN + INTEGER + "NOT NULL, "+
            IColumnsName.ID + INTEGER + "NOT NULL, "+
            IColumnsName.SUBSCRIBER_ID + INTEGER + "NOT NULL, "+
            IColumnsName.NAME + TEXT + "NOT NULL, "+
            IColumnsName.MEMBERSHIP_STATUS_ISDEFAULT + BOOLEAN + "NOT NULL DEFAULT 0"+
            ");";

    /**
     * Reuses the isDefault column name from the categories table; status id, login and status name
     * must be given on insert, with isDefault falling back to 0.
     */
    String CACHE_MEMBERSHIP_STATUSES_TABLE = "create table cacheMembershipStatuses("+
            IColumnsName.MEMBERSHIP_STATUS_ID + INTEGER + "NOT NULL, "+
            IColumnsName.ID_LOGIN + INTEGER + "NOT NULL, "+
            IColumnsName.MEMBERSHIP_STATUS_NAME + TEXT + "NOT NULL, "+
            IColumnsName.MEMBERSHIP_STATUS_ISDEFAULT + BOOLEAN + "NOT NULL DEFAULT 0"+
            ");";

    /**
     * Same shape as the membership categories table minus the isDefault flag; every column is
     * required. The trailing space after the semicolon has no effect on the statement.
     */
    String CACHE_MEMBER_STATIONS_TABLE = "create table cacheMemberStations("+
            IColumnsName.ID_LOGIN + INTEGER + "NOT NULL, "+
            IColumnsName.ID + INTEGER + "NOT NULL, "+
            IColumnsName.SUBSCRIBER_ID + INTEGER + "NOT NULL, "+
            IColumnsName.NAME + TEXT + "NOT NULL" +
            "); ";

    /**
     * Every column is NOT NULL with no default, so each insert must supply id_login, id and title.
     */
    String CACHE_MESSAGES_GROUPS_TABLE = "create table cacheMessageGroups("+
            IColumnsName.ID_LOGIN + INTEGER + "NOT NULL, "+
            IColumnsName.ID + INTEGER + "NOT NULL, "+
            IColumnsName.TITLE + TEXT + "NOT NULL" +
            ");";

    /**
     * Every column is NOT NULL with no default, so each insert must supply id_login, id and
     * fullName.
     */
    String CACHE_MESSAGES_MEMBERS_TABLE = "create table cacheMessageMembers("+
            IColumnsName.ID_LOGIN + INTEGER + "NOT NULL, "+
            IColumnsName.ID + INTEGER + "NOT NULL, "+
            IColumnsName.FULL_NAME + TEXT + "NOT NULL" +
            ");";

    /**
     * Only id_login and subscriberId are required; name, fullName and loginName may be NULL.
     */
    String CACHE_MUTUAL_AID_AGENCIES = "create table cacheMutualAidAgencies("+
            IColumnsName.ID_LOGIN + INTEGER + "NOT NULL, "+
            IColumnsName.SUBSCRIBER_ID + INTEGER + "NOT NULL, "+
            IColumnsName.NAME + TEXT + ", "+
            IColumnsName.FULL_NAME + TEXT + ", "+
            IColumnsName.LOGIN_NAME + TEXT +
            ");";

    /**
     * Same shape as the message groups table, with description in place of title; every column is
     * required.
     */
    String CACHE_ON_DUTY_CATEGORIES = "create table cacheOnDutyCategories("+
            IColumnsName.ID_LOGIN + INTEGER + "NOT NULL, "+
            IColumnsName.ID + INTEGER + "NOT NULL, "+
            IColumnsName.DESCRIPTION + TEXT + "NOT NULL" +
            ");";

    /**
     * Stores a location only as its station text per login; there is no numeric id column, unlike
     * the other cache lists.
     */
    String CACHE_ON_DUTY_LOCATIONS_TABLE = "create table cacheOnDutyLocations("+
            IColumnsName.ID_LOGIN + INTEGER + "NOT NULL, "+
            IColumnsName.STATION + TEXT + "NOT NULL" +
            ");";

    /**
     * customSortOrder is NOT NULL with no default, so an insert that leaves it out fails;
     * statusForTracking alone falls back to 0.
     */
    String CACHE_RESPONSE_CODES_TABLE = "create table cacheResponseCodes("+
            IColumnsName.ID_LOGIN + INTEGER + "NOT NULL, "+
            IColumnsName.ID + INTEGER + "NOT NULL, "+
            IColumnsName.KEY_ENTRY + TEXT + "NOT NULL, "+
            IColumnsName.STATUS_FOR_TRACKING + BOOLEAN + "NOT NULL DEFAULT 0,"+
            IColumnsName.CUSTOM_SORT_ORDER + INTEGER + "NOT NULL" +
            ");";

    /**
     * Same three required columns as the message groups table, with keyEntry holding the text key;
     * keyEntry is the same column name the response codes table uses.
     */
    String CACHE_TELEPHONE_KEYS_TABLE = "create table cacheTelephoneKeys("+
            IColumnsName.ID_LOGIN + INTEGER + "NOT NULL, "+
            IColumnsName.ID + INTEGER + "NOT NULL, "+
            IColumnsName.KEY_ENTRY + TEXT + "NOT NULL" +
            "); ";

    /**
     * id_login and id are required; name may be NULL.
     */
    String CACHE_WATER_SOURCE_TYPES_TABLE = "create table cacheWaterSourceTypes("+
            IColumnsName.ID_LOGIN + INTEGER + "NOT NULL, "+
            IColumnsName.ID + INTEGER + "NOT NULL, "+
            IColumnsName.NAME + TEXT +
            ");";

    /**
     * The three permission flags default to 0, so a row inserted with only id_login and
     * subscriberId reads as all permissions off; lastDateModified is nullable TEXT.
     */
    String SUBSCRIBER_FEATURES_TABLE = "create table subscriberFeaturesPermissions("+
            IColumnsName.ID_LOGIN + INTEGER + "NOT NULL, "+
            IColumnsName.SUBSCRIBER_ID + INTEGER + "NOT NULL, "+
            IColumnsName.LAST_DATE_MODIFIED + TEXT + ", "+
            IColumnsName.INCIDENT_UX_FEATURE_PERMISSION + BOOLEAN + "NOT NULL DEFAULT 0, "+
            IColumnsName.APPARATUS_UX_FEATURE_PERMISSION + BOOLEAN + "NOT NULL DEFAULT 0, "+
            IColumnsName.SHOW_APPARATUS_TRACKING_BUTTON_PERMISSION + BOOLEAN + "NOT NULL DEFAULT 0"+
            ");";

    /**
     * The composite primary key (id_login, section, dataField) allows one row per field per
     * section per login; inserting the same triple twice, e.g. (1, 'a', 'b') then (1, 'a', 'b'),
     * fails with a constraint error unless the insert uses a conflict clause such as REPLACE. New
     * rows default to filterEnabled 1.
     */
    String FILTERS_DISPLAY_INFORMATION_TABLE = "create table filtersDisplayInformation("+
            IColumnsName.ID_LOGIN + INTEGER + "NOT NULL, "+
            IColumnsName.SECTION + TEXT + "NOT NULL, "+
            IColumnsName.DATA_FIELD + TEXT + "NOT NULL, "+
            IColumnsName.FILTER_ENABLED + BOOLEAN + "NOT NULL DEFAULT 1,"+
            "PRIMARY KEY("+
            IColumnsName.ID_LOGIN + ", "+
            IColumnsName.SECTION + ", "+
            IColumnsName.DATA_FIELD+
            ")" +
            ");";

    /**
     * The primary key is ondutyLocation alone, so one location name can appear in only one row
     * across all logins; a second insert with the same name and a different id_login hits the
     * constraint.
     */
    String FILTERS_ONDUTY_LOCATIONS_TABLE = "create table filtersOndutyLocations("+
            IColumnsName.ID_LOGIN + INTEGER + "NOT NULL, "+
            IColumnsName.LOCATION + TEXT + "NOT NULL PRIMARY KEY, "+
            IColumnsName.FILTER_ENABLED + BOOLEAN + "NOT NULL DEFAULT 1" +
            ");";

    /**
     * id is declared TEXT here, unlike the integer id of other tables, so a numeric id is stored
     * as text, e.g. 7 becomes '7'. The key is (id_login, id), so the same group id may appear once
     * for each login.
     */
    String FILTERS_PAGER_GROUPS_TABLE = "create table filtersPagerGroups("+
            IColumnsName.ID_LOGIN + INTEGER + "NOT NULL, "+
            IColumnsName.ID + TEXT + "NOT NULL, "+
            IColumnsName.NAME + TEXT + "NOT NULL, "+
            IColumnsName.FILTER_ENABLED + BOOLEAN + "NOT NULL DEFAULT 1,"+
            "PRIMARY KEY("+
            IColumnsName.ID_LOGIN + ", "+
            IColumnsName.ID+
            ")" +
            ");";

    /**
     * As in the on-duty locations filter, keyEntry alone is the primary key, so one key entry can
     * exist only once across all logins.
     */
    String FILTERS_RESPONSE_CODES_TABLE = "create table filtersResponseCodes("+
            IColumnsName.ID_LOGIN + INTEGER + "NOT NULL, "+
            IColumnsName.KEY_ENTRY + TEXT + "NOT NULL PRIMARY KEY, "+
            IColumnsName.FILTER_ENABLED + BOOLEAN + "NOT NULL DEFAULT 1" +
            ");";

    /**
     * There is no primary key, so repeated rows for one event type are accepted.
     * digitalAlertEventTypeEnabledForSubscriber has no default, so it is NULL when left out, while
     * digitalAlertDistance falls back to 0.
     */
    String DIGITAL_ALERTS_SUBSCRIBER_PREFERENCES_TABLE = "create table digitalAlertsSubscriberPreferences("+
            IColumnsName.ID_LOGIN + INTEGER + "NOT NULL, "+
            IColumnsName.SUBSCRIBER_ID + INTEGER + "NOT NULL, "+
            IColumnsName.DIGITAL_ALERT_EVENT_TYPE + TEXT + ", "+
            IColumnsName.DIGITAL_ALERT_EVENT_TYPE_ENABLED + BOOLEAN + ", "+
            IColumnsName.DIGITAL_ALERT_DISTANCE + INTEGER + "NOT NULL DEFAULT 0"+
            ");";

    /**
     * The event type text is the primary key; because a non-integer primary key in SQLite does not
     * reject NULL on its own, the explicit NOT NULL is what keeps a NULL key out. The display name
     * may be NULL.
     */
    String DIGITAL_ALERT_EVENT_TYPES_TABLE = "create table digitalAlertsEventTypes("+
            IColumnsName.DIGITAL_ALERT_EVENT_TYPE + TEXT + "NOT NULL PRIMARY KEY, "+
            IColumnsName.DIGITAL_ALERT_EVENT_TYPE_NAME + TEXT +
            ");";
}
