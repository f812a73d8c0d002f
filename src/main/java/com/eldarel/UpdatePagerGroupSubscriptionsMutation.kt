/*
 * Defines a GraphQL mutation that sends a nullable list of PagerGroupSubscriptionI inputs as the
 * pagerGroups variable and reads back the updated subscriptions. The variables adapter writes the
 * constructor argument as JSON, and the response adapter, wrapped by obj(), parses the reply into
 * Data. The root field links the generated selections to the schema's Mutation type.
 */
package com.eldarel

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.eldarel.adapter.UpdatePagerGroupSubscriptionsMutation_ResponseAdapter
import com.eldarel.adapter.UpdatePagerGroupSubscriptionsMutation_VariablesAdapter
import com.eldarel.selections.UpdatePagerGroupSubscriptionsMutationSelections
import com.eldarel.type.PagerGroupSubscriptionI

data class UpdatePagerGroupSubscriptionsMutation(
  val pagerGroups: List<PagerGroupSubscriptionI>?
) : Mutation<UpdatePagerGroupSubscriptionsMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Writes this instance's pagerGroups under the variable name declared in OPERATION_DOCUMENT.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    UpdatePagerGroupSubscriptionsMutation_VariablesAdapter.toJson(writer, customScalarAdapters,
        this)
  }

  override fun adapter(): Adapter<Data> =
      UpdatePagerGroupSubscriptionsMutation_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.eldarel.type.Mutation.type
  ).selections(selections = UpdatePagerGroupSubscriptionsMutationSelections.__root).build()

  /**
   * Both the list and each of its entries may be null, so callers must check both levels.
   */
  data class Data(
    val updatePagerGroupSubscriptions: List<UpdatePagerGroupSubscription?>?
  ) : Mutation.Data

  /**
   * Fields follow the selection set in OPERATION_DOCUMENT; only _id may be null.
   */
  data class UpdatePagerGroupSubscription(
    val _id: String?,
    val __typename: String,
    val pagerGroupId: String,
    val pagerGroupName: String,
    val alert: Boolean,
    val prealert: Boolean
  )

  companion object {
    const val OPERATION_ID: String =
        "5cdac9074bc5a27e571cfa810e86b8e2366d91db587f207ccd11c8a62b10076d"

    val OPERATION_DOCUMENT: String
      get() = "mutation updatePagerGroupSubscriptions(${'$'}pagerGroups: [pagerGroupSubscriptionI]) { updatePagerGroupSubscriptions(input: ${'$'}pagerGroups) { _id __typename pagerGroupId pagerGroupName alert prealert } }"

    const val OPERATION_NAME: String = "updatePagerGroupSubscriptions"
  }
}
