/*
 * Stops playback in the audio incident detail fragment, throwing if that fragment is null.
 */
package com.eldarel.fragments

internal class AudioIncidentPlayerStop(private val fragment: IncidentMappingFragment) :
    () -> Unit {
    override fun invoke() {
        fragment.audioIncidentDetailFragment!!.stopPlayer()
    }
}
