/*
 * Pairs a Complex and a Simple value, each defaulting to a no-argument instance.
 */
package com.eldarel.beans

data class Month(
        var complex: Complex? = Complex(),
        var simple: Simple? = Simple()
)
