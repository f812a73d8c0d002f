/*
 * Carries the values of a scheduling deletion, with no defaults; only recurrenceShiftMongoId may
 * be null.
 */
package com.eldarel.beans

data class SchedulingDelete(
    var deleteAll: Boolean,
    var id: String,
    var recurrenceShiftId: Int,
    var recurrenceShiftMongoId: String?,
    var schedulingId: Int,
    var startDate: String
)
