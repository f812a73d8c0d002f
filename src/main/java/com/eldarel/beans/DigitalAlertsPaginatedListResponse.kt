/*
 * Uses the same paging wrapper as the alert-type page, but its JSON "results" array holds
 * DigitalAlertData items.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

class DigitalAlertsPaginatedListResponse(
    currentPage: Int,
    pageSize: Int,
    pageCount: Int,
    rowCount: Int,
    @SerializedName("results")
    val results: List<DigitalAlertData>
): BaseDigitalAlertsPaginatedListResponse(currentPage, pageSize, pageCount, rowCount)
