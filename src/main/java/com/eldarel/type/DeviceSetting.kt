/*
 * Holds the Apollo ObjectType descriptor for the GraphQL type deviceSetting.
 */
package com.eldarel.type

import com.apollographql.apollo3.api.ObjectType

class DeviceSetting {
  companion object {
    val type: ObjectType = ObjectType.Builder("deviceSetting").build()
  }
}
