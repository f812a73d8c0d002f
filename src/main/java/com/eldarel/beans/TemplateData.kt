/*
 * Holds a titled rendered template; isHTML has no SerializedName and defaults to true.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class TemplateData(
    @SerializedName("title")
    var title: String = "",
    @SerializedName("renderedTemplate")
    var renderedTemplate: String = "",
    var isHTML: Boolean = true
)
