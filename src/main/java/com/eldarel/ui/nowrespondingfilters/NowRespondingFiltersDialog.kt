/*
 * Shows the now-responding filter options in a dialog. The argument constructor stores the current
 * sort keys, orders, filter lists and two callbacks. onCreateDialog then hands these to a
 * NowRespondingFiltersDataSource, which holds the user's edits. The button reports the data
 * source's current values through onApplyFilters, and the clear action runs onClearNowResponding
 * and then dismisses.
 */
package com.eldarel.ui.nowrespondingfilters

import android.app.Dialog
import android.os.Bundle
import com.eldarel.beans.RespondersDisplayedInformationFilter
import com.eldarel.beans.ResponseCodeFilter
import com.eldarel.ir.R
import com.eldarel.ui.appmenu.AppDialogMenu
import com.eldarel.ui.appmenu.AppMenuDelegate

class NowRespondingFiltersDialog : AppDialogMenu {

    /**
     * The empty constructor leaves the lateinit fields unset, and onCreateDialog reads them, so an
     * instance built only this way throws UninitializedPropertyAccessException when the dialog is
     * created.
     */
    constructor()
    constructor(
        isMutualAidFilter: Boolean,
        canClearNowResponding: Boolean,
        firstSort: String,
        secondSort: String,
        firstOrder: String,
        secondOrder: String?,
        responseFilters: List<out ResponseCodeFilter>?,
        displayInformationFilters: List<RespondersDisplayedInformationFilter>?,
        onClearNowResponding: () -> Unit,
        onApplyFilters: (
            firstSort: String,
            secondSort: String,
            firstOrder: String,
            secondOrder: String?,
            newResponseFilters: ArrayList<ResponseCodeFilter>?,
            newDisplayInformationFilters: List<RespondersDisplayedInformationFilter>?) -> Unit
    ) : this() {
        this.isMutualAidFilter = isMutualAidFilter
        this.canClearNowResponding = canClearNowResponding
        this.firstSort = firstSort
        this.secondSort = secondSort
        this.firstOrder = firstOrder
        this.secondOrder = secondOrder
        this.responseFilters = responseFilters
        this.displayInformationFilters = displayInformationFilters
        this.onClearNowResponding = onClearNowResponding
        this.onApplyFilters = onApplyFilters
    }

    private var isMutualAidFilter: Boolean = false
    private var canClearNowResponding: Boolean = false
    /**
     * Set only by the argument constructor; secondOrder and both filter lists may stay null and
     * are passed on unchanged.
     */
    private lateinit var firstSort: String
    private lateinit var secondSort: String
    private lateinit var firstOrder: String
    private var secondOrder: String? = null
    private var responseFilters: List<out ResponseCodeFilter>? = null
    private var displayInformationFilters: List<RespondersDisplayedInformationFilter>? = null
    private lateinit var onClearNowResponding: () -> Unit
    private lateinit var onApplyFilters: (
        firstSort: String,
        secondSort: String,
        firstOrder: String,
        secondOrder: String?,
        newResponseFilters: ArrayList<ResponseCodeFilter>?,
        newDisplayInformationFilters: List<RespondersDisplayedInformationFilter>?) -> Unit

    /**
     * Dismissing on every pause means the dialog never reappears after the host goes to the
     * background and returns.
     */
    override fun onPause() {
        super.onPause()
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        menuTitle = getString(R.string.menu_filter)
        buttonText = getString(R.string.apply_filter)

        // The caller's clear callback is wrapped so it runs first and the dialog is dismissed
        // right after.
        val dataSource = NowRespondingFiltersDataSource(requireContext(),
            isMutualAidFilter,
            canClearNowResponding,
            firstSort,
            secondSort,
            firstOrder,
            secondOrder,
            responseFilters,
            displayInformationFilters,
            onClearNowResponding = {
                onClearNowResponding()
                dismiss()
            }
        )
        this.dataSource = dataSource
        // Reads the captured local dataSource at click time, so onApplyFilters gets the edited
        // values rather than those given to the constructor; this delegate does not dismiss the
        // dialog.
        val menuDelegate = object : AppMenuDelegate {
            override fun onButtonClick() {
                onApplyFilters.invoke(dataSource.firstSort,
                    dataSource.secondSort,
                    dataSource.firstOrder,
                    dataSource.secondOrder,
                    dataSource.newResponseFilters,
                    dataSource.newDisplayInformationFilters)
            }
        }
        delegate = menuDelegate

        return super.onCreateDialog(savedInstanceState)
    }
}
