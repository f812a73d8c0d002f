/*
 * Carries a member do-not-disturb input for Apollo operations, with settings such as hours,
 * devices, pager groups and per-channel flags; every field defaults to Optional.Absent, so a
 * caller sets only the fields it wraps in Optional.Present.
 */
package com.eldarel.type

import com.apollographql.apollo3.api.Optional

/**
 * Absent omits a field from the sent input, while Optional.Present(null) sends an explicit null,
 * so the two must not be swapped.
 */
data class MemberDNDInput(
  val subscriberId: Optional<Int?> = Optional.Absent,
  val memberId: Optional<Int?> = Optional.Absent,
  val doNotDisturb: Optional<Boolean?> = Optional.Absent,
  val hourBegin: Optional<String?> = Optional.Absent,
  val hourEnd: Optional<String?> = Optional.Absent,
  val devices: Optional<String?> = Optional.Absent,
  val permanent: Optional<Boolean?> = Optional.Absent,
  val dndPreAlertPagerGroupIds: Optional<String?> = Optional.Absent,
  val dndAlertPagerGroupIds: Optional<String?> = Optional.Absent,
  val isActive: Optional<Boolean?> = Optional.Absent,
  val modifiedMemberId: Optional<Int?> = Optional.Absent,
  val dndPrimaryEmailAddress: Optional<Boolean?> = Optional.Absent,
  val dndSecondaryEmailAddress: Optional<Boolean?> = Optional.Absent,
  val dndTextMessageAddress: Optional<Boolean?> = Optional.Absent,
  val dndPushNotification: Optional<Boolean?> = Optional.Absent,
)
