/*
 * Holds an id and a key entry, both defaulting to empty strings.
 */
package com.eldarel.beans

data class FiltersObject(var id: String = "", var keyEntry: String = "")
