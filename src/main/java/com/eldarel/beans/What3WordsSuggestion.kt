/*
 * Carries one suggestion read by Gson from JSON keys that match each property name; every field is
 * nullable, so a missing key leaves null instead of failing.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class What3WordsSuggestion(
    @field:SerializedName("country")
    val country: String?,
    @field:SerializedName("nearestPlace")
    val nearestPlace: String?,
    @field:SerializedName("words")
    val words: String?,
    @field:SerializedName("distanceToFocusKm")
    val distanceToFocusKm: Double?,
    @field:SerializedName("rank")
    val rank: Int?,
    @field:SerializedName("language")
    val language: String?
)
