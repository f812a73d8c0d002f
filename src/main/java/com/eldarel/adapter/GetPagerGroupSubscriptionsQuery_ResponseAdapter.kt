/*
 * Converts the JSON response of GetPagerGroupSubscriptionsQuery to and from its Kotlin model
 * classes. Data reads two top-level lists and passes each element to PagerGroupSubscription or
 * SharedPagerGroupSubscription, which read and write the same six fields with the same required
 * and optional split. Each fromJson stores fields in nullable locals as they arrive, in any order,
 * and builds the model once the object ends. Each toJson writes its fields in RESPONSE_NAMES
 * order. The two item adapters never open or close a JSON object themselves; the obj() wrapper
 * around them does.
 */
package com.eldarel.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.eldarel.GetPagerGroupSubscriptionsQuery

object GetPagerGroupSubscriptionsQuery_ResponseAdapter {
  object Data : Adapter<GetPagerGroupSubscriptionsQuery.Data> {
    /**
     * A name's position in this list is the index that selectName returns and the when branches
     * match on, so reordering the list without renumbering the branches sends values to the wrong
     * variable.
     */
    val RESPONSE_NAMES: List<String> = listOf("pagerGroupSubscription", "sharedPagerGroupSubscription")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetPagerGroupSubscriptionsQuery.Data {
      // Both locals stay null if their key never appears, and they are passed to the model
      // unchecked.
      var _pagerGroupSubscription: List<GetPagerGroupSubscriptionsQuery.PagerGroupSubscription?>? = null
      var _sharedPagerGroupSubscription: List<GetPagerGroupSubscriptionsQuery.SharedPagerGroupSubscription?>? = null
      // The loop stops at the first selectName result other than 0 or 1. If a key appears twice,
      // its last value is kept.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The adapter chain reads from the inside out: obj() consumes each element's braces, the
          // inner nullable() allows null elements, list() reads the array, and the outer
          // nullable() allows the whole field to be null. For example, [null, {...}] yields a
          // two-element list whose first entry is null.
          0 -> _pagerGroupSubscription = PagerGroupSubscription.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          1 -> _sharedPagerGroupSubscription = SharedPagerGroupSubscription.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return GetPagerGroupSubscriptionsQuery.Data(
        pagerGroupSubscription = _pagerGroupSubscription, 
        sharedPagerGroupSubscription = _sharedPagerGroupSubscription
      )
    }

    /**
     * Writes only name/value pairs, so the caller must already have opened the enclosing object.
     * Both names are always written, even when a list is null.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
        `value`: GetPagerGroupSubscriptionsQuery.Data) {
      writer.name("pagerGroupSubscription")
      PagerGroupSubscription.obj().nullable().list().nullable().toJson(writer,
          customScalarAdapters, value.pagerGroupSubscription)
      writer.name("sharedPagerGroupSubscription")
      SharedPagerGroupSubscription.obj().nullable().list().nullable().toJson(writer,
          customScalarAdapters, value.sharedPagerGroupSubscription)
    }
  }

  object PagerGroupSubscription : Adapter<GetPagerGroupSubscriptionsQuery.PagerGroupSubscription> {
    val RESPONSE_NAMES: List<String> = listOf("_id", "__typename", "pagerGroupId", "pagerGroupName", "alert",
        "prealert")

    /**
     * Any key order is accepted. Index 4 is "alert" and index 5 is "prealert", so each flag lands
     * in its own local by exact name.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetPagerGroupSubscriptionsQuery.PagerGroupSubscription {
      var __id: String? = null
      var __typename: String? = null
      var _pagerGroupId: String? = null
      var _pagerGroupName: String? = null
      var _alert: Boolean? = null
      var _prealert: Boolean? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // _id is the only field read with NullableStringAdapter, so it may be null.
          0 -> __id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _pagerGroupId = StringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _pagerGroupName = StringAdapter.fromJson(reader, customScalarAdapters)
          4 -> _alert = BooleanAdapter.fromJson(reader, customScalarAdapters)
          5 -> _prealert = BooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // If the response omitted any of the five required fields, !! throws a NullPointerException
      // here. Only _id may be absent, and then it becomes null.
      return GetPagerGroupSubscriptionsQuery.PagerGroupSubscription(
        _id = __id,
        __typename = __typename!!,
        pagerGroupId = _pagerGroupId!!,
        pagerGroupName = _pagerGroupName!!,
        alert = _alert!!,
        prealert = _prealert!!
      )
    }

    /**
     * Writes the six pairs in RESPONSE_NAMES order without braces, matching what fromJson reads
     * back.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
        `value`: GetPagerGroupSubscriptionsQuery.PagerGroupSubscription) {
      writer.name("_id")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value._id)
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("pagerGroupId")
      StringAdapter.toJson(writer, customScalarAdapters, value.pagerGroupId)
      writer.name("pagerGroupName")
      StringAdapter.toJson(writer, customScalarAdapters, value.pagerGroupName)
      writer.name("alert")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.alert)
      writer.name("prealert")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.prealert)
    }
  }

  /**
   * Mirrors PagerGroupSubscription field for field and builds only a different model type, so both
   * adapters accept identical JSON.
   */
  object SharedPagerGroupSubscription : Adapter<GetPagerGroupSubscriptionsQuery.SharedPagerGroupSubscription> {
    val RESPONSE_NAMES: List<String> = listOf("_id", "__typename", "pagerGroupId", "pagerGroupName", "alert",
        "prealert")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetPagerGroupSubscriptionsQuery.SharedPagerGroupSubscription {
      var __id: String? = null
      var __typename: String? = null
      var _pagerGroupId: String? = null
      var _pagerGroupName: String? = null
      var _alert: Boolean? = null
      var _prealert: Boolean? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _pagerGroupId = StringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _pagerGroupName = StringAdapter.fromJson(reader, customScalarAdapters)
          4 -> _alert = BooleanAdapter.fromJson(reader, customScalarAdapters)
          5 -> _prealert = BooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Follows the same rule as PagerGroupSubscription: a missing required field fails its !!
      // with a NullPointerException.
      return GetPagerGroupSubscriptionsQuery.SharedPagerGroupSubscription(
        _id = __id,
        __typename = __typename!!,
        pagerGroupId = _pagerGroupId!!,
        pagerGroupName = _pagerGroupName!!,
        alert = _alert!!,
        prealert = _prealert!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
        `value`: GetPagerGroupSubscriptionsQuery.SharedPagerGroupSubscription) {
      writer.name("_id")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value._id)
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("pagerGroupId")
      StringAdapter.toJson(writer, customScalarAdapters, value.pagerGroupId)
      writer.name("pagerGroupName")
      StringAdapter.toJson(writer, customScalarAdapters, value.pagerGroupName)
      writer.name("alert")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.alert)
      writer.name("prealert")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.prealert)
    }
  }
}
