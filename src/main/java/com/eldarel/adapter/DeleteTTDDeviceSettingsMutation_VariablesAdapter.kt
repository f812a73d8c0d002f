/*
 * Writes the variables of the device-settings delete mutation as a JSON object with one key, id.
 */
package com.eldarel.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.eldarel.DeleteTTDDeviceSettingsMutation

object DeleteTTDDeviceSettingsMutation_VariablesAdapter : Adapter<DeleteTTDDeviceSettingsMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DeleteTTDDeviceSettingsMutation {
    // Variables are only ever serialised, so reading them back is refused with an exception.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: DeleteTTDDeviceSettingsMutation,
  ) {
    // StringAdapter is the non-null string adapter, so id is always written as a string value.
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
  }
}
