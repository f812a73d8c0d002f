/*
 * A timer job that fetches what3words suggestions for a query. When it fires, it switches to the
 * UI thread, shows a progress dialog and requests suggestions. On reply, it hides the dialog and
 * hands the list to the fragment.
 */
package com.eldarel.fragments

import com.eldarel.requests.What3WordsRequests
import java.util.TimerTask

class SuggestionSearchTask(

    private val fragment: IncidentMappingFragment,

    private val query: String

) : TimerTask()  {


    override fun run() {
        if (fragment.isAdded) {
            fragment.requireActivity().runOnUiThread {
                // This check is repeated on the UI thread because the fragment can be detached
                // between the timer firing and the posted block running.
                if (!fragment.isAdded) return@runOnUiThread
                fragment.showProgressDialog()
                What3WordsRequests.getSuggestions(
                    fragment.requireActivity(),
                    query
                ) { suggestions ->
                    fragment.hideProgressDialog()
                    // An empty list is passed on as null, so the fragment sees one form for no
                    // suggestions.
                    fragment.setW3WAddressSuggestions(
                        if (suggestions != null && suggestions.isNotEmpty()) {
                            suggestions
                        } else {
                            null
                        }
                    )
                    fragment.setW3WAddressSuggestionsVisibility(fragment.viewModel.isListsBehaviorButtonDropState)
                }
            }
        }
    }


}
