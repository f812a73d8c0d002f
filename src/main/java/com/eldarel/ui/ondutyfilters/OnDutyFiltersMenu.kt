/*
 * Builds the filter menu's data source from the current sort keys, order and filter lists, and
 * reports the user's choices back through a callback. The title and button text are set as soon as
 * the menu is constructed. initMenu creates an OnDutyFiltersDataSource, installs it on the menu,
 * and registers a delegate. When the apply button is clicked, that delegate passes the data
 * source's sort, order and filter values to onApplyFilters.
 */
package com.eldarel.ui.ondutyfilters

import android.content.Context
import android.util.AttributeSet

import com.eldarel.beans.OndutyLocationFilter
import com.eldarel.beans.RespondersDisplayedInformationFilter
import com.eldarel.ir.R
import com.eldarel.ui.appmenu.AppMenuDelegate
import com.eldarel.ui.appmenu.AppSlidingMenu

import java.util.ArrayList

class OnDutyFiltersMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppSlidingMenu(context, attrs, defStyleAttr) {

    init {
        initView()
    }

    private fun initView() {
        menuTitle = resources.getString(R.string.menu_filter)
        buttonText = resources.getString(R.string.apply_filter)
    }

    fun initMenu(
        isMutualAidFilter: Boolean,
        firstSort: String,
        secondSort: String,
        order: String,
        locationFilters: List<OndutyLocationFilter>?,
        displayInformationFilters: List<RespondersDisplayedInformationFilter>?,
        onApplyFilters: (String,
                         String,
                         String,
                         ArrayList<OndutyLocationFilter>?,
                         List<RespondersDisplayedInformationFilter>?) -> Unit
    ) {
        val dataSource = OnDutyFiltersDataSource(
            context,
            isMutualAidFilter,
            firstSort,
            secondSort,
            order,
            locationFilters,
            displayInformationFilters
        )
        // The local dataSource is kept so the delegate below can read its typed properties without
        // casting the inherited field.
        this.dataSource = dataSource
        delegate = object : AppMenuDelegate {

            override fun onButtonClick() {
                // The values are read when the button is clicked, not when initMenu runs, so
                // whatever the data source holds at that moment is what gets passed on.
                onApplyFilters(
                    dataSource.firstSort,
                    dataSource.secondSort,
                    dataSource.order,
                    dataSource.newLocationFilters,
                    dataSource.newDisplayInformationFilters
                )
            }

        }
    }

}
