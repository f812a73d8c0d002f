/*
 * Holds one tab's title and optional counter text for AppTabBarView.
 */
package com.eldarel.ui.apptabbarview

data class AppTabData(
	val title:String,
	val count:String? = null
)
