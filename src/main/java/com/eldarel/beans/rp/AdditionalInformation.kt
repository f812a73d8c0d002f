/*
 * Pairs a flag saying whether extra information exists with its non-null text.
 */
package com.eldarel.beans.rp

data class AdditionalInformation(
    val hasAdditionalInformation: Boolean,
    val information: String
)
