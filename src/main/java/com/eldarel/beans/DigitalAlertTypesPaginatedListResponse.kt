/*
 * Holds one page of alert types: the paging counters go to BaseDigitalAlertsPaginatedListResponse
 * and the JSON "results" array fills results.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

class DigitalAlertTypesPaginatedListResponse(
    currentPage: Int,
    pageSize: Int,
    pageCount: Int,
    rowCount: Int,
    @SerializedName("results")
    val results: List<DigitalAlertType>
): BaseDigitalAlertsPaginatedListResponse(currentPage, pageSize, pageCount, rowCount)
