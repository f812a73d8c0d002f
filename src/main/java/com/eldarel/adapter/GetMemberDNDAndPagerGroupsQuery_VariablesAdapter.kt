/*
 * Writes the variables of the member DND and pager groups query: a required id followed by an
 * optional subscriberId.
 */
package com.eldarel.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.eldarel.GetMemberDNDAndPagerGroupsQuery

object GetMemberDNDAndPagerGroupsQuery_VariablesAdapter : Adapter<GetMemberDNDAndPagerGroupsQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetMemberDNDAndPagerGroupsQuery {
    // Variables are only written, never parsed, so this throws.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: GetMemberDNDAndPagerGroupsQuery,
  ) {
    writer.name("id")
    // Each name call is followed by exactly one value, which keeps the keys and values paired.
    IntAdapter.toJson(writer, customScalarAdapters, value.id)
    writer.name("subscriberId")
    // A null subscriberId is written as JSON null; the key is never left out.
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.subscriberId)
  }
}
