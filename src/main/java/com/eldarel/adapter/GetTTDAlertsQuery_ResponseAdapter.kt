/*
 * Converts the JSON response of GetTTDAlertsQuery to and from its Kotlin model, where Data holds a
 * nullable list of Alert objects directly, with no count or paging wrapper. Data.fromJson passes
 * each array element through the obj, nullable and list wrappers to Alert.fromJson, which reads
 * fields from an already opened object. toJson walks the same path outward. Alert has the same
 * seven fields, the same two required fields and the same index order as the alerts-by-date
 * response.
 */
package com.eldarel.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.eldarel.GetTTDAlertsQuery

object GetTTDAlertsQuery_ResponseAdapter {
  object Alert : Adapter<GetTTDAlertsQuery.Alert> {
    /**
     * Locals start null and are filled as selectName matches names in RESPONSE_NAMES, so fields
     * may arrive in any order. The -1 that selectName returns at the object's end breaks the loop.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetTTDAlertsQuery.Alert {
      var _id: String? = null
      var createdDate: String? = null
      var audioUrl: String? = null
      var pagerGroup: String? = null
      var pagerGroupId: String? = null
      var preAlertId: String? = null
      var textAlert: String? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> createdDate = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> audioUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> pagerGroup = StringAdapter.fromJson(reader, customScalarAdapters)
          4 -> pagerGroupId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          5 -> preAlertId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          6 -> textAlert = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // A missing pagerGroup or textAlert leaves its local null, so the !! throws rather than
      // return an Alert without them.
      return GetTTDAlertsQuery.Alert(
        _id,
        createdDate,
        audioUrl,
        pagerGroup!!,
        pagerGroupId,
        preAlertId,
        textAlert!!
      )
    }

    /**
     * Emits fields only, in a fixed order and with explicit nulls; the obj() wrapper in Data
     * supplies the surrounding braces.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetTTDAlertsQuery.Alert,
    ) {
      writer.name("_id")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value._id)
      writer.name("createdDate")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.createdDate)
      writer.name("audioUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.audioUrl)
      writer.name("pagerGroup")
      StringAdapter.toJson(writer, customScalarAdapters, value.pagerGroup)
      writer.name("pagerGroupId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.pagerGroupId)
      writer.name("preAlertId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.preAlertId)
      writer.name("textAlert")
      StringAdapter.toJson(writer, customScalarAdapters, value.textAlert)
    }

    val RESPONSE_NAMES: List<String> = listOf("_id", "createdDate", "audioUrl",
        "pagerGroup", "pagerGroupId", "preAlertId", "textAlert")
  }

  object Data : Adapter<GetTTDAlertsQuery.Data> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetTTDAlertsQuery.Data {
      var alerts: List<GetTTDAlertsQuery.Alert?>? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The outer nullable lets alerts be JSON null, list reads the array, the inner nullable
          // allows null entries, and obj opens each element for Alert.
          0 -> alerts = Alert.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      return GetTTDAlertsQuery.Data(
        alerts
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetTTDAlertsQuery.Data,
    ) {
      writer.name("alerts")
      Alert.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.alerts)
    }

    /**
     * Index 0 here must match the single when branch above.
     */
    val RESPONSE_NAMES: List<String> = listOf("alerts")
  }
}
