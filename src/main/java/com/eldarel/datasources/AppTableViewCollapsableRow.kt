/*
 * Holds one body row's texts and the view type that viewTypeFor returns for it.
 */
package com.eldarel.datasources

class AppTableViewCollapsableRow(val title: String?, val subtitle: String?, val type: Int)
