/*
 * Shows the on-duty filter menu as a dialog. The secondary constructor stores the current sort,
 * order and filter values plus a callback. onCreateDialog hands these values to a new
 * OnDutyFiltersDataSource, and the apply button passes that data source's edited values back
 * through onApplyFilters.
 */
package com.eldarel.ui.ondutyfilters

import android.app.Dialog
import android.os.Bundle
import com.eldarel.beans.OndutyLocationFilter
import com.eldarel.beans.RespondersDisplayedInformationFilter
import com.eldarel.ir.R
import com.eldarel.ui.appmenu.AppDialogMenu
import com.eldarel.ui.appmenu.AppMenuDelegate

/**
 * The empty constructor is the one the framework uses to recreate a fragment; an instance made
 * that way has none of the values below set, so the lateinit fields are unassigned.
 */
class OnDutyFiltersDialog() : AppDialogMenu() {

    private var isMutualAidFilter: Boolean = false
    private lateinit var firstSort: String
    private lateinit var secondSort: String
    private lateinit var order: String
    private var locationFilters: List<OndutyLocationFilter>? = null
    private var displayInformationFilters: List<RespondersDisplayedInformationFilter>? = null
    private lateinit var onApplyFilters: (
        filterFirstSort: String,
        filterSecondSort: String,
        filterOrder: String,
        filterLocationFilters: ArrayList<OndutyLocationFilter>?,
        filterDisplayInformationFilters: List<RespondersDisplayedInformationFilter>?
    ) -> Unit

    constructor(
        isMutualAidFilter: Boolean,
        firstSort: String,
        secondSort: String,
        order: String,
        locationFilters: List<OndutyLocationFilter>?,
        displayInformationFilters: List<RespondersDisplayedInformationFilter>?,
        onApplyFilters: (
            filterFirstSort: String,
            filterSecondSort: String,
            filterOrder: String,
            filterLocationFilters: ArrayList<OndutyLocationFilter>?,
            filterDisplayInformationFilters: List<RespondersDisplayedInformationFilter>?
        ) -> Unit
    ) : this() {
        this.isMutualAidFilter = isMutualAidFilter
        this.firstSort = firstSort
        this.secondSort = secondSort
        this.order = order
        this.locationFilters = locationFilters
        this.displayInformationFilters = displayInformationFilters
        this.onApplyFilters = onApplyFilters
    }

    /**
     * Closing on pause removes the dialog before it can be restored. A restored instance would be
     * created without the constructor values, so AppDialogMenu closes it.
     */
    override fun onPause() {
        super.onPause()
        dismiss()
    }

    /**
     * A new data source is built each time the dialog is created, so edits start again from the
     * values given to the constructor.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        menuTitle = getString(R.string.menu_filter)
        buttonText = getString(R.string.apply_filter)

        // Configure data source.
        val dataSource = OnDutyFiltersDataSource(
            requireContext(),
            isMutualAidFilter,
            firstSort,
            secondSort,
            order,
            locationFilters,
            displayInformationFilters
        )
        this.dataSource = dataSource

        // Configure delegate.
        this.delegate = object : AppMenuDelegate {
            // Values are read from the data source when the button is clicked, so the callback
            // gets the user's current choices. In mutual-aid mode, both filter lists passed on are
            // null.
            override fun onButtonClick() {
                onApplyFilters(
                    dataSource.firstSort,
                    dataSource.secondSort,
                    dataSource.order,
                    dataSource.newLocationFilters,
                    dataSource.newDisplayInformationFilters
                )
            }
        }

        // dataSource and delegate are assigned above, before the superclass builds the dialog.
        return super.onCreateDialog(savedInstanceState)
    }
}
