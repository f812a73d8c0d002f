/*
 * A ConstraintLayout that shows a grouped list in a RecyclerView, with pull-to-refresh and an
 * empty-state message, and asks a delegate for section and row counts, view types, header texts
 * and row binding. The private adapter flattens all sections into one position list, where each
 * section takes a header slot followed by its rows. getItemCount rebuilds that header table from
 * the delegate, and every position lookup reads it. Each row gets a layered background built at
 * bind time, so a section's first and last rows get rounded corners, insets and no trailing
 * separator. reloadSection updates the table in place and shifts later headers to match the
 * changes it reports.
 */
package com.eldarel.ui.apptableview

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.eldarel.ir.R
import com.eldarel.viewholders.LargeHeaderViewHolder
import kotlin.math.abs

open class AppTableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    open var appTableViewDataSourceAndDelegate: AppTableViewDataSourceAndDelegate? = null

    /**
     * The setter runs only on assignment, so until then the swipe layout keeps the enabled state
     * the layout file gives it.
     */
    var enablePullToRefresh = false
        set(value) {
            field = value

            refreshLayout.isEnabled = value
        }
    /**
     * Passed to the header of every section except the first, which always gets 0.
     */
    var headerTopPadding: Float? = null    // nullable
    /**
     * Read when header holders are created and bound. LARGE also selects the large corner radius
     * and changes which row counts as first in a section.
     */
    var headerStyle: AppTableViewHeaderStyle = AppTableViewHeaderStyle.COMPACT

    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var tvMessage: TextView

    init {
        initView()
    }

    // ============================= Private Functions =============================

    private fun initView() {
        inflate(context, R.layout.app_table_view, this)

        tvMessage = findViewById(R.id.tvMessage)

        refreshLayout = findViewById(R.id.swipeRefreshLayout)
        // The spinner stays visible until endRefreshing is called.
        refreshLayout.setOnRefreshListener {
            appTableViewDataSourceAndDelegate?.didStartRefreshing(this)
        }

        recyclerView = findViewById(R.id.recyclerView)
        // With no animator, the range notifications from reloadSection apply without animated
        // transitions.
        recyclerView.itemAnimator = null
        recyclerView.adapter = AppTableViewAdapter(this)
    }

    // ============================= Public Functions =============================

    fun setMessage(message: String?) {
        tvMessage.text = message
        // An empty string hides the message just as null does.
        tvMessage.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * The value is used as a flat adapter position, with header slots included, not as a section
     * index.
     */
    fun insertItemAtIndex(section: Int) {
        (recyclerView.adapter as? AppTableViewAdapter)?.apply {
            notifyItemInserted(section)
        }
    }

    open fun reloadData() {
        recyclerView.adapter?.notifyDataSetChanged()

        // Reading itemCount also rebuilds the adapter's section table. Every section counts its
        // header, so two sections with zero rows give a count of 2: the list is shown and the
        // message is not.
        if (recyclerView.adapter?.itemCount?:0 == 0) {
            tvMessage.text = appTableViewDataSourceAndDelegate?.noContentMessage()
            tvMessage.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            tvMessage.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }

    }

    /**
     * Coordinates outside the delegate's current counts are ignored.
     */
    fun reloadRow(row: Int, section: Int) {
        (recyclerView.adapter as? AppTableViewAdapter)?.apply {
            reloadRow(row, section)
        }
    }

    fun reloadSection(section: Int) {
        (recyclerView.adapter as? AppTableViewAdapter)?.apply {
            reloadSection(section)
        }
    }

    fun endRefreshing() {
        refreshLayout.isRefreshing = false
    }

    fun setScrollPosition(position: Int) {
        recyclerView.smoothScrollToPosition(position)
    }

    fun addOnScrollListener(listener: RecyclerView.OnScrollListener) {
        recyclerView.addOnScrollListener(listener)
    }

    // ============================= Adapter =============================

    private class AppTableViewAdapter(val appTableView: AppTableView) : RecyclerView.Adapter<AppTableViewBaseViewHolder>() {
        
        companion object {
            /**
             * Header view types are negative, so the delegate's viewTypeFor must return other
             * values, or its rows would be built as headers.
             */
            private const val VIEW_TYPE_HEADER_COMPACT = -1
            private const val VIEW_TYPE_HEADER_LARGE = -2
        }

        /**
         * Holds each section's header position and row count, refilled on every getItemCount call.
         */
        private val sections: ArrayList<TableSection> = arrayListOf()

        /**
         * With sections of 2 and 3 rows, the headers sit at 0 and 3. Position 5 gives section 1
         * and row 5-(3+1)=1. A header position gives row -1.
         */
        private fun getSectionAndRowIndex(position: Int): Pair<Int, Int> {
            val section = getSection(position)
            val row = position - (sections[section].headerPosition + 1)
            return Pair(section, row)
        }

        /**
         * Scans from the last section down. It returns 0 when the table is empty.
         */
        private fun getSection(position: Int): Int {
            for (index in (sections.size - 1) downTo 0) {
                if (position >= sections[index].headerPosition)
                    return index
            }
            return 0
        }

        /**
         * Bounds are checked against the delegate's live counts, but the offset comes from the
         * cached table. If the delegate is null, the section count is taken as 0 and null is
         * returned before the forced unwrap.
         */
        private fun getRawPosition(row: Int, section: Int): Int? {
            return if (row < 0 || section < 0 || (appTableView.appTableViewDataSourceAndDelegate?.numberOfSections()?:0) <= section || appTableView.appTableViewDataSourceAndDelegate!!.numberOfRowsInSection(section) <= row)
                null
            else
                sections[section].headerPosition + row + 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppTableViewBaseViewHolder {
            return when (viewType) {
                VIEW_TYPE_HEADER_LARGE ->
                    LargeHeaderViewHolder.newInstance(parent)
                VIEW_TYPE_HEADER_COMPACT ->
                    CompactHeaderViewHolder(AppTableViewHeaderCompact(parent.context, withCounterStyle = appTableView.headerStyle == AppTableViewHeaderStyle.COMPACT_WITH_COUNTER))
                else ->
                    appTableView.appTableViewDataSourceAndDelegate!!.createViewHolderForRow(parent, viewType)
            }
        }

        /**
         * Header holders use only the section, since their row is -1.
         */
        override fun onBindViewHolder(holder: AppTableViewBaseViewHolder, position: Int) {
            val (section, row) = getSectionAndRowIndex(position)
            when (holder) {
                is CompactHeaderViewHolder -> {
                    val texts = appTableView.appTableViewDataSourceAndDelegate!!.textsForHeaderInSection(section)
                    holder.bindData(
                        texts?.first, texts?.second,
                        if (section == 0) 0F else appTableView.headerTopPadding
                    )
                }
                is LargeHeaderViewHolder -> {
                    holder.bindData(
                        appTableView.appTableViewDataSourceAndDelegate!!.textsForHeaderInSection(section)?.first,
                        if (section == 0) 0F else appTableView.headerTopPadding
                    )
                }
                else -> {
                    // bind data
                    appTableView.appTableViewDataSourceAndDelegate!!.bindData(holder, row, section)

                    // generate background
                    val context = holder.itemView.context
                    // mutate gives this row its own drawable state, so setting corners and insets
                    // does not change other rows that share the resource.
                    val drawable = (ContextCompat.getDrawable(context, R.drawable.app_table_view_row_background)!!.mutate()) as LayerDrawable
                    val shadowDrawable = (drawable.findDrawableByLayerId(R.id.shadowColorDrawable)) as GradientDrawable
                    val backgroundColorDrawable = (drawable.findDrawableByLayerId(R.id.backgroundColorDrawable)) as GradientDrawable

                    // True when the section's header texts include at least one non-empty string.
                    val hasTextPair = appTableView.appTableViewDataSourceAndDelegate!!.textsForHeaderInSection(section)?.let { (!it.first.isNullOrEmpty() || !it.second.isNullOrEmpty()) } == true
                    // A compact header that shows text caps the section, so its first row stays
                    // square. Under LARGE, or with no header text, row 0 is rounded.
                    val firstItem = row == 0 && (appTableView.headerStyle == AppTableViewHeaderStyle.LARGE || !hasTextPair)
                    val lastItem = row == (appTableView.appTableViewDataSourceAndDelegate!!.numberOfRowsInSection(section) - 1)
                    val radius = context.resources.getDimension(if (appTableView.headerStyle == AppTableViewHeaderStyle.LARGE) R.dimen.app_table_view_large_style_corner_radius else R.dimen.app_table_view_compact_style_corner_radius)
                    val tl: Float = if (firstItem) radius else 0F
                    val tr: Float = if (firstItem) radius else 0F
                    val bl: Float = if (lastItem) radius else 0F
                    val br: Float = if (lastItem) radius else 0F
                    // bl and br are always equal, so their order in the array has no effect.
                    shadowDrawable.cornerRadii = floatArrayOf(tl, tl, tr, tr, bl, bl, br, br)
                    backgroundColorDrawable.cornerRadii = floatArrayOf(tl, tl, tr, tr, bl, bl, br, br)

                    // inset the background layer; vertically only at the first and last rows of the section
                    val paddingTop = context.resources.getDimension(R.dimen.app_table_view_shadow_offset).toInt()
                    val paddingBottom = paddingTop
                    // Layer 1 is always inset left and right. It is inset at the top only on the
                    // first row and at the bottom only on the last. With an offset of 4px, a
                    // single-row section gets (4,4,4,4).
                    drawable.setLayerInset(1, paddingTop, if(firstItem) paddingTop else 0, paddingBottom, if(lastItem) paddingBottom else 0)

                    // set separator color - it is visible for all items except last item in section
                    (drawable.findDrawableByLayerId(R.id.separatorDrawable) as GradientDrawable).apply {
                        // The last row's separator is made transparent instead of removed, so
                        // every row keeps the same layer structure.
                        setColor(ContextCompat.getColor(context, if(lastItem) R.color.transparent else R.color.app_table_view_separator_color))
                    }

                    // set background with layer insets
                    holder.setBackground(drawable)
                }
            }
        }

        override fun getItemViewType(position: Int): Int {
            // Builds a list of header positions on each call, so the cost grows with the number of
            // sections.
            return if (position in sections.map { it.headerPosition }) {
                when (appTableView.headerStyle) {
                    AppTableViewHeaderStyle.LARGE -> VIEW_TYPE_HEADER_LARGE
                    else -> VIEW_TYPE_HEADER_COMPACT
                }
            } else {
                val (section, row) = getSectionAndRowIndex(position)
                appTableView.appTableViewDataSourceAndDelegate!!.viewTypeFor(row, section)
            }
        }

        /**
         * Has the side effect of rebuilding the sections table. Rows [2,0,3] give headers at 0, 3
         * and 4, and a count of 8. A null delegate gives 0 and leaves the old table in place.
         */
        override fun getItemCount(): Int {
            var index = 0
            if (appTableView.appTableViewDataSourceAndDelegate != null) {
                val numberOfSections = appTableView.appTableViewDataSourceAndDelegate!!.numberOfSections()
                sections.clear()
                for (section in 0 until numberOfSections) {
                    val numberOfRowsInSection = appTableView.appTableViewDataSourceAndDelegate!!.numberOfRowsInSection(section)
                    sections.add(TableSection(headerPosition = index, rowCount = numberOfRowsInSection))

                    index += numberOfRowsInSection + 1
                }
            }
            return index
        }

        fun reloadRow(row: Int, section: Int) {
            getRawPosition(row, section)?.apply { notifyItemChanged(this) }
        }

        fun reloadSection(section: Int) {
            // Compares the cached rowCount, which is the old count, with the delegate's new count.
            if (section < 0 || sections.size <= section)
                return

            val sectionObj = sections[section]
            notifyItemChanged(sectionObj.headerPosition)

            val newRowCount = appTableView.appTableViewDataSourceAndDelegate!!.numberOfRowsInSection(section)
            if (sectionObj.rowCount == newRowCount) {
                if (sectionObj.rowCount > 0)
                    notifyItemRangeChanged(sectionObj.headerPosition+1, sectionObj.rowCount)
            } else {
                // When shrinking from 5 rows to 2, diff is -3: three rows are removed right after
                // the header, and the remaining two are marked changed.
                val diff = newRowCount - sectionObj.rowCount
                if (diff < 0) {
                    notifyItemRangeRemoved(sectionObj.headerPosition+1, abs(diff))
                    if (newRowCount > 0)
                        notifyItemRangeChanged(sectionObj.headerPosition+1, newRowCount)
                } else {
                    // When growing from 2 rows to 5, three rows are inserted after the header, and
                    // the two old rows, now at header+4 and header+5, are marked changed.
                    notifyItemRangeInserted(sectionObj.headerPosition+1, diff)
                    notifyItemRangeChanged(sectionObj.headerPosition+1+diff, newRowCount - diff)
                }

                // reset row count
                sectionObj.rowCount = newRowCount

                // update header positions
                if (sections.size > (section+1)) {
                    // Every later section moves by diff, so that lookups stay valid until
                    // getItemCount rebuilds the table.
                    for (index in (section+1) until sections.size) {
                        sections[index].apply {
                            headerPosition += diff
                        }
                    }
                }
            }
        }

    }

    /**
     * Mutable, because reloadSection updates its entries in place.
     */
    private class TableSection(var headerPosition: Int, var rowCount: Int)

    private class CompactHeaderViewHolder(itemView: AppTableViewHeaderCompact) : AppTableViewBaseViewHolder(itemView) {

        /**
         * Works only because onCreateViewHolder always builds this holder around an
         * AppTableViewHeaderCompact.
         */
        fun bindData(primaryText: String?, secondaryText: String?, headerTopPadding: Float?) {
            (itemView as AppTableViewHeaderCompact).setData(primaryText, secondaryText, headerTopPadding)
        }

    }

}
