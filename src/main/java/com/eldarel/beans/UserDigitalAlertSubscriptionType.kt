/*
 * Gson-mapped event type with a mutable enabled flag that still counts in equals and hashCode.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class UserDigitalAlertSubscriptionType(@SerializedName("eventType")
                                            val eventType: String,
                                            @SerializedName("enabled")
                                            var enabled: Boolean)
