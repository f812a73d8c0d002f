/*
 * Converts the JSON response of GetTTDAlertDetailQuery, which holds one optional alert object, to
 * and from its Kotlin models. Data reads the single alert key and passes its contents to Alert
 * through obj().nullable(), so a JSON null alert becomes a null property. Alert collects six
 * string fields in any order and requires only textAlert and pagerGroup when it builds the model.
 */
package com.eldarel.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.eldarel.GetTTDAlertDetailQuery

object GetTTDAlertDetailQuery_ResponseAdapter {
  object Data : Adapter<GetTTDAlertDetailQuery.Data> {
    /**
     * With a single name here, selectName returning 0 means "alert", and any other result ends the
     * loop.
     */
    val RESPONSE_NAMES: List<String> = listOf("alert")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetTTDAlertDetailQuery.Data {
      var _alert: GetTTDAlertDetailQuery.Alert? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // nullable() admits a null alert, and obj() consumes the braces that Alert.fromJson does
          // not read itself.
          0 -> _alert = Alert.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return GetTTDAlertDetailQuery.Data(
        alert = _alert
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
        `value`: GetTTDAlertDetailQuery.Data) {
      writer.name("alert")
      Alert.obj().nullable().toJson(writer, customScalarAdapters, value.alert)
    }
  }

  object Alert : Adapter<GetTTDAlertDetailQuery.Alert> {
    /**
     * These indexes must line up with the when branches below: audioUrl is 0 and so on up to
     * ttdReceivedDate at 5.
     */
    val RESPONSE_NAMES: List<String> = listOf("audioUrl", "createdDate", "preAlertId", "textAlert", "pagerGroup",
        "ttdReceivedDate")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetTTDAlertDetailQuery.Alert {
      var _audioUrl: String? = null
      var _createdDate: String? = null
      var _preAlertId: String? = null
      var _textAlert: String? = null
      var _pagerGroup: String? = null
      var _ttdReceivedDate: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _audioUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _createdDate = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _preAlertId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // textAlert and pagerGroup are the only two fields read with StringAdapter, while the
          // other four use NullableStringAdapter.
          3 -> _textAlert = StringAdapter.fromJson(reader, customScalarAdapters)
          4 -> _pagerGroup = StringAdapter.fromJson(reader, customScalarAdapters)
          5 -> _ttdReceivedDate = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // If textAlert or pagerGroup never arrived, !! throws a NullPointerException here. Optional
      // fields that are absent simply stay null.
      return GetTTDAlertDetailQuery.Alert(
        audioUrl = _audioUrl,
        createdDate = _createdDate,
        preAlertId = _preAlertId,
        textAlert = _textAlert!!,
        pagerGroup = _pagerGroup!!,
        ttdReceivedDate = _ttdReceivedDate
      )
    }

    /**
     * Writes all six pairs in RESPONSE_NAMES order, including null values, and leaves the
     * enclosing braces to the obj() wrapper in Data.toJson.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
        `value`: GetTTDAlertDetailQuery.Alert) {
      writer.name("audioUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.audioUrl)
      writer.name("createdDate")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.createdDate)
      writer.name("preAlertId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.preAlertId)
      writer.name("textAlert")
      StringAdapter.toJson(writer, customScalarAdapters, value.textAlert)
      writer.name("pagerGroup")
      StringAdapter.toJson(writer, customScalarAdapters, value.pagerGroup)
      writer.name("ttdReceivedDate")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.ttdReceivedDate)
    }
  }
}
