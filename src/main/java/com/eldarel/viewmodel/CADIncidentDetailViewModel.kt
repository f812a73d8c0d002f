package com.eldarel.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * View model of CADIncidentDetailFragment. The fragment keeps the incident and its requests
 * itself, so this holds no state of its own.
 */
class CADIncidentDetailViewModel(application: Application) : AndroidViewModel(application) {

    class Factory(val app: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(CADIncidentDetailViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return CADIncidentDetailViewModel(app) as T
            }
            throw IllegalArgumentException("Unable to construct viewmodel")
        }
    }
}
