/*
 * Describes a query with one root field, alert, that takes the operation variable id as its id
 * argument and returns a ResponseAlert object. The private __alert list holds the scalar fields
 * read from that object, and it is declared above __root so that it is initialized first.
 */
package com.eldarel.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull
import com.eldarel.type.GraphQLString
import com.eldarel.type.ResponseAlert

public object GetTTDAlertDetailQuerySelections {
  /**
   * All fields are strings. textAlert and pagerGroup are non-null and the rest may be null. Unlike
   * the alerts-by-date selection, _id and pagerGroupId are not requested here.
   */
  private val __alert: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "audioUrl",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "createdDate",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "preAlertId",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "textAlert",
      type = GraphQLString.type.notNull()
    )
    .build(),
    CompiledField.Builder(
      name = "createdDate",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "pagerGroup",
      type = GraphQLString.type.notNull()
    )
    .build(),
    CompiledField.Builder(
      name = "ttdReceivedDate",
      type = GraphQLString.type
    )
    .build()
  )

  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "alert",
      type = ResponseAlert.type
    )
    .arguments(
      listOf(
        CompiledArgument.Builder(
          name = "id",
          value = CompiledVariable("id")
        ).build()
      )
    )
    .selections(__alert)
    .build()
  )
}
