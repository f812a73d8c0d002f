/*
 * Describes one container on a train by pairing its identifier and commodity with optional hazmat
 * details.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

/**
 * hazmatSource has no annotation, so Gson matches it to a key spelled hazmatSource; it stays null
 * when that key is absent.
 */
data class NorfolkSouthernTrainContainer(@SerializedName("container_id")
                                         var containerId: String = "",
                                         @SerializedName("commodity")
                                         var commodity: String? = "",
                                         val hazmatSource: NorfolkSouthernHazmatSource? = null)
