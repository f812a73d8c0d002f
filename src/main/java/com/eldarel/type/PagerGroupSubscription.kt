/*
 * Exposes one shared GraphQL ObjectType descriptor named pagerGroupSubscription, built in the
 * companion object.
 */
package com.eldarel.type

import com.apollographql.apollo3.api.ObjectType

/**
 * pagerGroupSubscription object
 */
class PagerGroupSubscription {
  companion object {
    /**
     *  pagerGroupSubscription
     */
    val type: ObjectType = ObjectType.Builder(
      name = "pagerGroupSubscription"
    ).build()
  }
}
