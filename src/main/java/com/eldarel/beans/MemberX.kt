/*
 * Data holder for a member's id and two name fields, all with defaults.
 */
package com.eldarel.beans

data class MemberX(
    var lastName: String="",
    var memberId: Int=0,
    var name: String=""
) {
    /**
     * Produces the same text as the generated data-class toString.
     */
    override fun toString(): String {
        return "MemberX(lastName=$lastName, memberId=$memberId, name=$name)"
    }
}
