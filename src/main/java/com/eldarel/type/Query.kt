/*
 * Provides one shared ObjectType descriptor for the root Query type.
 */
package com.eldarel.type

import com.apollographql.apollo3.api.ObjectType

class Query {
  companion object {
    /**
     *  Root level queries
     */
    val type: ObjectType = ObjectType.Builder(
      name = "Query"
    ).build()
  }
}
