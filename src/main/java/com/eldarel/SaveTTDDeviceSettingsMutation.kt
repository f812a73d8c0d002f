/*
 * Describes one GraphQL mutation for Apollo Kotlin that saves a member's device alert settings and
 * reads back the stored record. The client calls id, document and name to identify the request,
 * and serializeVariables to write the eight constructor values as variables through the variables
 * adapter. It then uses adapter and rootField to parse the response into Data, whose nested fields
 * follow the selection set in the document.
 */
package com.eldarel

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.eldarel.adapter.SaveTTDDeviceSettingsMutation_ResponseAdapter
import com.eldarel.adapter.SaveTTDDeviceSettingsMutation_VariablesAdapter
import com.eldarel.selections.SaveTTDDeviceSettingsMutationSelections
import java.io.IOException

data class SaveTTDDeviceSettingsMutation(
  val memberId: Int,
  val deviceToken: String,
  val preAlertActive: Boolean,
  val alertActive: Boolean,
  val preAlertRingtone: String,
  val alertRingtone: String,
  val alertsLimit: Int,
  val fingerprintID: String
) : Mutation<SaveTTDDeviceSettingsMutation.Data> {
  /**
   * Returns the fixed hex string from the companion, so every instance reports the same identifier
   * whatever its variable values.
   */
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  @Throws(IOException::class)
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // Hands this whole instance to the variables adapter, which writes each property as a
    // variable; any write failure surfaces as IOException.
    SaveTTDDeviceSettingsMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = SaveTTDDeviceSettingsMutation_ResponseAdapter.Data.obj()

  /**
   * Roots the parsed tree at the field named data of the schema's Mutation type, with the
   * selections object listing the nested fields the parser expects.
   */
  override fun rootField(): CompiledField =
      CompiledField.Builder(
        name = "data",
        type = com.eldarel.type.Mutation.type
      )
      .selections(SaveTTDDeviceSettingsMutationSelections.__root)
      .build()

  data class Data(
    val saveDeviceSettings: SaveDeviceSettings?
  ) : Mutation.Data

  /**
   * Mirrors the selection set in the document; every field is nullable, so a value missing from
   * the response arrives as null.
   */
  data class SaveDeviceSettings(
    val _id: String?,
    val isPreAlertActive: Boolean?,
    val ringtonePreAlert: String?,
    val isAlertActive: Boolean?,
    val ringtoneAlert: String?,
    val alertsLimit: Int?,
    val memberId: Int?,
    val deviceToken: String?
  )

  companion object {
    const val OPERATION_ID: String =
        "211c6b02c78bb027ed4de319eba0d7eccceb5638695d87a91592736d8e493d29"

    /**
     * The ${'$'} form inserts a literal dollar sign, because a bare one would start a Kotlin
     * string template. Variable names differ from the argument names, so preAlertActive is passed
     * as isPreAlertActive and preAlertRingtone as ringtonePreAlert.
     */
    val OPERATION_DOCUMENT: String
      get() = "mutation saveTTDDeviceSettings(${'$'}memberId: Int!, ${'$'}deviceToken: String!, ${'$'}preAlertActive: Boolean!, ${'$'}alertActive: Boolean!, ${'$'}preAlertRingtone: String!, ${'$'}alertRingtone: String!, ${'$'}alertsLimit: Int!, ${'$'}fingerprintID: String!) { saveDeviceSettings(memberId: ${'$'}memberId, deviceToken: ${'$'}deviceToken, isPreAlertActive: ${'$'}preAlertActive, isAlertActive: ${'$'}alertActive, ringtonePreAlert: ${'$'}preAlertRingtone, ringtoneAlert: ${'$'}alertRingtone, alertsLimit: ${'$'}alertsLimit, fingerprintID: ${'$'}fingerprintID) { _id isPreAlertActive ringtonePreAlert isAlertActive ringtoneAlert alertsLimit memberId deviceToken } }"

    const val OPERATION_NAME: String = "saveTTDDeviceSettings"
  }
}
