/*
 * Builds analytics events for map, incident, caller and digital-alert interactions and logs them
 * through the Firebase Analytics SDK. Almost every public method fills a fresh Bundle with string
 * parameters, usually the user type text, then picks a CustomEvents entry from its flags. It
 * passes both to sendCustomEvent, which prefixes the event name according to a stored preference.
 * logScreenView is the one exception and logs the standard screen-view event directly. The object
 * holds no state of its own: each call creates its own Bundle, so calls can be made in any order.
 */
package com.eldarel.services

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.preference.PreferenceManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.eldarel.enums.FireBaseAnalyticsEnums.CustomEvents
import com.eldarel.enums.FireBaseAnalyticsEnums.CustomParameters
import com.eldarel.enums.FireBaseAnalyticsEnums.DigitalType
import com.eldarel.enums.FireBaseAnalyticsEnums.EnvPrefix.ENV_MA
import com.eldarel.enums.FireBaseAnalyticsEnums.EnvPrefix.ENV_PRD
import com.eldarel.enums.FireBaseAnalyticsEnums.HasValue
import com.eldarel.enums.FireBaseAnalyticsEnums.HasValue.VALUE_NO
import com.eldarel.enums.FireBaseAnalyticsEnums.HasValue.VALUE_YES
import com.eldarel.enums.FireBaseAnalyticsEnums.NotificationResponseType
import com.eldarel.enums.FireBaseAnalyticsEnums.UserTypeEvents
import com.eldarel.manager.DataManager
import com.eldarel.manager.FireBaseAnalyticsParameterValidator

/**
 * Stateless singleton; every call gets its FirebaseAnalytics instance and preferences from the
 * Context it is given, so callers need no setup step before the first event.
 */
object FireBaseAnalyticsSender {
	const val SEND_RESPONSE_FROM_PROPERTY = "openToResponseFrom"

	/**
	 * Logs the SDK's built-in screen-view event with the screen name as its only parameter. This
	 * path skips sendCustomEvent, so the event name gets no environment prefix.
	 */
	@JvmStatic
	fun logScreenView(context: Context, screenName: String) {
		FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundleOf(FirebaseAnalytics.Param.SCREEN_NAME to screenName))
	}

	@JvmOverloads
	fun trackEventDigitalAlertMarkerClicked(
			context: Context,
			userType: UserTypeEvents,
			digitalType: DigitalType,
			isGeneric: Boolean = true
	) {
		val paramsBundle = Bundle()
		val eventName: CustomEvents
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, userType.text)

		// Only the generic branch adds the digital type parameter, because the specific events
		// already name the type.
		if (isGeneric) {
			eventName = CustomEvents.EVENT_DA_GENERIC_CLICK_MARKER
			paramsBundle.putString(CustomParameters.PARAM_DIGITAL_TYPE.paramName, digitalType.text)
		} else {
			// eventName is a val that must be definitely assigned before use, so this when has to
			// cover every DigitalType entry. Adding an entry to that enum stops this method from
			// compiling until a branch is added here and in the methods below.
			when (digitalType) {
				DigitalType.VALUE_TRAIN_ALERT_NS -> {
					eventName = CustomEvents.EVENT_DA_TRAIN_ALERTS_CLICK_MARKER
				}

				DigitalType.VALUE_VEHICLE_EVENTS_XM -> {
					eventName = CustomEvents.EVENT_DA_VEHICLE_EVENTS_XM_CLICK_MARKER
				}

				DigitalType.VALUE_BUILDING_INFO_HW -> {
					eventName = CustomEvents.EVENT_DA_BUILDINGINFOHW_ALERTS_CLICK_MARKER
				}
			}
		}
		sendCustomEvent(context, eventName, paramsBundle)
	}

	/**
	 * Same generic-or-specific selection as the marker-click method, for the proximity list. For
	 * example, isGeneric=false with VALUE_VEHICLE_EVENTS_XM sends
	 * EVENT_DA_VEHICLE_EVENTS_XM_PROXIMITY_LIST with only the user type parameter.
	 */
	@JvmOverloads
	fun trackEventDigitalAlertProximityList(
			context: Context,
			userType: UserTypeEvents,
			digitalType: DigitalType,
			isGeneric: Boolean = true
	) {
		val paramsBundle = Bundle()
		val eventName: CustomEvents
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, userType.text)
		if (isGeneric) {
			eventName = CustomEvents.EVENT_DIGITAL_ALERT_PROXIMITY_LIST
			paramsBundle.putString(CustomParameters.PARAM_DIGITAL_TYPE.paramName, digitalType.text)
		} else {
			when (digitalType) {
				DigitalType.VALUE_TRAIN_ALERT_NS -> {
					eventName = CustomEvents.EVENT_DA_TRAIN_ALERT_NS_PROXIMITY_LIST
				}

				DigitalType.VALUE_VEHICLE_EVENTS_XM -> {
					eventName = CustomEvents.EVENT_DA_VEHICLE_EVENTS_XM_PROXIMITY_LIST
				}

				DigitalType.VALUE_BUILDING_INFO_HW -> {
					eventName = CustomEvents.EVENT_DA_BUILDING_INFORMATION_HW_PROXIMITY_LIST
				}
			}
		}
		sendCustomEvent(context, eventName, paramsBundle)
	}


	@JvmStatic
	fun trackDigitalAlertMarkerShown(context: Context, userType: UserTypeEvents, digitalType: DigitalType,
									 isGeneric: Boolean = true) {
		val paramsBundle = Bundle()
		val eventName: CustomEvents
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, userType.text)
		if (isGeneric) {
			eventName = CustomEvents.EVENT_DIGITAL_ALERT_MARKER_SHOWN
			paramsBundle.putString(CustomParameters.PARAM_DIGITAL_TYPE.paramName, digitalType.text)
		} else {
			when (digitalType) {
				DigitalType.VALUE_TRAIN_ALERT_NS -> {
					eventName = CustomEvents.EVENT_DA_TRAIN_ALERT_NS_MARKER_SHOWN
				}

				DigitalType.VALUE_VEHICLE_EVENTS_XM -> {
					eventName = CustomEvents.EVENT_DA_VEHICLE_EVENTS_XM_MARKER_SHOWN
				}

				DigitalType.VALUE_BUILDING_INFO_HW -> {
					eventName = CustomEvents.EVENT_DA_BUILDING_INFORMATION_HW_MARKER_SHOWN
				}
			}
		}
		sendCustomEvent(context, eventName, paramsBundle)
	}

	/**
	 * Digital-alert list selection event; the branch structure and the effect of isGeneric match
	 * trackDigitalAlertMarkerShown.
	 */
	@JvmStatic
	fun trackDigitalAlertList(context: Context, userType: UserTypeEvents, digitalType: DigitalType, isGeneric: Boolean = true) {
		val paramsBundle = Bundle()
		val eventName: CustomEvents
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, userType.text)
		if (isGeneric) {
			eventName = CustomEvents.EVENT_DIGITAL_ALERT_LIST_SELECT
			paramsBundle.putString(CustomParameters.PARAM_DIGITAL_TYPE.paramName, digitalType.text)
		} else {
			when (digitalType) {
				DigitalType.VALUE_TRAIN_ALERT_NS -> {
					eventName = CustomEvents.EVENT_DA_TRAIN_ALERT_NS_LIST_SELECT
				}

				DigitalType.VALUE_VEHICLE_EVENTS_XM -> {
					eventName = CustomEvents.EVENT_DA_VEHICLE_EVENTS_XM_LIST_SELECT
				}

				DigitalType.VALUE_BUILDING_INFO_HW -> {
					eventName = CustomEvents.EVENT_DA_BUILDING_INFORMATION_HW_LIST_SELECT
				}
			}
		}
		sendCustomEvent(context, eventName, paramsBundle)
	}

	/**
	 * "More details" tap from the digital-alert list. The generic event carries the digital type
	 * as a parameter, while the specific events encode it in the name.
	 */
	@JvmStatic
	fun trackDigitalAlertListDetails(context: Context, userType: UserTypeEvents, digitalType: DigitalType,
									 isGeneric: Boolean = true) {
		val paramsBundle = Bundle()
		val eventName: CustomEvents
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, userType.text)
		if (isGeneric) {
			eventName = CustomEvents.EVENT_DIGITAL_ALERT_LIST_MORE_DETAILS
			paramsBundle.putString(CustomParameters.PARAM_DIGITAL_TYPE.paramName, digitalType.text)
		} else {
			when (digitalType) {
				DigitalType.VALUE_TRAIN_ALERT_NS -> {
					eventName = CustomEvents.EVENT_DA_TRAIN_ALERT_NS_LIST_MORE_DETAILS
				}

				DigitalType.VALUE_VEHICLE_EVENTS_XM -> {
					eventName = CustomEvents.EVENT_DA_VEHICLE_EVENTS_XM_LIST_MORE_DETAILS
				}

				DigitalType.VALUE_BUILDING_INFO_HW -> {
					eventName = CustomEvents.EVENT_DA_BUILDING_INFORMATION_HW_LIST_MORE_DETAILS
				}
			}
		}
		sendCustomEvent(context, eventName, paramsBundle)
	}

	/**
	 * Fixed-type detail event. It always logs the train-alert detail event with the user type
	 * only, and nothing here selects on digital type.
	 */
	@JvmStatic
	fun trackDigitalAlertTrainAlertNSDetail(context: Context, userType: UserTypeEvents) {
		val paramsBundle = Bundle()
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, userType.text)
		sendCustomEvent(context, CustomEvents.EVENT_DA_TRAIN_ALERT_NS_DETAILS, paramsBundle)
	}

	@JvmStatic
	fun trackDigitalAlertVehicleEventXMDetail(context: Context, userType: UserTypeEvents) {
		val paramsBundle = Bundle()
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, userType.text)
		sendCustomEvent(context, CustomEvents.EVENT_DA_VEHICLE_EVENTS_XM_DETAILS, paramsBundle)
	}

	@JvmStatic
	fun trackDigitalAlertBuildingInformationHWDetail(context: Context, userType: UserTypeEvents) {
		val paramsBundle = Bundle()
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, userType.text)
		sendCustomEvent(context, CustomEvents.EVENT_DA_BUILDING_INFORMATION_HW_DETAILS, paramsBundle)
	}


	/**
	 * Detail event that always carries the digital type as a parameter under a single event name.
	 * This differs from the three fixed-type detail methods above, which each have their own event
	 * name.
	 */
	@JvmStatic
	fun trackDigitalAlertDetails(context: Context, userType: UserTypeEvents, digitalType: DigitalType) {
		val paramsBundle = Bundle()
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, userType.text)
		paramsBundle.putString(CustomParameters.PARAM_DIGITAL_TYPE.paramName, digitalType.text)
		sendCustomEvent(context, CustomEvents.EVENT_DA_DIGITAL_ALERT_DETAILS, paramsBundle)
	}

	/**
	 * Notification event whose name depends on both the response type and, when isGeneric is
	 * false, the digital type. Both the user type and response type parameters are always
	 * included, whichever name is chosen.
	 */
	@JvmStatic
	fun trackDigitalAlertNotification(
			context: Context,
			userType: UserTypeEvents,
			digitalType: DigitalType,
			responseType: NotificationResponseType,
			isGeneric: Boolean = true
	) {
		val paramsBundle = Bundle()
		// Collapses the response type to 1 for VALUE_RECEIVED and 0 for every other value. Below,
		// nonzero picks the plain event and zero picks the _OPT event.
		val responseTypeValue = if (responseType == NotificationResponseType.VALUE_RECEIVED) 1 else 0
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, userType.text)
		paramsBundle.putString(CustomParameters.PARAM_NOTIFICATION_RESPONSE_TYPE.paramName, responseType.text)
		val eventName: CustomEvents
		if (isGeneric) {
			// Example: responseType VALUE_RECEIVED gives 1, so EVENT_DIGITAL_ALERT_NOTIFICATION is
			// logged. Any other response type gives 0 and logs
			// EVENT_DIGITAL_ALERT_NOTIFICATION_OPT.
			eventName = if (responseTypeValue != 0) CustomEvents.EVENT_DIGITAL_ALERT_NOTIFICATION else CustomEvents.EVENT_DIGITAL_ALERT_NOTIFICATION_OPT
			paramsBundle.putString(CustomParameters.PARAM_DIGITAL_TYPE.paramName, digitalType.text)
		} else {
			// Each digital type has a push / push-opt pair, chosen by the same 1-or-0 test as the
			// generic branch. As above, this when must stay exhaustive over DigitalType for
			// eventName to be assigned.
			when (digitalType) {
				DigitalType.VALUE_TRAIN_ALERT_NS -> {
					eventName = if (responseTypeValue != 0) CustomEvents.EVENT_DA_TRAIN_ALERT_NS_PUSH else CustomEvents.EVENT_DA_TRAIN_ALERT_NS_PUSH_OPT
				}

				DigitalType.VALUE_VEHICLE_EVENTS_XM -> {
					eventName = if (responseTypeValue != 0) CustomEvents.EVENT_DA_VEHICLE_EVENTS_XM_PUSH else CustomEvents.EVENT_DA_VEHICLE_EVENTS_XM_PUSH_OPT
				}

				DigitalType.VALUE_BUILDING_INFO_HW -> {
					eventName = if (responseTypeValue != 0) CustomEvents.EVENT_DA_BUILDING_INFORMATION_HW_PUSH else CustomEvents.EVENT_DA_BUILDING_INFORMATION_HW_PUSH_OPT
				}
			}
		}
		sendCustomEvent(context, eventName, paramsBundle)
	}

	/**
	 * The has991Caller and isActiveAlarm values are sent as the enums' text. callerApplication and
	 * buildingSource are sent as given, without any mapping or check.
	 */
	@JvmStatic
	fun trackBuildingMarkerDetails(
			context: Context,
			userType: UserTypeEvents,
			has991Caller: HasValue,
			callerApplication: String,
			isActiveAlarm: HasValue,
			buildingSource: String,
			isFromClicked: Boolean
	) {
		val paramsBundle = Bundle()
		paramsBundle.putString(CustomParameters.PARAM_HAS_911_CALLER.paramName, has991Caller.text)
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, userType.text)
		paramsBundle.putString(CustomParameters.PARAM_RAPID_SOS_CALLER_APPLICATION_TYPE.paramName, callerApplication)
		paramsBundle.putString(CustomParameters.PARAM_IS_ACTIVE_ALARM.paramName, isActiveAlarm.text)
		paramsBundle.putString(CustomParameters.PARAM_ALARM_BUILDING_SOURCE.paramName, buildingSource)
		// isFromClicked=true logs the marker-details event, and false logs the marker-shown-on-map
		// event; the parameter set is identical in both cases.
		sendCustomEvent(context, if (isFromClicked) CustomEvents.EVENT_BUILDING_MARKER_DETAILS else CustomEvents.EVENT_BUILDING_MARKER_SHOWN_MAP, paramsBundle)
	}

	/**
	 * Incident detail event with three parameters: caller flag, user type and caller application.
	 */
	@JvmStatic
	fun trackCADIncidentDetail(context: Context, userType: UserTypeEvents, has991Caller: HasValue, callerApplication: String) {
		val paramsBundle = Bundle()
		paramsBundle.putString(CustomParameters.PARAM_HAS_911_CALLER.paramName, has991Caller.text)
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, userType.text)
		paramsBundle.putString(CustomParameters.PARAM_RAPID_SOS_CALLER_APPLICATION_TYPE.paramName, callerApplication)
		sendCustomEvent(context, CustomEvents.EVENT_CAD_INCIDENT_DETAIL, paramsBundle)
	}

	@JvmStatic
	fun trackMobileAppCallerMarkerShown(context: Context, userType: UserTypeEvents, callerApplication: String) {
		val paramsBundle = Bundle()
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, userType.text)
		paramsBundle.putString(CustomParameters.PARAM_RAPID_SOS_CALLER_APPLICATION_TYPE.paramName, callerApplication)
		sendCustomEvent(context, CustomEvents.EVENT_MOBILE_APP_CALLER_MARKER_SHOWN, paramsBundle)
	}

	/**
	 * Unlike most methods here, the user type is not passed in. It is read from
	 * FireBaseAnalyticsParameterValidator at call time.
	 */
	@JvmStatic
	fun trackRespondNowFromDashBoard(context: Context, withLinkingResponders: Boolean? = null) {
		// A null argument, which is the default, falls back to the DataManager singleton's current
		// linking setting. An explicit true or false overrides that setting for this event only.
		val isAllowLinkingResponders = withLinkingResponders ?: DataManager.getInstance().isAllowLinkingResponders
		val paramsBundle = Bundle()
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, FireBaseAnalyticsParameterValidator.getUserType().text)
		// The Boolean is sent as HasValue text: true becomes VALUE_YES.text and false becomes
		// VALUE_NO.text.
		paramsBundle.putString(CustomParameters.PARAM_HAS_LINKING_RESPONDERS.paramName,
				(if (isAllowLinkingResponders) VALUE_YES else VALUE_NO).text)
		sendCustomEvent(context, CustomEvents.EVENT_RESPOND_NOW_FROM_DASHBOARD, paramsBundle)
	}

	@JvmStatic
	fun trackRespondNowFromIncidentDetail(context: Context, withLinkingResponders: Boolean? = null) {
		val isAllowLinkingResponders = withLinkingResponders ?: DataManager.getInstance().isAllowLinkingResponders
		val paramsBundle = Bundle()
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, FireBaseAnalyticsParameterValidator.getUserType().text)
		paramsBundle.putString(CustomParameters.PARAM_HAS_LINKING_RESPONDERS.paramName,
				(if (isAllowLinkingResponders) VALUE_YES else VALUE_NO).text)
		sendCustomEvent(context, CustomEvents.EVENT_RESPOND_NOW_FROM_INCIDENT_DETAIL, paramsBundle)
	}

	@JvmStatic
	fun trackRespondNowFromMap(context: Context, withLinkingResponders: Boolean? = null) {
		val isAllowLinkingResponders = withLinkingResponders ?: DataManager.getInstance().isAllowLinkingResponders
		val paramsBundle = Bundle()
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, FireBaseAnalyticsParameterValidator.getUserType().text)
		paramsBundle.putString(CustomParameters.PARAM_HAS_LINKING_RESPONDERS.paramName,
				(if (isAllowLinkingResponders) VALUE_YES else VALUE_NO).text)
		sendCustomEvent(context, CustomEvents.EVENT_RESPOND_NOW_FROM_MAP, paramsBundle)
	}

	/**
	 * Same parameter resolution as the other three respond-now methods; only the event name
	 * differs, here the incidents-mapping one.
	 */
	@JvmStatic
	fun trackRespondNowFromIncidentMapping(context: Context, withLinkingResponders: Boolean? = null) {
		val isAllowLinkingResponders = withLinkingResponders ?: DataManager.getInstance().isAllowLinkingResponders
		val paramsBundle = Bundle()
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, FireBaseAnalyticsParameterValidator.getUserType().text)
		paramsBundle.putString(CustomParameters.PARAM_HAS_LINKING_RESPONDERS.paramName,
				(if (isAllowLinkingResponders) VALUE_YES else VALUE_NO).text)
		sendCustomEvent(context, CustomEvents.EVENT_RESPOND_NOW_FROM_INCIDENTS_MAPPING, paramsBundle)
	}

	/**
	 * fromMap picks between the map event and the incident-detail event; the user type and caller
	 * application parameters are the same either way.
	 */
	@JvmStatic
	fun trackRapidSOSExtraInformationClick(context: Context, userType: UserTypeEvents,
										   callerApplication: String, fromMap: Boolean) {
		val paramsBundle = Bundle()
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, userType.text)
		paramsBundle.putString(CustomParameters.PARAM_RAPID_SOS_CALLER_APPLICATION_TYPE.paramName, callerApplication)
		sendCustomEvent(context,
				if (fromMap) CustomEvents.EVENT_OPEN_RAPID_SOS_EXTRA_INFORMATION_FROM_MAP else CustomEvents.EVENT_OPEN_RAPID_SOS_EXTRA_INFORMATION_FROM_INCIDENT_DETAIL, paramsBundle)
	}

	/**
	 * Adds the data source name to the parameters of the extra-information method. dataSource is
	 * the second argument, ahead of userType, so positional callers must keep that order.
	 */
	@JvmStatic
	fun trackRapidSOSAdditionalInformationClick(context: Context, dataSource: String,
												userType: UserTypeEvents,
												callerApplication: String, fromMap: Boolean) {
		val paramsBundle = Bundle()
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, userType.text)
		paramsBundle.putString(CustomParameters.PARAM_RAPID_SOS_CALLER_APPLICATION_TYPE.paramName, callerApplication)
		paramsBundle.putString(CustomParameters.PARAM_RAPID_SOS_DATA_SOURCE_NAME.paramName, dataSource)
		sendCustomEvent(context,
				if (fromMap) CustomEvents.EVENT_OPEN_RAPID_SOS_ADDITIONAL_INFORMATION_FROM_MAP else CustomEvents.EVENT_OPEN_RAPID_SOS_ADDITIONAL_INFORMATION_FROM_INCIDENT_DETAIL, paramsBundle)
	}

	/**
	 * Logs the response type under one fixed event name, without any received-or-other mapping of
	 * the kind done in trackDigitalAlertNotification.
	 */
	@JvmStatic
	fun trackPushNotificationRespondType(context: Context, userType: UserTypeEvents, responseType: NotificationResponseType) {
		val paramsBundle = Bundle()
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, userType.text)
		paramsBundle.putString(CustomParameters.PARAM_NOTIFICATION_RESPONSE_TYPE.paramName, responseType.text)
		sendCustomEvent(context, CustomEvents.EVENT_SEND_PUSH_NOTIFICATION_RESPONSE_TYPE, paramsBundle)
	}

	@JvmStatic
	fun trackCenterCallerLocation(context: Context, userType: UserTypeEvents, callerApplication: String) {
		val paramsBundle = Bundle()
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, userType.text)
		paramsBundle.putString(CustomParameters.PARAM_RAPID_SOS_CALLER_APPLICATION_TYPE.paramName, callerApplication)
		sendCustomEvent(context, CustomEvents.EVENT_CENTER_CALLER_LOCATION, paramsBundle)
	}

	/**
	 * Map carousel open event. It sends the same three parameters as trackCADIncidentDetail under
	 * a different event name.
	 */
	@JvmStatic
	fun trackOpenCarouselMap(context: Context, userType: UserTypeEvents, has991Caller: HasValue, callerApplication: String) {
		val paramsBundle = Bundle()
		paramsBundle.putString(CustomParameters.PARAM_HAS_911_CALLER.paramName, has991Caller.text)
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, userType.text)
		paramsBundle.putString(CustomParameters.PARAM_RAPID_SOS_CALLER_APPLICATION_TYPE.paramName, callerApplication)
		sendCustomEvent(context, CustomEvents.EVENT_OPEN_MAP_CAROUSEL, paramsBundle)
	}

	fun trackOpenIncidentDetailInCarousel(context: Context, userType: UserTypeEvents, has991Caller: HasValue, callerApplication: String) {
		val paramsBundle = Bundle()
		paramsBundle.putString(CustomParameters.PARAM_HAS_911_CALLER.paramName, has991Caller.text)
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, userType.text)
		paramsBundle.putString(CustomParameters.PARAM_RAPID_SOS_CALLER_APPLICATION_TYPE.paramName, callerApplication)
		sendCustomEvent(context, CustomEvents.EVENT_CAD_INCIDENT_DETAIL_FROM_MAP_CAROUSEL, paramsBundle)
	}

	/**
	 * Breadcrumbs event with user type and caller application only; see
	 * trackShowBreadcrumbsEventIncidentMapping for the variant that depends on the incident-detail
	 * screen.
	 */
	@JvmStatic
	fun trackShowBreadCrumbs(
			context: Context,
			userType: UserTypeEvents,
			callerApplication: String
	) {
		val paramsBundle = Bundle()
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, userType.text)
		paramsBundle.putString(CustomParameters.PARAM_RAPID_SOS_CALLER_APPLICATION_TYPE.paramName, callerApplication)
		sendCustomEvent(context, CustomEvents.EVENT_SHOW_BREADCRUMBS, paramsBundle)
	}

	@JvmStatic
	fun trackOpenMapFromIncident(context: Context, userType: UserTypeEvents, has991Caller: HasValue, callerApplication: String) {
		val paramsBundle = Bundle()
		paramsBundle.putString(CustomParameters.PARAM_HAS_911_CALLER.paramName, has991Caller.text)
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, userType.text)
		paramsBundle.putString(CustomParameters.PARAM_RAPID_SOS_CALLER_APPLICATION_TYPE.paramName, callerApplication)
		sendCustomEvent(context, CustomEvents.EVENT_OPEN_MAP_WITH_INCIDENT, paramsBundle)
	}

	/**
	 * Same five parameters as trackBuildingMarkerDetails, but always logged under the incident-UX
	 * marker event, with no clicked-or-shown choice.
	 */
	@JvmStatic
	fun trackBuildingMarkerIncidentUX(
			context: Context,
			userType: UserTypeEvents,
			has991Caller: HasValue,
			callerApplication: String,
			isActiveAlarm: HasValue,
			buildingSource: String
	) {
		val paramsBundle = Bundle()
		paramsBundle.putString(CustomParameters.PARAM_HAS_911_CALLER.paramName, has991Caller.text)
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, userType.text)
		paramsBundle.putString(CustomParameters.PARAM_RAPID_SOS_CALLER_APPLICATION_TYPE.paramName, callerApplication)
		paramsBundle.putString(CustomParameters.PARAM_IS_ACTIVE_ALARM.paramName, isActiveAlarm.text)
		paramsBundle.putString(CustomParameters.PARAM_ALARM_BUILDING_SOURCE.paramName, buildingSource)
		sendCustomEvent(context, CustomEvents.EVENT_BUILDING_MARKER_DETAILS_INCIDENT_UX, paramsBundle)
	}

	/**
	 * User-type-only event; the next two methods follow the same pattern with their own event
	 * names.
	 */
	@JvmStatic
	fun trackClickSpeakerFromCADDetail(context: Context, userType: UserTypeEvents) {
		val paramsBundle = Bundle()
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, userType.text)
		sendCustomEvent(context, CustomEvents.EVENT_CLICK_SPEAKER_CAD_DETAILS, paramsBundle)
	}

	@JvmStatic
	fun trackViewMapDirections(context: Context, userType: UserTypeEvents) {
		val paramsBundle = Bundle()
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, userType.text)
		sendCustomEvent(context, CustomEvents.EVENT_VIEW_DIRECTIONS, paramsBundle)
	}

	@JvmStatic
	fun trackViewWrittenDirections(context: Context, userType: UserTypeEvents) {
		val paramsBundle = Bundle()
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, userType.text)
		sendCustomEvent(context, CustomEvents.EVENT_WRITTEN_DIRECTIONS, paramsBundle)
	}

	/**
	 * The single point where custom events reach Firebase, so every public method except
	 * logScreenView gets the environment prefix. The Bundle default is never used by the shown
	 * callers, since all of them pass their own Bundle.
	 */
	private fun sendCustomEvent(context: Context, customEvent: CustomEvents, paramsBundle: Bundle = Bundle()) {
		val eventName = customEvent.eventName
		val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
		val prefs = PreferenceManager.getDefaultSharedPreferences(context)
		// Read on every event, so a change to this preference takes effect from the next logged
		// event without restarting anything.
		val apiEndpoint = prefs.getString("apiMA", null)
		// Any stored string under "apiMA" selects ENV_MA's prefix, and an absent key selects
		// ENV_PRD's prefix. The final name is the prefix followed directly by the event name, with
		// no separator.
		firebaseAnalytics.logEvent(if (apiEndpoint != null) ENV_MA.envPrefix + eventName else ENV_PRD.envPrefix + eventName,
				paramsBundle)
	}

	/**
	 * Can send one of three events or none. With the defaults (false, true), it logs
	 * EVENT_INCIDENT_DETAILS_CALLER_INFO. isFromCallerLocationClick=true picks the CAD-details or
	 * carousel map-view event based on isIncidentDetailOpen. With both false, nothing is logged.
	 */
	@JvmOverloads
	fun trackRapidSOSInfoClickUx(
			context: Context,
			userType: UserTypeEvents,
			callerApplication: String,
			isFromCallerLocationClick: Boolean = false,
			isIncidentDetailOpen: Boolean = true
	) {
		val paramsBundle = Bundle()
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, userType.text)
		paramsBundle.putString(CustomParameters.PARAM_RAPID_SOS_CALLER_APPLICATION_TYPE.paramName, callerApplication)
		// The caller-location branch is checked first, so isIncidentDetailOpen only picks between
		// the two map-view events there. It decides whether anything is sent only when the first
		// flag is false.
		if (isFromCallerLocationClick) {
			sendCustomEvent(context,
					if (isIncidentDetailOpen) CustomEvents.EVENT_MAP_VIEW_CALLER_INFO_CAD_DETAILS else CustomEvents.EVENT_MAP_VIEW_CALLER_INFO_CAROUSEL, paramsBundle)
		} else if (isIncidentDetailOpen) {
			sendCustomEvent(context, CustomEvents.EVENT_INCIDENT_DETAILS_CALLER_INFO, paramsBundle)
		}
	}

	/**
	 * incidentDetailOpen=true logs the carousel-from-incident-detail marker event, and false logs
	 * the carousel-map one.
	 */
	fun trackShowCallerMarkerInCarousel(context: Context, userType: UserTypeEvents, callerApplication: String, incidentDetailOpen: Boolean) {
		val paramsBundle = Bundle()
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, userType.text)
		paramsBundle.putString(CustomParameters.PARAM_RAPID_SOS_CALLER_APPLICATION_TYPE.paramName, callerApplication)
		sendCustomEvent(context,
				if (incidentDetailOpen) CustomEvents.EVENT_SHOW_CALLER_MARKER_FROM_CAROUSEL_INCIDENT_DETAIL else CustomEvents.EVENT_SHOW_CALLER_MARKER_FROM_CAROUSEL_MAP, paramsBundle)
	}

	/**
	 * Same selection pattern as the method above: isIncidentDetailOpen=true picks the
	 * incident-detail centering event, and false picks the carousel one.
	 */
	fun trackCenteringCallerLocation(context: Context, userType: UserTypeEvents, callerApplication: String, isIncidentDetailOpen: Boolean) {
		val paramsBundle = Bundle()
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, userType.text)
		paramsBundle.putString(CustomParameters.PARAM_RAPID_SOS_CALLER_APPLICATION_TYPE.paramName, callerApplication)
		sendCustomEvent(context,
				if (isIncidentDetailOpen) CustomEvents.EVENT_CENTERING_CALLER_LOCATION_INCIDENT_DETAIL else CustomEvents.EVENT_CENTERING_CALLER_LOCATION_CAROUSEL, paramsBundle)
	}

	/**
	 * The test is negated, so isIncidentDetailOpen=false logs the carousel breadcrumbs event and
	 * true logs the CAD-details one.
	 */
	fun trackShowBreadcrumbsEventIncidentMapping(context: Context, userType: UserTypeEvents, callerApplication: String, isIncidentDetailOpen: Boolean) {
		val paramsBundle = Bundle()
		paramsBundle.putString(CustomParameters.PARAM_IAR_USER_TYPE.paramName, userType.text)
		paramsBundle.putString(CustomParameters.PARAM_RAPID_SOS_CALLER_APPLICATION_TYPE.paramName, callerApplication)
		sendCustomEvent(context,
				if (!isIncidentDetailOpen) CustomEvents.EVENT_SHOW_BREADCRUMBS_ON_CAROUSEL else CustomEvents.EVENT_SHOW_BREADCRUMBS_ON_CAD_DETAILS, paramsBundle)
	}

}
