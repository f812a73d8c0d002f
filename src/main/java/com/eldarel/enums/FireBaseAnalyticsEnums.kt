package com.eldarel.enums

import java.io.Serializable

/**
 * Analytics event names, parameter names and parameter text values, grouped by the kind of string
 * each enum supplies.
 */
object FireBaseAnalyticsEnums {

    // Environment prefixes
    enum class EnvPrefix(val envPrefix: String) {
        ENV_PRD("prd_"),
        ENV_UAT("uat_"),
        ENV_QA("qa_"),
        ENV_MA("ma_")
    }

    enum class SystemIarEventType(val value: String) {
        VALUE_TRAIN_ALERT_NS("digitalalert_trainns")
    }

    // The event specifies from where the "Respond Now" feature was triggered.
    enum class OpenFromToRespond(val value: Short) : Serializable {
        /**
         * This is the only negative value; the screen origins count up from 0.
         */
        FROM_NONE(-1),
        FROM_DASHBOARD(0),
        FROM_INCIDENT_DETAIL(1),
        FROM_MAP(2),
        FROM_INCIDENT_DETAIL_TTD(3)
    }

    /**
     * Firebase Analytics accepts event names of at most 40 characters, made of letters, digits and
     * underscores. The longest here, "app_da_buildinginformationhw_push_opt", has 37. Reports
     * group by the string, not the constant, so renaming a constant is harmless, but editing a
     * string starts a separate event. EVENT_OPEN_RAPID_SOS_EXTRA_INFORMATION_FROM_INCIDENT_DETAIL
     * and EVENT_INCIDENT_DETAILS_CALLER_INFO both send "incident_details_caller_info", so reports
     * cannot tell them apart.
     */
    enum class CustomEvents(val eventName: String) {
        // Respond Now button was clicked from the Dashboard
        EVENT_RESPOND_NOW_FROM_DASHBOARD("respond_now_dashboard"),


        // Respond Now button was clicked from the Incident Detail View
        EVENT_RESPOND_NOW_FROM_INCIDENT_DETAIL("respond_now_incident_detail"),

        // Respond Now button was clicked from the Map View
        EVENT_RESPOND_NOW_FROM_MAP("respond_now_tracking"),

        // Event was created from Incidents screen
        EVENT_RESPOND_NOW_FROM_INCIDENTS_MAPPING("respond_now_incidents_ux"),

        // Event was created from iar_rapidSOS type incident's extra info button click
        EVENT_OPEN_RAPID_SOS_EXTRA_INFORMATION_FROM_INCIDENT_DETAIL("incident_details_caller_info"),

        // THe event was created from iar_rapidSOS_map extra info button click
        EVENT_OPEN_RAPID_SOS_EXTRA_INFORMATION_FROM_MAP("map_view_caller_additional_info"),

        /**
         * The "_adr" suffix keeps this event and the next one apart from the caller-info pair
         * above, which use the same names without the suffix.
         */
        EVENT_OPEN_RAPID_SOS_ADDITIONAL_INFORMATION_FROM_INCIDENT_DETAIL("incident_details_caller_info_adr"),
        // Event was created from additional information round icon button click from incidents type iar_rapidSOS_map
        EVENT_OPEN_RAPID_SOS_ADDITIONAL_INFORMATION_FROM_MAP("map_view_caller_additional_info_adr"),

        // Event was created when centering_caller_location_button_click on mappingFragment
        EVENT_CENTER_CALLER_LOCATION("centering_caller_location_event"),

        // Event was created when show_breadcrumbs_toggled on mappingFragment for iar_rapidSOS_map type incidents
        EVENT_SHOW_BREADCRUMBS("show_breadcrumbs_event"),

        // Event was created when open_cad_incident_details_button on mapping screen for iar_rapidSOS_map
        EVENT_CAD_INCIDENT_DETAIL("cad_incident_detail_event"),

        // Event was created when validated push notification response type
        EVENT_SEND_PUSH_NOTIFICATION_RESPONSE_TYPE("push_notifications_event"),

        // Event was created when validated digital_alert push notification
        EVENT_DIGITAL_ALERT_NOTIFICATION("app_digitalalert_push"),

        // User clicked Hide Digital Alert(s) in Portal -> Preferences
        EVENT_DIGITAL_ALERT_NOTIFICATION_OPT("app_digitalalert_push_opt"),

        // Digital Alert - Train Alert Notifications System Notification Displayed
        EVENT_DA_TRAIN_ALERT_NS_PUSH("app_da_trainalertns_push"),

        // Digital Alert - Train Alert NS Notification Click
        EVENT_DA_TRAIN_ALERT_NS_PUSH_OPT("app_da_trainalertns_push_opt"),

        // Digital Alert - Building Information HW Notification Displayed
        EVENT_DA_BUILDING_INFORMATION_HW_PUSH("app_da_buildinginformationhw_push"),

        // Digital Alert - Building Information HW Notification Click
        EVENT_DA_BUILDING_INFORMATION_HW_PUSH_OPT("app_da_buildinginformationhw_push_opt"),

        // Digital Alert - Vehicle Events XM Notification Displayed
        EVENT_DA_VEHICLE_EVENTS_XM_PUSH("app_da_vehicleeventsxm_push"),

        // Digital Alert - Vehicle Events XM Notification Click
        EVENT_DA_VEHICLE_EVENTS_XM_PUSH_OPT("app_da_vehicleeventsxm_push_opt"),

        // The event was created when digital_alert marker displayed on mapping screen
        EVENT_DIGITAL_ALERT_MARKER_SHOWN("app_digitalalert_marker_shown"),

        // Digital Alert Marker Shown - Train Alert NS
        EVENT_DA_TRAIN_ALERT_NS_MARKER_SHOWN("app_trainalertns_marker_shown"),

        // Digital Alert Marker Shown - Building Information HW
        EVENT_DA_BUILDING_INFORMATION_HW_MARKER_SHOWN("app_buildinginfohw_marker_shown"),

        // Digital Alert Marker Shown - Vehicle Events XM
        EVENT_DA_VEHICLE_EVENTS_XM_MARKER_SHOWN("app_vehicleeventsxm_marker_shown"),

        // The event was created when device received digital_alert push notification and is displaying a list on the mapping screen
        EVENT_DIGITAL_ALERT_PROXIMITY_LIST("app_digitalalert_proximitylist"),

        // Digital Alert Proximity List - Train Alert NS
        EVENT_DA_TRAIN_ALERT_NS_PROXIMITY_LIST("app_trainalertns_proximitylist"),

        // Digital Alert Proximity List - Building Information HW
        EVENT_DA_BUILDING_INFORMATION_HW_PROXIMITY_LIST("app_buildinginfohw_proximitylist"),

        // Digital Alert Proximity List - Vehicle Events XM
        EVENT_DA_VEHICLE_EVENTS_XM_PROXIMITY_LIST("app_vehicleeventsxm_proximitylist"),

        // The event was created when clicking on one of the digital_alert list items displayed on the mapping screen
        EVENT_DIGITAL_ALERT_LIST_SELECT("app_digitalalert_list_select"),

        // Selecting an alert from the list of alerts - Train Alert NS
        EVENT_DA_TRAIN_ALERT_NS_LIST_SELECT("app_trainalertns_list_select"),

        // Selecting an alert from the list of alerts - Building Information HW
        EVENT_DA_BUILDING_INFORMATION_HW_LIST_SELECT("app_buildinginfohw_list_select"),

        // Selecting an alert from the list of alerts - Vehicle EVents XM
        EVENT_DA_VEHICLE_EVENTS_XM_LIST_SELECT("app_vehicleeventsxm_list_select"),

        // The event was created when the more details button was selected in the dashboard's slide up digital alert list
        EVENT_DIGITAL_ALERT_LIST_MORE_DETAILS("app_digitalalert_list_moredetails"),

        // More details button was selected in the dashboard's slide up digital alert list - Train Alert NS
        EVENT_DA_TRAIN_ALERT_NS_LIST_MORE_DETAILS("app_trainalertns_moredetails"),

        // More details button was selected in the dashboard's slide up digital alert list - Building Information HW
        EVENT_DA_BUILDING_INFORMATION_HW_LIST_MORE_DETAILS("app_buildinginfohw_moredetails"),

        // More details button was selected in the dashboard's slide up digital alert list - Vehicle Events XM
        EVENT_DA_VEHICLE_EVENTS_XM_LIST_MORE_DETAILS("app_vehicleeventsxm_moredetails"),

        // The event was created when the view details button was selected from the bottom sheet when clicking on the digital alert marker on the mapping screen
        EVENT_DA_DIGITAL_ALERT_DETAILS("app_digitalalert_details"),

        // View details button was selected from the bottom sheet when clicking on the digital alert marker on the mapping screen - Train Alert NS
        EVENT_DA_TRAIN_ALERT_NS_DETAILS("app_trainalertns_details"),

        // View details button was selected from the bottom sheet when clicking on the digital alert marker on the mapping screen - Building Information HW
        EVENT_DA_BUILDING_INFORMATION_HW_DETAILS("app_buildinginfohw_details"),

        // View details button was selected from the bottom sheet when clicking on the digital alert marker on the mapping screen - Vehicle Events XM
        EVENT_DA_VEHICLE_EVENTS_XM_DETAILS("app_vehicleeventsxm_details"),

        // The event was created when the user clicked on the digital alert marker on the mapping screen
        EVENT_DA_GENERIC_CLICK_MARKER("app_digitalalert_click_marker"),

        // Clicked on the digital alert marker in mapping screen -- Train Alert NS
        EVENT_DA_TRAIN_ALERTS_CLICK_MARKER("app_trainalertns_click_marker"),

        // Clicked on the digital alert marker in mapping screen -- Building Information
        EVENT_DA_BUILDINGINFOHW_ALERTS_CLICK_MARKER("app_buildinginfohw_click_marker"),

        // Clicked on the digital alert marker in mapping screen -- Vehicle Events XM
        EVENT_DA_VEHICLE_EVENTS_XM_CLICK_MARKER("app_vehicleeventsxm_click_marker"),

        // The caller marker was shown once the detailed incident information was loaded
        EVENT_MOBILE_APP_CALLER_MARKER_SHOWN("app_caller_marker_shown_event"),

        // Open map from receiving incident details
        EVENT_OPEN_MAP_WITH_INCIDENT("mobile_app_map_open"),

        // Mobile App Building Info Marker Details from Incident Map
        EVENT_BUILDING_MARKER_DETAILS_INCIDENT_UX("building_marker_details_incident_ux"),

        // Mobile App Building Info Marker Details from Map
        EVENT_BUILDING_MARKER_DETAILS("building_marker_details"),

        // Mobile App User clicks the CAD audio speaker on Details screen
        EVENT_CLICK_SPEAKER_CAD_DETAILS("cad_details_click_speaker_ux"),

        // Building Info Map marker shown
        EVENT_BUILDING_MARKER_SHOWN_MAP("building_marker_shown_onmap"),

        // Mobile App Launch view route directions from Google Map / Waze Apps
        EVENT_WRITTEN_DIRECTIONS("app_viewroutedirections_legacy"),

        // Mobile App Launch view route directions from Building Info Bottom Sheet UI
        EVENT_VIEW_DIRECTIONS("app_viewroutedirections_new_ux"),

        // App Map Open from carousel from CAD items
        EVENT_OPEN_MAP_CAROUSEL("app_map_open_carousel"),

        // App User clicks Open CAD incident details button on Map from Carousel (rapidSOS type)
        EVENT_CAD_INCIDENT_DETAIL_FROM_MAP_CAROUSEL("app_map_open_cad_details"),

        // App User clicks Show Caller Possible Location to for an incident from Map Carousel Item (rapidSOS type)
        EVENT_SHOW_CALLER_MARKER_FROM_CAROUSEL_MAP("app_caller_marker_show_carousel"),

        // App User clicks button for caller location on Incident Details Screen (rapidSOS type)
        EVENT_SHOW_CALLER_MARKER_FROM_CAROUSEL_INCIDENT_DETAIL("app_caller_marker_show_cad_details"),

        // App User Center Caller Icon from Carousel from Map Screen
        EVENT_CENTERING_CALLER_LOCATION_CAROUSEL("center_caller_location_carousel"),

        // App User Center Caller Icon from Incident Details Screen
        EVENT_CENTERING_CALLER_LOCATION_INCIDENT_DETAIL("center_caller_location_cad_details"),

        // Mobile App User Drop breadcrumbs from Carousel from Map
        EVENT_SHOW_BREADCRUMBS_ON_CAROUSEL("show_breadcrumbs_event_carousel"),

        // Mobile App User Drop breadcrumbs from Incident Details Screen
        EVENT_SHOW_BREADCRUMBS_ON_CAD_DETAILS("show_breadcrumbs_event_cad_details"),

        // Mobile App User clicks Additional Caller Info from  Carousel from Incident Details Screen (rapidSOS type)
        EVENT_INCIDENT_DETAILS_CALLER_INFO("incident_details_caller_info"),

        // Mobile App User clicks Additional Caller Info from  Carousel from Map Screen
        EVENT_MAP_VIEW_CALLER_INFO_CAROUSEL("map_view_caller_info_carousel"),

        // Mobile App User clicks Additional Caller Info from  CAD Item from Map Screen
        EVENT_MAP_VIEW_CALLER_INFO_CAD_DETAILS("map_view_caller_info_cad_details")
    }

    /**
     * These are capitalised text values, and String == is case-sensitive, so "yes" would not equal
     * VALUE_YES.text.
     */
    enum class HasValue(val text: String) {
        VALUE_YES("Yes"),
        VALUE_NO("No")
    }

    /**
     * Firebase Analytics caps parameter names at 40 characters, with the same letter, digit and
     * underscore rule as event names. The longest here, "rsos_caller_application_type", has 28.
     */
    enum class CustomParameters(val paramName: String) {
        PARAM_RAPID_SOS_DATA_SOURCE_NAME("rsos_data_source_title"),
        PARAM_RAPID_SOS_CALLER_APPLICATION_TYPE("rsos_caller_application_type"),
        PARAM_IAR_USER_TYPE("iar_user_type"),

        // Used with all digital alert events to denote the specific type of the digital alert
        PARAM_DIGITAL_TYPE("digital_type"),

        //Used with all notification response events
        PARAM_NOTIFICATION_RESPONSE_TYPE("notification_response_type"),

        //Used with all open map events
        PARAM_HAS_911_CALLER("has_911_caller"),
        PARAM_INCIDENT_ID("incident_id"),
        PARAM_MEMBER_ID("member_id"),
        PARAM_HAS_LINKING_RESPONDERS("has_linking_responders"),

        // Source of the building alarm
        PARAM_ALARM_BUILDING_SOURCE("alarm_building_source"),

        // Used with mobile building info events, denotes if alarm is active
        PARAM_IS_ACTIVE_ALARM("is_active_building_alarm")

    }

    /**
     * Values are display text with capitals and spaces, unlike the snake_case names above, and
     * reports match the exact text.
     */
    enum class ApplicationType(val text: String) {
        VALUE_APPLICATION_TYPE_ELS("ELS"),
        VALUE_APPLICATION_TYPE_CIRCUS("Circus"),
        VALUE_APPLICATION_TYPE_NOT_PROVIDED("Not Provided")
    }

    //Digital Alert Type Types
    enum class DigitalType(val text: String) {
        /**
         * Each type here has its own set of per-type events in CustomEvents, such as the
         * EVENT_DA_TRAIN_ALERT_NS_ entries. A new type gets no per-type events until they are
         * added there.
         */
        VALUE_TRAIN_ALERT_NS("Train Alert NS"),
        VALUE_BUILDING_INFO_HW("Building Information HW"),
        VALUE_VEHICLE_EVENTS_XM("Vehicle Events XM")
    }

    //Notification Response Type
    enum class NotificationResponseType(val text: String) {
        /**
         * Constant names and text do not always agree: VALUE_RESPOND_MAP_NO_GPS sends "Respond No
         * GPS" and VALUE_RESPONSE_TYPE_MAP sends "Map". The text is what reports show.
         */
        VALUE_OPEN("Open"),
        VALUE_RECEIVED("Received"),
        VALUE_RESPOND_AND_MAP("Respond And Map"),
        VALUE_RESPOND_MAP_NO_GPS("Respond No GPS"),
        VALUE_RESPONSE_AND_DETAIL("Respond And Detail"),
        VALUE_VIEW_RESPONDERS("View Responders"),
        VALUE_CANCEL("Cancel"),
        VALUE_MAP_AND_PLAY("Map And Play"),
        VALUE_RESPONSE_TYPE_MAP("Map")
    }


    enum class UserTypeEvents(val text: String){
        VALUE_USER_TYPE_RESPONDER("Responder"),
        VALUE_USER_TYPE_APPARATUS("Apparatus")
    }


}
