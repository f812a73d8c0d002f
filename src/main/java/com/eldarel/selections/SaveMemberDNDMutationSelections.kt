/*
 * Describes the result of a mutation that saves a do-not-disturb flag for a member: the
 * saveMemberDND field takes one argument and returns an object with two scalar fields, both
 * nullable.
 */
package com.eldarel.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.eldarel.type.GraphQLBoolean
import com.eldarel.type.GraphQLInt
import com.eldarel.type.MemberDND

object SaveMemberDNDMutationSelections {
  private val __saveMemberDND: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "memberId",
      type = GraphQLInt.type
    )
    .build(),
    CompiledField.Builder(
      name = "doNotDisturb",
      type = GraphQLBoolean.type
    )
    .build()
  )

  /**
   * The schema argument is named input, but its value comes from the operation variable memberDND;
   * the two names are matched separately.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "saveMemberDND",
      type = MemberDND.type
    )
    .arguments(listOf(
      CompiledArgument.Builder(
        name = "input",
        value = CompiledVariable("memberDND")
      )
      .build())
    )
    .selections(__saveMemberDND)
    .build()
  )
}
