/*
 * Gson-mapped holder of a nullable member ID, a nullable apparatus ID and a nullable list of
 * integer alias IDs to exclude.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class AliasToExcludePut(
    @SerializedName("memberId") val memberId: Int?,
    @SerializedName("apparatusId") val apparatusId: Int?,
    @SerializedName("aliasToExclude") val aliasToExclude: List<Int>?
)
