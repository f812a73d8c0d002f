/*
 * Describes the result of a mutation that updates pager group subscriptions: the root field takes
 * one input argument from the pagerGroups variable and returns a list of subscription objects,
 * each with six selected fields.
 */
package com.eldarel.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.eldarel.type.GraphQLBoolean
import com.eldarel.type.GraphQLString
import com.eldarel.type.PagerGroupSubscription

object UpdatePagerGroupSubscriptionsMutationSelections {
  /**
   * __typename is selected explicitly and marked non-null, as are the group id, the group name and
   * both alert flags; only _id may be null.
   */
  private val __updatePagerGroupSubscriptions: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "_id",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    )
    .build(),
    CompiledField.Builder(
      name = "pagerGroupId",
      type = GraphQLString.type.notNull()
    )
    .build(),
    CompiledField.Builder(
      name = "pagerGroupName",
      type = GraphQLString.type.notNull()
    )
    .build(),
    CompiledField.Builder(
      name = "alert",
      type = GraphQLBoolean.type.notNull()
    )
    .build(),
    CompiledField.Builder(
      name = "prealert",
      type = GraphQLBoolean.type.notNull()
    )
    .build()
  )

  /**
   * The list and its elements stay nullable because list() is applied without notNull; the schema
   * argument input is fed by a variable with a different name, pagerGroups.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "updatePagerGroupSubscriptions",
      type = PagerGroupSubscription.type.list()
    )
    .arguments(listOf(
      CompiledArgument.Builder(
        name = "input",
        value = CompiledVariable("pagerGroups")
      )
      .build())
    )
    .selections(__updatePagerGroupSubscriptions)
    .build()
  )
}
