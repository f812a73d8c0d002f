/*
 * Five origin constants, including PROVIDER_LIST and INCIDENT_DETAIL, which the other origin enums
 * lack.
 */
package com.eldarel.beans

enum class SourcesThatOpenDigitalAlertDetail {
    NOTIFICATION,
    INCIDENTS_LIST,
    PROVIDER_LIST,
    INCIDENT_DETAIL,
    TABLET_LISTS
}
