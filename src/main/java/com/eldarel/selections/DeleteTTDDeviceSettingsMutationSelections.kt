/*
 * Describes, for Apollo's runtime, a mutation with one root field, deleteDeviceSettings, that
 * takes the operation variable id as its id argument and returns a nullable Boolean with no nested
 * selections.
 */
package com.eldarel.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.eldarel.type.GraphQLBoolean

public object DeleteTTDDeviceSettingsMutationSelections {
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "deleteDeviceSettings",
      type = GraphQLBoolean.type
    )
    .arguments(
      listOf(
        CompiledArgument.Builder(
          name = "id",
          value = CompiledVariable("id")
        ).build()
      )
    )
    .build()
  )
}
