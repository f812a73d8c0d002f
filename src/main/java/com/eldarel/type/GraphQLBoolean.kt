/*
 * Maps the GraphQL Boolean scalar to kotlin.Boolean for Apollo's scalar handling.
 */
package com.eldarel.type

import com.apollographql.apollo3.api.CustomScalarType

class GraphQLBoolean {
  companion object {
    val type: CustomScalarType = CustomScalarType("Boolean", "kotlin.Boolean")
  }
}
