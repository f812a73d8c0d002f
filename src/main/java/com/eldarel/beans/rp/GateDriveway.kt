/*
 * Non-null code and checked flag; equal instances must match on both fields.
 */
package com.eldarel.beans.rp

data class GateDriveway(
    val code: String,
    val isChecked: Boolean
)
