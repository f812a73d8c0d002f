/*
 * Records a shift transfer for one member of a scheduling, naming both sides.
 */
package com.eldarel.beans

data class SchedulingTransferShift (
    var id: String,
    var schedulingId: Int,
    var memberId: Int,
    var memberTransferName: String,
    var memberTransferredName: String,
    var isOverlapped: Boolean? = false
)
