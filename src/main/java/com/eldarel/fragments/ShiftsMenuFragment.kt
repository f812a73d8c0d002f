/*
 * Builds the shifts menu screen as a one-section table whose row labels, subtitles and click
 * targets all depend on whether Tools.isApparatus() is true. onCreateView inflates the layout,
 * fetches the DataManager singleton and fills titles. It then attaches an anonymous data source
 * whose bindData pairs each title with a SectionFragmentType from getFragmentType. Tapping a row
 * launches BaseSectionActivity for that type. setTitles, numberOfRowsInSection and getFragmentType
 * share one row order, so any change must be made in all three.
 */
package com.eldarel.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.eldarel.activities.BaseSectionActivity
import com.eldarel.activities.MainContainerActivity
import com.eldarel.beans.Tools
import com.eldarel.enums.SectionFragmentType
import com.eldarel.ir.R
import com.eldarel.ir.databinding.MenushiftsBinding
import com.eldarel.manager.DataManager
import com.eldarel.ui.apptableview.AppTableView
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate
import com.eldarel.viewholders.SingleRowViewHolder

class ShiftsMenuFragment : BaseFragment() {

    /**
     * Row labels indexed by row position; setTitles replaces the list, and its size must match
     * numberOfRowsInSection.
     */
    var titles: MutableList<String> = ArrayList()
    private var dataManager: DataManager? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: MenushiftsBinding = DataBindingUtil.inflate(
            inflater, R.layout.menushifts,
            container, false
        )
        val view = binding.root

        // Must be assigned before setTitles, which dereferences it with !!.
        dataManager = DataManager.getInstance()

        // Titles are filled before the delegate is attached because bindData reads titles[row].
        setTitles()
        val tableView = view.findViewById<AppTableView>(R.id.tableView)
        val delegate: AppTableViewDataSourceAndDelegate = object : AppTableViewDataSourceAndDelegate {
                override fun numberOfSections(): Int {
                    return 1
                }

                override fun numberOfRowsInSection(section: Int): Int {
                    // Matches setTitles: apparatus users get only the today's and custom rows (2),
                    // others get all four.
                    return if (Tools.isApparatus()) 2 else 4
                }

                override fun viewTypeFor(row: Int, section: Int): Int {
                    return 1
                }

                override fun createViewHolderForRow(
                    parent: ViewGroup,
                    viewType: Int
                ): AppTableViewBaseViewHolder {
                    return SingleRowViewHolder.newInstance(parent)
                }

                override fun bindData(
                    recycledViewHolder: AppTableViewBaseViewHolder,
                    row: Int,
                    section: Int
                ) {
                    // Only the first row for non-apparatus users, the schedules entry, shows the
                    // schedule message subtitle; every other row gets an empty string.
                    val singleRowData = SingleRowViewHolder.SingleRowData(titles[row],
                        if (Tools.isApparatus()) "" else if (row == 0) getString(R.string.txt_my_schedule_msg) else "", true)
                    (recycledViewHolder as SingleRowViewHolder).bind(singleRowData,
                        row) { rowPosition ->
                        val type = getFragmentType(rowPosition)
                        val intent: Intent =  BaseSectionActivity.createIntent(requireContext(), type!!)
                        startActivity(intent)
                    }
                }
            }
        tableView.appTableViewDataSourceAndDelegate = delegate
        return view
    }

    private fun setTitles() {
        titles = ArrayList()
        if (!Tools.isApparatus()) titles.add(
            getString(
                if (dataManager!!.isAllowAllMembersSchedule) R.string.txt_schedules
                else R.string.txt_my_schedules
            )
        )
        if (!Tools.isApparatus()) titles.add(getString(R.string.txt_add_new_shift))
        titles.add(getString(R.string.txt_todays_schedule))
        titles.add(getString(R.string.txt_custom_schedule))
    }

    /**
     * Follows the setTitles order; for apparatus users the two leading rows are absent, so
     * positions 0 and 1 shift to today's and custom schedule. For example, row 1 gives
     * CUSTOM_SCHEDULE for an apparatus user and NEW_SHIFT otherwise. Positions outside 0..3 give
     * null.
     */
    fun getFragmentType(rowPosition: Int): SectionFragmentType? {
        when (rowPosition) {
            0 -> {
                return if (Tools.isApparatus()) SectionFragmentType.TODAYS_SCHEDULE else   SectionFragmentType.MY_SCHEDULE
            }
            1 -> {
                return if (Tools.isApparatus()) SectionFragmentType.CUSTOM_SCHEDULE else  SectionFragmentType.NEW_SHIFT
            }
            2 -> {
                return SectionFragmentType.TODAYS_SCHEDULE
            }
            3 -> {
                return SectionFragmentType.CUSTOM_SCHEDULE
            }
        }
        return null
    }

    override fun onAttach(context: Activity) {
        // The host activity must be a MainContainerActivity, or this cast throws.
        super.onAttach(context)
        (context as MainContainerActivity).setActionBarTitle("Shifts Menu")
    }
}
