/*
 * Completes a realtime new-incident event. A non-empty string from the web map replaces the
 * incident's main data, and the incident is then inserted. A null or empty string keeps the
 * existing data.
 */
package com.eldarel.fragments

import com.eldarel.model.Incident

internal class RealtimeIncidentCallback(

    private val newIncidentData: Incident,
    private val fragment: IncidentMappingFragment

) : Function2<String?, String?, Unit> {


    override fun invoke(webMapIncidentData: String?, actionsLogs: String?) {
        if (webMapIncidentData != null && webMapIncidentData.isNotEmpty()) {
            newIncidentData.mainData = webMapIncidentData
        }

        fragment.insertNewIncidentFromRealTimeEvent(newIncidentData)
    }

}
