/*
 * Holds the database table names as compile-time string constants, so every reference shares one
 * spelling; being const val, they can also appear in annotation arguments.
 */
package com.eldarel.database

object ITableNames {
    /**
     * The first two values are all lowercase while the rest use camelCase; the string value, not
     * the constant name, is the table name actually used.
     */
    const val TABLE_AGENCY = "agency"
    const val TABLE_AGENCYSETTINGS = "agencysettings"
    const val TABLE_DIGITAL_ALERTS_EVENT_TYPES = "digitalAlertsEventTypes"
    const val TABLE_DIGITAL_ALERTS_SUBSCRIBER_PREFERENCES = "digitalAlertsSubscriberPreferences"
    /**
     * The value adds Permissions, which the constant name leaves out.
     */
    const val TABLE_SUBSCRIBER_FEATURES = "subscriberFeaturesPermissions"
    const val TABLE_FILTERS_DISPLAY_INFORMATION = "filtersDisplayInformation"
    const val TABLE_FILTERS_RESPONSECODES = "filtersResponseCodes"
    const val TABLE_FILTERS_PAGERGROUPS = "filtersPagerGroups"
    const val TABLE_FILTERS_ONDUTY_LOCATIONS = "filtersOndutyLocations"

    /**
     * Every name from here down starts with the cache prefix, setting these apart from the agency,
     * subscriber and filter names above.
     */
    const val TABLE_CACHE_CHAT_SETTINGS = "cacheChatSettings"
    const val TABLE_CACHE_RESPONSE_CODES = "cacheResponseCodes"
    const val TABLE_CACHE_TELEPHONE_KEYS = "cacheTelephoneKeys"
    const val TABLE_CACHE_ON_DUTY_CATEGORIES = "cacheOnDutyCategories"
    const val TABLE_CACHE_ON_DUTY_LOCATIONS = "cacheOnDutyLocations"
    const val TABLE_CACHE_MESSAGE_GROUPS = "cacheMessageGroups"
    const val TABLE_CACHE_MESSAGE_MEMBERS = "cacheMessageMembers"
    const val TABLE_CACHE_MEMBERSHIP_CATEGORIES = "cacheMembershipCategories"
    const val TABLE_CACHE_MEMBERSHIP_STATUSES = "cacheMembershipStatuses"
    const val TABLE_CACHE_MAP_SETTINGS = "cacheMapSettings"
    const val TABLE_CACHE_MARKER_GROUPS = "cacheMarkerGroups"
    const val TABLE_CACHE_MARKER_TYPES = "cacheMarkerTypes"
    const val TABLE_CACHE_FLOW_RATES = "cacheFlowRates"
    const val TABLE_CACHE_WATER_SOURCE_TYPES = "cacheWaterSourceTypes"
    const val TABLE_CACHE_MEMBER_STATIONS = "cacheMemberStations"
    const val TABLE_CACHE_MUTUAL_AID_AGENCIES = "cacheMutualAidAgencies"
    const val TABLE_CACHE_DATA = "cacheData"
}
