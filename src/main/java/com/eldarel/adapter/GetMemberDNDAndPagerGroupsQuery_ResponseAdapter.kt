/*
 * Converts the JSON response of the member do-not-disturb and pager-group query into
 * GetMemberDNDAndPagerGroupsQuery model objects, and writes those objects back to JSON. Data is
 * the top-level adapter: its fields hand off to MemberDND, PagerGroupSubscription and
 * SharedPagerGroupSubscription, and MemberDND hands off to MemberPagerGroupId. Each adapter reads
 * by matching keys against its RESPONSE_NAMES list and dispatching on the returned index. Each
 * adapter writes keys in one fixed order. Nested adapters are always used through obj(), with
 * nullable() and list() layered on top to express optional values and arrays.
 */
package com.eldarel.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.eldarel.GetMemberDNDAndPagerGroupsQuery

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object GetMemberDNDAndPagerGroupsQuery_ResponseAdapter {
  /**
   * @param RESPONSE_NAMES either the json name of the property, or the alias if any
   */
  object MemberDND : Adapter<GetMemberDNDAndPagerGroupsQuery.MemberDND> {
    /**
     * Collects whichever keys are present into local nulls and builds the model only after the
     * object is exhausted, so JSON key order does not matter; a key that never appears leaves its
     * property null.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetMemberDNDAndPagerGroupsQuery.MemberDND {
      var devices: List<String?>? = null
      var doNotDisturb: Boolean? = null
      var hourBegin: String? = null
      var hourEnd: String? = null
      var isActive: Boolean? = null
      var memberId: Int? = null
      var memberPagerGroupId: List<GetMemberDNDAndPagerGroupsQuery.MemberPagerGroupId?>? = null
      var permanent: Boolean? = null
      var subscriberId: Int? = null

      // Each pass consumes one matched key and its value. A repeated key simply overwrites the
      // earlier value, and any result outside the branch indices stops the loop.
      while(true) {
        // The branch numbers are positions in RESPONSE_NAMES. For example, "hourBegin" is at index
        // 2 and so lands in hourBegin; reordering that list without renumbering these branches
        // would silently swap fields.
        when (reader.selectName(RESPONSE_NAMES)) {
          // Read from the inside out: the element adapter allows null strings, list() reads the
          // array, and the outer nullable() allows the whole array to be null.
          0 -> devices = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          1 -> doNotDisturb = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          2 -> hourBegin = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> hourEnd = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> isActive = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          5 -> memberId = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          // Each element is read as an object by MemberPagerGroupId through obj(), and both the
          // elements and the array itself may be null.
          6 -> memberPagerGroupId = MemberPagerGroupId.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          7 -> permanent = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          8 -> subscriberId = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // No field is checked here, so every property of MemberDND may come out null.
      return GetMemberDNDAndPagerGroupsQuery.MemberDND(
        devices = devices,
        doNotDisturb = doNotDisturb,
        hourBegin = hourBegin,
        hourEnd = hourEnd,
        isActive = isActive,
        memberId = memberId,
        memberPagerGroupId = memberPagerGroupId,
        permanent = permanent,
        subscriberId = subscriberId
      )
    }

    /**
     * Writes only the keys and values, in the same order as RESPONSE_NAMES. The object braces come
     * from the obj() wrapper that callers apply, and null properties are still written under their
     * key.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetMemberDNDAndPagerGroupsQuery.MemberDND) {
      writer.name("devices")
      NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.devices)
      writer.name("doNotDisturb")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.doNotDisturb)
      writer.name("hourBegin")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.hourBegin)
      writer.name("hourEnd")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.hourEnd)
      writer.name("isActive")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isActive)
      writer.name("memberId")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.memberId)
      writer.name("memberPagerGroupId")
      // Mirrors the reading chain so that a round trip keeps null arrays and null elements
      // distinct from empty ones.
      MemberPagerGroupId.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.memberPagerGroupId)
      writer.name("permanent")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.permanent)
      writer.name("subscriberId")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.subscriberId)
    }

    /**
     * Its order defines the indices matched in fromJson, so it must stay aligned with the when
     * branches above.
     */
    val RESPONSE_NAMES: List<String> = listOf(
      "devices",
      "doNotDisturb",
      "hourBegin",
      "hourEnd",
      "isActive",
      "memberId",
      "memberPagerGroupId",
      "permanent",
      "subscriberId"
    )
  }

  /**
   * @param RESPONSE_NAMES either the json name of the property, or the alias if any
   */
  object MemberPagerGroupId : Adapter<GetMemberDNDAndPagerGroupsQuery.MemberPagerGroupId> {
    /**
     * Works the same way as MemberDND.fromJson; all five properties are optional and stay null
     * when their key is absent.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetMemberDNDAndPagerGroupsQuery.MemberPagerGroupId {
      var alert: Boolean? = null
      var memberId: Int? = null
      var pagerGroupId: String? = null
      var preAlert: Boolean? = null
      var subscriberId: Int? = null

      // Same loop shape: keys may arrive in any order, and a later duplicate replaces an earlier
      // value.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> alert = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          1 -> memberId = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          2 -> pagerGroupId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> preAlert = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          4 -> subscriberId = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return GetMemberDNDAndPagerGroupsQuery.MemberPagerGroupId(
        alert = alert,
        memberId = memberId,
        pagerGroupId = pagerGroupId,
        preAlert = preAlert,
        subscriberId = subscriberId
      )
    }

    /**
     * Emits the five keys in list order, including those whose value is null.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetMemberDNDAndPagerGroupsQuery.MemberPagerGroupId) {
      writer.name("alert")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.alert)
      writer.name("memberId")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.memberId)
      writer.name("pagerGroupId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.pagerGroupId)
      writer.name("preAlert")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.preAlert)
      writer.name("subscriberId")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.subscriberId)
    }

    /**
     * Positions 0 to 4 correspond to branches 0 to 4 in fromJson.
     */
    val RESPONSE_NAMES: List<String> = listOf(
      "alert",
      "memberId",
      "pagerGroupId",
      "preAlert",
      "subscriberId"
    )
  }

  /**
   * @param RESPONSE_NAMES either the json name of the property, or the alias if any
   */
  object PagerGroupSubscription : Adapter<GetMemberDNDAndPagerGroupsQuery.PagerGroupSubscription> {
    /**
     * Unlike the other adapters, only _id is optional here. The other five properties are read
     * with non-null adapters and must all appear.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetMemberDNDAndPagerGroupsQuery.PagerGroupSubscription {
      var _id: String? = null
      var __typename: String? = null
      var pagerGroupId: String? = null
      var pagerGroupName: String? = null
      var alert: Boolean? = null
      var prealert: Boolean? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // Uses the non-null StringAdapter, so a JSON null for this key is not accepted the way
          // it is for _id.
          1 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> pagerGroupId = StringAdapter.fromJson(reader, customScalarAdapters)
          3 -> pagerGroupName = StringAdapter.fromJson(reader, customScalarAdapters)
          4 -> alert = BooleanAdapter.fromJson(reader, customScalarAdapters)
          5 -> prealert = BooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The !! operators turn a missing required key into a NullPointerException at construction.
      // For example, a response object without "prealert" fails here even if every other key was
      // read.
      return GetMemberDNDAndPagerGroupsQuery.PagerGroupSubscription(
        _id = _id,
        __typename = __typename!!,
        pagerGroupId = pagerGroupId!!,
        pagerGroupName = pagerGroupName!!,
        alert = alert!!,
        prealert = prealert!!
      )
    }

    /**
     * Written in list order. Only _id goes through a nullable adapter, so the other properties are
     * always written as concrete values.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetMemberDNDAndPagerGroupsQuery.PagerGroupSubscription) {
      writer.name("_id")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value._id)
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("pagerGroupId")
      StringAdapter.toJson(writer, customScalarAdapters, value.pagerGroupId)
      writer.name("pagerGroupName")
      StringAdapter.toJson(writer, customScalarAdapters, value.pagerGroupName)
      writer.name("alert")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.alert)
      writer.name("prealert")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.prealert)
    }

    /**
     * Its indices must stay aligned with the six branches in fromJson.
     */
    val RESPONSE_NAMES: List<String> = listOf(
      "_id",
      "__typename",
      "pagerGroupId",
      "pagerGroupName",
      "alert",
      "prealert"
    )
  }

  /**
   * @param RESPONSE_NAMES either the json name of the property, or the alias if any
   */
  object SharedPagerGroupSubscription : Adapter<GetMemberDNDAndPagerGroupsQuery.SharedPagerGroupSubscription> {
    /**
     * Same layout and rules as PagerGroupSubscription.fromJson, producing the shared-subscription
     * model: _id is optional and the other five keys are required.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetMemberDNDAndPagerGroupsQuery.SharedPagerGroupSubscription {
      var _id: String? = null
      var __typename: String? = null
      var pagerGroupId: String? = null
      var pagerGroupName: String? = null
      var alert: Boolean? = null
      var prealert: Boolean? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> pagerGroupId = StringAdapter.fromJson(reader, customScalarAdapters)
          3 -> pagerGroupName = StringAdapter.fromJson(reader, customScalarAdapters)
          4 -> alert = BooleanAdapter.fromJson(reader, customScalarAdapters)
          // As with the other required booleans, a JSON null here is not accepted by the non-null
          // BooleanAdapter.
          5 -> prealert = BooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // A missing required key throws here rather than yielding a partial object.
      return GetMemberDNDAndPagerGroupsQuery.SharedPagerGroupSubscription(
        _id = _id,
        __typename = __typename!!,
        pagerGroupId = pagerGroupId!!,
        pagerGroupName = pagerGroupName!!,
        alert = alert!!,
        prealert = prealert!!
      )
    }

    /**
     * Written in the same order and with the same nullability as PagerGroupSubscription.toJson.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetMemberDNDAndPagerGroupsQuery.SharedPagerGroupSubscription) {
      writer.name("_id")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value._id)
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("pagerGroupId")
      StringAdapter.toJson(writer, customScalarAdapters, value.pagerGroupId)
      writer.name("pagerGroupName")
      StringAdapter.toJson(writer, customScalarAdapters, value.pagerGroupName)
      writer.name("alert")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.alert)
      writer.name("prealert")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.prealert)
    }

    /**
     * Matches the six branches of fromJson by position.
     */
    val RESPONSE_NAMES: List<String> = listOf(
      "_id",
      "__typename",
      "pagerGroupId",
      "pagerGroupName",
      "alert",
      "prealert"
    )
  }

  /**
   * @param RESPONSE_NAMES either the json name of the property, or the alias if any
   */
  object Data : Adapter<GetMemberDNDAndPagerGroupsQuery.Data> {
    /**
     * Reads the three top-level fields, each of which may be absent or null. It descends into the
     * child adapters, which read their own keys from the same reader before control returns to
     * this loop.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetMemberDNDAndPagerGroupsQuery.Data {
      var memberDND: GetMemberDNDAndPagerGroupsQuery.MemberDND? = null
      var pagerGroupSubscription: List<GetMemberDNDAndPagerGroupsQuery.PagerGroupSubscription?>? = null
      var sharedPagerGroupSubscription: List<GetMemberDNDAndPagerGroupsQuery.SharedPagerGroupSubscription?>? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // MemberDND is a single object or null, not a list.
          0 -> memberDND = MemberDND.obj().nullable().fromJson(reader, customScalarAdapters)
          // A null entry inside the array stays null in the list. A non-null entry must carry all
          // of its required keys, or the child adapter throws and the whole read fails.
          1 -> pagerGroupSubscription = PagerGroupSubscription.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          // Follows the same rules as pagerGroupSubscription, but uses the shared-subscription
          // adapter for each element.
          2 -> sharedPagerGroupSubscription = SharedPagerGroupSubscription.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return GetMemberDNDAndPagerGroupsQuery.Data(
        memberDND = memberDND,
        pagerGroupSubscription = pagerGroupSubscription,
        sharedPagerGroupSubscription = sharedPagerGroupSubscription
      )
    }

    /**
     * Writes the three fields in RESPONSE_NAMES order, passing each one through the same adapter
     * chain that fromJson uses to read it.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetMemberDNDAndPagerGroupsQuery.Data) {
      writer.name("memberDND")
      MemberDND.obj().nullable().toJson(writer, customScalarAdapters, value.memberDND)
      writer.name("pagerGroupSubscription")
      PagerGroupSubscription.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.pagerGroupSubscription)
      writer.name("sharedPagerGroupSubscription")
      SharedPagerGroupSubscription.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.sharedPagerGroupSubscription)
    }

    /**
     * Index 0, 1 and 2 select memberDND, pagerGroupSubscription and sharedPagerGroupSubscription
     * in fromJson.
     */
    val RESPONSE_NAMES: List<String> = listOf(
      "memberDND",
      "pagerGroupSubscription",
      "sharedPagerGroupSubscription"
    )
  }
}
