/*
 * Loads a structured incident detail and reports the request's progress to observers. The request
 * is looked up by a legacy id and an optional mongo id, using the login row id held by the
 * DataManager singleton. The caller gets the String result through a callback, while onAction
 * brackets the request with REQUEST_IN_PROGRESS and REQUEST_FINISHED.
 */
package com.eldarel.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.eldarel.manager.DataManager
import com.eldarel.requests.IncidentRequests

class StructuredIncidentDetailViewModel(application: Application) :
    AndroidViewModel(application) {
    val onAction: LiveData<OnAction>
        get() = _onAction
    private val _onAction = MutableLiveData<OnAction>()
    private val dataManager: DataManager = DataManager.getInstance()
    var stringToSpeech: String = ""

    /**
     * FETCHES THE INCIDENT DETAIL BY ID
     */
    fun getStructuredIncidentDetailById(
        context: Context,
        incidentId: Long,
        mongoId: String? = null,
        onFinished: (String?) -> Unit
    ) {
        // Assigning value is a synchronous LiveData update, so this method has to be called on the
        // main thread.
        _onAction.value = OnAction.REQUEST_IN_PROGRESS

        IncidentRequests.getStructuredIncidentDetailByMongoIdOrLegacyId(
            context = context,
            loginRowId = dataManager.idLogin,
            mongoId = mongoId,
            legacyId = incidentId
        ) {
            // The caller's callback runs first, so observers see REQUEST_FINISHED only after the
            // result has been handled.
            onFinished.invoke(it)
            _onAction.setValue(OnAction.REQUEST_FINISHED)
        }
    }

    class Factory(val app: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any other requested class falls through to the exception below.
            if (modelClass.isAssignableFrom(StructuredIncidentDetailViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return StructuredIncidentDetailViewModel(app) as T
            }
            throw IllegalArgumentException("Unable to construct viewmodel")
        }
    }

    enum class OnAction {
        REQUEST_IN_PROGRESS,
        REQUEST_FINISHED
    }
}
