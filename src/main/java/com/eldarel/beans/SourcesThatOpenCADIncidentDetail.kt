/*
 * Five origin constants; three names match the audio enum's, but the types stay distinct.
 */
package com.eldarel.beans

enum class SourcesThatOpenCADIncidentDetail {
    NOTIFICATION,
    APP_SHORTCUT,
    INCIDENTS_LIST,
    INCIDENTS_CAROUSEL,
    TABLET_LISTS
}
