/*
 * Renders a PropertyLocation as display text: getLocation builds the address line, and getMulti
 * builds the unit-type line from numeric codes.
 */
@file:JvmName("PropertyLocationKt")

package com.eldarel.beans.rp

fun PropertyLocation.getLocation(): String {
    // A null apartment or floor drops its segment, so 12, Main St, floor 3, Springfield, IL, US
    // gives "12 Main St, Floor 3, Springfield, IL, US".
    return "${if (streetNumber != null) "$streetNumber " else ""}" +
            "${if (streetName != null) "$streetName, " else ""}" +
            "${if (apartmentNumber != null) "APT. $apartmentNumber, " else ""}" +
            "${if (floor != null) "Floor $floor, " else ""}" +
            "${if (city != null) "$city, " else ""}" +
            "${if (state != null) "$state, " else ""}" +
            (if (country != null) country else "")
}

fun PropertyLocation.getMulti(): String {
    val resArr = mutableListOf<String>()
    multiUnitType.forEach {
        // 9 stands for a free-text unit type given in multiUnitTypeOther
        if (it == 9) {
            resArr.add(multiUnitTypeOther)
        } else {
            // Other codes index MultiUnitType by declaration order, and a code outside that range
            // throws.
            resArr.add(enumValues<MultiUnitType>()[it].text)
        }
    }
    return "${if (unitNumber != null) "$unitNumber, " else ""}${resArr.joinToString(separator = ", ")}"
}
