/*
 * Holds the Apollo ObjectType descriptor for the GraphQL type memberDND.
 */
package com.eldarel.type

import com.apollographql.apollo3.api.ObjectType

class MemberDND {
  companion object {
    val type: ObjectType = ObjectType.Builder("memberDND").build()
  }
}
