/*
 * Gson-mapped what3words lookup result; every property is nullable, so any missing JSON key just
 * leaves null.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class What3WordsData(

		@SerializedName("country")
		val country: String?,

		@SerializedName("square")
		val square: What3WordsSquare?,

		@SerializedName("nearestPlace")
		val nearestPlace: String?,

		@SerializedName("words")
		val words: String?,

		@SerializedName("coordinates")
		val coordinates: What3WordsCoordinates?,

		@SerializedName("language")
		val language: String?,

		@SerializedName("map")
		val map: String?
)
