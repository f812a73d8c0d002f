/*
 * Three fixed origin constants; any exhaustive when over this enum must cover each.
 */
package com.eldarel.beans

enum class SourcesThatOpenAudioIncidentDetail {
    NOTIFICATION,
    INCIDENTS_LIST,
    TABLET_LISTS
}
