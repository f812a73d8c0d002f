/*
 * Holds two contacts' names, phone numbers, text-message and email addresses plus an array of
 * custom fields, each sent under its SerializedName key. Every string defaults to null, while
 * customFields must be supplied. equals and hashCode are written out by hand so that both treat
 * the array by its elements and agree with each other, which lets instances work as set members or
 * map keys.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

/**
 * customFields has no default, so callers must pass an array even when every contact string is
 * left null.
 */
data class EmergencyContactPost(
    @SerializedName("FirstContactName") private var firstContactName: String? = null,
    @SerializedName("FirstContactHomePhone") private val firstContactHomePhone: String? = null,
    @SerializedName("FirstContactCellPhone") private val firstContactMobilePhone: String? = null,
    @SerializedName("FirstContactWorkPhone") private val firstContactWorkPhone: String? = null,
    @SerializedName("FirstContactTexMessageAddress") private val firstContactTextMessageAddress: String? = null,
    @SerializedName("FirstContactEmailAddress") private val firstContactEmailAddress: String? = null,
    @SerializedName("SecondContactName") private val secondContactName: String? = null,
    @SerializedName("SecondContactHomePhone") private val secondContactHomePhone: String? = null,
    @SerializedName("SecondContactCellPhone") private val secondContactMobilePhone: String? = null,
    @SerializedName("SecondContactWorkPhone") private val secondContactWorkPhone: String? = null,
    @SerializedName("SecondContactTexMessageAddress") private val secondContactTextMessageAddress: String? = null,
    @SerializedName("SecondContactEmailAddress") private var secondContactEmailAddress: String? = null,
    @SerializedName("CustomFields") private val customFields: Array<CustomField>
) {
    // Compares the custom fields by content rather than by array reference
    override fun equals(other: Any?): Boolean {
        // Identical references return true at once; a null or an object of another runtime class
        // returns false before the cast, so the cast cannot fail.
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EmergencyContactPost

        // Kotlin != on nullable strings treats two nulls as equal and a null as different from any
        // non-null value.
        if (firstContactName != other.firstContactName) return false
        if (firstContactHomePhone != other.firstContactHomePhone) return false
        if (firstContactMobilePhone != other.firstContactMobilePhone) return false
        if (firstContactWorkPhone != other.firstContactWorkPhone) return false
        if (firstContactTextMessageAddress != other.firstContactTextMessageAddress) return false
        if (firstContactEmailAddress != other.firstContactEmailAddress) return false
        if (secondContactName != other.secondContactName) return false
        if (secondContactHomePhone != other.secondContactHomePhone) return false
        if (secondContactMobilePhone != other.secondContactMobilePhone) return false
        if (secondContactWorkPhone != other.secondContactWorkPhone) return false
        if (secondContactTextMessageAddress != other.secondContactTextMessageAddress) return false
        if (secondContactEmailAddress != other.secondContactEmailAddress) return false
        // contentEquals holds only when both arrays have the same length and each pair of
        // elements, in order, is equal by CustomField's equals.
        if (!customFields.contentEquals(other.customFields)) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the fields in the same order as equals, multiplying the running value by 31 before
        // each addition, and a null adds 0. Example: all strings null and an empty array give 31 *
        // 0 + 1 = 1, because contentHashCode of an empty array is 1.
        var result = firstContactName?.hashCode() ?: 0
        result = 31 * result + (firstContactHomePhone?.hashCode() ?: 0)
        result = 31 * result + (firstContactMobilePhone?.hashCode() ?: 0)
        result = 31 * result + (firstContactWorkPhone?.hashCode() ?: 0)
        result = 31 * result + (firstContactTextMessageAddress?.hashCode() ?: 0)
        result = 31 * result + (firstContactEmailAddress?.hashCode() ?: 0)
        result = 31 * result + (secondContactName?.hashCode() ?: 0)
        result = 31 * result + (secondContactHomePhone?.hashCode() ?: 0)
        result = 31 * result + (secondContactMobilePhone?.hashCode() ?: 0)
        result = 31 * result + (secondContactWorkPhone?.hashCode() ?: 0)
        result = 31 * result + (secondContactTextMessageAddress?.hashCode() ?: 0)
        result = 31 * result + (secondContactEmailAddress?.hashCode() ?: 0)
        // contentHashCode keeps the hash in step with the element-based equals, so arrays with
        // equal elements give the same value where their identity hashes may differ.
        result = 31 * result + customFields.contentHashCode()
        return result
    }
}
