/*
 * Wraps a CustomField array that Gson maps to the JSON key CustomFields. Equality is overridden so
 * two instances match when their arrays hold equal elements in the same order.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class CustomFieldsPost(@SerializedName("CustomFields") private val customFields: Array<CustomField>) {

    // Arrays are compared and hashed by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CustomFieldsPost

        if (!customFields.contentEquals(other.customFields)) return false

        return true
    }

    override fun hashCode(): Int {
        return customFields.contentHashCode()
    }
}
