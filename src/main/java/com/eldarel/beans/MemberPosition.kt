/*
 * Pairs a mutable position name with its ID, defaulting to empty and zero.
 */
package com.eldarel.beans

data class MemberPosition(
        var memberPosition:String="",
        var positionId:Int=0)
