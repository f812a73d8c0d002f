/*
 * Holds app-wide mutable state in one eagerly created instance reached through getInstance: queued
 * intents, counters, a dispatcher name, alert checkbox flags, the active pager groups for alerts
 * and pre-alerts, and a list of images.
 */
package com.eldarel.manager

import android.content.Intent
import com.eldarel.beans.rp.Images

class Singleton private constructor() {
    var array: ArrayList<Intent> = ArrayList<Intent>()

    var countDND = 0
    var count = 0

    var dispatcher : String = ""

    var checkbox_ttd_alerts = false
    var checkbox_ttd_prealerts = false

    var featuresTab = false

    var imageArray = ArrayList<Images>()

    fun addToArray(value: Intent) {
        array.add(value)
    }

    // Active Pager Group
    fun getArrayActivePagerGroupAlert() : List<String> { return activePagerGroupAlert }
    /**
     * The setter stores a copy, so later changes to the caller's list do not reach the stored
     * groups, while the getter returns the stored list itself.
     */
    fun setArrayActivePagerGroupAlert(value: List<String>) { activePagerGroupAlert = ArrayList(value) }
    private var activePagerGroupAlert : List<String> = arrayListOf()

    // Active Pager Group
    fun getArrayActivePagerGroupPreAlert() : List<String> { return activePagerGroupPreAlert }
    fun setArrayActivePagerGroupPreAlert(value: List<String>) { activePagerGroupPreAlert = ArrayList(value) }
    private var activePagerGroupPreAlert : List<String> = arrayListOf()

    fun addImageToArray(value: Images) {
        imageArray.add(value)
    }

    fun cleanImageArray() {
        imageArray.clear()
    }

    companion object {
        private val singleton = Singleton()

        @JvmStatic
        fun getInstance(): Singleton = singleton
    }
}
