/*
 * Wraps one crash record read from the crash key, defaulting to null.
 */
package com.eldarel.beans

data class NorfolkSouthernData(
    var crash: NorfolkSouthernCrash? = null
)
