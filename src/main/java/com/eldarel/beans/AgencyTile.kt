/*
 * Holds an agency's settings as one immutable value: contact and location fields, current and old
 * time-zone ids with their DST flags, nine numbered telephone key entries plus a default entry,
 * and dashboard and clearing settings.
 */
package com.eldarel.beans

/**
 * Every property is non-null and has no default, so each must be passed when constructing;
 * equality, hashCode, toString and copy cover all of them.
 */
data class AgencyTile(

    val AssignedPhone: String,

    val AutoClear: Boolean,

    val City: String,

    val Country: String,

    val CountryCode: String,

    val EnableDigitalDashboard: Boolean,

    val EnableEmailInput: Boolean,

    val IsAffectedByDstChange: Boolean,

    val Location: Location,

    val LogoImage: String,

    val MaxTimeInToggleView: Int,

    val MinutesToClearEtaExpired: Int,

    val Name: String,

    val OldIsAffectedByDstChange: Boolean,

    val OldTimeZoneId: Int,

    val ScreenName: String,

    val State: String,

    val StatusID: Int,

    val SubscriberId: Int,

    val TelephoneKeyEntries1: String,

    val TelephoneKeyEntries2: String,

    val TelephoneKeyEntries3: String,

    val TelephoneKeyEntries4: String,

    val TelephoneKeyEntries5: String,

    val TelephoneKeyEntries6: String,

    val TelephoneKeyEntries7: String,

    val TelephoneKeyEntries8: String,

    val TelephoneKeyEntries9: String,

    val TelephoneKeyEntriesDef: String,

    val TimeZone: Int,

    val TimeZoneId: Int,

    val ToggleInDashboard: Boolean
)
