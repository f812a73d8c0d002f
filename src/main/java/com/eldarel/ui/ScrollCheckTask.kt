/*
 * Timer task that runs the carousel's scroll-settle selection check on the activity's UI thread.
 */
package com.eldarel.ui

import android.app.Activity
import java.util.TimerTask

class ScrollCheckTask(private val view: IncidentsCarouselView) : TimerTask() {
    override fun run() {
        (view.context as Activity).runOnUiThread { view.onScrolled() }
    }
}
