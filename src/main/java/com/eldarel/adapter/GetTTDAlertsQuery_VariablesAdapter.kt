/*
 * Serialises the TTD alerts query's variables: subscriberId, deviceToken and memberId, each
 * optional, written in that order.
 */
package com.eldarel.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.eldarel.GetTTDAlertsQuery

object GetTTDAlertsQuery_VariablesAdapter : Adapter<GetTTDAlertsQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetTTDAlertsQuery {
    // This direction is never used for variables, so it throws.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: GetTTDAlertsQuery,
  ) {
    writer.name("subscriberId")
    // Each nullable adapter writes JSON null for a missing value, so all three keys always appear
    // in the output.
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.subscriberId)
    writer.name("deviceToken")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.deviceToken)
    writer.name("memberId")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.memberId)
  }
}
