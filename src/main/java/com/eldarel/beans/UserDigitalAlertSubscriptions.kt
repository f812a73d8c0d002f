/*
 * Gson-mapped alert subscription settings for a user: the subscribed event types plus three
 * optional delivery-channel flags.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class UserDigitalAlertSubscriptions @JvmOverloads constructor(@SerializedName("id")
                                         val userId: Long,
                                         @SerializedName("subscriberId")
                                         val subscriberId: Long,
                                         @SerializedName("subscriptionTypes")
                                         var subscriptionTypes: ArrayList<UserDigitalAlertSubscriptionType>? = null,
                                         @SerializedName("sendToPrimaryAddress")
                                         var sendToPrimaryAddress: Boolean? = null,
                                         @SerializedName("sendToSecondaryAddress")
                                         var sendToSecondaryAddress: Boolean? = null,
                                         @SerializedName("sendToTextMessage")
                                         var sendToTextMessage: Boolean? = null)
