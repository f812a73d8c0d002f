/*
 * Describes the response shape of a device settings query as compiled Apollo selections: one
 * object field, deviceSettings, bound to the deviceToken and memberId variables, with a
 * sub-selection of six scalar fields.
 */
package com.eldarel.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.eldarel.type.DeviceSetting
import com.eldarel.type.GraphQLBoolean
import com.eldarel.type.GraphQLInt
import com.eldarel.type.GraphQLString

object GetTTDDeviceSettingsQuerySelections {
  /**
   * None of these fields is wrapped in notNull, including _id, so a consumer must cope with any of
   * them being missing.
   */
  private val __deviceSettings: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "_id",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "isPreAlertActive",
      type = GraphQLBoolean.type
    )
    .build(),
    CompiledField.Builder(
      name = "isAlertActive",
      type = GraphQLBoolean.type
    )
    .build(),
    CompiledField.Builder(
      name = "ringtonePreAlert",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "ringtoneAlert",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "alertsLimit",
      type = GraphQLInt.type
    )
    .build()
  )

  /**
   * The root field is a single object, not a list; both argument values are looked up by variable
   * name, so renaming an operation variable needs the matching CompiledVariable string changed
   * here too.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "deviceSettings",
      type = DeviceSetting.type
    )
    .arguments(listOf(
      CompiledArgument.Builder(
        name = "deviceToken",
        value = CompiledVariable("deviceToken")
      )
      .build(),
      CompiledArgument.Builder(
        name = "memberId",
        value = CompiledVariable("memberId")
      )
      .build())
    )
    .selections(__deviceSettings)
    .build()
  )
}
