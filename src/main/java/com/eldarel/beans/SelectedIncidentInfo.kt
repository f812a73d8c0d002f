package com.eldarel.beans

import com.eldarel.model.Incident

/**
 *
 * This holds the info for what cad incident has been selected, and from what page
 *
 * @param incident the selected incident
 * @param source where the user opened the page from, can be null
 *
 */
data class SelectedIncidentInfo(var incident: Incident, var source: SourcesThatOpenCADIncidentDetail? = null)
{
}
