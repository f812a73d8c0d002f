/*
 * Pairs a section and a field name with a flag that can still be toggled after construction.
 */
package com.eldarel.beans

import com.eldarel.enums.ResponderPreferencesSection

data class RespondersDisplayedInformationFilter(
    val section: ResponderPreferencesSection,
    val field: String,
    var filterEnabled: Boolean
)
