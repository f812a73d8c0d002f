/*
 * Serializes the variables of SaveTTDDeviceSettingsMutation into JSON for the request. Only the
 * write direction works: toJson emits eight name/value pairs into an object the caller has opened,
 * while fromJson throws.
 */
package com.eldarel.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.eldarel.SaveTTDDeviceSettingsMutation

object SaveTTDDeviceSettingsMutation_VariablesAdapter : Adapter<SaveTTDDeviceSettingsMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      SaveTTDDeviceSettingsMutation {
    // Variables are only ever written, so any attempt to read them back fails with
    // IllegalStateException.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SaveTTDDeviceSettingsMutation
  ) {
    // Every variable uses a non-null adapter, so all eight properties are sent on each request, in
    // this fixed order.
    writer.name("memberId")
    IntAdapter.toJson(writer, customScalarAdapters, value.memberId)

    writer.name("deviceToken")
    StringAdapter.toJson(writer, customScalarAdapters, value.deviceToken)

    // These keys differ from the response fields: preAlertActive comes back as isPreAlertActive,
    // and preAlertRingtone comes back as ringtonePreAlert.
    writer.name("preAlertActive")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.preAlertActive)

    writer.name("alertActive")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.alertActive)

    writer.name("preAlertRingtone")
    StringAdapter.toJson(writer, customScalarAdapters, value.preAlertRingtone)

    writer.name("alertRingtone")
    StringAdapter.toJson(writer, customScalarAdapters, value.alertRingtone)

    writer.name("alertsLimit")
    IntAdapter.toJson(writer, customScalarAdapters, value.alertsLimit)

    writer.name("fingerprintID")
    StringAdapter.toJson(writer, customScalarAdapters, value.fingerprintID)
  }
}
