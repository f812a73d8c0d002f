/*
 * Converts the JSON response of GetTTDDeviceSettingsQuery to and from its Kotlin model, where Data
 * holds one nullable deviceSettings object. Data.fromJson passes that object through obj() and
 * nullable() to DeviceSettings.fromJson, which reads the six fields from inside the opened object,
 * and toJson mirrors this path. Unlike the alert adapters, every field here is nullable, so a
 * response that lacks any of them still parses.
 */
package com.eldarel.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.eldarel.GetTTDDeviceSettingsQuery

object GetTTDDeviceSettingsQuery_ResponseAdapter {
  object Data : Adapter<GetTTDDeviceSettingsQuery.Data> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetTTDDeviceSettingsQuery.Data {
      var deviceSettings: GetTTDDeviceSettingsQuery.DeviceSettings? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // nullable() returns null for a JSON null deviceSettings without calling DeviceSettings;
          // otherwise obj() opens the object first.
          0 -> deviceSettings = DeviceSettings.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      return GetTTDDeviceSettingsQuery.Data(
        deviceSettings
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetTTDDeviceSettingsQuery.Data,
    ) {
      writer.name("deviceSettings")
      DeviceSettings.obj().nullable().toJson(writer,
          customScalarAdapters, value.deviceSettings)
    }

    val RESPONSE_NAMES: List<String> = listOf("deviceSettings")
  }

  object DeviceSettings : Adapter<GetTTDDeviceSettingsQuery.DeviceSettings> {
    /**
     * Fields are matched by their index in RESPONSE_NAMES in whatever order they arrive, and the
     * loop stops when selectName returns -1 at the object's end. For example, a response with only
     * alertsLimit yields a DeviceSettings whose other five values are null.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetTTDDeviceSettingsQuery.DeviceSettings {
      var _id: String? = null
      var isPreAlertActive: Boolean? = null
      var isAlertActive: Boolean? = null
      var ringtonePreAlert: String? = null
      var ringtoneAlert: String? = null
      var alertsLimit: Int? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> isPreAlertActive = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          2 -> isAlertActive = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          3 -> ringtonePreAlert = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> ringtoneAlert = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          5 -> alertsLimit = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // No !! is needed because all six constructor arguments accept null.
      return GetTTDDeviceSettingsQuery.DeviceSettings(
        _id,
        isPreAlertActive,
        isAlertActive,
        ringtonePreAlert,
        ringtoneAlert,
        alertsLimit
      )
    }

    /**
     * Writes the six fields in RESPONSE_NAMES order, with JSON null for unset ones; the caller
     * opens and closes the object.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetTTDDeviceSettingsQuery.DeviceSettings,
    ) {
      writer.name("_id")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value._id)
      writer.name("isPreAlertActive")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isPreAlertActive)
      writer.name("isAlertActive")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isAlertActive)
      writer.name("ringtonePreAlert")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.ringtonePreAlert)
      writer.name("ringtoneAlert")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.ringtoneAlert)
      writer.name("alertsLimit")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.alertsLimit)
    }

    /**
     * Each index must match its when branch in fromJson, from 0 for _id to 5 for alertsLimit.
     */
    val RESPONSE_NAMES: List<String> = listOf("_id", "isPreAlertActive",
        "isAlertActive", "ringtonePreAlert", "ringtoneAlert", "alertsLimit")
  }
}
