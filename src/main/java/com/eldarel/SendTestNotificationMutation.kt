/*
 * Describes a GraphQL mutation for Apollo Kotlin that asks the server to send a test notification
 * to one member's device. The variables adapter writes the three constructor values as variables.
 * The response adapter parses the reply into Data, whose single nullable Boolean holds the field's
 * result.
 */
package com.eldarel

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.eldarel.adapter.SendTestNotificationMutation_ResponseAdapter
import com.eldarel.adapter.SendTestNotificationMutation_VariablesAdapter
import com.eldarel.selections.SendTestNotificationMutationSelections
import java.io.IOException

data class SendTestNotificationMutation(
  val type: Int,
  val deviceToken: String,
  val memberId: Int
) : Mutation<SendTestNotificationMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  @Throws(IOException::class)
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    SendTestNotificationMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * Builds the parser for the response's top-level object from the adapter's Data object.
   */
  override fun adapter(): Adapter<Data> = SendTestNotificationMutation_ResponseAdapter.Data.obj()

  /**
   * Uses the same data root on the Mutation type as other mutations; only the selections object
   * differs.
   */
  override fun rootField(): CompiledField =
      CompiledField.Builder(
        name = "data",
        type = com.eldarel.type.Mutation.type
      )
      .selections(SendTestNotificationMutationSelections.__root)
      .build()

  /**
   * The field has no selection set, so its scalar Boolean result is read directly, and it is null
   * when the server returns none.
   */
  data class Data(
    val sendTestNotification: Boolean?
  ) : Mutation.Data

  companion object {
    const val OPERATION_ID: String =
        "9b646775580a6c85077d101582c1b201564e13c9131e91b62e46e90c726b0a7a"

    /**
     * Every variable is declared non-null with !, so all three constructor values are always sent.
     */
    val OPERATION_DOCUMENT: String
      get() = "mutation sendTestNotification(${'$'}type: Int!, ${'$'}deviceToken: String!, ${'$'}memberId: Int!) { sendTestNotification(type: ${'$'}type, deviceToken: ${'$'}deviceToken, memberId: ${'$'}memberId) }"

    /**
     * This matches the operation name written inside the document, and name() reports this value.
     */
    const val OPERATION_NAME: String = "sendTestNotification"
  }
}
