/*
 * Describes a query with three root fields, and each one reads the operation variable id as its
 * memberId argument. The fields are memberDND and two lists of PagerGroupSubscription,
 * pagerGroupSubscription and sharedPagerGroupSubscription, which also take subscriberId. Each root
 * field gets its sub-selection from one of the private lists above __root, and memberDND nests one
 * level deeper through __memberPagerGroupId. Object properties initialize in declaration order, so
 * __memberPagerGroupId must stay above __memberDND, and all of these lists must stay above __root.
 */
package com.eldarel.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.eldarel.type.GraphQLBoolean
import com.eldarel.type.GraphQLInt
import com.eldarel.type.GraphQLString
import com.eldarel.type.MemberDND
import com.eldarel.type.MemberDNDPagerGroup
import com.eldarel.type.PagerGroupSubscription

public object GetMemberDNDAndPagerGroupsQuerySelections {
  /**
   * Scalar fields read from each MemberDNDPagerGroup entry of memberDND.memberPagerGroupId; all of
   * them are nullable.
   */
  private val __memberPagerGroupId: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "alert",
      type = GraphQLBoolean.type
    )
    .build(),
    CompiledField.Builder(
      name = "memberId",
      type = GraphQLInt.type
    )
    .build(),
    CompiledField.Builder(
      name = "pagerGroupId",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "preAlert",
      type = GraphQLBoolean.type
    )
    .build(),
    CompiledField.Builder(
      name = "subscriberId",
      type = GraphQLInt.type
    )
    .build()
  )

  /**
   * Fields of the MemberDND object, all nullable. devices is a list of strings, and
   * memberPagerGroupId is a list of objects whose fields come from __memberPagerGroupId.
   */
  private val __memberDND: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "devices",
      type = GraphQLString.type.list()
    )
    .build(),
    CompiledField.Builder(
      name = "doNotDisturb",
      type = GraphQLBoolean.type
    )
    .build(),
    CompiledField.Builder(
      name = "hourBegin",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "hourEnd",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "isActive",
      type = GraphQLBoolean.type
    )
    .build(),
    CompiledField.Builder(
      name = "memberId",
      type = GraphQLInt.type
    )
    .build(),
    CompiledField.Builder(
      name = "memberPagerGroupId",
      type = MemberDNDPagerGroup.type.list()
    )
    .selections(__memberPagerGroupId)
    .build(),
    CompiledField.Builder(
      name = "permanent",
      type = GraphQLBoolean.type
    )
    .build(),
    CompiledField.Builder(
      name = "subscriberId",
      type = GraphQLInt.type
    )
    .build()
  )

  /**
   * Fields read from each pagerGroupSubscription entry. __typename is requested explicitly, and
   * every field except _id is marked notNull, so _id is the only field declared as possibly null.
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
   * Holds the same six fields as __pagerGroupSubscription but in a separate list, so editing one
   * leaves the other unchanged. Both subscription root fields use the PagerGroupSubscription type.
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
   * memberDND binds only memberId, while both subscription fields bind memberId and subscriberId.
   * Here memberId reads the variable id, not a variable named memberId. For example, with id = 7
   * and subscriberId = 3, all three fields receive memberId 7 and the two list fields receive
   * subscriberId 3.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "memberDND",
      type = MemberDND.type
    )
    .arguments(
      listOf(
        CompiledArgument.Builder(
          name = "memberId",
          value = CompiledVariable("id")
        ).build()
      )
    )
    .selections(__memberDND)
    .build(),
    CompiledField.Builder(
      name = "pagerGroupSubscription",
      type = PagerGroupSubscription.type.list()
    )
    .arguments(
      listOf(
        CompiledArgument.Builder(
          name = "memberId",
          value = CompiledVariable("id")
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
          value = CompiledVariable("id")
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
