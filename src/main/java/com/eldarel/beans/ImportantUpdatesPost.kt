/*
 * Holds a single ReceiveImportantUpdates flag that defaults to false.
 */
package com.eldarel.beans

data class ImportantUpdatesPost(var ReceiveImportantUpdates:Boolean = false)
