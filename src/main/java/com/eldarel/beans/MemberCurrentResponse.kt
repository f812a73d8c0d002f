/*
 * Gson model that reads the respondingTo key into a nullable responseStatus string.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class MemberCurrentResponse (@SerializedName("respondingTo") val responseStatus: String?)
