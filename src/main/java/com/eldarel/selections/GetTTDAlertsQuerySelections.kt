/*
 * Describes, as a tree of compiled fields, the response shape of an alerts query: one root list
 * field that takes three variable-bound arguments, and whose items each carry seven string fields.
 * Apollo runtime code walks __root, resolves each CompiledVariable by name against the operation's
 * variables, and then descends into __alerts for each item.
 */
package com.eldarel.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.eldarel.type.GraphQLString
import com.eldarel.type.ResponseAlert

object GetTTDAlertsQuerySelections {
  /**
   * Fields read for each alert item; only pagerGroup and textAlert are declared non-null, so the
   * other five may come back as null.
   */
  private val __alerts: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "_id",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "createdDate",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "audioUrl",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "pagerGroup",
      type = GraphQLString.type.notNull()
    )
    .build(),
    CompiledField.Builder(
      name = "pagerGroupId",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "preAlertId",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "textAlert",
      type = GraphQLString.type.notNull()
    )
    .build()
  )

  /**
   * Calling list() without notNull leaves both the list and its items nullable; each argument
   * value names an operation variable that is spelled the same as the argument.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "alerts",
      type = ResponseAlert.type.list()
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
        name = "subscriberId",
        value = CompiledVariable("subscriberId")
      )
      .build())
    )
    .selections(__alerts)
    .build()
  )
}
