/*
 * Describes the result of a mutation that requests a test notification, with the device token,
 * member id and a type passed in as variables.
 */
package com.eldarel.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.eldarel.type.GraphQLBoolean

object SendTestNotificationMutationSelections {
  /**
   * The field resolves to a bare nullable Boolean, so it has no sub-selection and the tree ends at
   * this single field.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "sendTestNotification",
      type = GraphQLBoolean.type
    )
    .arguments(listOf(
      CompiledArgument.Builder(
        name = "deviceToken",
        value = CompiledVariable("deviceToken")
      )
      .build(),
      CompiledArgument.Builder(
        name = "memberId",
        value = CompiledVariable("memberId")
      )
      .build(),
      CompiledArgument.Builder(
        name = "type",
        value = CompiledVariable("type")
      )
      .build())
    )
    .build()
  )
}
