/*
 * Serialises the variables of the active-DND query as a single id key.
 */
package com.eldarel.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.eldarel.GetMemberDNDActiveQuery

object GetMemberDNDActiveQuery_VariablesAdapter : Adapter<GetMemberDNDActiveQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetMemberDNDActiveQuery {
    // Variables only go out in requests, so this direction throws.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: GetMemberDNDActiveQuery,
  ) {
    writer.name("id")
    // IntAdapter writes id as a required number and takes no null.
    IntAdapter.toJson(writer, customScalarAdapters, value.id)
  }
}
