/*
 * Gson-mapped record of an event type, its distance and whether it is enabled.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

class TypesData(

		@SerializedName("eventType")
		val eventType: String,

		@SerializedName("distance")
		val distance: Int,

		@SerializedName("enabled")
		val enabled: Boolean
)
