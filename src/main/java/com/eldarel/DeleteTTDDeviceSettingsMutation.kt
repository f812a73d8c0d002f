/*
 * Defines a GraphQL mutation that calls deleteDeviceSettings with a single id, for the Apollo
 * Kotlin runtime. The client sends the document, name and id from the companion object, and
 * serializeVariables writes the id. adapter() parses the reply into Data, and rootField supplies
 * the selection tree under the Mutation type.
 */
package com.eldarel

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.eldarel.adapter.DeleteTTDDeviceSettingsMutation_ResponseAdapter
import com.eldarel.adapter.DeleteTTDDeviceSettingsMutation_VariablesAdapter
import com.eldarel.selections.DeleteTTDDeviceSettingsMutationSelections

data class DeleteTTDDeviceSettingsMutation(
  val id: String,
) : Mutation<DeleteTTDDeviceSettingsMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * The variables adapter reads this instance's id, which must match the $id variable declared in
   * the document.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters):
      Unit = DeleteTTDDeviceSettingsMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)

  /**
   * obj() wraps the Data response adapter so it reads the reply as a JSON object.
   */
  override fun adapter(): Adapter<Data> = DeleteTTDDeviceSettingsMutation_ResponseAdapter.Data.obj()


  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
        type = com.eldarel.type.Mutation.type
  )
    .selections(DeleteTTDDeviceSettingsMutationSelections.__root)
    .build()

  public companion object {
    public const val OPERATION_ID: String =
        "7f4ba8ea74f30720167411ae4f71ca367f06281f1ebf64c447f66507f9aae275"

    // The getter returns the same text on every access; ${'$'} produces a literal dollar sign so
    // Kotlin does not treat $id as a string template.
    public val OPERATION_DOCUMENT: String
      get() =
    "mutation deleteTTDDeviceSettings(${'$'}id: String!) { deleteDeviceSettings(id: ${'$'}id) }"

    public const val OPERATION_NAME: String = "deleteTTDDeviceSettings"
  }

  /**
   * Holds the Boolean the server returns for deleteDeviceSettings, or null if the server sends
   * null.
   */
  public data class Data(
    public val deleteDeviceSettings: Boolean?,
  ) : Mutation.Data
}
