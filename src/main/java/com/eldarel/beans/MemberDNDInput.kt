/*
 * Holds a member's do-not-disturb settings as one immutable value; every field is nullable, so any
 * setting may be absent, and equality compares all fifteen fields.
 */
package com.eldarel.beans

/**
 * Hours, devices and pager group IDs are kept as unparsed strings.
 */
data class MemberDNDInput(

        val subscriberId : Int?,
        val memberId : Int?,
        val doNotDisturb : Boolean?,
        val hourBegin : String?,
        val hourEnd : String?,
        val devices : String?,
        val permanent : Boolean?,
        val dndPreAlertPagerGroupIds : String?,
        val dndAlertPagerGroupIds : String?,
        val isActive : Boolean?,
        val modifiedMemberId : Int?,
        val dndPrimaryEmailAddress : Boolean?,
        val dndSecondaryEmailAddress : Boolean?,
        val dndTextMessageAddress : Boolean?,
        val dndPushNotification : Boolean?

)
