/*
 * Builds the settings form in code. onCreate gets the view model and copies the two launch flags
 * into it. onCreateView then inflates the shell, and addOptions appends one labelled spinner, seek
 * bar or switch per setting to the options container. Each control writes into the view model as
 * soon as it changes, but nothing is stored until the save button calls viewModel.save(). Both
 * buttons end the host activity with RESULT_OK and a single boolean extra, whose key tells the
 * caller which button was used.
 */
package com.eldarel.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import com.eldarel.ir.R
import com.eldarel.viewmodel.MapSettingsViewModel

/**
 * These are the argument keys read back in onCreate; newInstance writes both, so a fragment built
 * there always carries both flags.
 */
private const val SHOW_EDIT_MARKERS_BUTTON = "showEditMarkersButton"
private const val SHOW_DISTANCE_FROM_INCIDENT_OPTIONS = "showMarkersDistanceFromIncidentOptions"

/**
 * Edits the map settings held by MapSettingsViewModel. Save stores them and finishes the host with
 * "mapSettingsSaved"; the edit-markers button finishes it with "editMarkersButtonPressed".
 */
class MapSettingsFragment : BaseFragment() {
    private lateinit var viewModel: MapSettingsViewModel
    /**
     * This is the container that every add helper appends to. It is assigned in onCreateView
     * before addOptions runs, which would otherwise fail on the unset lateinit.
     */
    private lateinit var options: LinearLayout

    companion object {
        @JvmStatic
        fun newInstance(showEditMarkersButton: Boolean, showDistanceFromIncidentOptions: Boolean) =
            MapSettingsFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(SHOW_EDIT_MARKERS_BUTTON, showEditMarkersButton)
                    putBoolean(SHOW_DISTANCE_FROM_INCIDENT_OPTIONS, showDistanceFromIncidentOptions)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment, so values edited in the form outlive a
        // configuration change.
        viewModel = ViewModelProvider(
            this,
            MapSettingsViewModel.Factory(requireActivity().application)
        )[MapSettingsViewModel::class.java]
        // These flags are re-read on every onCreate. A fragment with no arguments, or with a key
        // missing, hides the edit-markers button and the distance choices.
        viewModel.showEditMarkersButton = arguments?.getBoolean(SHOW_EDIT_MARKERS_BUTTON) ?: false
        viewModel.showMarkersDistanceFromIncidentOptions =
            arguments?.getBoolean(SHOW_DISTANCE_FROM_INCIDENT_OPTIONS) ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_map_settings, container, false)
        options = view.findViewById(R.id.map_settings_options)
        addOptions()

        val editMarkers = view.findViewById<Button>(R.id.map_settings_edit_markers)
        editMarkers.visibility = if (viewModel.showEditMarkersButton) View.VISIBLE else View.GONE
        // This path does not call save, so choices changed in the form are not stored when this
        // button is used.
        editMarkers.setOnClickListener { finishWith("editMarkersButtonPressed") }
        view.findViewById<Button>(R.id.map_settings_save).setOnClickListener {
            viewModel.save()
            finishWith("mapSettingsSaved")
        }
        return view
    }

    /**
     * Ends the host activity with one boolean extra set to true under resultKey, so the caller can
     * test for the key to learn which button was pressed.
     */
    private fun finishWith(resultKey: String) {
        val activity = requireActivity()
        activity.setResult(Activity.RESULT_OK, Intent().putExtra(resultKey, true))
        activity.finish()
    }

    /**
     * The order of the calls below is the order on screen, and the flags copied in onCreate decide
     * which optional controls are added.
     */
    private fun addOptions() {
        val vm = viewModel
        // The saved view is 1-based (ROADMAP = 1), the choice position 0-based.
        addChoice("Default map view", vm.mapViewOptions, vm.defaultMapView - 1) { vm.defaultMapView = it + 1 }
        if (vm.showMapTrackingTimeOption) {
            // The current choice is found by matching the selected text in the option list. A text
            // that is not in the list gives -1, which addChoice ignores, and the callback passes
            // the position, not the text.
            val trackingOptions = vm.trackingTimeOptions
            addChoice("Tracking time", trackingOptions,
                trackingOptions.indexOf(vm.getSelectedTrackingTimeText())) {
                vm.setSelectedTrackingTime(it)
            }
        }
        if (vm.showMapNavigationOption) {
            // Here the stored value is the position itself, so entry 0 of the options is value 0.
            addChoice("Navigation app", vm.defaultNavigationAppOptions, vm.defaultNavigationApp) {
                vm.defaultNavigationApp = it
            }
        }
        addChoice("Measure unit", vm.measureUnits,
            vm.measureUnits.indexOfFirst { it.equals(vm.selectedMeasureUnit, ignoreCase = true) }) {
            vm.selectedMeasureUnit = vm.measureUnits[it]
        }
        addLevel("Initial map zoom", vm.initialMapZoom) { vm.initialMapZoom = it }
        addLevel("Zoom when mapping", vm.whenMappingZoom) { vm.whenMappingZoom = it }
        addSwitch("Show full route", vm.showFullRoute) { vm.showFullRoute = it }
        addSwitch("Display route", vm.displayRoute) { vm.displayRoute = it }

        // These labels are resolved once from string resources and shared by both distance
        // choices; the stored distance option is the position in this list.
        val distances = vm.distanceFromIncidentOptionsRes.map { getString(it) }
        // Visibility settings are stored as 1 for shown and 0 for hidden. Any other stored value
        // shows as off, and toggling the switch writes 0 or 1.
        addSwitch("Show hydrants", vm.selectedHydrantsVisibilityOption == 1) {
            vm.selectedHydrantsVisibilityOption = if (it) 1 else 0
        }
        // The same flag gates this choice and the residential plans distance choice below.
        if (vm.showMarkersDistanceFromIncidentOptions) {
            addChoice("Hydrants distance from incident", distances, vm.selectedHydrantsDistanceOption) {
                vm.selectedHydrantsDistanceOption = it
            }
        }
        addSwitch("Show markers", vm.selectedMarkersVisibilityOption == 1) {
            vm.selectedMarkersVisibilityOption = if (it) 1 else 0
        }
        addSwitch("Show geofences", vm.selectedGeofencesVisibilityOption == 1) {
            vm.selectedGeofencesVisibilityOption = if (it) 1 else 0
        }
        addSwitch("Show apparatus", vm.selectedApparatusVisibilityOption == 1) {
            vm.selectedApparatusVisibilityOption = if (it) 1 else 0
        }
        if (vm.showIndividualsOption) {
            addSwitch("Show individuals", vm.selectedIndividualsVisibilityOption == 1) {
                vm.selectedIndividualsVisibilityOption = if (it) 1 else 0
            }
            addSwitch("Show last names", vm.selectedIndividualsLastNameOption == 1) {
                vm.selectedIndividualsLastNameOption = if (it) 1 else 0
            }
            addSwitch("Show person icon", vm.selectedIndividualsCarOption == 1) {
                vm.selectedIndividualsCarOption = if (it) 1 else 0
            }
        }
        addSwitch("Show residential plans", vm.selectedResidentialPlansVisibilityOption == 1) {
            vm.selectedResidentialPlansVisibilityOption = if (it) 1 else 0
        }
        if (vm.showMarkersDistanceFromIncidentOptions) {
            addChoice("Residential plans distance from incident", distances,
                vm.selectedResidentialPlansDistanceOption) {
                vm.selectedResidentialPlansDistanceOption = it
            }
        }
    }

    /**
     * This is a plain text heading placed above a spinner or seek bar; switches carry their own
     * text and get no label.
     */
    private fun addLabel(title: String) {
        options.addView(TextView(requireContext()).apply {
            text = title
            setPadding(0, 24, 0, 4)
        })
    }

    /**
     * selected is a position in items. A value outside items.indices, such as -1 from a failed
     * lookup, leaves the spinner on its first entry.
     */
    private fun addChoice(title: String, items: List<String>, selected: Int, onSelected: (Int) -> Unit) {
        addLabel(title)
        val spinner = Spinner(requireContext())
        spinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, items)
        if (selected in items.indices) spinner.setSelection(selected)
        // The listener is attached after setSelection and passes the spinner position, not the
        // item text, to onSelected.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                onSelected(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        options.addView(spinner)
    }

    private fun addLevel(title: String, value: Int, onChanged: (Int) -> Unit) {
        addLabel(title)
        val seekBar = SeekBar(requireContext())
        // SeekBar clamps progress to 0 through max, so a stored value of 150 would show as 100.
        seekBar.max = 100
        seekBar.progress = value
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags are passed on; setting the progress in code does not write back
                // to the view model.
                if (fromUser) onChanged(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        options.addView(seekBar)
    }

    private fun addSwitch(title: String, checked: Boolean, onChanged: (Boolean) -> Unit) {
        val switch = SwitchCompat(requireContext())
        switch.text = title
        // The switch is checked before its listener is attached, so setting the starting value
        // does not call onChanged.
        switch.isChecked = checked
        switch.setPadding(0, 16, 0, 16)
        switch.setOnCheckedChangeListener { _, isChecked -> onChanged(isChecked) }
        options.addView(switch)
    }
}
