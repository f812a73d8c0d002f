/*
 * Describes one GraphQL query that fetches the settings stored for a single device token and
 * member id. The constructor values become the query variables, which the variables adapter writes
 * out. The response goes through adapter() into Data, whose deviceSettings field is null when the
 * response returns no settings object. The companion object supplies the query text, id and name.
 */
package com.eldarel

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.eldarel.adapter.GetTTDDeviceSettingsQuery_ResponseAdapter
import com.eldarel.adapter.GetTTDDeviceSettingsQuery_VariablesAdapter
import com.eldarel.selections.GetTTDDeviceSettingsQuerySelections

/**
 * Both variables are non-null, which matches the String! and Int! declarations in the query text,
 * so a caller must always supply both.
 */
data class GetTTDDeviceSettingsQuery(
  public val deviceToken: String,
  public val memberId: Int,
) : Query<GetTTDDeviceSettingsQuery.Data> {
  public override fun id(): String = OPERATION_ID

  public override fun document(): String = OPERATION_DOCUMENT

  public override fun name(): String = OPERATION_NAME

  public override fun serializeVariables(writer: JsonWriter, customScalarAdapters:
      CustomScalarAdapters) {
    GetTTDDeviceSettingsQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  public override fun adapter(): Adapter<Data> =
      GetTTDDeviceSettingsQuery_ResponseAdapter.Data.obj()

  /**
   * Roots the settings selections at the "data" field of the schema's Query type.
   */
  public override fun rootField(): CompiledField = CompiledField.Builder("data",
      com.eldarel.type.Query.type)
          .selections(GetTTDDeviceSettingsQuerySelections.__root)
          .build()

  public data class Data(
    public val deviceSettings: DeviceSettings?,
  ) : Query.Data

  /**
   * Every field is nullable, including the flags and alertsLimit, so callers must choose a default
   * for each value that is missing.
   */
  public data class DeviceSettings(
    public val _id: String?,
    public val isPreAlertActive: Boolean?,
    public val isAlertActive: Boolean?,
    public val ringtonePreAlert: String?,
    public val ringtoneAlert: String?,
    public val alertsLimit: Int?,
  )

  public companion object {
    public const val OPERATION_ID: String =
        "7c6521a2f0105dfd1587ba0744253b563f16fc618ea80810b08c789665f44528"

    /**
     * The getter builds this string on each access, and ${'$'} inserts the dollar signs that
     * GraphQL variables need.
     */
    public val OPERATION_DOCUMENT: String
      get() =
          "query getTTDDeviceSettings(${'$'}deviceToken: String!, ${'$'}memberId: Int!) { deviceSettings(deviceToken: ${'$'}deviceToken, memberId: ${'$'}memberId) { _id isPreAlertActive isAlertActive ringtonePreAlert ringtoneAlert alertsLimit } }"

    public const val OPERATION_NAME: String = "getTTDDeviceSettings"
  }
}
