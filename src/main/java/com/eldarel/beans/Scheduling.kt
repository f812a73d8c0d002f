/*
 * Holds one scheduled shift as a mutable record: the member, position, subscriber and on-duty
 * category, each stored both as an object and as a numeric id, plus start and end dates split into
 * day, month and year numbers, shift times as strings, and recurrence details.
 */
package com.eldarel.beans

/**
 * Every property has a default, so the class can be built with no arguments, and id is the only
 * nullable field. copy is shallow, so a copied record shares its nested objects and list with the
 * source.
 */
data class Scheduling(
    var colorBorder: Int = 0,
    var dayEnd: Int = 0,
    var dayStart: Int = 0,
    var id: String? = "",
    var imageUrl: String = "",
    var isSpecialShift: Boolean = false,
    var lastName: String = "",
    var member: MemberX = MemberX(),
    var memberId: Int = 0,
    var memberPosition: MemberPosition = MemberPosition(),
    var monthEnd: Int = 0,
    var monthNameStart: String = "",
    var monthStart: Int = 0,
    var name: String = "",
    var onDutyAt: String = "",
    var onDutyCategory: OnDutyCategory = OnDutyCategory(),
    var onDutyCategoryId: Int = 0,
    var onDutyFor: String = "",
    var position: String = "",
    var positionId: Int = 0,
    var recurrenceList: List<Recurrence> = ArrayList(),
    var recurrenceShiftId: Int = 0,
    var recurrentDays: String = "",
    var recurrentShiftMongoId: String = "",
    var schedulingId: Int = 0,
    var shiftEnd: String = "",
    var shiftStart: String = "",
    var start: String = "",
    var subscriber: SubscriberSchedule = SubscriberSchedule(),
    var subscriberId: Int = 0,
    var timeZone: Int = 0,
    var timeZoneEnd: Int = 0,
    var timeZoneId: Int = 0,
    var until: String = "",
    var yearEnd: Int = 0,
    var yearStart: Int = 0
)
