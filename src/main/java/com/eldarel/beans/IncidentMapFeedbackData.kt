/*
 * Holds one feedback report about the incident map as a mutable record for Gson, which reads or
 * writes each property under the JSON key in its SerializedName annotation rather than its Kotlin
 * name.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class IncidentMapFeedbackData @JvmOverloads constructor (

    @SerializedName("UserFullName"       ) var userFullName       : String = "",
    @SerializedName("UserAgencyName"     ) var userAgencyName     : String = "",
    @SerializedName("UserLoginName"      ) var userLoginName      : String = "",
    @SerializedName("Email"              ) var userEmail          : String = "",
    @SerializedName("Phone"              ) var phone              : String = "",
    @SerializedName("So_list"            ) var deviceType         : String = "",
    @SerializedName("ModelDevice"        ) var modelDevice        : String = "",
    @SerializedName("DeviceOsVersion"    ) var deviceOperativeSystemVersion : String = "",
    @SerializedName("SelectedItem"       ) var issueType          : String = "",
    @SerializedName("DetailedDescription") var detailedDescription: String = "",
    @SerializedName("ClientIP"           ) var clientIp           : String = "",
    @SerializedName("Visible"            ) var visible            : Int    = 0,
    @SerializedName("AppVersion"         ) var appVersion         : String = "",
    @SerializedName("AppSection"         ) var appSection         : String = "",

)
