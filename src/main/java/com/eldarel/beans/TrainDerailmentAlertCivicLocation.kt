/*
 * Address part of an alert location; every field defaults to an empty string but also accepts
 * null.
 */
package com.eldarel.beans

data class TrainDerailmentAlertCivicLocation(
    var city: String? = "",
    var country: String? = "",
    var name: String? = "",
    var state: String? = "",
    var street1: String? = "",
    var street2: String? = "",
    var zipCode: String? = ""
)
