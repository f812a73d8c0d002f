/*
 * Holds a nullable primary language alongside a non-null checked flag.
 */
package com.eldarel.beans.rp

data class ForeignLanguage(
    val primaryLanguage: String?,
    val isChecked: Boolean
)
