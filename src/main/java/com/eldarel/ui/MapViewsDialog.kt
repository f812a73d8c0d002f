/*
 * Shows a dialog for picking a map view mode plus two on/off options, and hands all three choices
 * to onAccept when the second button is pressed. The constructor seeds usngEnabled, mapView and
 * poiEnabled. createCustomView binds them to a radio group and two checkboxes whose listeners
 * write each change back into those same fields, so onAccept receives the latest selection. A
 * dialog recreated from saved state is dismissed in onCreate, because the callback cannot be
 * restored.
 */
package com.eldarel.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.eldarel.enums.MapViewMode
import com.eldarel.ir.R
import com.eldarel.ui.appradiogroup.AppRadioGroup

class MapViewsDialog @JvmOverloads constructor(
    private var usngEnabled: Boolean,
    private var mapView: MapViewMode,
    private val showStreetView: Boolean = true,
    private val onAccept: (Boolean, Boolean, MapViewMode) -> Unit,
    private var poiEnabled: Boolean
) : AppAlertDialog() {

    /** For the system, which recreates a shown dialog with no arguments; that dialog closes. */
    constructor() : this(false, MapViewMode.ROADMAP, true, { _, _, _ -> }, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onAccept is not kept in the saved state, so a recreated dialog could report the choice to
        // no one: it closes instead.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        title = getString(R.string.view_type)
        buttons = listOf(
            AppAlertDialog.Button(
                getString(R.string.cancel),
                AppAlertDialog.ButtonStyle.Neutral
            ),
            AppAlertDialog.Button(getString(R.string.accept))
        )
        // Only index 1, the second entry in buttons (accept), reports back. Any other press passes
        // the selections nowhere, though the fields keep whatever the user toggled.
        onButtonClick = { button ->
            if (button == 1) {
                onAccept(usngEnabled, poiEnabled, mapView)
            }
        }
        customView = createCustomView()
        return super.onCreateDialog(savedInstanceState)
    }

    private fun createCustomView(): View {
        val binding: ViewDataBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.dialog_map_views,
                null,
                false
            )
        binding.executePendingBindings()
        val view = binding.root
        view.findViewById<View?>(R.id.additionalOptionsLayout)?.visibility =
            View.VISIBLE

        val items = arrayListOf(
            requireContext().getString(R.string.map_view_roadmap),
            requireContext().getString(R.string.map_view_satellite),
            requireContext().getString(R.string.map_view_terrain),
            requireContext().getString(R.string.map_view_hybrid)
        )
        // Street view is the optional fifth item, at index 4. Without it the group holds indices 0
        // to 3 only.
        if (showStreetView) {
            items.add(requireContext().getString(R.string.map_view_street_view))
        }

        // The preselected index is mapView.value - 1, so a mode with value 1 checks item 0. The
        // callback maps the picked index back to a mode and falls back to ROADMAP for any index
        // outside 0..4.
        view.findViewById<AppRadioGroup>(R.id.appRadioGroup)
            ?.init(items, mapView.value - 1) {
                mapView = when (it) {
                    0 -> MapViewMode.ROADMAP
                    1 -> MapViewMode.SATELLITE
                    2 -> MapViewMode.TERRAIN
                    3 -> MapViewMode.HYBRID
                    4 -> MapViewMode.STREET_VIEW
                    else -> MapViewMode.ROADMAP
                }
            }

        val usngCheckbox = view.findViewById<CheckBoxListItem>(R.id.usng_checkbox)
        usngCheckbox.title = getString(R.string.usng_uppercase)
        usngCheckbox?.checked = usngEnabled
        usngCheckbox?.onItemCheckedChange = {
            usngEnabled = it
        }

        view.findViewById<CheckBoxListItem?>(R.id.poi_checkbox)?.apply {
            checked = poiEnabled
            onItemCheckedChange = {
                poiEnabled = it
            }
        }

        return view
    }
}
