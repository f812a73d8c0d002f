/*
 * Writes the mutation's one variable, pagerGroups, as a named JSON field for an Apollo request. It
 * never reads variables back.
 */
package com.eldarel.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.eldarel.UpdatePagerGroupSubscriptionsMutation
import com.eldarel.type.adapter.PagerGroupSubscriptionI_InputAdapter

object UpdatePagerGroupSubscriptionsMutation_VariablesAdapter : Adapter<UpdatePagerGroupSubscriptionsMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UpdatePagerGroupSubscriptionsMutation {
    // Reading is not supported, so any call fails with IllegalStateException.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: UpdatePagerGroupSubscriptionsMutation,
  ) {
    writer.name("pagerGroups")
    // The adapter chain is built inside out. obj() writes each PagerGroupSubscriptionI input as a
    // JSON object, and list() writes them as an array. nullable() writes a null list as JSON null.
    PagerGroupSubscriptionI_InputAdapter.obj().list().nullable().toJson(writer, customScalarAdapters, value.pagerGroups)
  }
}
