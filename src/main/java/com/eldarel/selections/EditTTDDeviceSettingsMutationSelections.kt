/*
 * Describes a mutation whose single root field, saveDeviceSettings, takes nine arguments, each
 * bound to an operation variable, and returns a DeviceSetting object. The private
 * __saveDeviceSettings list holds the scalar fields read back from that object and is attached to
 * the root field through selections(). It is declared above __root because object properties
 * initialize in declaration order, so it is already built when __root uses it.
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

public object EditTTDDeviceSettingsMutationSelections {
  /**
   * Eight nullable scalar fields are requested from the returned DeviceSetting, none with
   * arguments; fingerprintID is sent as an argument but is not among the fields read back.
   */
  private val __saveDeviceSettings: List<CompiledSelection> = listOf(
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
      name = "ringtonePreAlert",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "isAlertActive",
      type = GraphQLBoolean.type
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
    .build(),
    CompiledField.Builder(
      name = "memberId",
      type = GraphQLInt.type
    )
    .build(),
    CompiledField.Builder(
      name = "deviceToken",
      type = GraphQLString.type
    )
    .build()
  )

  /**
   * Argument names come from the schema and CompiledVariable names come from the operation's
   * variables, and several differ: _id reads id, isAlertActive reads alertActive, and
   * ringtoneAlert reads alertRingtone. For example, the variables alertActive = true and
   * alertRingtone = "x" become the arguments isAlertActive: true and ringtoneAlert: "x". Renaming
   * only one side breaks the binding. Arguments are listed alphabetically by argument name.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "saveDeviceSettings",
      type = DeviceSetting.type
    )
    .arguments(
      listOf(
        CompiledArgument.Builder(
          name = "_id",
          value = CompiledVariable("id")
        ).build(),
        CompiledArgument.Builder(
          name = "alertsLimit",
          value = CompiledVariable("alertsLimit")
        ).build(),
        CompiledArgument.Builder(
          name = "deviceToken",
          value = CompiledVariable("deviceToken")
        ).build(),
        CompiledArgument.Builder(
          name = "fingerprintID",
          value = CompiledVariable("fingerprintID")
        ).build(),
        CompiledArgument.Builder(
          name = "isAlertActive",
          value = CompiledVariable("alertActive")
        ).build(),
        CompiledArgument.Builder(
          name = "isPreAlertActive",
          value = CompiledVariable("preAlertActive")
        ).build(),
        CompiledArgument.Builder(
          name = "memberId",
          value = CompiledVariable("memberId")
        ).build(),
        CompiledArgument.Builder(
          name = "ringtoneAlert",
          value = CompiledVariable("alertRingtone")
        ).build(),
        CompiledArgument.Builder(
          name = "ringtonePreAlert",
          value = CompiledVariable("preAlertRingtone")
        ).build()
      )
    )
    .selections(__saveDeviceSettings)
    .build()
  )
}
