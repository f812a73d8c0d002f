/*
 * Data holder for a station's numeric ids and name, printed as just its name.
 */
package com.eldarel.beans

data class MemberStation(
    var StationID: Int,
    var SubscriberId: Int,
    var Name: String="",
) {
    /**
     * Returns only Name, so a default instance prints as an empty string.
     */
    override fun toString(): String {
        return Name
    }
}
