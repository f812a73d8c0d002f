/*
 * Closes the audio incident detail panel. It first sends the view model's form-load parameters to
 * the map web view. Only in that script's result callback does it clear the selected audio
 * incident, remove the child fragment tagged TTDAudioIncidentDetailView and move on to the list or
 * the carousel.
 */
package com.eldarel.fragments

import com.eldarel.beans.SourcesThatOpenAudioIncidentDetail
import com.eldarel.map.MapCommandsHelper

internal class AudioIncidentDetailDismiss(
    private val fragment: IncidentMappingFragment,
    private val detail: SourcesThatOpenAudioIncidentDetail
) : () -> Unit {
    override fun invoke() {
        fragment.binding.webView.evaluateJavascript(MapCommandsHelper.setFormsToLoad(fragment.viewModel.getFormsLoadsParameters())) {
            fragment.viewModel.currentSelectedAudioIncidentInfo = null

            val fragTransaction = fragment.childFragmentManager.beginTransaction()
            val audioIncidentDetailFragment = fragment.childFragmentManager
                .findFragmentByTag("TTDAudioIncidentDetailView")
            // The !! throws if no fragment with that tag is attached when the script callback
            // runs.
            fragTransaction.remove(audioIncidentDetailFragment!!).commit()

            // Only the incidents-list source reopens the list, on its audio tab, passing a
            // callback that goes back to the carousel; every other source returns to the carousel
            // directly.
            if (detail == SourcesThatOpenAudioIncidentDetail.INCIDENTS_LIST) {
                fragment.openIncidentsList(false, IncidentListFragmentUX.IncidentsTab.AUDIO_INCIDENTS) {
                    fragment.goBackToIncidentsCarousel()
                }
            } else {
                fragment.goBackToIncidentsCarousel()
            }
        }
    }
}
