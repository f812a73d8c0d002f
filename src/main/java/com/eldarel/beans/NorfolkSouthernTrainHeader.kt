/*
 * Summarises a train as nullable strings read from JSON, including counts and speed, so callers
 * must parse and null-check them.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

/**
 * Only trainId and numberOfRailcars carry annotations, so the other five properties match JSON
 * keys spelled exactly like their names.
 */
data class NorfolkSouthernTrainHeader(@SerializedName("train_id")
                                      var trainId: String? = "",
                                      @SerializedName("number_of_railcars")
                                      var numberOfRailcars: String? = "",
                                      var length: String? = "",
                                      var speed: String? = "",
                                      var loaded: String? = "",
                                      var empties: String? = "",
                                      var hazardous: String? = "")
