package com.eldarel.beans

/**
 *
 * This will have booleans for each potential column in the sortable table.
 *
 */
data class ShowColumnsObject(var nowResponding : Boolean = false, var position : Boolean = false,
                             var respondingTo : Boolean = false, var calledAt : Boolean = false, var etaBefore : Boolean = false)
{

}
