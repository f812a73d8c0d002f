/*
 * Serializes a MemberDNDInput into the fields of a JSON object so it can be sent as a GraphQL
 * input value; reading one back is refused. toJson walks the fields in a fixed order and writes a
 * name and value only for fields wrapped in Optional.Present, so Absent fields are left out of the
 * JSON entirely. A Present field holding null is written as an explicit null through the nullable
 * adapters. This code writes only names and values, never the braces, so the caller must already
 * have opened the enclosing object and must close it afterwards.
 */
package com.eldarel.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present
import com.eldarel.type.MemberDNDInput

object MemberDNDInput_InputAdapter : Adapter<MemberDNDInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MemberDNDInput {
    // Always throws, because this type is only written as a request input and is never parsed from
    // a response.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: MemberDNDInput,
  ) {
    // Checking for Present before writing the name keeps omitted fields apart from explicit nulls:
    // Absent writes nothing, while Present(null) writes subscriberId as null.
    if (value.subscriberId is Optional.Present) {
      writer.name("subscriberId")
      // present() wraps the nullable Int adapter so it accepts the Optional and writes the value
      // inside it, which is why value.subscriberId is passed as it is.
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.subscriberId)
    }
    if (value.memberId is Optional.Present) {
      writer.name("memberId")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.memberId)
    }
    if (value.doNotDisturb is Optional.Present) {
      writer.name("doNotDisturb")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.doNotDisturb)
    }
    // hourBegin and hourEnd are sent as plain strings, and no time format is checked here.
    if (value.hourBegin is Optional.Present) {
      writer.name("hourBegin")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.hourBegin)
    }
    if (value.hourEnd is Optional.Present) {
      writer.name("hourEnd")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.hourEnd)
    }
    // devices and the two pager group id fields are single strings too, passed through unchanged.
    if (value.devices is Optional.Present) {
      writer.name("devices")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.devices)
    }
    if (value.permanent is Optional.Present) {
      writer.name("permanent")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.permanent)
    }
    if (value.dndPreAlertPagerGroupIds is Optional.Present) {
      writer.name("dndPreAlertPagerGroupIds")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.dndPreAlertPagerGroupIds)
    }
    if (value.dndAlertPagerGroupIds is Optional.Present) {
      writer.name("dndAlertPagerGroupIds")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.dndAlertPagerGroupIds)
    }
    if (value.isActive is Optional.Present) {
      writer.name("isActive")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.isActive)
    }
    if (value.modifiedMemberId is Optional.Present) {
      writer.name("modifiedMemberId")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.modifiedMemberId)
    }
    if (value.dndPrimaryEmailAddress is Optional.Present) {
      writer.name("dndPrimaryEmailAddress")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.dndPrimaryEmailAddress)
    }
    if (value.dndSecondaryEmailAddress is Optional.Present) {
      writer.name("dndSecondaryEmailAddress")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.dndSecondaryEmailAddress)
    }
    if (value.dndTextMessageAddress is Optional.Present) {
      writer.name("dndTextMessageAddress")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.dndTextMessageAddress)
    }
    if (value.dndPushNotification is Optional.Present) {
      writer.name("dndPushNotification")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.dndPushNotification)
    }
  }
}
