/*
 * Holds the Apollo ObjectType descriptor for the GraphQL type memberDNDPagerGroup.
 */
package com.eldarel.type

import com.apollographql.apollo3.api.ObjectType

class MemberDNDPagerGroup {
  companion object {
    val type: ObjectType = ObjectType.Builder("memberDNDPagerGroup").build()
  }
}
