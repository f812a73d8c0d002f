/*
 * Holds the Apollo ObjectType descriptor for the GraphQL type named Mutation.
 */
package com.eldarel.type

import com.apollographql.apollo3.api.ObjectType

class Mutation {
  companion object {
    val type: ObjectType = ObjectType.Builder("Mutation").build()
  }
}
