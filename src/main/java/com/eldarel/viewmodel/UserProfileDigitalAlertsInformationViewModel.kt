/*
 * Loads a user's digital alert subscriptions, turns off those whose event type is not enabled in
 * the stored preferences, and saves the edited subscriptions. initData must run first: getData and
 * the save path dereference loginRowId, userId, subscriberId and isApparatus with !!, so calling
 * them earlier throws. getData chains three asynchronous calls: stored preferences, then alert
 * types, then user subscriptions. currentAction carries the Loading, DataLoaded, DataSaved or
 * Error state to observers.
 */
package com.eldarel.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.eldarel.beans.DigitalAlertType
import com.eldarel.beans.Tools
import com.eldarel.beans.UserDigitalAlertSubscriptions
import com.eldarel.database.DataSource
import com.eldarel.requests.DigitalAlertRequests

class UserProfileDigitalAlertsInformationViewModel(application: Application) :
    AndroidViewModel(application) {

    /**
     * Starts in Loading, so observers show a loading state before getData has run.
     */
    val currentAction = MutableLiveData<Action>(Action.Loading)

    private var alertTypes: List<DigitalAlertType>? = null

    fun getAlertTypes(): List<DigitalAlertType>? {
        return alertTypes
    }

    fun setAlertTypes(alertTypes: List<DigitalAlertType>?) {
        this.alertTypes = alertTypes
    }


    private var subscriptionsData: UserDigitalAlertSubscriptions? = null

    fun getSubscriptionsData(): UserDigitalAlertSubscriptions? {
        return subscriptionsData
    }

    fun setSubscriptionsData(subscriptionsData: UserDigitalAlertSubscriptions?) {
        this.subscriptionsData = subscriptionsData
    }



    private var subscriberId: Long? = null
    private var loginRowId: Int? = null
    private var isApparatus: Boolean? = null
    private var userId: Long? = null
    /**
     * Set from the subscriptions response and sent back unchanged on every save, so a save is
     * meant to follow a completed getData.
     */
    private var isUpdate = false
    var isInEditionMode = false

    fun initData(context: Context, loginRowId: Int) {
        this.loginRowId = loginRowId
        val dataSource = DataSource(context)
        // Every user field this class needs comes from this one decrypted record for the login
        // row.
        val userData = dataSource.getDecryptedAgency(loginRowId)
        userId = userData.memberId
        subscriberId = userData.subscriberId
        isApparatus = Tools.isApparatus(userData.userType)
    }

    fun getData(context: Context) {
        currentAction.value = Action.Loading
        val dataSource = DataSource(context)
        dataSource.getDigitalAlertsSubscriberPreferences(loginRowId!!, true) { data ->
            data?.let {
                // Maps preference types to event types, so this is null when the stored
                // preferences have no types list.
                val enabledAlertTypes: List<String>? = data.types?.map { it.eventType }
                // The enabled event types are passed along with the request for the available
                // alert types.
                DigitalAlertRequests.getDigitalAlertTypes(context, loginRowId!!, enabledAlertTypes) { alertTypes ->
                    setAlertTypes(alertTypes)
                    // A null alert types result skips the subscription request and ends in Error.
                    alertTypes?.let {
                        DigitalAlertRequests.getUserDigitalAlertSubscriptions(
                            context,
                            userId!!,
                            subscriberId!!,
                            isApparatus!!
                        ) { subscriptionsData, isUpdate ->
                            setSubscriptionsData(subscriptionsData)
                            this.isUpdate = isUpdate
                            enabledAlertTypes?.let { enabledAlerts ->
                                var shouldSaveSubscription = false
                                // For example, with enabled ["FIRE"] and subscriptions for FIRE
                                // and EMS, only EMS is switched off and a save is triggered.
                                this.subscriptionsData?.subscriptionTypes?.forEach {
                                    if (!enabledAlerts.contains(it.eventType)) {
                                        it.enabled = false
                                        shouldSaveSubscription = true
                                    }
                                }
                                if (shouldSaveSubscription) {
                                    DigitalAlertRequests.saveUserDigitalAlertSubscriptions(
                                        context,
                                        this.subscriptionsData!!,
                                        isApparatus!!,
                                        isUpdate
                                    ) {
                                        // A successful automatic save still reports DataLoaded,
                                        // not DataSaved, because it is part of loading.
                                        currentAction.value = if (it) Action.DataLoaded else Action.Error
                                    }

                                } else {
                                    currentAction.value =
                                        if (subscriptionsData != null) Action.DataLoaded else Action.Error
                                }
                            } ?: subscriptionsData?.subscriptionTypes?.let {
                                subscriptionsData.subscriptionTypes!!.forEach { it.enabled = false }
                                currentAction.value = if (subscriptionsData != null) Action.DataLoaded else Action.Error
                            }

                        }
                    } ?: run {
                        currentAction.value = Action.Error
                    }
                }
            }
        }
    }

    /**
     * Does nothing when no subscriptions have been loaded; otherwise it reports DataSaved or Error
     * from the save callback.
     */
    fun saveUserDigitalAlertSubscriptions(context: Context) {
        subscriptionsData?.let {
            currentAction.value = Action.Loading
            DigitalAlertRequests.saveUserDigitalAlertSubscriptions(
                context,
                it,
                isApparatus!!,
                isUpdate
            ) { isSaved ->
                currentAction.value = if (isSaved) Action.DataSaved else Action.Error
            }
        }
    }

    class Factory(val app: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only this view model class is supported; any other class throws.
            if (modelClass.isAssignableFrom(UserProfileDigitalAlertsInformationViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return UserProfileDigitalAlertsInformationViewModel(
                    app
                ) as T
            }
            throw IllegalArgumentException("Unable to construct view model")
        }
    }

    enum class Action {
        Loading,
        DataLoaded,
        DataSaved,
        Error
    }
}
