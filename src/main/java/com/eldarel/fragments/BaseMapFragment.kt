/*
 * Adjusts the host activity's chrome while a map screen is visible. onViewCreated rounds the map
 * container's corners on the tablet container, onStart makes the action bar transparent, and
 * onStop restores it, so the two calls must stay paired. setTransparentActionBar picks a branch
 * from the host activity type, and subclasses may supply the tabletSectionBar it touches.
 * getOptionsDialogIntent opens the map settings section.
 */
package com.eldarel.fragments

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.eldarel.activities.BaseActionBarActivity
import com.eldarel.activities.BaseSectionActivity
import com.eldarel.activities.MainContainerActivity
import com.eldarel.activities.MainTabletContainerActivity
import com.eldarel.enums.SectionFragmentType
import com.eldarel.ir.R
import com.eldarel.ui.tabletsectionbar.TabletSectionBar

open class BaseMapFragment : BaseFragment() {

    //region VARIABLES
    protected var tabletSectionBar: TabletSectionBar? = null
    //endregion VARIABLES

    //region LIFECYCLE
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //To clip the corners of the map in the tablet
        if (activity is MainTabletContainerActivity && this !is IncidentMappingFragment) {
            // Fails if a subclass layout lacks a view with the mapContainer id, since findViewById
            // is typed as non-null here.
            val mapContainer: View = view.findViewById(R.id.mapContainer)
            // Clipping takes effect only if the container's background supplies a rounded outline.
            mapContainer.clipToOutline = true
        }
    }

    override fun onStart() {
        super.onStart()
        setTransparentActionBar(true)
    }

    override fun onStop() {
        super.onStop()
        setTransparentActionBar(false)
    }
    //endregion LIFECYCLE

    private fun setTransparentActionBar(isTransparent: Boolean) {
        val activity = activity as? BaseActionBarActivity?

        if (activity != null) {
            // IncidentMappingFragment is tested first, so it takes the phone path even on the
            // tablet container.
            if (this is IncidentMappingFragment || activity is MainContainerActivity || activity is BaseSectionActivity) {
                //To make the actionBar transparent if we are in Phone
                val actionBar = activity.supportActionBar
                actionBar?.let {
                    //Set the top margin to 0 or to the actionBar height
                    val params: RelativeLayout.LayoutParams = activity.findViewById<View>(R.id.container).layoutParams
                        as RelativeLayout.LayoutParams
                    // A zero margin lets the map run under the transparent bar, while the bar
                    // height pushes content below the opaque bar again.
                    params.topMargin = if (isTransparent) 0 else it.height

                    //Change the background color
                    it.setBackgroundDrawable(
                            ColorDrawable(
                                    ContextCompat.getColor(
                                            requireContext(),
                                            if (!isTransparent) R.color.app_bar_background_color else R.color.transparent
                                    )
                            )
                    )
                }
            } else if (activity is MainTabletContainerActivity && isTransparent) {
                //If we are in Tablet, then just make the TabletSectionBar background transparent
                tabletSectionBar?.setBarBackground(ColorDrawable(ContextCompat.getColor(requireContext(), R.color.transparent)))
            }
        }
    }

    /**
     * The two flags travel as bundle extras under the keys shown, so the settings screen must read
     * the same keys.
     */
    fun getOptionsDialogIntent(showEditMarkersButton: Boolean, showMarkersDistanceFromIncidentOptions: Boolean = false): Intent {
        val activity = requireActivity()
        return BaseSectionActivity.createIntent(
                activity,
                SectionFragmentType.MAP_SETTINGS,
                bundleOf(
                        "showEditMarkersButton" to showEditMarkersButton,
                        "showMarkersDistanceFromIncidentOptions" to showMarkersDistanceFromIncidentOptions
                )
        )
    }
}
