/*
 * Gson-mapped preferences holding an optional list of TypesData entries.
 */
package com.eldarel.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class DigitalAlertPreferencesData(
   @SerializedName("types")  val types: List<TypesData>? = null
)
