package com.eldarel.manager

import com.eldarel.beans.IncidentExtraInformation
import com.eldarel.beans.Tools
import com.eldarel.enums.DigitalAlertEventType
import com.eldarel.enums.FireBaseAnalyticsEnums

/**
 * Turns incident and user data into the text and enum values sent as analytics parameters.
 */
object FireBaseAnalyticsParameterValidator {

    /**
     * Determines the incident application type based on 911 caller information and application name.
     *
     * This function processes the `IncidentExtraInformation` object to determine the application type
     * within an incident. It considers whether the incident includes 911 caller information and
     * maps the application name to a corresponding text value.
     *
     * @param incidentExtraInfo The [IncidentExtraInformation] object containing additional details
     *   about the incident, including 911 caller information.
     * @return A `String` representing the application type text, based on the application details.
     */
    @JvmStatic
    fun getIncidentApplicationType(incidentExtraInfo: IncidentExtraInformation?): String {
        //first determine that the incident has 911 caller information
        var incidentApplicationType: String =
            FireBaseAnalyticsEnums.ApplicationType.VALUE_APPLICATION_TYPE_NOT_PROVIDED.text

        // A null incident, or one without 911 caller information, always reports the not-provided
        // value, whatever its application says.
        incidentExtraInfo?.let {
            when {
                has911Caller(incidentExtraInfo) -> {
                    if (incidentExtraInfo.application != null && incidentApplicationType.trim()
                            .isNotEmpty()
                    ) {
                        // Matching trims and ignores case, so " IOS " maps to the CIRCUS value.
                        when (incidentExtraInfo.application.trim().lowercase()) {

                            "els" -> {
                                incidentApplicationType =
                                    FireBaseAnalyticsEnums.ApplicationType.VALUE_APPLICATION_TYPE_ELS.text
                            }

                            "ios" -> {
                                incidentApplicationType =
                                    FireBaseAnalyticsEnums.ApplicationType.VALUE_APPLICATION_TYPE_CIRCUS.text
                            }

                            else -> {
                                incidentApplicationType = incidentExtraInfo.application
                            }
                        }
                    } else {
                        incidentApplicationType =
                            FireBaseAnalyticsEnums.ApplicationType.VALUE_APPLICATION_TYPE_NOT_PROVIDED.text
                    }
                }

                else -> {
                    incidentApplicationType =
                        FireBaseAnalyticsEnums.ApplicationType.VALUE_APPLICATION_TYPE_NOT_PROVIDED.text
                }
            }
        }

        return incidentApplicationType
    }

    /**
     * Determines the incident application type based on the given application name.
     *
     * This function returns the text representation of the user's application type
     * based on the provided `applicationType` string. If the input is null, empty,
     * or contains no meaningful text, it defaults to `VALUE_APPLICATION_TYPE_NOT_PROVIDED`.
     *
     * @param applicationType The name of the application provided by the user, which may be null or empty.
     * @return A `String` representing the application type text based on the input value.
     *   Returns a default "Not Provided" value if the input is null, empty, or blank.
     */
    @JvmStatic
    fun getIncidentApplicationType(applicationType: String?): String {
        var incidentApplicationType: String
        // Null or blank input gives the not-provided value. An unrecognised name is returned as
        // given, including any surrounding whitespace.
        incidentApplicationType = applicationType?.let {
            when {
                applicationType.trim().isNotEmpty() -> {
                    // This is the same trimmed, case-insensitive mapping as the overload that
                    // takes an incident, but without the 911 caller requirement.
                    when (applicationType.trim().lowercase()) {
                        "els" -> {
                            FireBaseAnalyticsEnums.ApplicationType.VALUE_APPLICATION_TYPE_ELS.text
                        }

                        "ios" -> {
                            FireBaseAnalyticsEnums.ApplicationType.VALUE_APPLICATION_TYPE_CIRCUS.text
                        }

                        else -> {
                            applicationType
                        }
                    }
                }

                else -> {
                    FireBaseAnalyticsEnums.ApplicationType.VALUE_APPLICATION_TYPE_NOT_PROVIDED.text
                }
            }
        } ?: FireBaseAnalyticsEnums.ApplicationType.VALUE_APPLICATION_TYPE_NOT_PROVIDED.text
        return incidentApplicationType
    }

    /**
     * Determines the result of a 911 caller check for a given incident.
     *
     * This function checks if the `IncidentExtraInformation` object contains 911 caller information
     * using the `has911Caller` function. If the incident has 911 caller information, it returns
     * `VALUE_YES`; otherwise, or if no information is available, it returns `VALUE_NO`.
     *
     * @param incidentExtraInfo The [IncidentExtraInformation] object containing additional details
     *   about the incident, including potential 911 caller information.
     * @return A `HasValue` enum value indicating whether the incident contains 911 caller information
     *   (`VALUE_YES`) or not (`VALUE_NO`).
     */
    @JvmStatic
    fun has911CallerYesOrNo(incidentExtraInfo: IncidentExtraInformation?): FireBaseAnalyticsEnums.HasValue {
        return when {
            has911Caller(incidentExtraInfo) -> {
                FireBaseAnalyticsEnums.HasValue.VALUE_YES
            }

            else -> {
                FireBaseAnalyticsEnums.HasValue.VALUE_NO
            }
        }
    }

    /**
     * Checks whether the given incident contains RapidSOS information.
     *
     * @return `true` if the incident contains RapidSOS information, otherwise `false`.
     */
    @JvmStatic
    fun has911Caller(incidentExtraInfo: IncidentExtraInformation?): Boolean {
        // A null incident counts as having no 911 caller.
        return incidentExtraInfo?.hasRapidSOSInformation() ?: false
    }

    @JvmStatic
    fun getUserType(): FireBaseAnalyticsEnums.UserTypeEvents {
        // Any user who is not an apparatus is reported as a responder.
        return when {
            Tools.isApparatus() -> {
                FireBaseAnalyticsEnums.UserTypeEvents.VALUE_USER_TYPE_APPARATUS
            }

            else -> {
                FireBaseAnalyticsEnums.UserTypeEvents.VALUE_USER_TYPE_RESPONDER
            }
        }
    }

    @JvmStatic
    fun getDigitalAlertType(digitalAlertType: DigitalAlertEventType?): FireBaseAnalyticsEnums.DigitalType {
        // A null type and every type not listed here are reported as the building info value.
        return when {
            digitalAlertType == DigitalAlertEventType.SIRIUS_XM -> {
                FireBaseAnalyticsEnums.DigitalType.VALUE_VEHICLE_EVENTS_XM
            }

            digitalAlertType == DigitalAlertEventType.TRAIN_DERAILMENT_NS -> {
                FireBaseAnalyticsEnums.DigitalType.VALUE_TRAIN_ALERT_NS
            }

            else -> {
                FireBaseAnalyticsEnums.DigitalType.VALUE_BUILDING_INFO_HW
            }
        }
    }
}
