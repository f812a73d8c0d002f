/*
 * Maps the updatePagerGroupSubscriptions mutation result between JSON and Kotlin. Data reads one
 * top-level key whose value is an optional array of optional subscription objects. Each element
 * goes to the UpdatePagerGroupSubscription adapter. Unlike in the other mutations, five of the six
 * subscription fields are required: they are read with non-null adapters and asserted with !! when
 * the object is built. toJson writes the same structure back in RESPONSE_NAMES order.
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
import com.eldarel.UpdatePagerGroupSubscriptionsMutation

object UpdatePagerGroupSubscriptionsMutation_ResponseAdapter {
  object Data : Adapter<UpdatePagerGroupSubscriptionsMutation.Data> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        UpdatePagerGroupSubscriptionsMutation.Data {
      // There are two levels of nullability, since both the list and each element may be null. For
      // example, [null, {...}] keeps a null entry at index 0.
      var _updatePagerGroupSubscriptions: List<UpdatePagerGroupSubscriptionsMutation.UpdatePagerGroupSubscription?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The adapters compose from the inside out. obj() reads one object, the inner nullable()
          // allows null elements, list() reads the array, and the outer nullable() allows the
          // whole value to be null.
          0 -> _updatePagerGroupSubscriptions =
              UpdatePagerGroupSubscription.obj().nullable().list().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return UpdatePagerGroupSubscriptionsMutation.Data(
        _updatePagerGroupSubscriptions
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: UpdatePagerGroupSubscriptionsMutation.Data
    ) {
      writer.name("updatePagerGroupSubscriptions")
      UpdatePagerGroupSubscription.obj().nullable().list().nullable().toJson(writer,
          customScalarAdapters, value.updatePagerGroupSubscriptions)
    }

    val RESPONSE_NAMES: List<String> = listOf("updatePagerGroupSubscriptions")
  }

  object UpdatePagerGroupSubscription :
      Adapter<UpdatePagerGroupSubscriptionsMutation.UpdatePagerGroupSubscription> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        UpdatePagerGroupSubscriptionsMutation.UpdatePagerGroupSubscription {
      // Only _id may be absent. The other five locals start null merely as placeholders until
      // their keys are read.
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
      // If any of __typename, pagerGroupId, pagerGroupName, alert or prealert never appeared, its
      // !! throws NullPointerException. A single incomplete element therefore aborts reading of
      // the whole Data.
      return UpdatePagerGroupSubscriptionsMutation.UpdatePagerGroupSubscription(
        __id,
        __typename!!,
        _pagerGroupId!!,
        _pagerGroupName!!,
        _alert!!,
        _prealert!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: UpdatePagerGroupSubscriptionsMutation.UpdatePagerGroupSubscription
    ) {
      writer.name("_id")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value._id)

      // __typename is written like any other field, so each written element carries it.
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

    /**
     * The index order drives the when: 0 is _id, 1 is __typename, and so on up to 5 for prealert.
     * Inserting a name here shifts every later branch.
     */
    val RESPONSE_NAMES: List<String> = listOf("_id", "__typename", "pagerGroupId",
        "pagerGroupName", "alert", "prealert")
  }
}
