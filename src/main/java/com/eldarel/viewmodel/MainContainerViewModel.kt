/*
 * Keeps an OAuth access token refreshed on a timer and registers this device under the member's
 * node in Firebase Realtime Database. Construction schedules the first refresh and `onCleared`
 * cancels it. `isRefreshTokenProcessRunning` keeps the timer from being scheduled twice. Device
 * registration is a chain of asynchronous callbacks: get the messaging token, make sure an
 * anonymous Firebase user exists, then read the member's `name` and `devices` nodes.
 * `registerDevicesInFirebase` merges this device into the devices list and writes everything back
 * in one update.
 */
package com.eldarel.viewmodel

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.FirebaseMessaging
import com.eldarel.beans.Agency
import com.eldarel.beans.ChatDevice
import com.eldarel.beans.Tools
import com.eldarel.database.DataSource
import com.eldarel.enums.MenuItemsEnum
import com.eldarel.ir.MyApp
import com.eldarel.manager.DataManager
import com.eldarel.manager.JWTHelper
import com.eldarel.manager.SharedPreferencesManager
import com.eldarel.requests.AuthRequests
import com.eldarel.services.PeriodicRequestHandler
import java.util.concurrent.TimeUnit

class MainContainerViewModel(application: Application) :
    AndroidViewModel(application) {

    /**
     * Set to true when a refresh is scheduled and back to false by `stopPeriodicRequests`. While
     * it is true, `startPeriodicRequests` returns at once, so a repeat call adds no second timer.
     */
    var isRefreshTokenProcessRunning = false
    /**
     * 50 minutes, which is 3,000,000 ms between refreshes after the first one.
     */
    private val repeatIntervalMillis: Long = TimeUnit.MINUTES.toMillis(50)
    val dataManager: DataManager by lazy { DataManager.getInstance() }
    /**
     * Lazy, so the database is built on first use, which is the `init` call to
     * `startPeriodicRequests`.
     */
    private val dataSource: DataSource by lazy { DataSource(getApplication<MyApp>().applicationContext) }

    private val periodicRequestHandler = PeriodicRequestHandler()
    /** The section the container shows; null until the first one is chosen. */
    @JvmField
    var selectedMenuSection: MenuItemsEnum? = null

    /**
     * Property initializers run in declaration order before this block, so the handler and the
     * lazy delegates already exist when scheduling starts.
     */
    init {
        startPeriodicRequests()
    }

    private fun refreshAccessToken(idLogin: Int) {
        AuthRequests.oAuthRefreshToken(getApplication<MyApp>().applicationContext, idLogin)
    }

    /**
     * Cancels the repeating refresh so it does not outlive the view model.
     */
    override fun onCleared() {
        stopPeriodicRequests()
    }

    fun startPeriodicRequests() {
        if (isRefreshTokenProcessRunning) {
            return
        }

        // Null when no agency is stored for the current login. In that case nothing is scheduled.
        val syncAgency: Agency? = dataSource.getDecryptedAgency(dataManager.idLogin)

        if (syncAgency != null) {
            isRefreshTokenProcessRunning = true
            val accessTokenExpirationTime = JWTHelper.getJWTExpirationTime(syncAgency.authAccessToken)
            val preExpirationThreshold = TimeUnit.MINUTES.toMillis(10) // 10 minutes before expiration
            // The first refresh is aimed ten minutes before the value from `getJWTExpirationTime`.
            // Example: 1,800,000 ms gives a delay of 1,800,000 − 600,000 = 1,200,000 ms. Any value
            // up to 600,000 ms gives a delay of 0, so the refresh runs at once.
            val delayMillis = if (accessTokenExpirationTime <= preExpirationThreshold) {
                0L
            } else {
                accessTokenExpirationTime - preExpirationThreshold
            }
            periodicRequestHandler.startPeriodicRequest(delayMillis, repeatIntervalMillis) {
                // The lambda captures `syncAgency`, so every repeat refreshes the same login even
                // if `dataManager.idLogin` changes later.
                refreshAccessToken(syncAgency.idLogin)
            }
        } else if (isRefreshTokenProcessRunning) {
            isRefreshTokenProcessRunning = false
            stopPeriodicRequests()
        }
    }

    fun stopPeriodicRequests() {
        periodicRequestHandler.stopPeriodicRequest()
        isRefreshTokenProcessRunning = false
    }

    /**
     * Reports true only if a process named `com.eldarel.ir` has foreground importance. A null or
     * empty process list gives false.
     */
    fun isAppInForeground(): Boolean {
        val activityManager = getApplication<MyApp>().applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = activityManager.runningAppProcesses
        if (runningAppProcesses.isNullOrEmpty()) {
            return false
        }

        for (process in runningAppProcesses) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && process.processName == "com.eldarel.ir") {
                return true
            }
        }
        return false
    }

    /**
     * Passes null to the callback when the token task fails, so the caller can stop there.
     */
    private fun getDeviceToken(onComplete: (String?) -> Unit) {
        val messaging = FirebaseMessaging.getInstance()
        messaging.token.addOnCompleteListener { task ->
            if (task.isSuccessful) onComplete(task.result) else onComplete(null)
        }
    }

    /**
     * Reuses an existing Firebase user and signs in anonymously only when there is none. The
     * callback receives whether a user is available.
     */
    private fun signInUserAnonymously(onComplete: (Boolean) -> Unit) {
        val auth = FirebaseAuth.getInstance()
        if (auth.currentUser == null) {
            auth.signInAnonymously().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    onComplete(true)
                } else {
                    onComplete(false)
                }
            }
        } else {
            onComplete(true)
        }
    }

    /**
     * Each step runs inside the previous step's callback. A null token, a failed sign-in or a
     * cancelled read ends the chain without any retry.
     */
    fun checkAndRegisterDevicesInFirebase() {

        // Registration is skipped when no user first name is loaded or when `Tools.isApparatus()`
        // is true.
        if (dataManager.userFirstName == null || Tools.isApparatus()) return

        getDeviceToken { deviceToken ->
            if (deviceToken != null) {
                // Sign in the user anonymously if not signed in
                signInUserAnonymously { isSignedIn ->
                    if (isSignedIn) {
                        // Get the Firebase reference for the member
                        val firebaseMemberReference = Tools.getFirebaseInstance(dataManager.mailingCountry)
                            .child("members")
                            .child(SharedPreferencesManager.getMemberId())

                        // Update the stored name if it is missing or differs
                        firebaseMemberReference.child("name")
                            .addListenerForSingleValueEvent(object : ValueEventListener {
                                override fun onDataChange(snapshot: DataSnapshot) {
                                    val currentName = snapshot.getValue(String::class.java)
                                    val newName = "${dataManager.userFirstName} ${dataManager.userLastName}"
                                    // Writes the name only when the stored value is missing or
                                    // differs, which avoids a redundant write.
                                    if (currentName == null || currentName != newName) {
                                        firebaseMemberReference.child("name").setValue(newName)
                                    }
                                }

                                override fun onCancelled(error: DatabaseError) {
                                }
                            })

                        // Fetch and process the devices list
                        firebaseMemberReference.child("devices")
                            .addListenerForSingleValueEvent(object : ValueEventListener {
                                // Entries that cannot be mapped to `ChatDevice` are dropped.
                                // Registration still runs when the list is empty, which adds this
                                // device as the first entry.
                                override fun onDataChange(dataSnapshot: DataSnapshot) {
                                    val currentDevices = ArrayList<ChatDevice>()
                                    for (deviceSnapshot in dataSnapshot.children) {
                                        val device = deviceSnapshot.getValue(ChatDevice::class.java)
                                        if (device != null) {
                                            currentDevices.add(device)
                                        }
                                    }
                                    registerDevicesInFirebase(firebaseMemberReference, deviceToken, currentDevices)
                                }

                                override fun onCancelled(databaseError: DatabaseError) {
                                }
                            })
                    }
                }
            }
        }
}

    /**
     * Mutates `currentDevices` in place, then writes it back as the member's complete devices
     * list.
     */
    internal fun registerDevicesInFirebase(firebaseMemberReference: DatabaseReference, deviceToken: String?, currentDevices: ArrayList<ChatDevice>) {
        // Current device details
        val currentDevice = ChatDevice()
        currentDevice.chatVersion = 1
        // The device id comes from `getAgency`, the non-decrypted lookup, for the current login.
        currentDevice.deviceId =
            dataSource .getAgency(dataManager.idLogin).deviceId
        currentDevice.token = deviceToken // Update the token
        currentDevice.os = 1


        // Check if the current device is already in the list


        val agencyCurrentVersion: String? = "2.9.2"
        var isNewDevice = true
        // The loop does not break, so every entry whose `deviceId` matches gets the new version
        // and token.
        for (device in currentDevices) {
            if (device.deviceId == currentDevice.deviceId) {
                isNewDevice = false


                device.appv = agencyCurrentVersion
                device.token = deviceToken
            }
        }
        // Add the current device if it's new
        if (isNewDevice) {
            currentDevice.appv = agencyCurrentVersion
            currentDevices.add(currentDevice)
        }

        // Prepare data to update in Firebase
        val memberData = HashMap<String, Any>()
        memberData["name"] = "${dataManager.userFirstName} ${dataManager.userLastName}"
        memberData["Subscriber"] = dataManager.agencyName
        memberData["SubscriberId"] = SharedPreferencesManager.getSubscriberId()
        // `updateChildren` replaces only these four keys under the member node. Because the
        // devices list is sent whole, it overwrites the stored list.
        memberData["devices"] = currentDevices

        // Update the member data in Firebase
        firebaseMemberReference.updateChildren(memberData)
    }


    // Factory supplying the Application to the ViewModel
    class Factory(val app: Application) : ViewModelProvider.Factory {
        /**
         * The cast is unchecked, but it only happens after `isAssignableFrom` has confirmed that
         * the requested class accepts this view model.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            if (modelClass.isAssignableFrom(MainContainerViewModel::class.java))
                MainContainerViewModel(this.app) as T
            else
                throw IllegalArgumentException("Unable to construct view model")
    }
}
