/*
 * Gson model whose annotations set the JSON keys, several of which differ from the property names;
 * it has a constructor that fills every field and an empty one.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

class LastContentUpdateHeaderAlert {
    @SerializedName("Alert")
    var alert: AlertAndAnnouncementNotification? = null
    /**
     * The JSON key is spelled "Annoucement", so renaming it to match the property would stop this
     * field from binding.
     */
    @SerializedName("Annoucement")
    var announcement: AlertAndAnnouncementNotification? = null
    @SerializedName("LastSecretList")
    var lastSecretList: String? = null
    /**
     * The key AccessSecretList maps to isAccessSecretList, which stays false when the key is
     * absent.
     */
    @SerializedName("AccessSecretList")
    var isAccessSecretList = false
    @SerializedName("LastTips")
    var lastTips: String? = null
    @SerializedName("LastFeatures")
    var lastFeatures: String? = null

    constructor(
        alert: AlertAndAnnouncementNotification?,
        announcement: AlertAndAnnouncementNotification?,
        lastSecretList: String?,
        isAccessSecretList: Boolean,
        lastTips: String?,
        lastFeatures: String?
    ) {
        this.alert = alert
        this.announcement = announcement
        this.lastSecretList = lastSecretList
        this.isAccessSecretList = isAccessSecretList
        this.lastTips = lastTips
        this.lastFeatures = lastFeatures
    }

    /**
     * The empty constructor leaves the object fields null and the flag false; Gson can build
     * instances through it.
     */
    constructor()
}
