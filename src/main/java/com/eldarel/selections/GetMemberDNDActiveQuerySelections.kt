/*
 * Describes a query with one root field, memberDND, whose memberId argument is bound to the
 * operation variable id; only the nullable Boolean isActive is read back from the MemberDND
 * object.
 */
package com.eldarel.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.eldarel.type.GraphQLBoolean
import com.eldarel.type.MemberDND

public object GetMemberDNDActiveQuerySelections {
  /**
   * Declared above __root so that it is already built when __root's initializer attaches it.
   */
  private val __memberDND: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "isActive",
      type = GraphQLBoolean.type
    )
    .build()
  )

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
    .build()
  )
}
