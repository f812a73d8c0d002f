/*
 * Firebase database model for a chat entry, where the isGroup and favorite properties are stored
 * under the keys isGroup and fv. @JvmOverloads with defaults for every parameter yields a
 * no-argument constructor, and instances compare by timestamp.
 */
package com.eldarel.beans

import com.google.firebase.database.PropertyName

class MemberChat @JvmOverloads constructor(
        var id: String? = null,

        @set:PropertyName("isGroup")
        @get:PropertyName("isGroup")
        var isGroup: Boolean = false,

        var unread: Int = 0,

        @set:PropertyName("fv")
        @get:PropertyName("fv")
        var favorite: Int = 0,

        var lastSeen: String? = null,
        var name: String? = null,
        var timestamp: Long = 0
) : Comparable<MemberChat> {

    /**
     * Sorting puts smaller timestamps first, and equal timestamps compare as 0.
     */
    override fun compareTo(other: MemberChat): Int {
        return timestamp.compareTo(other.timestamp)
    }

    /**
     * Only the value 1 counts as favorite; 0 or any other number returns false.
     */
    fun isFavorite(): Boolean {
        return favorite == 1
    }
}
