/*
 * Pairs an incident type with an optional item id, which is null when not given.
 */
package com.eldarel.beans

import com.eldarel.enums.IncidentTypes

data class InitialDetailData(val detailType : IncidentTypes, val itemId : String? = null)
