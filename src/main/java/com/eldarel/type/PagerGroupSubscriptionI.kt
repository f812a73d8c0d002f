/*
 * Carries one pager group subscription as input; _id defaults to Absent, and every other field is
 * required.
 */
package com.eldarel.type

import com.apollographql.apollo3.api.Optional

data class PagerGroupSubscriptionI(
  val _id: Optional<String?> = Optional.Absent,
  val subscriberId: Int,
  val pagerGroupId: String,
  val pagerGroupName: String,
  val memberId: Int,
  val alert: Boolean,
  val prealert: Boolean,
)
