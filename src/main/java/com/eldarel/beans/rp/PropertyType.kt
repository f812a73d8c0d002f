/*
 * Property kinds with display labels; Null carries an empty label for an unset type.
 */
package com.eldarel.beans.rp

enum class PropertyType (var text: String) {
    Null(""),
    SingleFamilyUnit("Single Family Unit"),
    MultiFamilyUnit("Multi Family Unit"),
    MobileUnit ("Mobile Unit"),
    ApartmentBuilding("Apartment Building"),
    HomeWithAttachedBusiness("Home With Attached Business"),
}
