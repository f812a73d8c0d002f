/*
 * Opens the store page for appId when the dialog reports button 1. Any other button value is
 * ignored.
 */
package com.eldarel.fragments

import android.content.Intent
import android.net.Uri

internal class MarketLinkCallback(

    private val appId: String,

    private val fragment: IncidentMappingFragment

) : Function1<Int, Unit>  {


    override fun invoke(clickedButton: Int) {
        when (clickedButton) {
            1 -> {
                val marketIntent = Intent("android.intent.action.VIEW")
                marketIntent.data = Uri.parse("market://details?id=$appId")
                fragment.startActivity(marketIntent)
            }
        }
    }

}
