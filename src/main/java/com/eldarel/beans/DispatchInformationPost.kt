/*
 * Builds a request body that pairs DispatchAddresses, serialized under "Member", with an
 * IncidentDestinations array under "IncidentDestinationList". Both equals and hashCode are written
 * by hand so that they agree with each other.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class DispatchInformationPost(
    @SerializedName("Member")
    val dispatchAddresses: DispatchAddresses,
    @SerializedName("IncidentDestinationList")
    val dispatchSubscriptions: Array<IncidentDestinations>
) {
    // Arrays are compared by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass rejects null and subclasses, so the cast below cannot fail.
        if (javaClass != other?.javaClass) return false

        other as DispatchInformationPost

        if (dispatchAddresses != other.dispatchAddresses) return false
        if (!dispatchSubscriptions.contentEquals(other.dispatchSubscriptions)) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines both hashes with multiplier 31, keeping equal posts hashed alike.
        return dispatchAddresses.hashCode() * 31 + dispatchSubscriptions.contentHashCode()
    }
}
