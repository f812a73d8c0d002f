/*
 * Wrapper whose single nullable data property holds a NorfolkSouthernData, null by default.
 */
package com.eldarel.beans

data class NorfolkSouthern(
    var data: NorfolkSouthernData? = null
)
