/*
 * Pairs a subscriber id with a full name, defaulting to zero and empty.
 */
package com.eldarel.beans

data class SubscriberSchedule(
   var subscriberFullName: String = "",
   var subscriberId: Int = 0
)
