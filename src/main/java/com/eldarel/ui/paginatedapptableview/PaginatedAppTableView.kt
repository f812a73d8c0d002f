/*
 * Adds one extra section with a single row after a paginated table's own sections. While more data
 * may come, that row is a loading row; once endReached is set, it becomes an end-of-list message.
 * Binding the loading row asks the wrapped source for the next page through
 * didStartLoadingMoreData. The isLoadingMoreData flag makes sure this happens only once per load.
 * reloadData clears the flag, so the next loading row can trigger another request.
 */
package com.eldarel.ui.paginatedapptableview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableView
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate
import com.eldarel.viewholders.LoadingRowViewHolder
import com.eldarel.viewholders.TableFooterRowViewHolder

class PaginatedAppTableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppTableView(context, attrs, defStyleAttr) {

    /**
     * When true, the trailing section shows the end message instead of a loading row, or is left
     * out entirely unless showEndReachedMessage is also true.
     */
    var endReached: Boolean = false
    var showEndReachedMessage: Boolean = false
    private var isLoadingMoreData: Boolean = false

    // The given data source is wrapped so that a loading / end-of-list section can be appended
    override var appTableViewDataSourceAndDelegate: AppTableViewDataSourceAndDelegate? = null
        set(value) {
            // The stored value is the wrapper, not the object that was assigned, so reading the
            // property back returns a DataSourceAndDelegate.
            if (value == null) {
                field = null

            } else if (value
                !is PaginatedAppTableViewDataSourceAndDelegate
            ) {
                throw Exception(
                    "When using a PaginatedAppTableView the appTableViewDatasourceAndDelegate "
                            + "should be an instance of PaginatedAppTableViewDataSourceAndDelegate"
                )
            } else {
                field = DataSourceAndDelegate(this, value)
            }
        }

    override fun reloadData() {
        // The flag is cleared before reloading, so a loading row bound after new data arrives can
        // request the following page.
        isLoadingMoreData = false
        super.reloadData()
    }

    /**
     * For example, endReached false gives a loading section. endReached true with
     * showEndReachedMessage false gives no extra section.
     */
    private val shouldAddEndSection: Boolean
        get() = !endReached || showEndReachedMessage

    private class DataSourceAndDelegate(
        private val paginatedAppTableView: PaginatedAppTableView,
        private val originDataSourceAndDelegate: PaginatedAppTableViewDataSourceAndDelegate
    ) : PaginatedAppTableViewDataSourceAndDelegate {

        /**
         * A value of -1 means there is no end section. It is recomputed on every numberOfSections
         * call, and the other methods compare against the last value computed.
         */
        private var endSectionIndex: Int = -1

        companion object {
            /**
             * These view types must differ from every type the wrapped source returns, because
             * createViewHolderForRow checks them before delegating.
             */
            private const val ROW_TYPE_LOADING = -100
            private const val ROW_TYPE_END_MESSAGE = -101
        }

        override fun numberOfSections(): Int {
            var count = originDataSourceAndDelegate.numberOfSections()
            endSectionIndex = -1
            // An empty source gets no end section, so a table with no sections shows neither a
            // loading row nor an end message.
            if (count > 0) {
                if (paginatedAppTableView.shouldAddEndSection) {
                    // For example, if the wrapped source has 3 sections, endSectionIndex becomes 3
                    // and the table sees 4 sections.
                    endSectionIndex = count
                    count += 1
                }
            }
            return count
        }

        override fun numberOfRowsInSection(section: Int): Int {
            return if (section == endSectionIndex) 1
            else originDataSourceAndDelegate.numberOfRowsInSection(section)
        }

        override fun viewTypeFor(row: Int, section: Int): Int {
            if (section == endSectionIndex) {
                return if (paginatedAppTableView.endReached) {
                    ROW_TYPE_END_MESSAGE
                } else {
                    ROW_TYPE_LOADING
                }
            }
            return originDataSourceAndDelegate.viewTypeFor(row, section)
        }

        override fun createViewHolderForRow(parent: ViewGroup, type: Int): AppTableViewBaseViewHolder {
            return when (type) {
                ROW_TYPE_LOADING -> LoadingRowViewHolder.newInstance(parent)
                ROW_TYPE_END_MESSAGE -> TableFooterRowViewHolder.newInstance(parent)
                else -> originDataSourceAndDelegate.createViewHolderForRow(parent, type)
            }
        }

        override fun bindData(holder: AppTableViewBaseViewHolder, row: Int, section: Int) {
            if (section == endSectionIndex) {
                if (holder is LoadingRowViewHolder) {
                    // Rebinding the loading row while a load is still running does not start a
                    // second request.
                    if (!paginatedAppTableView.isLoadingMoreData) {
                        paginatedAppTableView.isLoadingMoreData = true
                        didStartLoadingMoreData()
                    }
                } else {
                    // Any holder in the end section that is not a loading row is cast as a footer
                    // row.
                    val optionalHolder = holder as TableFooterRowViewHolder
                    optionalHolder.bindData(paginatedAppTableView.context.getString(R.string.list_end_reached))
                }
            } else {
                originDataSourceAndDelegate.bindData(holder, row, section)
            }
        }

        override fun textsForHeaderInSection(section: Int): Pair<String?, String?>? {
            return originDataSourceAndDelegate.textsForHeaderInSection(section)
        }

        override fun didStartRefreshing(tableView: AppTableView) {
            originDataSourceAndDelegate.didStartRefreshing(tableView)
        }

        override fun noContentMessage(): String? {
            return originDataSourceAndDelegate.noContentMessage()
        }

        override fun didStartLoadingMoreData() {
            originDataSourceAndDelegate.didStartLoadingMoreData()
        }

    }

}
