/*
 * Emergency type holding a name and a display name, both nullable and defaulting to empty.
 */
package com.eldarel.beans

data class TrainDerailmentEmergencyType(
    var name: String? = "",
    var displayName: String? = ""
)
