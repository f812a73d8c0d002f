/*
 * Holds resident ids together with counts of adults and children.
 */
package com.eldarel.beans.rp

data class WhoLivesHereIds(
        val ids: List<String>,
        val numberOfAdults: Int,
        val numberOfChildren: Int
)
