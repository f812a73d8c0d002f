/*
 * Carries a railroad's name and phone number, which Gson binds to the railroad_name and
 * railroad_phone keys.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class NorfolkSouthernRailroadInfo(@SerializedName("railroad_name")
                                       var railroadName: String = "",
                                       @SerializedName("railroad_phone")
                                       var railroadPhone: String = "")
