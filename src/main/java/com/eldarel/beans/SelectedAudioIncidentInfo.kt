/*
 * Holds an audio incident with the source that opened its detail.
 */
package com.eldarel.beans

data class SelectedAudioIncidentInfo(
    var audioIncident: AudioIncident,
    var source: SourcesThatOpenAudioIncidentDetail
)
