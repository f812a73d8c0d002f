/*
 * Runs a callback repeatedly on the main thread: a self-rescheduling Runnable is posted after the
 * first delay, and stopPeriodicRequest removes the stored Runnable so no further runs happen.
 */
package com.eldarel.services

import android.os.Handler
import android.os.Looper

class PeriodicRequestHandler {
    private val handler = Handler(Looper.getMainLooper())
    private var requestRunnable: Runnable? = null

    /**
     * Both delays are in milliseconds; with 1000 and 5000, the callback first runs after 1 s, then
     * every 5 s.
     */
    fun startPeriodicRequest(
        firstTimeToPerformRequest: Long,
        nextTimeToPerformRequest: Long,
        callback: () -> Unit
    ) {
        // Runs the callback, then schedules itself again after the repeat interval
        requestRunnable = object : Runnable {
            override fun run() {
                callback.invoke()
                handler.postDelayed(this, nextTimeToPerformRequest)
            }
        }
        requestRunnable?.let { handler.postDelayed(it, firstTimeToPerformRequest) }
    }

    fun stopPeriodicRequest() {
        requestRunnable?.let { handler.removeCallbacks(it) }
        // Clearing the reference makes a repeated stop call a no-op.
        requestRunnable = null
    }
}
