/*
 * Shows incidents as a horizontal snapping carousel on phones and as a vertical list on tablets,
 * and marks the row that scrolling settles on as selected. Assigning incidents updates the empty
 * message and list visibility, picks the selected incident, rebuilds the adapter and reports the
 * choice through onIncidentHighlighted. Every settled scroll ends in
 * updateSelectedIncidentByScroll. On phones this happens directly from the snap position when the
 * list goes idle. On tablets it happens after a 200 ms Timer, whose ScrollCheckTask calls
 * onScrolled on the UI thread. Tapping a row that is not selected smooth-scrolls to it and sets
 * scrolledByClick, so the next selection is reported through onIncidentClick instead of
 * onIncidentHighlighted. The adapter adds one message row after the incidents, so every other
 * adapter position equals an incident index.
 */
package com.eldarel.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.eldarel.beans.Tools
import com.eldarel.ir.R
import com.eldarel.model.Incident
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.ui.horizontalswiperefreshlayout.HorizontalSwipeRefreshLayout
import com.eldarel.viewholders.CADIncidentRowViewHolder
import com.eldarel.viewholders.StructuredIncidentRowViewHolder
import java.util.Timer
import kotlin.math.max

class IncidentsCarouselView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * One scroller instance is reused for every tap-driven scroll; its target position is reset
     * before each start.
     */
    private val smoothScroller by lazy { CarouselSmoothScroller(context) }
    private lateinit var tvMessage: TextView
    private lateinit var refreshLayout: HorizontalSwipeRefreshLayout
    private lateinit var refreshLayoutForTablet: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    /**
     * Fixed at construction; it chooses the orientation, the refresh layout and how a settled
     * scroll is turned into a selection.
     */
    private val isTablet = Tools.isTablet(context)
    /**
     * Set when a tap starts a scroll and cleared after the next selection update, which sends that
     * update to onIncidentClick instead of onIncidentHighlighted.
     */
    private var scrolledByClick = false
    var selectedIncident: Incident? = null

    var incidents: ArrayList<Incident>? = null
        set(value) {
            // Null and empty lists both show the empty message and hide the list; any other list
            // hides the message.
            field = value
            val isEmpty = value.isNullOrEmpty()
            tvMessage.text = if (isEmpty) context.getString(R.string.empty_incidents_list_message) else null
            tvMessage.isGone = !isEmpty
            recyclerView.isGone = isEmpty

            // Keeps the first incident already flagged isSelected; otherwise it flags the first
            // incident, so a non-empty list always has a selection. For example, [A, B(selected)]
            // selects B and [A, B] flags and selects A.
            selectedIncident = if (value != null) {
                value.firstOrNull { it.isSelected } ?: value.firstOrNull()?.apply {
                    isSelected = true
                }
            } else {
                null
            }

            initAdapter()
            // indexOfFirst gives -1 when nothing matches and a null list gives 0 through the
            // elvis, and max clamps both to 0, so an empty or null list reports (null, 0).
            onIncidentHighlighted?.invoke(selectedIncident, max(incidents?.indexOfFirst { it == selectedIncident } ?: 0, 0))
        }

    var onIncidentHighlighted: ((incident: Incident?, position: Int) -> Unit)? = null
    var onIncidentClick: ((incident: Incident, position: Int) -> Unit)? = null
    var onRefresh: (() -> Unit)? = null

    /**
     * Pending tablet settle check; each idle state replaces it, and it is cancelled when scrolling
     * resumes or the view detaches.
     */
    private var scrollTimer: Timer? = null

    private val snapHelper = PagerSnapHelper()
    /**
     * Last snapped adapter position on phones; it starts at NO_POSITION, so the first idle snap to
     * a real row counts as a change.
     */
    private var snapPosition = RecyclerView.NO_POSITION
    /**
     * Limit on tablet vertical fling velocity, in RecyclerView's pixels-per-second units.
     */
    private val MAX_FLING = 2000

    /**
     * Adapter over the shared incidents list. Click callbacks receive the adapter position, which
     * for incident rows is the incident index.
     */
    class AppCarouselViewAdapter constructor(
        private val context: Context,
        private val incidents: ArrayList<Incident>?,
        private val isTablet: Boolean,
        private val onIncidentClick: ((incidentIndex: Int) -> Unit)? = null,
        private val onMoreDetailsClick: ((incidentIndex: Int) -> Unit)? = null,
    ) : RecyclerView.Adapter<AppTableViewBaseViewHolder>() {
        companion object {
            private const val VIEW_TYPE_CAD_INCIDENT = -1
            private const val VIEW_TYPE_MESSAGE = -2
            private const val VIEW_TYPE_STRUCTURED_INCIDENT = -3
        }

        /**
         * Captured on attach; the message row binding needs it to read the list width.
         */
        private lateinit var recyclerView: RecyclerView

        /**
         * Refreshes only the trailing end-of-list row, after checking its view type.
         */
        fun reloadMessageItem() {
            if (getItemViewType(itemCount - 1) == VIEW_TYPE_MESSAGE) {
                notifyItemChanged(itemCount - 1)
            }
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            this.recyclerView = recyclerView
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppTableViewBaseViewHolder {
            // Any view type other than structured or message, including VIEW_TYPE_CAD_INCIDENT,
            // builds a CAD incident row.
            return when (viewType) {
                VIEW_TYPE_STRUCTURED_INCIDENT -> {
                    StructuredIncidentRowViewHolder.newInstance(parent)
                }
                VIEW_TYPE_MESSAGE -> {
                    MessageCarouselRowViewHolder.newInstance(parent)
                }
                else -> {
                    CADIncidentRowViewHolder.newInstance(parent)
                }
            }
        }

        override fun onBindViewHolder(holder: AppTableViewBaseViewHolder, position: Int) {
            when (holder) {
                is MessageCarouselRowViewHolder -> {
                    val itemWidth = context.resources.getDimension(R.dimen.carousel_cad_incidents_list_item_width).toInt()
                    val itemHeight = context.resources.getDimension(R.dimen.carousel_cad_incidents_list_message_item_height).toInt()
                    val message = context.resources.getString(R.string.CAD_incident_message_end_of_the_list)
                    // The message row gets the list width minus one incident item width. For
                    // example, a 1080 px list with 300 px items gives 780 px.
                    holder.bindData(message, isTablet, recyclerView.width - itemWidth, itemHeight)
                }
                is CADIncidentRowViewHolder -> {
                    // Incident rows never take the last position, which belongs to the message
                    // row, so this index stays inside the list while the adapter and the view
                    // share it.
                    val incident = incidents?.get(position)!!
                    // Only status values 1 and 3 bind as a corrected address.
                    val corrected = incident.verifiedAddressStatus == 1L || incident.verifiedAddressStatus == 3L
                    holder.bind(
                        context,
                        isForCarousel = true,
                        isSelected = incident.isSelected,
                        incident.id,
                        incident.body,
                        incident.arrivedOn,
                        corrected,
                        { onIncidentClick?.invoke(position) },
                        { onMoreDetailsClick?.invoke(position) }
                    )
                }
                is StructuredIncidentRowViewHolder -> {
                    // bind structured Incident data
                    val incident = incidents?.get(position)!!
                    holder.bindData(incident,
                        isForCarousel = true,
                        onItemClick = { onIncidentClick?.invoke(position) },
                        showMoreDetailsClick = { onMoreDetailsClick?.invoke(position) })
                }
            }
        }

        /**
         * The last position is checked first, so it never indexes the list. With 3 incidents,
         * positions 0-2 are incident rows and 3 is the message row.
         */
        override fun getItemViewType(position: Int): Int {
            return when {
                position == itemCount - 1 -> VIEW_TYPE_MESSAGE
                (incidents?.get(position)?.isStructured == true) -> VIEW_TYPE_STRUCTURED_INCIDENT
                else -> VIEW_TYPE_CAD_INCIDENT
            }
        }

        override fun getItemCount(): Int {
            val incidentsCount = (incidents?.count() ?: 0)
            // A null or empty list gives no rows at all, so the message row appears only after at
            // least one incident.
            return if (incidentsCount > 0) incidentsCount + 1 else 0
        }
    }

    init {
        initView()
    }

    private fun initView() {
        // The lateinit views below are assigned here, before any caller can set incidents, whose
        // setter uses them.
        inflate(context, R.layout.app_carousel_view, this)
        tvMessage = findViewById(R.id.tvMessage)
        tvMessage.text = context.getString(R.string.txt_loading)
        tvMessage.isGone = false

        refreshLayoutForTablet = findViewById(R.id.swipeRefreshLayout)
        refreshLayout = findViewById(R.id.horizontalSwipeRefreshLayout)
        recyclerView = findViewById(R.id.recyclerView)

        // Only the refresh layout matching the device type is enabled and wired to onRefresh.
        if (!isTablet) { //PHONE - HORIZONTAL SWIPE
            refreshLayoutForTablet.isEnabled = false
            refreshLayout.isEnabled = true
            refreshLayout.setOnRefreshListener { onRefresh?.invoke() }
            recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // The snap helper is attached only on phones, so only the phone path reads snap
            // positions.
            snapHelper.attachToRecyclerView(recyclerView)
        } else { //TABLET
            refreshLayoutForTablet.isEnabled = true
            refreshLayout.isEnabled = false
            refreshLayoutForTablet.setOnRefreshListener { onRefresh?.invoke() }
            recyclerView.layoutManager = LinearLayoutManager(context)
            // The replacement fling passes through this listener again, but at exactly MAX_FLING
            // it is not above the cap and proceeds normally. For example, velocityY -3500 becomes
            // -2000, while 1500 falls through to default handling.
            recyclerView.onFlingListener = object : RecyclerView.OnFlingListener() {
                override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                    // cap the vertical fling speed
                    if (Math.abs(velocityY) > MAX_FLING) {
                        val absVelY = MAX_FLING * Math.signum(
                            velocityY.toDouble()
                        ).toInt()
                        recyclerView.fling(velocityX, absVelY)
                        return true
                    }
                    return false
                }
            }
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                when (newState) {
                    // On tablets the check runs 200 ms after the list goes idle, on a Timer
                    // thread. A new timer replaces any pending one, so only the latest idle state
                    // triggers it.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        if (isTablet) {
                            scrollTimer?.cancel()
                            scrollTimer = Timer()
                            scrollTimer!!.schedule(ScrollCheckTask(this@IncidentsCarouselView), 200)
                        } else {
                            maybeNotifySnapPositionChange(recyclerView)
                        }
                    }

                    else -> {
                        if (scrollTimer != null) {
                            scrollTimer!!.cancel()
                            scrollTimer = null
                        }
                    }
                }
            }
        })
    }

    override fun onDetachedFromWindow() {
        // Cancelling here keeps a pending task from calling into the view after it detaches.
        scrollTimer?.cancel()
        scrollTimer = null
        super.onDetachedFromWindow()
    }

    private fun initAdapter() {
        // A new adapter is built on every incidents assignment and holds the same list reference
        // the view reads selection from. Both callbacks follow one rule: a tap on a row other than
        // the selected one scrolls to it and delays the click until the selection settles, and a
        // tap on the selected row fires onIncidentClick at once.
        recyclerView.adapter = AppCarouselViewAdapter(
            context,
            incidents,
            isTablet,
            onIncidentClick = { incidentClicked ->
                if (selectedIncident == null || incidents!![incidentClicked].id != selectedIncident!!.id) {
                    scrolledByClick = true
                    smoothScrollToPosition(incidentClicked) // Move to clicked row
                } else {
                    onIncidentClick?.invoke(selectedIncident!!, incidentClicked)
                }
            },
            onMoreDetailsClick = { incidentClicked ->
                if (selectedIncident == null || incidents!![incidentClicked].id != selectedIncident!!.id) {
                    scrolledByClick = true
                    smoothScrollToPosition(incidentClicked) // Move to clicked row
                } else {
                    onIncidentClick?.invoke(selectedIncident!!, incidentClicked)
                }
            }
        )
    }

    private fun smoothScrollToPosition(toPosition: Int) {
        // The start-aligned scroller leaves the tapped row at the leading edge, where the phone
        // snap helper or the tablet settle check then selects it.
        smoothScroller.targetPosition = toPosition
        recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
    }

    private fun getSnapPosition(recyclerView: RecyclerView): Int {
        // Returns NO_POSITION when there is no layout manager or no snap view, for example when no
        // children are laid out.
        val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
        val snapView = snapHelper.findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        return layoutManager.getPosition(snapView)
    }

    private fun maybeNotifySnapPositionChange(recyclerView: RecyclerView) {
        val snapPosition = getSnapPosition(recyclerView)
        // Only a change in the snapped position updates the selection, so an idle state with no
        // movement reports nothing.
        val snapPositionChanged = this.snapPosition != snapPosition
        if (snapPositionChanged) {
            this.snapPosition = snapPosition;
            updateSelectedIncidentByScroll(snapIndex = snapPosition)
        }
    }

    /**
     * Tablet selection picks the first visible row, or the row after it once that row's top rises
     * above a threshold. The threshold is half a row height after a drag and a full row height
     * after a tap-driven scroll. When the first visible position is the last incident or beyond,
     * the last incident is chosen. It must run on the UI thread.
     */
    internal fun onScrolled() {
        val recordHeight = resources.getDimension(R.dimen.carousel_cad_incidents_list_item_height)
        val lastInList = incidents!!.size - 1
        var selectRecord = lastInList
        val firstVisibleRecord: Int = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

        if (firstVisibleRecord < lastInList) {
            val firstVisibleView: View? = (recyclerView.layoutManager as LinearLayoutManager).findViewByPosition(firstVisibleRecord + 1)
            // Example with 100 px rows and the first visible row at 4: if row 5's top is at 40 px,
            // then 40 < 50 and row 5 is chosen; at 60 px, row 4 stays.
            val dif = if (firstVisibleView!!.top < if (!scrolledByClick) (recordHeight / 2) else recordHeight) 1 else 0
            selectRecord = firstVisibleRecord + dif
        }
        updateSelectedIncidentByScroll(snapIndex = selectRecord)
    }

    /**
     * Moves the isSelected flag to snapIndex and rebinds both rows, then records selectedIncident
     * and fires one callback chosen by scrolledByClick. snapIndex must be a valid incident index
     * for the final lookup.
     */
    private fun updateSelectedIncidentByScroll(snapIndex: Int) {
        // -1 when no incident is flagged or the list is null.
        val currentSelected = incidents?.indexOfFirst { it.isSelected } ?: -1
        if (currentSelected != snapIndex) { //there is a new row to be selected
            if (currentSelected >= 0) {    // old selected record exists so mark selected = false
                incidents?.get(currentSelected)?.isSelected = false
                recyclerView.adapter?.notifyItemChanged(currentSelected)
            }
            // mark new recrod as selected
            incidents?.get(snapIndex)?.isSelected = true
            recyclerView.adapter?.notifyItemChanged(snapIndex)
        }

        // for TABLET ensure that the scroll is done, every time one row is selected
        if (isTablet) {
            (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(snapIndex, 0)
        }

        selectedIncident = incidents!![snapIndex]

        if (scrolledByClick) {
            onIncidentClick?.invoke(selectedIncident!!, snapIndex)
        } else {
            onIncidentHighlighted?.invoke(selectedIncident, snapIndex)
        }

        // Cleared after every update, so only the first selection after a tap counts as a click.
        scrolledByClick = false
    }


    fun insertItemAtIndex(index: Int) {
        // Expects the shared list to already contain the new incident. The bound check uses the
        // adapter count, which includes the message row.
        if ((recyclerView.adapter?.itemCount ?: 0) > index) {
            recyclerView.adapter?.notifyItemInserted(index)
            if (snapPosition == -1) {
                // An unset snap position counts as row 0 so the shift below applies. For example,
                // a snap at 2 with an insert at 1 gives 3, and an insert at 5 leaves 2.
                snapPosition = 0
            }
            // The snapped row moves down by one when the insert is at or above it.
            if (index <= snapPosition) {
                snapPosition++
            }

            // Every incident row is rebound because each bound row's click lambdas captured its
            // old position, which the insert has shifted.
            incidents?.forEachIndexed { i, _ ->
                recyclerView.adapter?.notifyItemChanged(i)
            }
        }
    }

    fun reloadItemAtIndex(index: Int) {
        // Ignores indexes at or past the adapter count; with no adapter the count is 0 and nothing
        // is reloaded.
        if ((recyclerView.adapter?.itemCount ?: 0) > index) {
            recyclerView.adapter?.notifyItemChanged(index)
        }
    }

    fun reloadMessageItem() {
        (recyclerView.adapter as? AppCarouselViewAdapter)?.reloadMessageItem()
    }

    /**
     * Jumps without animation so the selected incident sits at the start. indexOf matches by
     * equals, and nothing happens when the incident is no longer in the list.
     */
    fun scrollToSelectedIncident() {
        selectedIncident?.let { selectedIncident ->
            val position = incidents?.indexOf(selectedIncident) ?: -1
            if (position >= 0) {
                (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
            }
        }
    }

    fun endRefreshing() {
        // Stops the spinner on whichever refresh layout was enabled for this device type.
        if (isTablet) {
            refreshLayoutForTablet.isRefreshing = false
        } else {
            refreshLayout.isRefreshing = false
        }
    }
}
