/*
 * Converts the JSON response of GetTTDAlertsByDateQuery to and from its Kotlin model, with one
 * nested adapter per level. Data holds alertsByDate, and AlertsByDate holds a total count and a
 * list of Alert objects. Reading goes top down: Data.fromJson hands the alertsByDate object to
 * AlertsByDate, which hands each list element to Alert, and toJson follows the same path. Each
 * fromJson reads fields from a reader already inside the object, because the parent's obj()
 * wrapper opens and closes it. Each RESPONSE_NAMES list must keep the same order as the when
 * branches that index it.
 */
package com.eldarel.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.eldarel.GetTTDAlertsByDateQuery

object GetTTDAlertsByDateQuery_ResponseAdapter {
  object Alert : Adapter<GetTTDAlertsByDateQuery.Alert> {
    /**
     * Collects each field into a local as it appears, in whatever order the JSON gives, then
     * builds the Alert once the object ends. For example, if textAlert comes first, selectName
     * returns 6 and only textAlert is set at that point.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetTTDAlertsByDateQuery.Alert {
      var _id: String? = null
      var createdDate: String? = null
      var audioUrl: String? = null
      var pagerGroup: String? = null
      var pagerGroupId: String? = null
      var preAlertId: String? = null
      var textAlert: String? = null
      // selectName returns the index in RESPONSE_NAMES of the next field found in that list, and
      // -1 at the end of the object, so the else branch ends the loop.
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
      // pagerGroup and textAlert are required. If either field never appeared, its local stays
      // null and the !! throws instead of building a partial Alert. The other five values stay
      // null when absent.
      return GetTTDAlertsByDateQuery.Alert(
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
     * Writes the seven fields as name/value pairs in RESPONSE_NAMES order, with explicit nulls for
     * unset nullable fields. The enclosing object is opened by the caller.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetTTDAlertsByDateQuery.Alert,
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

    /**
     * Positions in this list are the numbers matched by the when in fromJson, so reordering or
     * inserting a name shifts which local receives each value.
     */
    val RESPONSE_NAMES: List<String> = listOf("_id", "createdDate", "audioUrl",
        "pagerGroup", "pagerGroupId", "preAlertId", "textAlert")
  }

  object AlertsByDate : Adapter<GetTTDAlertsByDateQuery.AlertsByDate> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetTTDAlertsByDateQuery.AlertsByDate {
      var totalAlerts: Int? = null
      var alerts: List<GetTTDAlertsByDateQuery.Alert?>? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> totalAlerts = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          // Reading the chain from the right: the whole list may be null, it is a JSON array, each
          // element may be null, and each non-null element is an object read by Alert.
          1 -> alerts = Alert.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      return GetTTDAlertsByDateQuery.AlertsByDate(
        totalAlerts,
        alerts
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetTTDAlertsByDateQuery.AlertsByDate,
    ) {
      writer.name("totalAlerts")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalAlerts)
      writer.name("alerts")
      Alert.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.alerts)
    }

    val RESPONSE_NAMES: List<String> = listOf("totalAlerts", "alerts")
  }

  object Data : Adapter<GetTTDAlertsByDateQuery.Data> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetTTDAlertsByDateQuery.Data {
      var alertsByDate: GetTTDAlertsByDateQuery.AlertsByDate? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> alertsByDate = AlertsByDate.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      return GetTTDAlertsByDateQuery.Data(
        alertsByDate
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetTTDAlertsByDateQuery.Data,
    ) {
      writer.name("alertsByDate")
      AlertsByDate.obj().nullable().toJson(writer, customScalarAdapters, value.alertsByDate)
    }

    val RESPONSE_NAMES: List<String> = listOf("alertsByDate")
  }
}
