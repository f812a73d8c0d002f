/*
 * Describes a query with two root fields, pagerGroupSubscription and sharedPagerGroupSubscription,
 * both typed as lists of PagerGroupSubscription and both taking memberId and subscriberId. Each
 * root field takes its sub-selection from its own private list. Those lists are declared before
 * __root because object properties initialize in declaration order. Unlike
 * GetMemberDNDAndPagerGroupsQuerySelections, memberId here reads the operation variable memberId
 * rather than id.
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

public object GetPagerGroupSubscriptionsQuerySelections {
  /**
   * Six fields read from each subscription entry. _id is nullable, while __typename, pagerGroupId,
   * pagerGroupName, alert and prealert are declared non-null.
   */
  private val __pagerGroupSubscription: List<CompiledSelection> = listOf(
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
   * Holds the same six fields as __pagerGroupSubscription in a separate list, so a change to one
   * does not carry over to the other.
   */
  private val __sharedPagerGroupSubscription: List<CompiledSelection> = listOf(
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
   * Both fields bind the same two variables, so memberId = 7 and subscriberId = 3 give both lists
   * memberId 7 and subscriberId 3. Within each list, arguments are ordered alphabetically by name.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "pagerGroupSubscription",
      type = PagerGroupSubscription.type.list()
    )
    .arguments(
      listOf(
        CompiledArgument.Builder(
          name = "memberId",
          value = CompiledVariable("memberId")
        ).build(),
        CompiledArgument.Builder(
          name = "subscriberId",
          value = CompiledVariable("subscriberId")
        ).build()
      )
    )
    .selections(__pagerGroupSubscription)
    .build(),
    CompiledField.Builder(
      name = "sharedPagerGroupSubscription",
      type = PagerGroupSubscription.type.list()
    )
    .arguments(
      listOf(
        CompiledArgument.Builder(
          name = "memberId",
          value = CompiledVariable("memberId")
        ).build(),
        CompiledArgument.Builder(
          name = "subscriberId",
          value = CompiledVariable("subscriberId")
        ).build()
      )
    )
    .selections(__sharedPagerGroupSubscription)
    .build()
  )
}
