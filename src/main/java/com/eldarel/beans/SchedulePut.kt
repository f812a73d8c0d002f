/*
 * Carries the values of a schedule update as a data class with mutable properties.
 */
package com.eldarel.beans

/**
 * Every property has a default (zero, an empty string, false or a new OnDutyCategory), so an
 * instance can be built with no arguments and filled in later.
 */
data class SchedulePut(
    var dayEnd: Int = 0,
    var dayStart: Int = 0,
    var id: String = "",
    var memberId: Int = 0,
    var monthEnd: Int = 0,
    var monthStart: Int = 0,
    var onDutyAt: String = "",
    var onDutyCategory: OnDutyCategory = OnDutyCategory(),
    var onDutyCategoryId: Int = 0,
    var onDutyFor: String = "",
    var recurrenceShiftId: Int = 0,
    var recurrenceShiftMongoId: String = "",
    var schedulingId: Int = 0,
    var shiftEnd: String = "",
    var shiftStart: String = "",
    var start: String = "",
    var subscriberId: Int = 0,
    var timeZone: Int = 0,
    var until: String = "",
    var updateAll: Boolean = false,
    var yearEnd: Int = 0,
    var yearStart: Int = 0
)
