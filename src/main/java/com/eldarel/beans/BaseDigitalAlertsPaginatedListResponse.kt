/*
 * Holds the paging counters shared by digital alert list responses; open so subclasses can add
 * fields.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

open class BaseDigitalAlertsPaginatedListResponse(
    @SerializedName("currentPage")
    val currentPage: Int,
    @SerializedName("pageSize")
    val pageSize: Int,
    @SerializedName("pageCount")
    val pageCount: Int,
    @SerializedName("rowCount")
    val rowCount: Int
)
