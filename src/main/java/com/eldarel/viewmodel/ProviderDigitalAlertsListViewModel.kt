/*
 * Keeps a list of provider digital alerts, the index of the highlighted alert and an event type in
 * a ViewModel, so they outlive configuration changes. Callers set and read all three fields
 * directly. The nested Factory builds the model from the Application.
 */
package com.eldarel.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.eldarel.beans.ProviderDigitalAlertsRowData
import com.eldarel.enums.DigitalAlertEventType

class ProviderDigitalAlertsListViewModel(application: Application): AndroidViewModel(application) {
    /**
     * Starts at 0 even before any alerts are set, and nothing here checks it against the size of
     * the list.
     */
    var currentHighlightedAlertIndex = 0
    var alerts: List<ProviderDigitalAlertsRowData>? = null
    var eventType: DigitalAlertEventType? = null

    class Factory(val app: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(ProviderDigitalAlertsListViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return ProviderDigitalAlertsListViewModel(app) as T
            }
            throw IllegalArgumentException("Unable to construct view model")
        }
    }
}
