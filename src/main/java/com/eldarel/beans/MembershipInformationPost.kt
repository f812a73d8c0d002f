/*
 * Carries a member's profile, duty assignment, key dates and status as one mutable value; every
 * property has a default, so it can be built with no arguments and filled in afterwards.
 */
package com.eldarel.beans

/**
 * Nullable number fields start at 0 rather than null.
 */
data class MembershipInformationPost(
        var AvatarFileName: String = "",
        var AvatarTinyURL: String = "",
        var AvatarFileLocation: String = "",
        var CategoryId: Int? = 0,
        var MembershipCategory: String = "",
        var Station: String = "",
        var DefaultRespondNow: Long? = 0,
        var DefaultResponse: String = "",
        var MaxResponseTime: String = "",
        var DutyLocation: String = "",

        var DutyCategory: Int? = 0,
        var DutyShift: Int? = 0,
        var ShiftReminders: String = "",

        var NumberID: String = "",
        var BirthDate: String = "",
        var JoinedDate: String = "",
        var RetiredDate: String = "",

        var MembershipStatus: Long? = 0,
        var MembershipStatusName: String = "",
        var CarColor: String = ""
)
