/*
 * Describes a GraphQL query that fetches one alert by id, for use with the Apollo Kotlin runtime.
 * The runtime reads the operation id, text and name from the companion constants. It calls
 * serializeVariables, which hands this instance to the variables adapter, and decodes the reply
 * through the response adapter into Data and its nested Alert. rootField supplies the compiled
 * selection tree for the root.
 */
package com.eldarel

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.eldarel.adapter.GetTTDAlertDetailQuery_ResponseAdapter
import com.eldarel.adapter.GetTTDAlertDetailQuery_VariablesAdapter
import com.eldarel.selections.GetTTDAlertDetailQuerySelections

data class GetTTDAlertDetailQuery(
  val id: String?,
) : Query<GetTTDAlertDetailQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters):
      Unit = GetTTDAlertDetailQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)

  override fun adapter(): Adapter<Data> = GetTTDAlertDetailQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField =
      CompiledField.Builder(
      name = "data",
      type = com.eldarel.type.Query.type
    ).selections(GetTTDAlertDetailQuerySelections.__root).build()

  /**
   * alert is nullable, so callers must handle a reply that carries no alert object.
   */
  data class Data(
    val alert: Alert?,
  ) : Query.Data

  /**
   * textAlert and pagerGroup are the only non-nullable fields; every other value may arrive as
   * null.
   */
  data class Alert(
    val audioUrl: String?,
    val createdDate: String?,
    val preAlertId: String?,
    val textAlert: String,
    val pagerGroup: String,
    val ttdReceivedDate: String?,
  )

  companion object {
    const val OPERATION_ID: String =
        "384e530dfe4717f7ef0972d9578123141407b7e28e3c392cd722705741bdb1a6"

    /**
     * The getter rebuilds the string on each read, and the ${'$'} form inserts a literal dollar
     * sign so that GraphQL variable names are not read as Kotlin string templates.
     */
    val OPERATION_DOCUMENT: String
      get() =
        "query getTTDAlertDetail(${'$'}id: String) { alert(id: ${'$'}id) { audioUrl createdDate preAlertId textAlert createdDate pagerGroup ttdReceivedDate } }"

    const val OPERATION_NAME: String = "getTTDAlertDetail"
  }
}
