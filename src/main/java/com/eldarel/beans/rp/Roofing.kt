/*
 * Pairs a roof's covering flags with its solar panel details.
 */
package com.eldarel.beans.rp

data class Roofing(
    val roof: Roof,
    val solarPanel: SolarPanel
)
