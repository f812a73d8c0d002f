/*
 * Describes the saveMemberDND GraphQL mutation for the Apollo Kotlin runtime. The caller supplies
 * a nullable MemberDNDInput, and serializeVariables writes it through the variables adapter. The
 * fixed id, name and document identify the operation. adapter() parses the reply into Data, which
 * holds a nullable SaveMemberDND with memberId and doNotDisturb. The companion constants are
 * shared by every instance.
 */
package com.eldarel

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.eldarel.adapter.SaveMemberDNDMutation_ResponseAdapter
import com.eldarel.adapter.SaveMemberDNDMutation_VariablesAdapter
import com.eldarel.selections.SaveMemberDNDMutationSelections
import com.eldarel.type.MemberDNDInput

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RedundantVisibilityModifier", "RedundantUnitReturnType", "UNUSED_PARAMETER", "MemberVisibilityCanBePrivate",
    "CanBeVal", "PropertyName", "RemoveRedundantQualifierName", "unused")
data class SaveMemberDNDMutation (
    val memberDND: MemberDNDInput?
) : Mutation<SaveMemberDNDMutation.Data> {

    data class SaveMemberDND (
        val memberId: Int?,
        val doNotDisturb: Boolean?
    )

    data class Data (
        val saveMemberDND: SaveMemberDND?
    ) : Mutation.Data


    companion object {
        const val OPERATION_ID: String =
                "67820dff8d22b2b8d9005dc692aba2012c9e715dac1b22a129fce4673b3ab9cf"
        const val OPERATION_NAME: String = "saveMemberDND"
        /**
         * This is a getter rather than a const, so the string is returned on each read; the \$
         * escapes keep $memberDND literal instead of Kotlin interpolation.
         */
        val OPERATION_DOCUMENT: String
            get() =
            "mutation saveMemberDND(\$memberDND: memberDNDInput) { saveMemberDND(input: \$memberDND) { memberId doNotDisturb } }"
    }

    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters): Unit {
        // Writes this instance, and so memberDND, as the operation's variables JSON;
        // customScalarAdapters is passed on unchanged.
        SaveMemberDNDMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): Adapter<Data> = SaveMemberDNDMutation_ResponseAdapter.Data.obj()

    /**
     * The root field is named data and typed as the schema's Mutation type, with its selections
     * taken from the generated root selection set.
     */
    override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data",
        type = com.eldarel.type.Mutation.type
    ).selections(SaveMemberDNDMutationSelections.__root).build()
}
