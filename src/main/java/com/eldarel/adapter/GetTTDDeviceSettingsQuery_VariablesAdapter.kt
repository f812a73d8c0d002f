/*
 * Writes the TTD device settings query's variables, a required deviceToken string and a required
 * memberId number.
 */
package com.eldarel.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.eldarel.GetTTDDeviceSettingsQuery

object GetTTDDeviceSettingsQuery_VariablesAdapter : Adapter<GetTTDDeviceSettingsQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetTTDDeviceSettingsQuery {
    // Variables are only serialised, so reading them throws.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: GetTTDDeviceSettingsQuery,
  ) {
    writer.name("deviceToken")
    // The non-null adapters accept no null here, so both values must be present when the query is
    // built.
    StringAdapter.toJson(writer, customScalarAdapters, value.deviceToken)
    writer.name("memberId")
    IntAdapter.toJson(writer, customScalarAdapters, value.memberId)
  }
}
