/*
 * Offers the same now-responding filter choices as a sliding menu view. Construction sets only the
 * title and button text. initMenu must then be called to attach a NowRespondingFiltersDataSource
 * and the button delegate, and each later call replaces both. Applying reports the data source's
 * edited values, while clearing runs the caller's callback and then closes the menu.
 */
package com.eldarel.ui.nowrespondingfilters

import android.content.Context
import android.util.AttributeSet
import com.eldarel.beans.RespondersDisplayedInformationFilter
import com.eldarel.beans.ResponseCodeFilter
import com.eldarel.ir.R
import com.eldarel.ui.appmenu.AppMenuDelegate
import com.eldarel.ui.appmenu.AppSlidingMenu

class NowRespondingFiltersMenu : AppSlidingMenu {

    /**
     * Each shorter constructor ends in the three-argument one, passing a null attribute set and a
     * zero style attribute when omitted.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    /**
     * Runs after the superclass constructor, so resources are ready for the title and button
     * strings.
     */
    init {
        initView()
    }

    private fun initView() {
        menuTitle = resources.getString(R.string.menu_filter)
        buttonText = resources.getString(R.string.apply_filter)
    }

    fun initMenu(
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
    ) {
        // The caller's clear callback is wrapped so it runs first, then close() shuts the menu.
        val dataSource = NowRespondingFiltersDataSource(context,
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
                close()
            }
        )

        this.dataSource = dataSource
        // Reads the captured local dataSource when clicked, so the callback receives the current
        // selections; the menu is not closed here.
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
    }
}
