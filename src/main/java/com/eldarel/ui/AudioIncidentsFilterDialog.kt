/*
 * Shows a "Filter By" dialog that lists two sections of pager group filters as checkbox rows.
 * Ticking or clearing a row writes isSelected straight onto the matching PagerGroupFilter in the
 * lists passed to the constructor, so callers read the result from those same objects. The three
 * buttons call onSave, onSubscriptions or onCancel. The click handler calls dismiss itself after
 * save and cancel.
 */
package com.eldarel.ui

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eldarel.adapters.SingleListAdapterWithCheckBox
import com.eldarel.beans.PagerGroupFilter
import com.eldarel.ir.R
import com.eldarel.viewholders.CheckBoxRowViewHolder

class AudioIncidentsFilterDialog(
    private var pagerGroupsFilters: ArrayList<PagerGroupFilter>,
    private var sharedPagerGroupsFilters: ArrayList<PagerGroupFilter>,
    private val onSave: () -> Unit,
    private val onSubscriptions: () -> Unit,
    private val onCancel: () -> Unit
) : AppAlertDialog() {

    /** For the system, which recreates a shown dialog with no arguments; that dialog closes. */
    constructor() : this(ArrayList(), ArrayList(), {}, {}, {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The filters and callbacks are not kept in the saved state, so a recreated dialog would
        // list nothing and report to no one: it closes instead.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        title = "Filter By"

        buttons = listOf(
            Button(getString(R.string.ok)),
            Button("My Subscriptions", ButtonStyle.Secondary),
            Button(getString(R.string.cancel), ButtonStyle.Neutral)
        )

        // Button indices follow the order of the buttons list above
        onButtonClick = { buttonIndex ->
            when (buttonIndex) {
                0 -> { onSave(); dismiss() }
                // Leaves the dialog open, unlike the other two buttons.
                1 -> onSubscriptions()
                else -> { onCancel(); dismiss() }
            }
        }

        customView = createCustomView()

        manualDismiss = true
        return super.onCreateDialog(savedInstanceState)
    }

    private fun createCustomView(): View {
        // Inflated with no parent. executePendingBindings applies the layout's bindings at once
        // rather than on the next frame.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(context), R.layout.pagergroupsfilter, null, false
        ).apply { executePendingBindings() }
        val root = binding.root

        // Rows keep the order of the source list, so a row's index in the adapter callback is also
        // its index in pagerGroupsFilters. The second column reads "ON" for enabled filters and is
        // empty otherwise.
        val pagerGroupsData = pagerGroupsFilters.map {
            CheckBoxRowViewHolder.CheckBoxRowData(it.name, if (it.isEnabled) "ON" else "", it.isSelected)
        }
        val sharedPagerGroupsData = sharedPagerGroupsFilters.map {
            CheckBoxRowViewHolder.CheckBoxRowData(it.name, if (it.isEnabled) "ON" else "", it.isSelected)
        }
        // Section order matters: the callback maps section 0 to pagerGroupsFilters and every other
        // section index to sharedPagerGroupsFilters.
        val layoutSections = listOf(
            "Pager Groups" to pagerGroupsData,
            "Shared Pager Groups" to sharedPagerGroupsData
        )

        val pagerGroupsList = root.findViewById<RecyclerView>(R.id.pagerGroupsList)
        pagerGroupsList.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ColorDrawable(ContextCompat.getColor(requireContext(), R.color.app_alert_list_item_divider_color)))
        })
        pagerGroupsList.layoutManager = LinearLayoutManager(context)
        pagerGroupsList.adapter = SingleListAdapterWithCheckBox(
            layoutSections,
            { isSelected: Boolean, sectionIndex: Int, index: Int ->
                val filter = if (sectionIndex == 0) pagerGroupsFilters[index] else sharedPagerGroupsFilters[index]
                // The change lands on the caller's object immediately, before any button is
                // pressed.
                filter.isSelected = isSelected
            }
        )

        return root
    }
}
