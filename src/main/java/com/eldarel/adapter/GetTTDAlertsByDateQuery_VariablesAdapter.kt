/*
 * Writes the five GetTTDAlertsByDateQuery variables as name/value pairs into an object the caller
 * has opened; reading them back is not supported.
 */
package com.eldarel.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.eldarel.GetTTDAlertsByDateQuery

object GetTTDAlertsByDateQuery_VariablesAdapter : Adapter<GetTTDAlertsByDateQuery> {
  // Query variables are only ever serialized, never read back.
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetTTDAlertsByDateQuery {
    // Any attempt to parse variables through this adapter fails here with IllegalStateException.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: GetTTDAlertsByDateQuery,
  ) {
    // All five names are written on every call, in the order subscriberId, startDate, endDate,
    // page, maxRows, with JSON null for any variable left null.
    writer.name("subscriberId")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.subscriberId)
    writer.name("startDate")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.startDate)
    writer.name("endDate")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.endDate)
    writer.name("page")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.page)
    writer.name("maxRows")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.maxRows)
  }
}
