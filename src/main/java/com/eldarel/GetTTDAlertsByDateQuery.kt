/*
 * Describes a paged GraphQL query that lists a subscriber's alerts between a start date and an end
 * date, for the Apollo Kotlin runtime. The five constructor values become the query variables,
 * written by the variables adapter when the runtime calls serializeVariables. The reply is decoded
 * by the response adapter into Data, which holds an AlertsByDate with a total count and a list of
 * Alert rows. The companion constants supply the operation id, text and name.
 */
package com.eldarel

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.eldarel.adapter.GetTTDAlertsByDateQuery_ResponseAdapter
import com.eldarel.adapter.GetTTDAlertsByDateQuery_VariablesAdapter
import com.eldarel.selections.GetTTDAlertsByDateQuerySelections

/**
 * Every variable is nullable, matching the document's parameter types, none of which carries a
 * non-null marker.
 */
data class GetTTDAlertsByDateQuery(
  val subscriberId: Int?,
  val startDate: String?,
  val endDate: String?,
  val page: Int?,
  val maxRows: Int?,
) : Query<GetTTDAlertsByDateQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters):
      Unit = GetTTDAlertsByDateQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)

  override fun adapter(): Adapter<Data> = GetTTDAlertsByDateQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField =
      CompiledField.Builder(
      name = "data",
      type = com.eldarel.type.Query.type
    ).selections(GetTTDAlertsByDateQuerySelections.__root).build()

  data class Data(
    val alertsByDate: AlertsByDate?,
  ) : Query.Data

  /**
   * totalAlerts is a separate field from alerts. Both the list and each entry in it may be null,
   * so callers should filter out nulls before use.
   */
  data class AlertsByDate(
    val totalAlerts: Int?,
    val alerts: List<Alert?>?,
  )

  /**
   * _id keeps the server's field name as it is written in the selection. textAlert and pagerGroup
   * are the only values here that cannot be null.
   */
  data class Alert(
    val _id: String?,
    val createdDate: String?,
    val audioUrl: String?,
    val pagerGroup: String,
    val pagerGroupId: String?,
    val preAlertId: String?,
    val textAlert: String,
  )

  companion object {
    const val OPERATION_ID: String =
        "4b1e568a9f41bb0aedfbf64286beeb7a6b7035ad80731c8c2d85d05da38d180d"

    /**
     * The ${'$'} escapes yield literal dollar signs for the five GraphQL variables, and the
     * arguments are listed in the same order as the constructor parameters.
     */
    val OPERATION_DOCUMENT: String
      get() =
        "query getTTDAlertsByDate(${'$'}subscriberId: Int, ${'$'}startDate: String, ${'$'}endDate: String, ${'$'}page: Int, ${'$'}maxRows: Int) { alertsByDate(subscriberId: ${'$'}subscriberId, startDate: ${'$'}startDate, endDate: ${'$'}endDate, page: ${'$'}page, maxRows: ${'$'}maxRows) { totalAlerts alerts { _id createdDate audioUrl pagerGroup pagerGroupId preAlertId textAlert } } }"

    const val OPERATION_NAME: String = "getTTDAlertsByDate"
  }
}
