/*
 * A paged list of guide entries, read from the JSON key "results".
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

/**
 * The paging counts are plain parameters passed on to the base response constructor, so this class
 * stores none of them itself.
 */
class ErgGuideList(

    currentPage: Int,
    pageSize: Int,
    pageCount: Int,
    rowCount: Int,

    @SerializedName("results")
    val results: List<ErgGuideData>

) : BaseDigitalAlertsPaginatedListResponse(
    currentPage,
    pageSize,
    pageCount,
    rowCount
) {
}
