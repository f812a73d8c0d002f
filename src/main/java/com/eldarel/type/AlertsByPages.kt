/*
 * Holds the Apollo ObjectType descriptor for the GraphQL type alertsByPages.
 */
package com.eldarel.type

import com.apollographql.apollo3.api.ObjectType

class AlertsByPages {
  companion object {
    val type: ObjectType = ObjectType.Builder("alertsByPages").build()
  }
}
