/*
 * Converts the JSON result of the SaveMemberDND mutation to and from Kotlin objects. Data reads
 * the single top-level key and hands its object to the SaveMemberDND adapter, which is wrapped by
 * obj() and nullable() so that a JSON null gives a null field. SaveMemberDND then fills memberId
 * and doNotDisturb. Writing takes the same path in reverse. It emits the names in a fixed order
 * into an object the caller has already opened.
 */
package com.eldarel.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.eldarel.SaveMemberDNDMutation

object SaveMemberDNDMutation_ResponseAdapter {
  object Data : Adapter<SaveMemberDNDMutation.Data> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SaveMemberDNDMutation.Data {
      // Stays null if the key never appears, so a response without it yields Data(null) instead of
      // an error.
      var _saveMemberDND: SaveMemberDNDMutation.SaveMemberDND? = null
      while (true) {
        // selectName returns the position of the key in RESPONSE_NAMES, so branch 0 must stay in
        // line with the list order. Any result outside the list ends the loop.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _saveMemberDND = SaveMemberDND.obj().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return SaveMemberDNDMutation.Data(
        _saveMemberDND
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SaveMemberDNDMutation.Data
    ) {
      writer.name("saveMemberDND")
      SaveMemberDND.obj().nullable().toJson(writer, customScalarAdapters,
          value.saveMemberDND)
    }

    val RESPONSE_NAMES: List<String> = listOf("saveMemberDND")
  }

  object SaveMemberDND : Adapter<SaveMemberDNDMutation.SaveMemberDND> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SaveMemberDNDMutation.SaveMemberDND {
      // Both fields are nullable, so a missing key or a JSON null leaves null. A repeated key
      // keeps the last value read, because each match simply reassigns.
      var _memberId: Int? = null
      var _doNotDisturb: Boolean? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _memberId = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          1 -> _doNotDisturb = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return SaveMemberDNDMutation.SaveMemberDND(
        _memberId,
        _doNotDisturb
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SaveMemberDNDMutation.SaveMemberDND
    ) {
      writer.name("memberId")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.memberId)

      writer.name("doNotDisturb")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.doNotDisturb)
    }

    /**
     * The position is the branch index in the when above: 0 is memberId and 1 is doNotDisturb.
     */
    val RESPONSE_NAMES: List<String> = listOf("memberId", "doNotDisturb")
  }
}
