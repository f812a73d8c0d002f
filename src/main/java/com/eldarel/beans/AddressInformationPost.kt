/*
 * Holds a street address in four mutable string fields; defaults allow building it without
 * arguments.
 */
package com.eldarel.beans

data class AddressInformationPost(
    var Street: String = "",
    var City: String = "",
    var State: String = "",
    var ZipCode: String = ""
)
