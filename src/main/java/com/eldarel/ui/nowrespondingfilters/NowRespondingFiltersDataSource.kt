/*
 * Drives an AppMenuDataSource menu of responder sorting and filtering rows: dropdowns for sort
 * field and order, checkbox lists for response-code filters and displayed information, and an
 * optional clear button. numberOfRows sets the row count and viewTypeFor maps each row to a
 * RowTypes value. createViewHolderForRow builds the matching holder, and bindData fills it by row
 * index, so all four must agree on one row layout. Dropdown choices write raw values back into
 * firstSort, secondSort, firstOrder and secondOrder, while checkbox toggles edit
 * newResponseFilters and newDisplayInformationFilters. In mutual aid mode there are only three
 * dropdown rows, and both filter lists stay null.
 */
package com.eldarel.ui.nowrespondingfilters

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.eldarel.beans.RespondersDisplayedInformationFilter
import com.eldarel.beans.ResponseCodeFilter
import com.eldarel.beans.Tools
import com.eldarel.enums.ResponderPreferencesField
import com.eldarel.enums.ResponderPreferencesOrder
import com.eldarel.enums.ResponderPreferencesSection
import com.eldarel.ir.R
import com.eldarel.ui.appbutton.AppButtonStyle
import com.eldarel.ui.appdropdownitem.AppDropdownItemStyle
import com.eldarel.ui.appmenu.AppMenuDataSource
import com.eldarel.viewholders.AppDropdownItemViewHolder
import com.eldarel.viewholders.ButtonRowViewHolder
import com.eldarel.viewholders.CheckBoxRowViewHolder
import com.eldarel.viewholders.CheckBoxesListRowViewHolder

/**
 * The four sort and order properties hold raw strings that are parsed with fromRawValue when a row
 * is bound. secondOrder may be null only when the second order row is never bound, which is the
 * mutual aid layout.
 */
class NowRespondingFiltersDataSource(
    private val context: Context,
    private val isMutualAidFilter: Boolean,
    private val canClearNowResponding: Boolean,
    var firstSort: String,
    var secondSort: String,
    var firstOrder: String,
    var secondOrder: String?,
    responseFilters: List<ResponseCodeFilter>?,
    displayInformationFilters: List<RespondersDisplayedInformationFilter>?,
    private val onClearNowResponding: () -> Unit
) : AppMenuDataSource {

    /**
     * The value is what viewTypeFor returns and what createViewHolderForRow compares against; any
     * type other than 1 or 3 falls through to a checkbox list holder.
     */
    private enum class RowTypes(val value: Int) {
        DropDown(1),
        CheckBoxesList(2),
        Button(3)
    }

    /**
     * Pair order sets the dropdown option order, and a selected index maps straight back into this
     * list, so labels and fields must stay aligned.
     */
    private val sortValues = listOf(
        Pair(ResponderPreferencesField.NOW_RESPONDING, context.resources.getString(R.string.txt_now_responding)),
        Pair(ResponderPreferencesField.POSITION, context.resources.getString(R.string.txt_position)),
        Pair(ResponderPreferencesField.RESPONDING_TO, context.resources.getString(R.string.txt_responding_to)),
        Pair(ResponderPreferencesField.CALLED_AT, context.resources.getString(R.string.txt_called_at)),
        Pair(ResponderPreferencesField.ETA_BEFORE, context.resources.getString(R.string.txt_eta))
    )

    /**
     * In mutual aid mode only the first two entries are offered, because that row shows subList(0,
     * 2).
     */
    private val orderValues = listOf(
        Pair(ResponderPreferencesOrder.ALPHABETICAL, context.resources.getString(R.string.txt_alphabetical)),
        Pair(ResponderPreferencesOrder.REVERSE_ALPHABETICAL, context.resources.getString(R.string.txt_reverse_alphabetical)),
        Pair(ResponderPreferencesOrder.NUMERICAL, context.resources.getString(R.string.numerical)),
        Pair(ResponderPreferencesOrder.REVERSE_NUMERICAL, context.resources.getString(R.string.reverse_numerical))
    )

    /**
     * Unlike sortValues it omits NOW_RESPONDING, so the displayed information checklist has four
     * items, and bindData's toggle callback indexes into this list.
     */
    private val displayOptions = listOf(
        Pair(ResponderPreferencesField.POSITION, context.resources.getString(R.string.txt_position)),
        Pair(ResponderPreferencesField.RESPONDING_TO, context.resources.getString(R.string.txt_responding_to)),
        Pair(ResponderPreferencesField.CALLED_AT, context.resources.getString(R.string.txt_called_at)),
        Pair(ResponderPreferencesField.ETA_BEFORE, context.resources.getString(R.string.txt_eta))
    )

    /**
     * Stays null in mutual aid mode; otherwise init builds it, and the filter by checklist edits
     * its items' isEnabled flags.
     */
    var newResponseFilters: ArrayList<ResponseCodeFilter>? = null
        private set
    var newDisplayInformationFilters: ArrayList<RespondersDisplayedInformationFilter>? = null
        private set

    /**
     * Both lists pass through Tools JSON serialization and back, and only outside mutual aid mode,
     * which is the only layout with checklist rows that read them.
     */
    init {
        // Copy of the current filters data
        if (!isMutualAidFilter) {
            newResponseFilters = Tools.getObjectArrayFromJson(Tools.getJsonFromObject(responseFilters), ResponseCodeFilter::class.java)
            newDisplayInformationFilters = Tools.getObjectArrayFromJson(
                Tools.getJsonFromObject(displayInformationFilters),
                RespondersDisplayedInformationFilter::class.java
            )
        }
    }

    private val showingClearNowRespondingButton: Boolean
        get() = canClearNowResponding && !isMutualAidFilter

    /**
     * Mutual aid rows are first sort, second sort and order. Otherwise the rows are first sort,
     * first order, second sort, second order, filter by and displayed information, with the clear
     * button prepended as row 0 when canClearNowResponding, giving 7.
     */
    override fun numberOfRows(): Int {
        return if (isMutualAidFilter) {
            3
        } else {
            if (canClearNowResponding) 7 else 6
        }
    }

    override fun viewTypeFor(row: Int): Int {
        return (
            if (showingClearNowRespondingButton && row == 0) {
                RowTypes.Button
            } else {
                // The last dropdown row is 4 with the button and 3 without. For example, row 5
                // with the button or row 4 without becomes a checkbox list, while mutual aid rows
                // 0 to 2 never exceed 3 and are all dropdowns.
                if (row > (if (showingClearNowRespondingButton) 4 else 3)) {
                    RowTypes.CheckBoxesList
                } else {
                    RowTypes.DropDown
                }
            }
            ).value
    }

    override fun createViewHolderForRow(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return if (type == RowTypes.DropDown.value) {
            AppDropdownItemViewHolder.newInstance(parent)
        } else if (type == RowTypes.Button.value) {
            ButtonRowViewHolder.newInstance(parent)
        } else {
            CheckBoxesListRowViewHolder.newInstance(parent)
        }
    }

    /**
     * Rows are identified relative to firstSortRowIdx, which is 1 when the button occupies row 0
     * and 0 otherwise. The dropdown branches are tested in order, so the final else catches
     * whatever row is left.
     */
    override fun bindData(holder: RecyclerView.ViewHolder, row: Int) {
        if (holder is AppDropdownItemViewHolder) {
            val dropdownItemData = AppDropdownItemViewHolder.DropdownRowData(
                emptyList(), 0, null, true, null, 0, AppDropdownItemStyle.OUTLINED_DARK, true, null
            )
            val firstSortRowIdx = if (showingClearNowRespondingButton) 1 else 0
            if (row == firstSortRowIdx) {
                dropdownItemData.dropdownMenu = sortValues.map { it.second }
                dropdownItemData.title = context.resources.getString(R.string.txt_first_sort)
                // indexOf gives the stored field's position in sortValues, or -1 when firstSort
                // matches no entry.
                dropdownItemData.lastItemSelected = sortValues.map { it.first }.indexOf(ResponderPreferencesField.fromRawValue(firstSort))
                holder.bindData(dropdownItemData, { optionIndx ->
                    firstSort = sortValues[optionIndx].first.value
                })
            } else if (row == firstSortRowIdx + 1 && !isMutualAidFilter || row == firstSortRowIdx + 2 && isMutualAidFilter) {
                // First order drop down
                val values = if (isMutualAidFilter) orderValues.subList(0, 2) else orderValues
                // In mutual aid mode this row is index 2, after second sort. The shorter menu
                // still works with the full-list lookup and the callback, because subList(0, 2)
                // keeps the first two indexes unchanged.
                dropdownItemData.dropdownMenu = values.map { it.second }
                dropdownItemData.title = context.resources.getString(
                    if (isMutualAidFilter) R.string.txt_order else R.string.first_order
                )
                dropdownItemData.lastItemSelected = orderValues.map { it.first }.indexOf(ResponderPreferencesOrder.fromRawValue(firstOrder))
                holder.bindData(dropdownItemData, { optionIndx ->
                    firstOrder = orderValues[optionIndx].first.value
                })
            } else if (row == firstSortRowIdx + 3) {
                // Second order drop down
                dropdownItemData.dropdownMenu = orderValues.map { it.second }
                dropdownItemData.title = context.resources.getString(R.string.second_order)
                // The !! requires secondOrder to be non-null; this row is reached only outside
                // mutual aid mode, at index 3, or 4 with the button.
                dropdownItemData.lastItemSelected = orderValues.map { it.first }.indexOf(ResponderPreferencesOrder.fromRawValue(secondOrder!!))
                holder.bindData(dropdownItemData, { optionIndx ->
                    secondOrder = orderValues[optionIndx].first.value
                })
            } else {
                // Second sort
                dropdownItemData.dropdownMenu = sortValues.map { it.second }
                dropdownItemData.title = context.resources.getString(R.string.txt_second_sort)
                // Any dropdown row not matched above lands here: row 2 outside mutual aid (3 with
                // the button), or row 1 in mutual aid mode.
                dropdownItemData.lastItemSelected = sortValues.map { it.first }.indexOf(ResponderPreferencesField.fromRawValue(secondSort))
                holder.bindData(dropdownItemData, { optionIndx ->
                    secondSort = sortValues[optionIndx].first.value
                })
            }
        } else if (holder is CheckBoxesListRowViewHolder) {
            // Of the two checkbox rows, the first is filter by (row 4, or 5 with the button) and
            // the other is displayed information.
            val isFilterByList = row == (if (showingClearNowRespondingButton) 5 else 4)
            if (isFilterByList) {
                // Relies on init having set newResponseFilters, which holds outside mutual aid
                // mode, the only layout with checkbox rows. The callback's index is taken as a
                // position in this same list.
                val responsesFiltersList = newResponseFilters!!.map {
                    CheckBoxRowViewHolder.CheckBoxRowData(
                        title = it.keyentry,
                        isChecked = it.isEnabled
                    )
                }
                holder.bindData(responsesFiltersList, context.resources.getString(R.string.filter_by)) { optionEnabled, optionSelected ->
                    newResponseFilters!![optionSelected].isEnabled = optionEnabled
                }
            } else {
                val dataList = displayOptions.map {
                    // An option is unchecked only when a stored preference for its field exists
                    // with filterEnabled false; a field with no preference shows as checked.
                    val filterDisabled = newDisplayInformationFilters?.firstOrNull { preference -> preference.field == it.first.value }?.filterEnabled == false
                    CheckBoxRowViewHolder.CheckBoxRowData(
                        title = it.second,
                        isChecked = !filterDisabled
                    )
                }
                // A toggle updates the matching preference in place, or appends a new
                // NowResponding entry for that field, so later lookups by field find it.
                holder.bindData(dataList, context.resources.getString(R.string.displayed_information)) { isChecked, itemIndx ->
                    val findPreference = newDisplayInformationFilters?.firstOrNull { preference -> preference.field == displayOptions[itemIndx].first.value}
                    if (findPreference != null) {
                        findPreference.filterEnabled = isChecked
                    } else {
                        newDisplayInformationFilters?.add(
                            RespondersDisplayedInformationFilter(
                                ResponderPreferencesSection.NowResponding, displayOptions[itemIndx].first.value, isChecked
                            )
                        )
                    }
                }
            }
        } else {
            // Only the button row reaches this branch, since createViewHolderForRow builds just
            // the three holder types.
            holder as ButtonRowViewHolder
            holder.bindData(
                ButtonRowViewHolder.ButtonRowData(
                    title = context.resources.getString(R.string.txt_clear_now_responding),
                    buttonStyle = AppButtonStyle.PLAIN
                )
            ) {
                // Clearing is handed to the constructor callback; this data source changes none of
                // its own state here.
                onClearNowResponding()
            }
        }
    }
}
