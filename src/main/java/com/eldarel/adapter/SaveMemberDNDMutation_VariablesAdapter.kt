/*
 * Serialises the DND save mutation's single variable, memberDND, through the generated input
 * object adapter.
 */
package com.eldarel.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.eldarel.SaveMemberDNDMutation
import com.eldarel.type.adapter.MemberDNDInput_InputAdapter

object SaveMemberDNDMutation_VariablesAdapter : Adapter<SaveMemberDNDMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SaveMemberDNDMutation {
    // Variables are write-only, so parsing them throws.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SaveMemberDNDMutation,
  ) {
    writer.name("memberDND")
    // obj() writes the input as a nested JSON object, and nullable() lets a null memberDND be
    // written as JSON null.
    MemberDNDInput_InputAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.memberDND)
  }
}
