/*
 * Describes one GraphQL query that fetches a list of alerts filtered by subscriber, device token
 * and member. The constructor values become the query variables, and serializeVariables passes
 * them to the variables adapter. The response goes through adapter() into Data, which holds a list
 * of Alert entries. The query text, id and name come from constants in the companion object.
 */
package com.eldarel

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.eldarel.adapter.GetTTDAlertsQuery_ResponseAdapter
import com.eldarel.adapter.GetTTDAlertsQuery_VariablesAdapter
import com.eldarel.selections.GetTTDAlertsQuerySelections

/**
 * All three variables are nullable, which matches the optional Int and String declarations in the
 * query text.
 */
data class GetTTDAlertsQuery(
  public val subscriberId: Int?,
  public val deviceToken: String?,
  public val memberId: Int?,
) : Query<GetTTDAlertsQuery.Data> {
  public override fun id(): String = OPERATION_ID

  public override fun document(): String = OPERATION_DOCUMENT

  public override fun name(): String = OPERATION_NAME

  public override fun serializeVariables(writer: JsonWriter, customScalarAdapters:
      CustomScalarAdapters) {
    GetTTDAlertsQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * obj() wraps the generated Data adapter so it reads and writes the response as a JSON object.
   */
  public override fun adapter(): Adapter<Data> =
      GetTTDAlertsQuery_ResponseAdapter.Data.obj()

  /**
   * Describes the selection tree of the response, rooted at a "data" field of the schema's Query
   * type.
   */
  public override fun rootField(): CompiledField = CompiledField.Builder("data",
      com.eldarel.type.Query.type)
          .selections(GetTTDAlertsQuerySelections.__root)
          .build()

  public data class Data(
    public val alerts: List<Alert?>?,
  ) : Query.Data

  /**
   * Only pagerGroup and textAlert are non-null, so code that reads an alert can use these two
   * without null checks.
   */
  public data class Alert(
    public val _id: String?,
    public val createdDate: String?,
    public val audioUrl: String?,
    public val pagerGroup: String,
    public val pagerGroupId: String?,
    public val preAlertId: String?,
    public val textAlert: String,
  )

  public companion object {
    public const val OPERATION_ID: String =
        "c855766c8420baed23d4407ca96280e99e7d364de0212e6b77f61fba4a7784de"

    /**
     * The ${'$'} templates produce literal dollar signs, so GraphQL variable names are not read as
     * Kotlin string templates.
     */
    public val OPERATION_DOCUMENT: String
      get() =
          "query getTTDAlerts(${'$'}subscriberId: Int, ${'$'}deviceToken: String, ${'$'}memberId: Int) { alerts(subscriberId: ${'$'}subscriberId, deviceToken: ${'$'}deviceToken, memberId: ${'$'}memberId) { _id createdDate audioUrl pagerGroup pagerGroupId preAlertId textAlert } }"

    public const val OPERATION_NAME: String = "getTTDAlerts"
  }
}
