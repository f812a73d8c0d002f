/*
 * Data holder for a category with an IsDefault flag.
 */
package com.eldarel.beans

data class MembershipCategory(
    var categoryid: Int,
    var SubscriberId: Int,
    var categoryname: String="",
    var IsDefault: Boolean,
) {
    /**
     * Prints only categoryname, leaving out both ids and the flag.
     */
    override fun toString(): String {
        return categoryname
    }
}
