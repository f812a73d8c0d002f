/*
 * Bundles the incident search query that Gson serializes, including paging and sorting, plus the
 * alias ids to leave out.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

/**
 * Gson writes each property under its PascalCase key, except that the subscriber key is spelled
 * Subscriberid.
 */
data class SearchIncidentsWithAliasParameters(
	@SerializedName("StartDate") val startDate: String,
	@SerializedName("EndDate") val endDate: String,
	@SerializedName("Subscriberid") val subscriberId: Int,
	@SerializedName("Page") val page: Int,
	@SerializedName("Size") val size: Int,
	@SerializedName("ViewerType") val viewerType: Int,
	@SerializedName("Sorted") val sorted: Int,
	@SerializedName("HasLineBreaks") val hasLineBreaks: Boolean,
	@SerializedName("AliasToExclude") val aliasToExclude: ArrayList<Int>
)
