/*
 * Loads extra information for one incident and publishes it as a list of labelled templates
 * through LiveData. getData first requests the incident's messages. Only if that succeeds does it
 * request a second data set for the same incident, so the two server calls always run one after
 * the other. The caller's-information entry, when present, goes first in the list, and any
 * templates from the second response follow it. A failed first call publishes null; a failed
 * second call still publishes the list, holding only the caller entry or nothing.
 */
package com.eldarel.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.eldarel.beans.IncidentMessage
import com.eldarel.beans.RadEData
import com.eldarel.beans.TemplateData
import com.eldarel.beans.Tools
import com.eldarel.database.DataSource
import com.eldarel.enums.HttpType
import com.eldarel.enums.ServerMethod
import com.eldarel.implementations.ServerCommunication
import com.eldarel.ir.MyApp
import com.eldarel.ir.R
import com.eldarel.listeners.ServerResponseListener
import com.eldarel.manager.DataManager

class IncidentAdditionalInformationViewModel(application: Application): AndroidViewModel(application) {

    /**
     * Holds null when the incident request fails and otherwise a list that may be empty, so
     * observers should treat the two cases differently.
     */
    val templates = MutableLiveData<List<TemplateData>?>()

    fun getData(incidentId: Long) {
        print(incidentId)
        val context = (getApplication<Application>() as MyApp).applicationContext
        getIncidentData(context, incidentId) { response ->
            if (response.isSuccessful) {
                val incidentMessage = Tools.getObjectFromJson(response.responseString, IncidentMessage::class.java)
                var infoCallerTemplateData: TemplateData? = null
                val informationData = incidentMessage.incidentExtraInformation
                if (informationData != null) {
                    val infoCaller = informationData.bodyToPrint
                    if (infoCaller != null && infoCaller.isNotEmpty()) {
                        // Removes the literal heading text wherever it occurs and then trims, so
                        // only the caller details remain under the localized label; a body that
                        // holds nothing but the heading gives an empty string.
                        val infoCallerBody = infoCaller.replace("911 caller's information", "").trim()
                        val templateLabel = context.getString(R.string.callers_information_911)
                        infoCallerTemplateData = TemplateData(templateLabel, infoCallerBody, false)
                    }
                }

                // Started inside the first callback so that infoCallerTemplateData is already
                // settled before the list is built.
                getRadEData(context, incidentId) { response ->
                    val templateList = arrayListOf<TemplateData>()
                    // The caller entry is added before any server templates, so it always comes
                    // first in the list.
                    infoCallerTemplateData?.let { templateList.add(it) }

                    if(response.isSuccessful) {
                        val radEData = Tools.getObjectFromJson(response.responseString, RadEData::class.java)
                        if(radEData != null) {
                            templateList.addAll(radEData.templates)
                        }
                    }
                    templates.value = templateList
                }
            } else {
                templates.value = null
            }
        }

    }

    private fun getIncidentData(context: Context, incidentId: Long, listener: ServerResponseListener) {
        // The second path argument is read from the agency settings of the logged-in user;
        // getInstance()!! throws if no DataManager instance exists.
        ServerCommunication(context, listener, HttpType.Get, ServerMethod.INCIDENT_MESSAGES,
            arrayOf<Any?>(incidentId, DataSource(context).getDBAgencySettings(DataManager.getInstance()!!.getIdLogin()).getInfDisplay()), null)
            .execute()
    }

    private fun getRadEData(context: Context, incidentId: Long, listener: ServerResponseListener) {
        ServerCommunication(context, listener, HttpType.Get, ServerMethod.RAD_E,
            arrayOf(incidentId), null, false, true)
            .execute()
    }

    class Factory(val app: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(IncidentAdditionalInformationViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return IncidentAdditionalInformationViewModel(app) as T
            }
            // Any other requested class is rejected instead of being constructed.
            throw IllegalArgumentException("Unable to construct viewmodel")
        }
    }
}
