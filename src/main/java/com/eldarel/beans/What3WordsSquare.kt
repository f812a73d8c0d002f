/*
 * Holds a square's southwest and northeast corners as read by Gson; either corner may be null.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class What3WordsSquare(
    @field:SerializedName("southwest")
    val southwest: What3WordsCoordinates?,
    @field:SerializedName("northeast")
    val northeast: What3WordsCoordinates?
)
