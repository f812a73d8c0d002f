/*
 * Backs an on-duty filter menu with three dropdown rows for the first sort field, the second sort
 * field and the order. Unless it is built for mutual aid, it also has two checkbox-list rows: one
 * toggles location filters and one chooses which on-duty fields are shown. In init, the
 * constructor's lists are turned to JSON and parsed back into new lists, and every checkbox
 * callback edits those new lists. Dropdown callbacks overwrite firstSort, secondSort and order
 * with raw values. A caller reads these public properties once the user is done. Rows are handled
 * by index, so numberOfRows, viewTypeFor and bindData must agree on row numbers.
 */
package com.eldarel.ui.ondutyfilters

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.beans.OndutyLocationFilter
import com.eldarel.beans.RespondersDisplayedInformationFilter
import com.eldarel.beans.Tools
import com.eldarel.enums.OnDutyPreferencesField
import com.eldarel.enums.ResponderPreferencesOrder
import com.eldarel.enums.ResponderPreferencesSection
import com.eldarel.ir.R
import com.eldarel.ui.appdropdownitem.AppDropdownItemStyle
import com.eldarel.ui.appmenu.AppMenuDataSource
import com.eldarel.viewholders.AppDropdownItemViewHolder
import com.eldarel.viewholders.CheckBoxRowViewHolder
import com.eldarel.viewholders.CheckBoxesListRowViewHolder

class OnDutyFiltersDataSource(
    private val context: Context,
    private val isMutualAidFilter: Boolean,
    var firstSort: String,
    var secondSort: String,
    var order: String,
    locationFilters: List<OndutyLocationFilter>?,
    displayInformationFilters: List<RespondersDisplayedInformationFilter>?
) : AppMenuDataSource {

    /**
     * View type ids returned by viewTypeFor and compared in createViewHolderForRow; only the Int
     * value leaves this class.
     */
    private enum class RowTypes(val value: Int) {
        DropDown(1),
        CheckBoxesList(2)
    }

    /**
     * Sort choices in dropdown order: an index picked in the menu maps straight back to the field
     * at that index, so reordering this list changes both what is shown and what is stored.
     */
    private val sortValues = listOf(
        OnDutyPreferencesField.NAME to context.resources.getString(R.string.txt_name),
        OnDutyPreferencesField.POSITION to context.resources.getString(R.string.txt_position),
        OnDutyPreferencesField.ON_DUTY_FOR to context.resources.getString(
            R.string.txt_onduty_for
        ),
        OnDutyPreferencesField.ON_DUTY_AT to context.resources.getString(
            R.string.txt_onduty_at
        ),
        OnDutyPreferencesField.UNTIL to context.resources.getString(R.string.txt_until)
    )

    private val orderValues = listOf(
        ResponderPreferencesOrder.ALPHABETICAL to context.resources.getString(R.string.txt_alphabetical),
        ResponderPreferencesOrder.REVERSE_ALPHABETICAL to context.resources.getString(R.string.txt_reverse_alphabetical),
    )

    /**
     * Fields the user can hide from display; NAME is absent, so it cannot be switched off here.
     */
    private val displayOptions = listOf(
        OnDutyPreferencesField.POSITION to context.resources.getString(R.string.txt_position),
        OnDutyPreferencesField.ON_DUTY_FOR to context.resources.getString(R.string.txt_onduty_for),
        OnDutyPreferencesField.ON_DUTY_AT to context.resources.getString(R.string.txt_onduty_at),
        OnDutyPreferencesField.UNTIL to context.resources.getString(R.string.txt_until),
    )

    /**
     * Stays null in mutual-aid mode; the private setter means only init assigns the reference,
     * while the checkbox callbacks below change the list's contents.
     */
    var newLocationFilters: ArrayList<OndutyLocationFilter>? = null
        private set
    var newDisplayInformationFilters: ArrayList<RespondersDisplayedInformationFilter>? = null
        private set

    /**
     * Mutual-aid mode skips this and leaves both new lists null. The location and display rows
     * that use them are then never bound, because numberOfRows returns 3.
     */
    init {
        if (!isMutualAidFilter) {
            newLocationFilters = Tools.getObjectArrayFromJson(
                Tools.getJsonFromObject(locationFilters),
                OndutyLocationFilter::class.java
            )
            newDisplayInformationFilters = Tools.getObjectArrayFromJson(
                Tools.getJsonFromObject(displayInformationFilters),
                RespondersDisplayedInformationFilter::class.java
            )
        }
    }

    override fun numberOfRows(): Int {
        // 3 dropdowns, plus 2 checkbox lists when not filtering mutual aid
        return if (isMutualAidFilter) 3 else 5
    }

    override fun viewTypeFor(row: Int): Int {
        // Rows 0 to 2 are dropdowns and rows 3 and 4 are checkbox lists.
        return if (row > 2) {
            RowTypes.CheckBoxesList
        } else {
            RowTypes.DropDown
        }.value
    }

    override fun createViewHolderForRow(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val viewHolder = if (type == RowTypes.DropDown.value) {
            AppDropdownItemViewHolder.newInstance(parent)
        } else {
            CheckBoxesListRowViewHolder.newInstance(parent)
        }

        return viewHolder
    }

    override fun bindData(holder: RecyclerView.ViewHolder, row: Int) {
        // A new row data object is built on every bind, and the current selection comes from the
        // stored raw strings rather than from the holder.
        if (holder is AppDropdownItemViewHolder) {
            val dropdownRowData = AppDropdownItemViewHolder.DropdownRowData(emptyList()).apply {
                dropDownItemStyle = AppDropdownItemStyle.OUTLINED_DARK
            }

            when (row) {
                0 -> {
                    val values = sortValues.map { it.second }
                    dropdownRowData.dropdownMenu = values
                    dropdownRowData.title = context.resources.getString(R.string.txt_first_sort)
                    val fields = sortValues.map { it.first }
                    // Maps the stored raw value back to its position in sortValues. For example,
                    // if firstSort holds POSITION's raw value, index 1 is selected; a parsed field
                    // that is not in the list gives -1 from indexOf.
                    dropdownRowData.lastItemSelected =
                        fields.indexOf(OnDutyPreferencesField.fromRawValue(firstSort))
                }
                1 -> {
                    val values = sortValues.map { it.second }
                    dropdownRowData.dropdownMenu = values
                    dropdownRowData.title = context.resources.getString(R.string.txt_second_sort)
                    val fields = sortValues.map { it.first }
                    dropdownRowData.lastItemSelected =
                        fields.indexOf(OnDutyPreferencesField.fromRawValue(secondSort))
                }
                else -> {
                    val values = orderValues.map { it.second }
                    dropdownRowData.dropdownMenu = values
                    dropdownRowData.title = context.resources.getString(R.string.txt_order)
                    val orders = orderValues.map { it.first }
                    dropdownRowData.lastItemSelected =
                        orders.indexOf(ResponderPreferencesOrder.fromRawValue(order))
                }
            }

            // The callback captures row, so each dropdown writes only its own property; it stores
            // the field's raw value, the same form that is read back above on the next bind.
            holder.bindData(dropdownRowData, { selection ->
                when (row) {
                    0 -> firstSort = sortValues[selection].first.value
                    1 -> secondSort = sortValues[selection].first.value
                    else -> order = orderValues[selection].first.value
                }
            })
        } else if (holder is CheckBoxesListRowViewHolder) {
            // Checkbox rows follow the order of newLocationFilters, so a checkbox position is also
            // an index into that list.
            if (row == 3) {
                val checkBoxesListRowData = newLocationFilters!!.map {
                    CheckBoxRowViewHolder.CheckBoxRowData(
                        title = it.location,
                        isChecked = it.isEnabled
                    )
                }

                holder.bindData(
                    data = checkBoxesListRowData,
                    title = context.resources.getString(R.string.filter_by)
                ) { isSelected, position ->
                    // Modify filter data source.
                    newLocationFilters!![position].isEnabled = isSelected
                }
            } else {
                // A field with no matching filter shows as checked; for example, UNTIL with no
                // stored entry is ticked.
                val displayOptionsRowData = displayOptions.map { option ->
                    // A display option is selected when it isn't excluded from
                    // display.
                    val isSelected = newDisplayInformationFilters?.firstOrNull {
                        it.field == option.first.value
                    }?.filterEnabled ?: true

                    CheckBoxRowViewHolder.CheckBoxRowData(
                        title = option.second,
                        isChecked = isSelected
                    )
                }

                holder.bindData(
                    data = displayOptionsRowData,
                    title = context.resources.getString(R.string.displayed_information)
                ) { isSelected, position ->
                    // Try to get an already configured filter of the field.
                    var filter = newDisplayInformationFilters?.firstOrNull {
                        it.field == displayOptions[position].first.value
                    }

                    // The new filter is tagged with the OnDuty section, so a later toggle of the
                    // same field finds it and updates it instead of adding a second entry. If
                    // newDisplayInformationFilters is null, the safe call drops the change.
                    if (filter == null) {
                        // No filter for this field yet, so create one.
                        newDisplayInformationFilters?.add(
                            RespondersDisplayedInformationFilter(
                                ResponderPreferencesSection.OnDuty,
                                displayOptions[position].first.value,
                                isSelected
                            )
                        )
                    } else {
                        filter.filterEnabled = isSelected
                    }
                }
            }
        }
    }
}
