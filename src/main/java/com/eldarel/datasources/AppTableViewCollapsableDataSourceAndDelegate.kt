/*
 * Adapts a list of collapsable sections to the table view's section and row protocol, putting a
 * header row at index 0 of each section and shifting body rows down by one. Header rows use the
 * reserved view type Int.MAX_VALUE and a single-row holder that shows a chevron or an arrow
 * according to the section type. Tapping a collapsable header flips its collapsed flag and reloads
 * that section. Subclasses fill sections and override the two open hooks to create and bind body
 * rows, which see row indices starting at zero.
 */
package com.eldarel.datasources

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableView
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate
import com.eldarel.viewholders.SingleRowViewHolder

abstract class AppTableViewCollapsableDataSourceAndDelegate(internal val tableView: AppTableView): AppTableViewDataSourceAndDelegate {

    lateinit var context: Context
    lateinit var activity: FragmentActivity

    override fun noContentMessage(): String {
        return "No results"
    }

    /**
     * Every count, bind and view-type method reads this list, so a section index outside its range
     * throws.
     */
    internal var sections: ArrayList<AppTableViewCollapsableSection> = arrayListOf()

    override fun bindData(holder: AppTableViewBaseViewHolder, row: Int, section: Int) {
        if(row == 0){
            val sect = sections[section]
            val image = when(sect.type) {
                AppTableViewCollapsableSection.Type.COLLAPSABLE -> {
                    // The chevron points down while collapsed and up while expanded; NONE sections
                    // get no image.
                    if(sect.isCollapsed) R.drawable.ic_chevron_down else R.drawable.ic_chevron_up
                }
                AppTableViewCollapsableSection.Type.ACTIONABLE -> R.drawable.ic_row_arrow
                else -> {
                    null
                }
            }

            val data = SingleRowViewHolder.SingleRowData(sect.sectionTitle, null, true, null, image,
                null, null, null, true)
            (holder as SingleRowViewHolder).bind(data, row) {

                if(sect.type == AppTableViewCollapsableSection.Type.COLLAPSABLE) {
                    sect.isCollapsed = !sect.isCollapsed
                    // The flag must flip before the reload so that numberOfRowsInSection sees the
                    // new state; expanding a section with 3 rows goes from 1 to 4 rows.
                    tableView.reloadSection(section)
                } else {
                    when(sect.type) {
                        AppTableViewCollapsableSection.Type.ACTIONABLE -> {
                        }
                        else -> {
                        }
                    }
                }
                // This runs after any toggle, for every section type; only sections built with the
                // listener constructor have a listener here.
                sect.onClick?.onClick(null)
            }
        } else {
            // Subtracting one hides the header from subclasses, so table row 1 arrives as body row
            // 0.
            this.bindCollapsableData(holder, row - 1, section)
        }
    }

    override fun viewTypeFor(row: Int, section: Int): Int {
        // A body row whose type equals Int.MAX_VALUE would get a header holder instead of going
        // through createViewHolderForCollapsableRow.
        return if(row == 0)  Int.MAX_VALUE else sections[section].rows[row - 1].type
    }

    override fun createViewHolderForRow(parent: ViewGroup, type: Int): AppTableViewBaseViewHolder {
        return if( type == Int.MAX_VALUE )  SingleRowViewHolder.newInstance(parent) else createViewHolderForCollapsableRow(parent, type)
    }

    override fun textsForHeaderInSection(section: Int): Pair<String, String?> {
        return Pair("", null)
    }

    override fun numberOfSections(): Int {
        return sections.size
    }

    override fun numberOfRowsInSection(section: Int): Int {
        return if(!sections[section].isCollapsed) {
            // This counts the header plus the body rows, so an empty expanded section still
            // reports 1.
            1 + sections[section].size()
        } else 1
    }

    override fun didStartRefreshing(tableView: AppTableView) {

    }

    fun isEmpty(): Boolean {
        return this.sections.isEmpty()
    }

    open fun bindCollapsableData(holder: AppTableViewBaseViewHolder, row: Int, section: Int) {
        // Override
    }

    open fun createViewHolderForCollapsableRow(parent: ViewGroup, type: Int): AppTableViewBaseViewHolder {
        return SingleRowViewHolder.newInstance(parent)
    }
}
