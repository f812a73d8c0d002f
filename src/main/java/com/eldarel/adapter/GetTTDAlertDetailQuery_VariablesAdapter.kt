/*
 * Writes the variables of the TTD alert detail query, a single optional id string.
 */
package com.eldarel.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.eldarel.GetTTDAlertDetailQuery

object GetTTDAlertDetailQuery_VariablesAdapter : Adapter<GetTTDAlertDetailQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetTTDAlertDetailQuery {
    // Variables are never read from JSON, so this throws.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: GetTTDAlertDetailQuery,
  ) {
    writer.name("id")
    // A null id is sent as JSON null, while the key itself is still written.
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.id)
  }
}
