/*
 * Defines a GraphQL mutation that sends nine settings values to saveDeviceSettings and reads back
 * the stored record. serializeVariables writes the constructor properties as the document's
 * variables. adapter() parses the reply into Data, which wraps a SaveDeviceSettings with the
 * selected fields. The document maps Kotlin names to server argument names, so renaming a property
 * also requires changing the variables adapter and the document.
 */
package com.eldarel

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.eldarel.adapter.EditTTDDeviceSettingsMutation_ResponseAdapter
import com.eldarel.adapter.EditTTDDeviceSettingsMutation_VariablesAdapter
import com.eldarel.selections.EditTTDDeviceSettingsMutationSelections

/**
 * Each property is a required variable (marked ! in the document), so none can be null here. For
 * example, preAlertActive is sent as isPreAlertActive and id as _id.
 */
data class EditTTDDeviceSettingsMutation(
  val id: String,
  val memberId: Int,
  val deviceToken: String,
  val preAlertActive: Boolean,
  val alertActive: Boolean,
  val preAlertRingtone: String,
  val alertRingtone: String,
  val alertsLimit: Int,
  val fingerprintID: String,
) : Mutation<EditTTDDeviceSettingsMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * The adapter writes all nine properties, and each must match a $-variable name in
   * OPERATION_DOCUMENT.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters):
      Unit = EditTTDDeviceSettingsMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)

  override fun adapter(): Adapter<Data> = EditTTDDeviceSettingsMutation_ResponseAdapter.Data.obj()


  /**
   * The selections under __root must match the fields requested in the document, or the normalized
   * response will not line up with it.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
        type = com.eldarel.type.Mutation.type
  )
    .selections(EditTTDDeviceSettingsMutationSelections.__root)
    .build()

  public companion object {
    public const val OPERATION_ID: String =
        "a98a412e0a41a79b0923bcf936613c3909be55eba6811fc684cab77aa71ae200"

    // ${'$'} produces literal dollar signs. The selection set requests eight fields, which map one
    // to one onto SaveDeviceSettings.
    public val OPERATION_DOCUMENT: String
      get() =
    "mutation editTTDDeviceSettings(${'$'}id: String!, ${'$'}memberId: Int!, ${'$'}deviceToken: String!, ${'$'}preAlertActive: Boolean!, ${'$'}alertActive: Boolean!, ${'$'}preAlertRingtone: String!, ${'$'}alertRingtone: String!, ${'$'}alertsLimit: Int!, ${'$'}fingerprintID: String!) { saveDeviceSettings(_id: ${'$'}id, memberId: ${'$'}memberId, deviceToken: ${'$'}deviceToken, isPreAlertActive: ${'$'}preAlertActive, isAlertActive: ${'$'}alertActive, ringtonePreAlert: ${'$'}preAlertRingtone, ringtoneAlert: ${'$'}alertRingtone, alertsLimit: ${'$'}alertsLimit, fingerprintID: ${'$'}fingerprintID) { _id isPreAlertActive ringtonePreAlert isAlertActive ringtoneAlert alertsLimit memberId deviceToken } }"

    public const val OPERATION_NAME: String = "editTTDDeviceSettings"
  }

  /**
   * saveDeviceSettings is nullable, so the caller must handle a null result even when the request
   * succeeds.
   */
  public data class Data(
    public val saveDeviceSettings: SaveDeviceSettings?,
  ) : Mutation.Data

  /**
   * Every field is nullable, mirroring the selection set. fingerprintID is sent as a variable but
   * not selected back, so it has no field here.
   */
  public data class SaveDeviceSettings(
    public val _id: String?,
    public val isPreAlertActive: Boolean?,
    public val ringtonePreAlert: String?,
    public val isAlertActive: Boolean?,
    public val ringtoneAlert: String?,
    public val alertsLimit: Int?,
    public val memberId: Int?,
    public val deviceToken: String?,
  )
}
