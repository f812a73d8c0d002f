/*
 * Holds mutable scheduling data for one member; no field has a default or allows null, so all
 * eleven values are needed to construct it.
 */
package com.eldarel.beans

data class MemberSchedule(
        var colorBorder: Int,
        var defaultCategory: Int,
        var defaultLocation: String,
        var defaultShiftDuration: Int,
        var lastName: String,
        var maxResponseTime: String,
        var memberId: Int,
        var name: String,
        var position: String,
        var positionId: Int,
        var profileImage: String
)
