/*
 * Shows a dialog where the user chooses between the full route and zooming to the destination,
 * turns route display on or off, and sets a zoom level. The three values go to onSave when OK is
 * pressed. The mutable constructor parameters hold the working state: each control's listener in
 * createCustomView writes back into them, and the OK click reads them. Moving the zoom below 80
 * turns route display on and ticks its checkbox, and 80 or above turns it off.
 */
package com.eldarel.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.eldarel.ir.R
import com.eldarel.ui.appradiogroup.AppRadioGroup

class WhenMappingOptionsDialog(
    private var showFullRoute: Boolean,
    private var displayRoute: Boolean,
    private var zoomValue: Int,
    private val onSave: (
        showFullRoute: Boolean,
        displayRoute: Boolean,
        zoomValue: Int
    ) -> Unit
) : AppAlertDialog() {

    /** For the system, which recreates a shown dialog with no arguments; that dialog closes. */
    constructor() : this(true, false, 0, { _, _, _ -> })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onSave is not kept in the saved state, so a recreated dialog could report the choice to
        // no one: it closes instead.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Title, buttons, click handler and custom view are assigned before super.onCreateDialog
        // runs, so they are in place when it builds the dialog.
        title = getString(R.string.when_mapping)
        buttons = listOf(Button(getString(R.string.ok)))
        onButtonClick = {
            onSave(showFullRoute, displayRoute, zoomValue)
        }
        customView = createCustomView()

        return super.onCreateDialog(savedInstanceState)
    }

    private fun createCustomView(): View {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(context),
            R.layout.zoomchoice,
            null,
            false
        )
        binding.executePendingBindings()
        val rootView = binding.root

        val additionalOptionsLayout: View? = rootView.findViewById(R.id.additionalOptionsLayout)
        // The views are looked up as nullable, so a layout without one of them simply skips that
        // control. Index 0 of the radio group means full route, which hides the extra options, and
        // the same rule is applied again on each selection.
        additionalOptionsLayout?.visibility = if (showFullRoute) View.GONE else View.VISIBLE

        val appRadioItem: AppRadioGroup? = rootView.findViewById(R.id.appRadioGroup)
        appRadioItem?.init(
            listOf(
                requireContext().getString(R.string.show_full_route),
                requireContext().getString(R.string.zoom_in_to_destination)
            ),
            if (showFullRoute) 0 else 1,
            {
                showFullRoute = it == 0
                additionalOptionsLayout?.visibility = if (showFullRoute) View.GONE else View.VISIBLE
            }
        )

        val displayRoutingLayout: CheckBoxListItem? =
            rootView.findViewById(R.id.displayRoutingLayout)
        displayRoutingLayout?.checked = displayRoute
        displayRoutingLayout?.onItemCheckedChange = {
            displayRoute = it
        }

        val zoomLayout: TitleAndSeekBarListItem? = rootView.findViewById(R.id.zoomLayout)
        // Set before the listener is attached, so the starting zoom does not override
        // displayRoute. Later moves to 79 or less force it true, and 80 or more force it false.
        zoomLayout?.seekBarCurrentValue = zoomValue
        zoomLayout?.onSeekBarValueChanged = {
            zoomValue = it
            displayRoute = zoomValue < 80
            displayRoutingLayout?.checked = displayRoute
        }

        return rootView
    }
}
