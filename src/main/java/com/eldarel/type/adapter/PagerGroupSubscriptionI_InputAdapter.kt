/*
 * Writes a PagerGroupSubscriptionI as the fields of a GraphQL input object, and parsing one from
 * JSON throws. Only _id is optional and is skipped when Absent. The six other fields are always
 * written with non-null adapters, in declaration order.
 */
package com.eldarel.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present
import com.eldarel.type.PagerGroupSubscriptionI

object PagerGroupSubscriptionI_InputAdapter : Adapter<PagerGroupSubscriptionI> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PagerGroupSubscriptionI {
    // Throws because this input type is never read from a response.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PagerGroupSubscriptionI) {
    // An Absent _id writes nothing, while Present(null) writes _id as an explicit null.
    if (value._id is Optional.Present) {
      writer.name("_id")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value._id)
    }
    // These fields are non-nullable in the data class, so the plain adapters write them without
    // any null handling.
    writer.name("subscriberId")
    IntAdapter.toJson(writer, customScalarAdapters, value.subscriberId)
    writer.name("pagerGroupId")
    StringAdapter.toJson(writer, customScalarAdapters, value.pagerGroupId)
    writer.name("pagerGroupName")
    StringAdapter.toJson(writer, customScalarAdapters, value.pagerGroupName)
    writer.name("memberId")
    IntAdapter.toJson(writer, customScalarAdapters, value.memberId)
    writer.name("alert")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.alert)
    writer.name("prealert")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.prealert)
  }
}
