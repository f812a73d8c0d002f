/*
 * Describes the result of a mutation that saves device settings: saveDeviceSettings takes eight
 * variable-bound arguments and returns a DeviceSetting object with eight selected scalar fields.
 * It repeats the six fields selected by the settings query and adds memberId and deviceToken, so
 * the saved object comes back together with the identifiers of its owner.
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

object SaveTTDDeviceSettingsMutationSelections {
  /**
   * All eight fields are nullable, including memberId and deviceToken, which are read back from
   * the returned object.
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
   * Several argument names differ from the variables that feed them: isAlertActive takes
   * alertActive, isPreAlertActive takes preAlertActive, ringtoneAlert takes alertRingtone and
   * ringtonePreAlert takes preAlertRingtone. A rename on one side must be matched in the
   * CompiledVariable string here. fingerprintID is passed as an argument but has no matching field
   * in the selection.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "saveDeviceSettings",
      type = DeviceSetting.type
    )
    .arguments(listOf(
      CompiledArgument.Builder(
        name = "alertsLimit",
        value = CompiledVariable("alertsLimit")
      )
      .build(),
      CompiledArgument.Builder(
        name = "deviceToken",
        value = CompiledVariable("deviceToken")
      )
      .build(),
      CompiledArgument.Builder(
        name = "fingerprintID",
        value = CompiledVariable("fingerprintID")
      )
      .build(),
      CompiledArgument.Builder(
        name = "isAlertActive",
        value = CompiledVariable("alertActive")
      )
      .build(),
      CompiledArgument.Builder(
        name = "isPreAlertActive",
        value = CompiledVariable("preAlertActive")
      )
      .build(),
      CompiledArgument.Builder(
        name = "memberId",
        value = CompiledVariable("memberId")
      )
      .build(),
      CompiledArgument.Builder(
        name = "ringtoneAlert",
        value = CompiledVariable("alertRingtone")
      )
      .build(),
      CompiledArgument.Builder(
        name = "ringtonePreAlert",
        value = CompiledVariable("preAlertRingtone")
      )
      .build())
    )
    .selections(__saveDeviceSettings)
    .build()
  )
}
