/*
 * Converts the sendTestNotification mutation result, a single nullable Boolean, between JSON and
 * SendTestNotificationMutation.Data.
 */
package com.eldarel.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.eldarel.SendTestNotificationMutation

object SendTestNotificationMutation_ResponseAdapter {
  object Data : Adapter<SendTestNotificationMutation.Data> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SendTestNotificationMutation.Data {
      // A missing key or a JSON null leaves this null, so callers get null rather than false when
      // the key is absent.
      var _sendTestNotification: Boolean? = null
      while (true) {
        // Only index 0 is handled. Any other selectName result ends the loop, and Data is then
        // built from whatever was read.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _sendTestNotification = NullableBooleanAdapter.fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return SendTestNotificationMutation.Data(
        _sendTestNotification
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SendTestNotificationMutation.Data
    ) {
      writer.name("sendTestNotification")
      // Writes JSON null for a null value, so a round trip keeps null distinct from false.
      NullableBooleanAdapter.toJson(writer, customScalarAdapters,
          value.sendTestNotification)
    }

    val RESPONSE_NAMES: List<String> = listOf("sendTestNotification")
  }
}
