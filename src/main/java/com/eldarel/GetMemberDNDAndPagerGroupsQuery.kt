/*
 * Describes one GraphQL query that fetches a member's do-not-disturb settings along with the pager
 * groups the member subscribes to directly and through sharing. The class holds the two variables
 * and writes them to JSON through the variables adapter. It also hands back the response adapter
 * that turns the server's JSON into the nested Data classes. The operation text, name and id are
 * fixed constants in the companion object, and rootField gives the same field selection as a
 * structure rather than as text.
 */
package com.eldarel

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.eldarel.adapter.GetMemberDNDAndPagerGroupsQuery_ResponseAdapter
import com.eldarel.adapter.GetMemberDNDAndPagerGroupsQuery_VariablesAdapter
import com.eldarel.selections.GetMemberDNDAndPagerGroupsQuerySelections
import java.io.IOException

/**
 * id fills the memberId argument of all three root fields in the document, while subscriberId is
 * nullable to match the optional $subscriberId: Int variable.
 */
data class GetMemberDNDAndPagerGroupsQuery(
    val id: Int,
    val subscriberId: Int?,
) : Query<GetMemberDNDAndPagerGroupsQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Delegates to the variables adapter, which writes the id and subscriberId of this instance; the
   * IOException can come from the writer.
   */
  @Throws(IOException::class)
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters):
      Unit {
    GetMemberDNDAndPagerGroupsQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * obj() wraps the Data adapter so that it reads the whole JSON object under data into one Data
   * instance.
   */
  override fun adapter(): Adapter<Data> =
      GetMemberDNDAndPagerGroupsQuery_ResponseAdapter.Data.obj()

  /**
   * The root is the field named data of the schema's Query type, and its selections should list
   * the same fields as OPERATION_DOCUMENT.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data",
        type = com.eldarel.type.Query.type
    )
    .selections(GetMemberDNDAndPagerGroupsQuerySelections.__root)
    .build()

  /**
   * Each of the three results can be null, and the two lists can also hold null entries.
   */
  data class Data(
    val memberDND: MemberDND?,
    val pagerGroupSubscription: List<PagerGroupSubscription?>?,
    val sharedPagerGroupSubscription: List<SharedPagerGroupSubscription?>?,
  ) : Query.Data

  data class MemberDND(
    val devices: List<String?>?,
    val doNotDisturb: Boolean?,
    val hourBegin: String?,
    val hourEnd: String?,
    val isActive: Boolean?,
    val memberId: Int?,
    val memberPagerGroupId: List<MemberPagerGroupId?>?,
    val permanent: Boolean?,
    val subscriberId: Int?,
  )

  data class MemberPagerGroupId(
    val alert: Boolean?,
    val memberId: Int?,
    val pagerGroupId: String?,
    val preAlert: Boolean?,
    val subscriberId: Int?,
  )

  /**
   * Unlike the DND part, the group id, name, alert and prealert are non-null here; only _id may be
   * null.
   */
  data class PagerGroupSubscription(
    val _id: String?,
    val __typename: String,
    val pagerGroupId: String,
    val pagerGroupName: String,
    val alert: Boolean,
    val prealert: Boolean,
  )

  /**
   * Has the same fields as PagerGroupSubscription but is a separate type, so a value of one cannot
   * be passed where the other is expected.
   */
  data class SharedPagerGroupSubscription(
    val _id: String?,
    val __typename: String,
    val pagerGroupId: String,
    val pagerGroupName: String,
    val alert: Boolean,
    val prealert: Boolean,
  )

  companion object {
    /**
     * Returned by id() to identify this operation.
     */
    const val OPERATION_ID: String =
        "41cb6b0d86ee5987bbd37c74fcc79e842abb128807aac1b00e3458a01b066751"

    /**
     * The minimized GraphQL document being sent to the server.
     * The un-minimized version is:
     *
     * query getMemberDNDAndPagerGroups($id: Int!, $subscriberId: Int) {
     *   memberDND(memberId: $id) {
     *     devices
     *     doNotDisturb
     *     hourBegin
     *     hourEnd
     *     isActive
     *     memberId
     *     memberPagerGroupId {
     *       alert
     *       memberId
     *       pagerGroupId
     *       preAlert
     *       subscriberId
     *     }
     *     permanent
     *     subscriberId
     *   }
     *   pagerGroupSubscription(memberId: $id, subscriberId: $subscriberId) {
     *     _id
     *     __typename
     *     pagerGroupId
     *     pagerGroupName
     *     alert
     *     prealert
     *   }
     *   sharedPagerGroupSubscription(memberId: $id, subscriberId: $subscriberId) {
     *     _id
     *     __typename
     *     pagerGroupId
     *     pagerGroupName
     *     alert
     *     prealert
     *   }
     * }
     */
    val OPERATION_DOCUMENT: String
      get() = "query getMemberDNDAndPagerGroups(\$id: Int!, \$subscriberId: Int) { memberDND(memberId: \$id) { devices doNotDisturb hourBegin hourEnd isActive memberId memberPagerGroupId { alert memberId pagerGroupId preAlert subscriberId } permanent subscriberId } pagerGroupSubscription(memberId: \$id, subscriberId: \$subscriberId) { _id __typename pagerGroupId pagerGroupName alert prealert } sharedPagerGroupSubscription(memberId: \$id, subscriberId: \$subscriberId) { _id __typename pagerGroupId pagerGroupName alert prealert } }"

    /**
     * Matches the name after the query keyword in OPERATION_DOCUMENT.
     */
    const val OPERATION_NAME: String = "getMemberDNDAndPagerGroups"
  }
}
