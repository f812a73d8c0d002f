/*
 * Holds a nullable last-alert string and an integer ongoing value, mapped to the capitalised JSON
 * keys through Gson.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

class AlertAndAnnouncementNotification {

    @SerializedName("LastAlert")
    var lastAlert: String? = null

    /**
     * Stays 0 unless it is set.
     */
    @SerializedName("OnGoing")
    var onGoing: Int = 0

    // Constructors
    constructor()

    constructor(lastAlert: String?, onGoing: Int) {
        this.lastAlert = lastAlert
        this.onGoing = onGoing
    }


}
