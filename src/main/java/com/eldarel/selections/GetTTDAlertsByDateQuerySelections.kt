/*
 * Describes a paged query whose root field alertsByDate takes five arguments, each bound to the
 * operation variable of the same name, and returns an AlertsByPages object. That object is read
 * through __alertsByDate, which holds a count plus a list of ResponseAlert entries whose fields
 * come from __alerts. The lists are declared innermost first, __alerts, then __alertsByDate, then
 * __root, because object properties initialize in declaration order.
 */
package com.eldarel.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.eldarel.type.AlertsByPages
import com.eldarel.type.GraphQLInt
import com.eldarel.type.GraphQLString
import com.eldarel.type.ResponseAlert

public object GetTTDAlertsByDateQuerySelections {
  /**
   * Seven string fields are read per alert. pagerGroup and textAlert are non-null and the others
   * are nullable.
   */
  private val __alerts: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "_id",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "createdDate",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "audioUrl",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "pagerGroup",
      type = GraphQLString.type.notNull()
    )
    .build(),
    CompiledField.Builder(
      name = "pagerGroupId",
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
    .build()
  )

  /**
   * totalAlerts is a nullable Int and alerts is a nullable list, so either may be null in a
   * response.
   */
  private val __alertsByDate: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "totalAlerts",
      type = GraphQLInt.type
    )
    .build(),
    CompiledField.Builder(
      name = "alerts",
      type = ResponseAlert.type.list()
    )
    .selections(__alerts)
    .build()
  )

  /**
   * Arguments are listed alphabetically by name, and each reads the variable with the same name.
   * For example, maxRows = 20 and page = 2 are passed through unchanged as the arguments maxRows
   * 20 and page 2.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "alertsByDate",
      type = AlertsByPages.type
    )
    .arguments(
      listOf(
        CompiledArgument.Builder(
          name = "endDate",
          value = CompiledVariable("endDate")
        ).build(),
        CompiledArgument.Builder(
          name = "maxRows",
          value = CompiledVariable("maxRows")
        ).build(),
        CompiledArgument.Builder(
          name = "page",
          value = CompiledVariable("page")
        ).build(),
        CompiledArgument.Builder(
          name = "startDate",
          value = CompiledVariable("startDate")
        ).build(),
        CompiledArgument.Builder(
          name = "subscriberId",
          value = CompiledVariable("subscriberId")
        ).build()
      )
    )
    .selections(__alertsByDate)
    .build()
  )
}
