/*
 * Maps the saveDeviceSettings mutation result between JSON and Kotlin. Data reads one top-level
 * key and passes its object to SaveDeviceSettings through obj().nullable(). SaveDeviceSettings
 * collects eight nullable fields in whatever order they arrive, then passes them by position to
 * the constructor. Both toJson methods write the same keys back in RESPONSE_NAMES order.
 * RESPONSE_NAMES, the when branches and the constructor argument order are three lists that have
 * to agree.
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
import com.eldarel.SaveTTDDeviceSettingsMutation

object SaveTTDDeviceSettingsMutation_ResponseAdapter {
  object Data : Adapter<SaveTTDDeviceSettingsMutation.Data> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SaveTTDDeviceSettingsMutation.Data {
      // Null until its key is matched, so a missing key or a JSON null leaves Data holding a null
      // result.
      var _saveDeviceSettings: SaveTTDDeviceSettingsMutation.SaveDeviceSettings? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _saveDeviceSettings =
              SaveDeviceSettings.obj().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return SaveTTDDeviceSettingsMutation.Data(
        _saveDeviceSettings
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SaveTTDDeviceSettingsMutation.Data
    ) {
      writer.name("saveDeviceSettings")
      SaveDeviceSettings.obj().nullable().toJson(writer, customScalarAdapters,
          value.saveDeviceSettings)
    }

    val RESPONSE_NAMES: List<String> = listOf("saveDeviceSettings")
  }

  object SaveDeviceSettings : Adapter<SaveTTDDeviceSettingsMutation.SaveDeviceSettings> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SaveTTDDeviceSettingsMutation.SaveDeviceSettings {
      // Every local starts null and is set only by its matching branch, so the response may leave
      // out any of these keys without failing.
      var __id: String? = null
      var _isPreAlertActive: Boolean? = null
      var _ringtonePreAlert: String? = null
      var _isAlertActive: Boolean? = null
      var _ringtoneAlert: String? = null
      var _alertsLimit: Int? = null
      var _memberId: Int? = null
      var _deviceToken: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Index 0 is the key "_id", which maps to the Kotlin property _id; the local just adds
          // one more leading underscore.
          0 -> __id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _isPreAlertActive = NullableBooleanAdapter.fromJson(reader,
              customScalarAdapters)
          2 -> _ringtonePreAlert = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          3 -> _isAlertActive = NullableBooleanAdapter.fromJson(reader,
              customScalarAdapters)
          4 -> _ringtoneAlert = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          // Indexes 5 and 6 map to alertsLimit and memberId. Both are read with
          // NullableIntAdapter, so a JSON null is accepted for either.
          5 -> _alertsLimit = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          6 -> _memberId = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          7 -> _deviceToken = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The arguments are positional, so they must follow the constructor's parameter order. For
      // example, swapping _ringtonePreAlert and _ringtoneAlert would still compile, since both are
      // String?, but it would quietly exchange the two ringtones.
      return SaveTTDDeviceSettingsMutation.SaveDeviceSettings(
        __id,
        _isPreAlertActive,
        _ringtonePreAlert,
        _isAlertActive,
        _ringtoneAlert,
        _alertsLimit,
        _memberId,
        _deviceToken
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SaveTTDDeviceSettingsMutation.SaveDeviceSettings
    ) {
      // Keys are written in the same order as RESPONSE_NAMES. Null properties are written out as
      // JSON null rather than skipped.
      writer.name("_id")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value._id)

      writer.name("isPreAlertActive")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isPreAlertActive)

      writer.name("ringtonePreAlert")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.ringtonePreAlert)

      writer.name("isAlertActive")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isAlertActive)

      writer.name("ringtoneAlert")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.ringtoneAlert)

      writer.name("alertsLimit")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.alertsLimit)

      writer.name("memberId")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.memberId)

      writer.name("deviceToken")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.deviceToken)
    }

    /**
     * Each position is the index that selectName returns. For example, the key "alertsLimit"
     * yields 5, which the when routes to _alertsLimit.
     */
    val RESPONSE_NAMES: List<String> = listOf("_id", "isPreAlertActive", "ringtonePreAlert",
        "isAlertActive", "ringtoneAlert", "alertsLimit", "memberId", "deviceToken")
  }
}
