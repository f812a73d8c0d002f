/*
 * Provides one shared ObjectType descriptor named ResponseAlert, built in the companion.
 */
package com.eldarel.type

import com.apollographql.apollo3.api.ObjectType

class ResponseAlert {
  companion object {
    /**
     *  Response alert
     */
    val type: ObjectType = ObjectType.Builder(
      name = "ResponseAlert"
    ).build()
  }
}
