/*
 * Serialises the pager group subscriptions query's two optional variables, memberId and
 * subscriberId, in that order.
 */
package com.eldarel.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.eldarel.GetPagerGroupSubscriptionsQuery

object GetPagerGroupSubscriptionsQuery_VariablesAdapter : Adapter<GetPagerGroupSubscriptionsQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetPagerGroupSubscriptionsQuery {
    // This adapter only writes variables; parsing them is rejected.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: GetPagerGroupSubscriptionsQuery,
  ) {
    writer.name("memberId")
    // NullableIntAdapter writes JSON null for a missing id, so both keys are always present in the
    // output.
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.memberId)
    writer.name("subscriberId")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.subscriberId)
  }
}
