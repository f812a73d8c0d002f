/*
 * Holds a member's responder view settings in mutable fields that all have defaults, so an
 * instance can be created empty and then filled in one field at a time.
 */
package com.eldarel.beans

data class ResponderPreferences(
    var id:String = "",
    var memberId:Long = 0L,
    var nowRespondingSort:String? = null,
    var firstSort:Int = 0,
    var secondSort:Int = 0,
    var order:Int = 0,
    var firstOrder:Int = 0,
    var secondOrder:Int = 0,
    var autoScrollEnabled:Boolean = false,
    var autoScrollSpeed:Int = 0,
    var filteredStatus: FiltersObject? = null,
    var responderFilters: MutableList<FiltersObject>? = null,
    var showColumns: ShowColumnsObject? = null,
    var showAllFilters: Boolean = false
)
