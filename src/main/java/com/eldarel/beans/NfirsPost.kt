/*
 * Holds a personnel id and user type, both defaulting to zero.
 */
package com.eldarel.beans

data class NfirsPost(
    var PersonnelId: Int? = 0,
    var NfirsUserType: Int=0
)
