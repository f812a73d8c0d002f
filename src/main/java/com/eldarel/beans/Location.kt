/*
 * Plain pair of latitude and longitude doubles, keeping the capitalized property names Lat and
 * Lng.
 */
package com.eldarel.beans

data class Location(val Lat: Double, val Lng: Double)
