/*
 * Defines a GraphQL query that fetches two lists of pager group subscriptions,
 * pagerGroupSubscription and sharedPagerGroupSubscription, filtered by an optional member id and
 * subscriber id. Both root fields receive the same two variables and select the same six fields.
 * Apollo writes the variables through serializeVariables, sends the id, name and document, and
 * parses the reply with adapter() into Data. rootField() gives the selection tree for the whole
 * query.
 */
package com.eldarel

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.eldarel.adapter.GetPagerGroupSubscriptionsQuery_ResponseAdapter
import com.eldarel.adapter.GetPagerGroupSubscriptionsQuery_VariablesAdapter
import com.eldarel.selections.GetPagerGroupSubscriptionsQuerySelections

/**
 * Both ids are nullable, matching the optional Int variables declared in the document, so a query
 * may carry either id, both or neither.
 */
data class GetPagerGroupSubscriptionsQuery(
  val memberId: Int?,
  val subscriberId: Int?
) : Query<GetPagerGroupSubscriptionsQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters):
      Unit {
    GetPagerGroupSubscriptionsQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> =
      GetPagerGroupSubscriptionsQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
      name = "data",
      type = com.eldarel.type.Query.type
  ).selections(GetPagerGroupSubscriptionsQuerySelections.__root).build()

  /**
   * Each list may itself be null and may hold null entries, so callers must handle both levels.
   */
  data class Data(
    val pagerGroupSubscription: List<PagerGroupSubscription?>?,
    val sharedPagerGroupSubscription: List<SharedPagerGroupSubscription?>?
  ) : Query.Data

  /**
   * Only _id is nullable here; the other five fields are declared non-null.
   */
  data class PagerGroupSubscription(
    val _id: String?,
    val __typename: String,
    val pagerGroupId: String,
    val pagerGroupName: String,
    val alert: Boolean,
    val prealert: Boolean
  )

  /**
   * Has the same shape as PagerGroupSubscription but is a separate type, so rows from the two
   * lists need an explicit mapping to be combined.
   */
  data class SharedPagerGroupSubscription(
    val _id: String?,
    val __typename: String,
    val pagerGroupId: String,
    val pagerGroupName: String,
    val alert: Boolean,
    val prealert: Boolean
  )

  companion object {
    const val OPERATION_ID: String =
        "18aa7c7741cfed2e446977644465a8146d52f577d1c1653fa84a409c55c29765"

    const val OPERATION_NAME: String = "getPagerGroupSubscriptions"

    /**
     * The same $memberId and $subscriberId are passed to both root fields, so the two lists are
     * always filtered by identical arguments.
     */
    val OPERATION_DOCUMENT: String
      get() =
          "query $OPERATION_NAME(${'$'}memberId: Int, ${'$'}subscriberId: Int) { pagerGroupSubscription(memberId: ${'$'}memberId, subscriberId: ${'$'}subscriberId) { _id __typename pagerGroupId pagerGroupName alert prealert } sharedPagerGroupSubscription(memberId: ${'$'}memberId, subscriberId: ${'$'}subscriberId) { _id __typename pagerGroupId pagerGroupName alert prealert } }"
  }
}
