/*
 * Gson-mapped pair of member and incident ids; equality compares both ids.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class UnlinkingResponder(
		@SerializedName("memberId")
		var memberId: Long,

		@SerializedName("incidentId")
		var incidentId: Long
)
