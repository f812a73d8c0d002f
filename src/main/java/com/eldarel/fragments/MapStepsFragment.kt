/*
 * Shows a MapDirections route as a two-section table. Section 0 is a single header row with
 * duration, distance and end address, and section 1 has one row per step with its instruction,
 * distance and maneuver icon. newInstance puts the directions into the argument bundle, onCreate
 * reads them back, and onCreateView installs an AppTableView data source that reads them as rows
 * are bound. The view type chosen per section decides which view holder is created, and bindData
 * casts to match, so viewTypeFor and bindData must agree on sections.
 */
package com.eldarel.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.eldarel.beans.MapDirections
import com.eldarel.ir.R
import com.eldarel.manager.DarkModeManager
import com.eldarel.manager.ManeuverIconProvider
import com.eldarel.ui.apptableview.AppTableView
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate
import com.eldarel.viewholders.MapStepsHeaderViewHolder
import com.eldarel.viewholders.SingleRowViewHolder

/**
 * A simple [Fragment] subclass.
 * Use the [MapStepsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class MapStepsFragment : Fragment() {

    private var mapDirections: MapDirections? = null

    /**
     * These two view-type values only need to differ: viewTypeFor returns them by section, and
     * createViewHolderForRow maps them back to holders.
     */
    private var MAP_HEADER_STYLE = 0
    private val MAP_STEPS_STYLE = 1

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // When no arguments are set, mapDirections stays null, and the !! accesses during binding
        // throw.
        arguments?.let {
            mapDirections = it.getSerializable(MAP_DIRECTIONS) as MapDirections
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        val v =  inflater.inflate(R.layout.fragment_map_steps, container, false)

        v.findViewById<AppTableView>(R.id.appTableViewFragmentSteps)
            .appTableViewDataSourceAndDelegate = object: AppTableViewDataSourceAndDelegate {
            override fun createViewHolderForRow(parent: ViewGroup, viewType: Int): AppTableViewBaseViewHolder {

                // Only the header type gets a MapStepsHeaderViewHolder; every other type gets a
                // SingleRowViewHolder.
                val isHeaderRow = viewType == MAP_HEADER_STYLE

                return if(isHeaderRow) MapStepsHeaderViewHolder.newInstance(parent)
                else SingleRowViewHolder.newInstance(parent)
            }

            override fun numberOfRowsInSection(section: Int): Int {
                // Any section other than 1 reports one row. For a route with 12 steps, that gives
                // 1 header row plus 12 step rows.
                return if (section == 1) mapDirections!!.steps!!.size else 1
            }

            override fun bindData(holder: AppTableViewBaseViewHolder, row: Int, section: Int) {

                val isHeaderSection = section == 0

                if (isHeaderSection) {

                   (holder as MapStepsHeaderViewHolder).bindData(
                            mapDirections!!.duration.text,
                            mapDirections!!.distance.text,
                            mapDirections!!.endAddress
                    )

                } else {

                    // Step rows index the steps list directly, because section 1 has exactly
                    // steps.size rows.
                    val step = mapDirections!!.steps[row]

                    // The first step keeps the holder's default title color, passed as null. Later
                    // steps use white in dark mode and black otherwise.
                    val instructionsColor = if(row == 0) null else {
                        ContextCompat.getColor(requireContext(),
                            if (DarkModeManager.isAppInDarkMode(requireContext())) R.color.white else R.color.black)
                    }

                    val singleRowData =
                        SingleRowViewHolder.SingleRowData(
                            title = step.instructions,
                            subtitle = step.distance?.text,
                            leftImageResource = ManeuverIconProvider.getIconProvider(
                                step.maneuver,
                                requireContext()
                            ),
                            titleColor = instructionsColor
                        )
                    (holder as SingleRowViewHolder).bind(singleRowData, -1, null)
                }
            }

            override fun viewTypeFor(row: Int, section: Int): Int {
                return if(section == 0) MAP_HEADER_STYLE else MAP_STEPS_STYLE
            }

            override fun numberOfSections(): Int {
                return 2
            }
        }

        return v
    }

    companion object {

        const val MAP_DIRECTIONS = "mapDirections"

        @JvmStatic
        fun newInstance(mapDirections: MapDirections) =
            MapStepsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(MAP_DIRECTIONS, mapDirections)
                }
            }
    }
}
