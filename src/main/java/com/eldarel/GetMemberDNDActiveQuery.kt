/*
 * Defines a GraphQL query for the Apollo Kotlin runtime that reads the isActive flag of memberDND
 * for one member id. Apollo writes the id through serializeVariables and sends the operation's id,
 * name and document text. It parses the reply with the adapter from adapter() into Data, and
 * rootField() gives the selection tree for the whole query.
 */
package com.eldarel

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.eldarel.adapter.GetMemberDNDActiveQuery_ResponseAdapter
import com.eldarel.adapter.GetMemberDNDActiveQuery_VariablesAdapter
import com.eldarel.selections.GetMemberDNDActiveQuerySelections

data class GetMemberDNDActiveQuery(
  val id: Int
) : Query<GetMemberDNDActiveQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters):
      Unit {
    GetMemberDNDActiveQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * obj() wraps the generated field adapter so the reply's "data" JSON object is read into Data.
   */
  override fun adapter(): Adapter<Data> = GetMemberDNDActiveQuery_ResponseAdapter.Data.obj()

  /**
   * The root field is named "data" and typed as the schema's Query type, with the generated root
   * selections attached.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
      name = "data",
      type = com.eldarel.type.Query.type
  ).selections(GetMemberDNDActiveQuerySelections.__root).build()

  data class Data(
    val memberDND: MemberDND?
  ) : Query.Data

  data class MemberDND(
    val isActive: Boolean?
  )

  companion object {
    const val OPERATION_ID: String =
        "d320cdc9a8f64628b3ceeb1eb3a3e7ddd2d333bbec58f079eebcbcac4fc379a3"

    const val OPERATION_NAME: String = "getMemberDNDActive"

    /**
     * ${'$'} emits a literal dollar sign, so $id reaches the server as a GraphQL variable while
     * $OPERATION_NAME is filled in by Kotlin.
     */
    val OPERATION_DOCUMENT: String
      get() = "query $OPERATION_NAME(${'$'}id: Int!) { memberDND(memberId: ${'$'}id) { isActive } }"
  }
}
