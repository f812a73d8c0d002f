/*
 * Shows a list of structured incident entries, picks a row layout for each entry from its metadata
 * format and type, and fills that row from the entry's data and style attributes. Collapsible
 * sections keep per-key state in sectionsState: whether they are expanded, a count of new items,
 * and how many rows a paginated section has loaded. That state is seeded from update events in the
 * constructor and in the three-argument setData, created lazily on bind, and cleared by a delayed
 * reset once an expanded section with a count is seen. A scroll listener, registered only while
 * the adapter is attached, loads the next page of paginated sections when the list reaches the
 * bottom.
 */
package com.eldarel.adapters.structuredincidents

import android.content.Context
import android.content.Intent
import android.icu.text.SimpleDateFormat
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.beans.structuredincident.GeneralTextStyles
import com.eldarel.beans.structuredincident.StructuredIncidentArrayMetadata
import com.eldarel.beans.structuredincident.StructuredIncidentDataAndMetadata
import com.eldarel.beans.structuredincident.StructuredIncidentUpdateEventData
import com.eldarel.enums.StructuredIncidentDataFormat
import com.eldarel.enums.StructuredIncidentDataType
import com.eldarel.enums.StructuredIncidentDetailTextColors
import com.eldarel.extensions.isItemVisible
import com.eldarel.extensions.toFormattedDate
import com.eldarel.listeners.OnScrollAndItemVisibleChangeListener
import com.eldarel.manager.ClipboardHelper
import com.eldarel.manager.StructuredIncidentHelper
import com.eldarel.util.StructuredIncidentFactory
import com.eldarel.viewholders.structuredincidentdetail.StructuredIncidentBaseViewHolder
import com.eldarel.viewholders.structuredincidentdetail.StructuredIncidentCollapsibleContainerViewHolder
import com.eldarel.viewholders.structuredincidentdetail.StructuredIncidentDetailHeaderTitleViewHolder
import com.eldarel.viewholders.structuredincidentdetail.StructuredIncidentTitleAndListViewHolder
import com.eldarel.viewholders.structuredincidentdetail.titleanddetail.StructuredIncidentTitleAndDetailViewHolder
import com.eldarel.viewholders.structuredincidentdetail.titleandphonenumber.StructuredIncidentClickableDetail
import java.text.ParseException
import java.util.Date
import java.util.Locale

/**
 * RecyclerView adapter for displaying structured incident data in a nested list.
 */
open class StructuredIncidentDataAdapter(dataList: List<StructuredIncidentDataAndMetadata>? = null, latestUpdateData: StructuredIncidentUpdateEventData? = null) : RecyclerView.Adapter<StructuredIncidentBaseViewHolder>() {
    /**
     * The entry list bound to the rows; only setData replaces it, and null reads as an empty list
     * through getItemCount.
     */
    var dataList: List<StructuredIncidentDataAndMetadata>? = dataList
        private set

    /**
     * Set on attach and cleared on detach, so visibility checks, scrolling and the scroll listener
     * only act while attached.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * The attached RecyclerView's context; click and icon logic checks it for null, so rows bound
     * while detached get no click action or copy icon.
     */
    private var context: Context? = null
    /**
     * Per-section state keyed by entry key; entries with a null or empty key never get an entry
     * here.
     */
    private val sectionsState = HashMap<String, SectionState>()

    /**
     * numberOfRowsLoaded starts at one page and grows by a page per bottom scroll; newCount null
     * means no new-items label is shown.
     */
    private data class SectionState(
        var isExpanded: Boolean = false,
        var newCount: Int? = null,
        val isPaginated: Boolean = false,
        var numberOfRowsLoaded: Int = NUMBER_OF_ROWS_PER_PAGE,
    ) {
        // Declared in the body, so it is left out of the data class's equals, hashCode, toString
        // and copy; it is true while a delayed count reset is pending, which stops a second reset
        // from being posted.
        var isHidingLabel = false
    }


    /**
     * Reacts to scroll-state changes for pagination and to first or last visible item changes for
     * clearing new-item counts.
     */
    private val onScrollListener = object : OnScrollAndItemVisibleChangeListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // A positive direction asks whether the list can still scroll down; only when it
            // cannot and scrolling has settled is another page loaded.
            if (!recyclerView.canScrollVertically(130) && recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                // Only sections flagged paginated are considered; each is found in dataList by its
                // key.
                val paginatedSections = sectionsState.filterValues { it.isPaginated }
                paginatedSections.forEach { (key, sectionState) ->
                    val index = dataList?.indexOfFirst { it.key == key } ?: -1
                    if (index >= 0) {
                        val dataAndMeta = dataList!![index]
                        // This local shadows the adapter's dataList and holds the section's own
                        // children; data that is not a list skips the section.
                        val dataList =
                            dataAndMeta.data as? List<StructuredIncidentDataAndMetadata>
                        // Rows grow by one page per bottom reach until they cover the child list;
                        // with 25 children, loaded goes 10, 20, 30 and then stops, since 30 is not
                        // below 25.
                        if (dataList != null && sectionState.numberOfRowsLoaded < dataList.size) {
                            sectionState.numberOfRowsLoaded += NUMBER_OF_ROWS_PER_PAGE
                            // Rebinds the whole section row so its holder gets the new row count.
                            notifyItemChanged(index)
                        }
                    }
                }
            }
        }

        // A section that becomes the first or last visible item may start its new-count reset
        // timer.
        override fun onFirstVisibleItemChange(recyclerView: RecyclerView, position: Int) {
            addResetCounterDelayIfNeeded(position)
        }

        override fun onLastVisibleItemChange(recyclerView: RecyclerView, position: Int) {
            addResetCounterDelayIfNeeded(position)
        }
    }

    /**
     * View type constants returned by getItemViewType and decoded by onCreateViewHolder.
     */
    companion object {
        // view type constants
        private const val SIMPLE_TITLE_AND_DETAIL = 0
        private const val TITLE_AND_LIST = 1
        private const val COLLAPSIBLE = 2
        private const val COLLAPSIBLE_TIMELINE = 3
        private const val HEADER_TYPE = 4
        private const val TITLE_AND_DETAIL_WITH_BUTTON = 5

        /**
         * Both the first page size of a paginated section and the step added on each bottom
         * scroll.
         */
        private const val NUMBER_OF_ROWS_PER_PAGE = 10
    }

    /**
     * Seeds section state from the update event before any binding, so new-item counts show on the
     * first draw.
     */
    init {
        latestUpdateData?.changes?.also { changesList ->
            if (changesList.isNotEmpty() && dataList != null && dataList.isNotEmpty()) {
                for (updateDetails in changesList) {
                    for (dataAndMetadata in dataList) {
                        // Only entries whose key equals the change's property are matched; entries
                        // with a null key are skipped.
                        if (dataAndMetadata.key != null && dataAndMetadata.key == updateDetails.property) {
                            // Only collapsible entries get section state here; other matching
                            // entries are ignored.
                            if (dataAndMetadata.metadata?.format === StructuredIncidentDataFormat.COLLAPSIBLE) {
                                // The map starts empty in this block, so this branch is reached
                                // only when the same property matches more than once; the later
                                // change's count then replaces the earlier one, with a null count
                                // stored as 0.
                                if (sectionsState.containsKey(updateDetails.property)) {
                                    sectionsState[updateDetails.property]?.also { sectionState ->
                                        sectionState.newCount = updateDetails.newCount ?: 0
                                    }
                                } else {
                                    // A missing or non-Boolean attribute counts as false for both
                                    // flags.
                                    val isPaginated =
                                        (dataAndMetadata.metadata?.attributes?.get("isPaginated") as? Boolean)
                                            ?: false
                                    val isExpanded =
                                        (dataAndMetadata.metadata?.attributes?.get("isExpanded") as? Boolean)
                                            ?: false
                                    // A new section keeps the change's newCount as given, so a
                                    // null count shows no label.
                                    this.sectionsState[updateDetails.property] = SectionState(
                                        isExpanded = isExpanded,
                                        newCount = updateDetails.newCount,
                                        isPaginated = isPaginated
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces all entries and redraws every row; section state is kept, so states for keys still
     * present survive.
     */
    fun setData(dataList: List<StructuredIncidentDataAndMetadata>?) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    /**
     * Positions are applied and notified one change at a time, in list order. "u" and "i" positions
     * index into the new list; a "d" position indexes into the old list as left by the deletions
     * before it. Operations other than "u", "i" and "d" are ignored.
     */
    fun setData(
        dataList: List<StructuredIncidentDataAndMetadata>?,
        updateEventData: StructuredIncidentUpdateEventData,
        changesList: List<Pair<Int, String>>
    ) {
        // A mutable copy of the previous list is taken before replacement so "d" positions can be
        // resolved against it and removed in step.
        val oldDataList = this.dataList?.toMutableList()
        this.dataList = dataList
        changesList.forEach { (position, operation) ->
            val key = dataList?.getOrNull(position)?.key
            when (operation) {
                "u", "i" -> {
                    // Update or insert item
                    key?.also { updatedKey ->
                        val updateDetails = updateEventData.changes?.firstOrNull { change -> change.property == updatedKey }
                        // A change with no matching property or no count adds 0.
                        val newCount = updateDetails?.newCount ?: 0
                        // Counts accumulate across updates: an existing count of 2 plus an
                        // incoming 3 becomes 5, and an existing null counts as 0.
                        if (sectionsState.containsKey(updatedKey)) {
                            // Update the new count in the existing section state
                            val existingCount = sectionsState[updatedKey]?.newCount ?: 0
                            sectionsState[updatedKey]?.newCount = existingCount + newCount
                        } else {
                            // The key came from this list at this position, so it and the entry
                            // are known to exist here.
                            val isPaginated = (dataList!![position].metadata?.attributes?.get("isPaginated") as? Boolean) ?: false
                            val isExpanded = (dataList[position].metadata?.attributes?.get("isExpanded") as? Boolean) ?: false
                            // The count is stored even when 0, and a non-null count lets the reset
                            // timer run for the section.
                            sectionsState[updatedKey] = SectionState(isExpanded = isExpanded, newCount = newCount, isPaginated = isPaginated)
                        }
                    }
                    if (operation == "i") {
                        notifyItemInserted(position)
                    } else {
                        notifyItemChanged(position)
                    }
                    // A visible row may start its reset right away, as the visibility callbacks do
                    // not fire for a row already on screen.
                    if (recyclerView?.isItemVisible(position) == true) {
                        addResetCounterDelayIfNeeded(position)
                    }
                }
                "d" -> {
                    // Remove item from sectionsState if it exists
                    if (oldDataList != null && position in oldDataList.indices) {
                        // Removing from the copy keeps later "d" positions aligned; the removed
                        // entry's key, when not null, drops its section state.
                        oldDataList.removeAt(position).key?.let(sectionsState::remove)
                    }
                    notifyItemRemoved(position)
                }
            }
        }
    }

    /**
     * Keeps the RecyclerView and context and starts listening for scrolls; these are what enable
     * clicks, icons, visibility checks and pagination.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        this.context = recyclerView.context
        this.recyclerView?.addOnScrollListener(onScrollListener)
    }

    /**
     * Unregisters the listener before clearing the reference, as the removal goes through that
     * reference.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.context = null
        this.recyclerView?.removeOnScrollListener(onScrollListener)
        this.recyclerView = null
    }

    /**
     * Maps each view type to a holder; HEADER_TYPE and any value not listed fall through to the
     * header holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StructuredIncidentBaseViewHolder {
        return when (viewType) {
            SIMPLE_TITLE_AND_DETAIL ->
                StructuredIncidentTitleAndDetailViewHolder.newInstance(parent)
            TITLE_AND_LIST ->
                StructuredIncidentTitleAndListViewHolder.newInstance(parent)
            // The two collapsible types share one holder class and differ only by the flag passed
            // to it.
            COLLAPSIBLE ->
                StructuredIncidentCollapsibleContainerViewHolder.newInstance(parent, false)
            COLLAPSIBLE_TIMELINE ->
                StructuredIncidentCollapsibleContainerViewHolder.newInstance(parent, true)
            TITLE_AND_DETAIL_WITH_BUTTON ->
                StructuredIncidentClickableDetail.newInstance(parent)
            else ->
                StructuredIncidentDetailHeaderTitleViewHolder.newInstance(parent)
        }
    }

    /**
     * Format is checked before type, so phone number and data link entries use the button row
     * whatever their type; dataList is non-null whenever getItemCount reports rows.
     */
    override fun getItemViewType(position: Int) = with(dataList!![position]) {
        return@with when (this.metadata?.format) {
            StructuredIncidentDataFormat.PHONE_NUMBER -> TITLE_AND_DETAIL_WITH_BUTTON
            StructuredIncidentDataFormat.DATA_LINK -> TITLE_AND_DETAIL_WITH_BUTTON
            else -> when (this.metadata?.type) {
                StructuredIncidentDataType.NUMBER -> SIMPLE_TITLE_AND_DETAIL
                // Objects are collapsible containers when so formatted, otherwise title and list
                // rows.
                StructuredIncidentDataType.OBJECT -> when (this.metadata?.format) {
                    StructuredIncidentDataFormat.COLLAPSIBLE -> COLLAPSIBLE
                    else -> TITLE_AND_LIST
                }
                StructuredIncidentDataType.ARRAY -> when (this.metadata?.format) {
                    StructuredIncidentDataFormat.COLLAPSIBLE -> {
                        // Array metadata with collapsible format must be a
                        // StructuredIncidentArrayMetadata or the cast throws; items formatted as
                        // COMMENT get the timeline variant.
                        if ((this.metadata as StructuredIncidentArrayMetadata).itemsFormat == StructuredIncidentDataFormat.COMMENT) COLLAPSIBLE_TIMELINE else COLLAPSIBLE
                    }
                    // Concatenated arrays are joined into one detail string by
                    // bindTitleAndDetailViewHolder, so they use the simple row.
                    StructuredIncidentDataFormat.CONCAT_STRING -> SIMPLE_TITLE_AND_DETAIL
                    else -> TITLE_AND_LIST
                }
                StructuredIncidentDataType.BOOLEAN -> SIMPLE_TITLE_AND_DETAIL
                StructuredIncidentDataType.HEADER -> HEADER_TYPE
                StructuredIncidentDataType.STRING -> SIMPLE_TITLE_AND_DETAIL
                null -> SIMPLE_TITLE_AND_DETAIL
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList?.size ?: 0
    }

    /**
     * Dispatches on the holder's runtime class; a holder matching none of these is left unbound.
     */
    override fun onBindViewHolder(holder: StructuredIncidentBaseViewHolder, position: Int) {
        val dataAndMeta = dataList!![position]
        if (holder is StructuredIncidentTitleAndDetailViewHolder) {
            bindTitleAndDetailViewHolder(holder, dataAndMeta)
        } else if (holder is StructuredIncidentDetailHeaderTitleViewHolder) {
            bindHeaderViewHolder(holder, dataAndMeta)
        } else if (holder is StructuredIncidentCollapsibleContainerViewHolder) {
            bindCollapsibleViewHolder(holder, dataAndMeta, position)
        } else if (holder is StructuredIncidentClickableDetail) {
            bindTitleAndClickableDetailViewHolder(holder, dataAndMeta)
        } else if (holder is StructuredIncidentTitleAndListViewHolder) {
            bindTitleAndListViewHolder(holder, dataAndMeta)
        }
    }

    /**
     * Bind a StructuredIncidentHeaderTitle to the viewHolder
     * @param vh the holder bind the data to
     * @param dataAndMeta data and metadata object to obtain the metadata from to apply to the holder
     */
    private fun bindHeaderViewHolder(vh: StructuredIncidentDetailHeaderTitleViewHolder, dataAndMeta: StructuredIncidentDataAndMetadata?) {
        // The header entry's data must be a map; otherwise every field is null.
        val structuredIncidentDetailData = dataAndMeta?.data as? Map<String, Any?>
        // These casts expect String values; a present value of any other type throws.
        val incidentType = structuredIncidentDetailData?.get("type") as String?
        val incidentSubtype = structuredIncidentDetailData?.get("subtype") as String?
        val address = structuredIncidentDetailData?.get("address") as String?
        val date = (structuredIncidentDetailData?.get("date") as String?)?.let { parseDateFromString(it) }
        // Priority is passed on untyped.
        val priority: Any? = structuredIncidentDetailData?.get("priority")
        val locationName: String? = structuredIncidentDetailData?.get("locationName") as String?
        val crossStreet: String? = structuredIncidentDetailData?.get("crossStreet") as String?
        val latLong: String? = structuredIncidentDetailData?.get("latLong") as String?
        val approximateLocation: Boolean? = structuredIncidentDetailData?.get("approximatedLocation") as Boolean?

        vh.bindData(incidentType, incidentSubtype, date, address, priority, locationName, crossStreet, latLong, approximateLocation == true)
    }

    /**
     * Binds a collapsible section, creating its state on first bind from the entry's attributes
     * and wiring the expand and show-more callbacks.
     */
    private fun bindCollapsibleViewHolder(vh: StructuredIncidentCollapsibleContainerViewHolder, dataAndMeta: StructuredIncidentDataAndMetadata?, position: Int) {
        val isPaginated = (dataAndMeta?.metadata?.attributes?.get("isPaginated") as? Boolean) ?: false
        val isExpanded = (dataAndMeta?.metadata?.attributes?.get("isExpanded") as? Boolean) ?: false
        val key = dataAndMeta?.key
        // State is created only once per non-empty key, so expansion and counts changed later are
        // not reset by rebinding.
        if (key?.isNotEmpty() == true) {
            if(!sectionsState.containsKey(key)) {
                sectionsState[key] = SectionState(isExpanded = isExpanded, isPaginated = isPaginated)
            }
        }
        val sectionState = if (key?.isNotEmpty() == true) sectionsState[key] else null
        val title = dataAndMeta?.metadata?.title
        val iconUrl = dataAndMeta?.metadata?.attributes?.get("icon") as? String
        // Only paginated sections get a show-more action, which scrolls the list so this section's
        // row is in view.
        val onShowMoreClick: (() -> Unit)? = if(isPaginated) {
            {
                recyclerView?.scrollToPosition(position)
            }
        } else {
            null
        }
        // A section without state (empty key) is shown expanded; the row count is passed only for
        // paginated sections.
        vh.bindData(title, iconUrl, dataAndMeta?.let { StructuredIncidentFactory.getDataListForArrayOrObject(it) }, sectionState?.newCount, sectionState?.isExpanded != false,
                     if(sectionState?.isPaginated == true)  sectionState.numberOfRowsLoaded else null,
                    { isExpand ->
                        if (key?.isNotEmpty() == true) {
                            // The toggle records the new expansion; expanding starts a shorter
                            // 3000 ms reset so a freshly opened section's count clears sooner.
                            sectionsState[key]?.isExpanded = isExpand
                            if(isExpand) {
                                addResetCounterDelayIfNeeded(position, 3000)
                            }
                        }
                    },
                    onShowMoreClick
        )
        // A section already on screen when bound starts the default reset delay.
        if(recyclerView?.isItemVisible(position) == true) {
            addResetCounterDelayIfNeeded(position)
        }
    }

    /**
     * Clears a section's new-item count after a delay, but only for an in-range position whose
     * non-empty key has an expanded state with a count and no pending reset.
     */
    private fun addResetCounterDelayIfNeeded(position: Int, delay: Long = 8000) {
        if ((dataList?.size ?: 0) > position) {
            val key = dataList?.get(position)?.key
            val sectionState = if (key?.isNotEmpty() == true) sectionsState[key] else null
            if (key?.isNotEmpty() == true && sectionState?.isExpanded == true && sectionState.newCount != null && !sectionState.isHidingLabel) {
                // Marked before posting, so repeated binds and scroll callbacks do not queue more
                // resets.
                sectionState.isHidingLabel = true
                // Runs on the main thread; the key is looked up again at run time so a section
                // removed in the meantime is skipped, and the row at the captured position is
                // rebound to drop the label.
                Handler(Looper.getMainLooper()).postDelayed({
                    sectionsState[key]?.newCount = null
                    sectionsState[key]?.isHidingLabel = false
                    notifyItemChanged(position)
                }, delay)
            }
        }

    }

    /**
     * Bind a StructuredIncidentTitledDetail to the viewHolder
     * @param vh the holder bind the data to
     * @param dataAndMeta to obtain the metadata from to apply to the holder
     */
    private fun bindTitleAndDetailViewHolder(vh: StructuredIncidentTitleAndDetailViewHolder, dataAndMeta: StructuredIncidentDataAndMetadata?) {
        // Builds the detail text: joined lists, formatted dates, per-value Boolean labels, or the
        // data's string form.
        val detail =
            if (dataAndMeta?.metadata?.format == StructuredIncidentDataFormat.CONCAT_STRING) {
                // Separator defaults to a comma, so ["A", "B"] becomes "A,B"; non-list data gives
                // null.
                val separator = dataAndMeta.metadata?.attributes?.get("separator") as? String ?: ","
                (dataAndMeta.data as? List<*>)?.joinToString(separator)
            } else if (dataAndMeta?.metadata?.format == StructuredIncidentDataFormat.DATE) {
                // Null date data shows as an empty string instead of no detail.
                when (val data = dataAndMeta.data) {
                    null -> ""
                    else -> {
                        val dateFormat = dataAndMeta.metadata?.attributes?.get("dateFormat") as? String
                        when (dataAndMeta.metadata?.type) {
                            // String-typed dates are parsed with the fixed input pattern; a
                            // non-String value here throws on the cast.
                            StructuredIncidentDataType.STRING -> parseDateFromString(data as String, dateFormat)
                            // Number-typed dates accept a Double timestamp or a numeric string;
                            // other values show empty.
                            StructuredIncidentDataType.NUMBER -> {
                                when (data) {
                                    is Double -> parseDateFromTimestamp(data, dateFormat)
                                    is String -> parseDateFromString(data, dateFormat)
                                    else -> ""
                                }
                            }
                            else -> ""
                        }
                    }
                }
            } else if (dataAndMeta?.metadata?.type == StructuredIncidentDataType.BOOLEAN) {
                (if (dataAndMeta.data as? Boolean == true) "trueText" else "falseText").let {
                    // The label comes from the "trueText" or "falseText" attribute, so data true
                    // with "trueText" set to "Yes" shows "Yes"; a missing label gives null, and
                    // non-Boolean data reads as false.
                    dataAndMeta.metadata?.attributes?.get(it) as? String
                }
            } else {
                // Any other entry shows its data's string form, or null when there is no data.
                dataAndMeta?.data?.toString()
            }

        // Only a Boolean true attribute enables copying; any other value leaves it off.
        val copyToClipboard = dataAndMeta?.metadata?.attributes?.get("copyToClipboard") as? Boolean == true
        // The copy icon appears only with both a context and the copy flag.
        val icon = if(context != null && copyToClipboard) context?.getDrawable(com.eldarel.ir.R.drawable.ic_copy) else null

        // Copy takes priority; a data link without copy gets an empty action, making it non-null,
        // while other rows get no action.
        val onClick: (()-> Unit)? = when {
            context != null && copyToClipboard -> { // copy
                { ClipboardHelper.copyTextToClipboard(context, detail) }
            }
            context != null && dataAndMeta?.metadata?.format == StructuredIncidentDataFormat.DATA_LINK -> { // data links have no action
                {

                }
            }
            else -> null
        }

        // Style maps are read from attributes; a value that is not a map counts as absent.
        val titleStyles = dataAndMeta?.metadata?.attributes?.get("titleStyles") as? Map<String, Any?>
        val detailStyles = dataAndMeta?.metadata?.attributes?.get("detailStyles") as? Map<String, Any?>
        val anyStyles = dataAndMeta?.metadata?.attributes
        // Separate title or detail styles give the full bind, each side filled from its own map; a
        // missing map is passed to fromMap as null.
        if(titleStyles != null || detailStyles != null) {
            val titleGeneralTextStyle = GeneralTextStyles.fromMap(titleStyles)
            val detailGeneralTextStyle = GeneralTextStyles.fromMap(detailStyles)
            vh.bindData(
                dataAndMeta?.metadata?.title,
                detail,
                onClick,
                titleGeneralTextStyle.textColor,
                titleGeneralTextStyle.textStyle,
                titleGeneralTextStyle.textSize,
                titleGeneralTextStyle.icon,
                detailGeneralTextStyle.icon,
                detailGeneralTextStyle.displayPosition,
                detailGeneralTextStyle.textColor,
                detailGeneralTextStyle.textStyle,
                detailGeneralTextStyle.textSize,
                titleGeneralTextStyle.iconColor,
                detailGeneralTextStyle.iconColor,
                icon
                )
        } else if (StructuredIncidentHelper.hasGeneralTextStyles(anyStyles)) {
            val generalStyles = GeneralTextStyles.fromMap(anyStyles)
            // A non-empty displayPosition sends the general styles to the detail side.
            if(!generalStyles.displayPosition.isNullOrEmpty()) {
                vh.bindData(
                    dataAndMeta?.metadata?.title,
                    detail,
                    onClick,
                    iconDetail = generalStyles.icon,
                    detailTextColorValue = generalStyles.textColor,
                    detailStyleValue = generalStyles.textStyle,
                    detailTextSize = generalStyles.textSize,
                    detailIconColor = generalStyles.iconColor,
                    buttonIcon = icon
                )
            } else {
                // Without a position, a non-empty title takes the styles; with no title they fall
                // back to the detail.
                if(!dataAndMeta?.metadata?.title.isNullOrEmpty()) {
                    vh.bindData(
                        dataAndMeta?.metadata?.title,
                        detail,
                        onClick,
                        generalStyles.textColor,
                        generalStyles.textStyle,
                        generalStyles.textSize,
                        generalStyles.icon,
                        titleIconColor = generalStyles.iconColor,
                        buttonIcon = icon
                    )
                } else {
                    vh.bindData(
                        dataAndMeta?.metadata?.title,
                        detail,
                        onClick,
                        iconDetail = generalStyles.icon,
                        detailTextColorValue = generalStyles.textColor,
                        detailStyleValue = generalStyles.textStyle,
                        detailTextSize = generalStyles.textSize,
                        detailIconColor = generalStyles.iconColor,
                        buttonIcon = icon
                    )
                }
            }
        }
        else {
            // No styles: title, detail, click and copy icon only.
            vh.bindData(dataAndMeta?.metadata?.title, detail, onClick, buttonIcon =  icon)
        }

    }
    /**
     * Bind a StructuredIncidentTitledDetail to the viewHolder
     * @param vh the holder bind the data to
     * @param dataAndMeta to obtain the metadata from to apply to the holder
     */
    private fun bindTitleAndClickableDetailViewHolder(vh: StructuredIncidentClickableDetail, dataAndMeta: StructuredIncidentDataAndMetadata?) {
        val detail =
            if (dataAndMeta?.metadata?.format == StructuredIncidentDataFormat.CONCAT_STRING) {
                val separator = dataAndMeta.metadata?.attributes?.get("separator") as? String ?: ","

                (dataAndMeta.data as? List<*>)?.joinToString(separator)
            } else if (dataAndMeta?.metadata?.type == StructuredIncidentDataType.BOOLEAN) {
                (if (dataAndMeta.data as? Boolean == true) "trueText" else "falseText").let {
                    dataAndMeta.metadata?.attributes?.get(it) as? String
                }
            } else {
                dataAndMeta?.data?.toString()
            }

        val onClick: (()-> Unit)? = when {
            context != null && dataAndMeta?.metadata?.format == StructuredIncidentDataFormat.PHONE_NUMBER -> { // call
                {
                    // Dials the detail text as a phone number; only the dial screen opens, no call
                    // is placed.
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$detail"))
                    context?.startActivity(intent)
                }
            }
            context != null && dataAndMeta?.metadata?.format == StructuredIncidentDataFormat.DATA_LINK -> { // data links have no action
                {

                }
            }
            else -> null
        }


        val copyToClipboard = dataAndMeta?.metadata?.attributes?.get("copyToClipboard") as? Boolean == true

        // The copy action is independent of the main action, so a phone row can both dial and
        // copy.
        val onCopyClick: (()-> Unit)? = when {
            context != null && copyToClipboard -> { // copy
                {
                    ClipboardHelper.copyTextToClipboard(context, detail)
                }
            }
            context != null && dataAndMeta?.metadata?.format == StructuredIncidentDataFormat.DATA_LINK -> { // data links have no action
                {

                }
            }
            else -> null
        }
        // As in the plain detail row, the icon needs both a context and the copy flag.
        val copyIcon = if(context != null && copyToClipboard) context?.getDrawable(com.eldarel.ir.R.drawable.ic_copy) else null

        val titleStyles = dataAndMeta?.metadata?.attributes?.get("titleStyles") as? Map<String, Any?>
        val detailStyles = dataAndMeta?.metadata?.attributes?.get("detailStyles") as? Map<String, Any?>
        val anyStyles = dataAndMeta?.metadata?.attributes
        if(titleStyles != null || detailStyles != null) {
            val titleGeneralTextStyle = GeneralTextStyles.fromMap(titleStyles)
            val detailGeneralTextStyle = GeneralTextStyles.fromMap(detailStyles)
            // The detail style's "display" value must be a String if present, or the cast throws.
            val display = detailStyles?.get("display") as String?
            vh.bindData(
                dataAndMeta?.metadata?.title,
                onCopyClick,
                copyIcon,
                 detail as? String ?: "",
                onClick,
                titleGeneralTextStyle.textColor,
                detailGeneralTextStyle.textColor,
                titleGeneralTextStyle.textStyle,
                detailGeneralTextStyle.textStyle,
                titleGeneralTextStyle.textSize,
                titleGeneralTextStyle.icon,
                titleGeneralTextStyle.iconColor,
                display
            )
        } else if (StructuredIncidentHelper.hasGeneralTextStyles(anyStyles)) {
            val generalStyles = GeneralTextStyles.fromMap(anyStyles)
            // As in the plain detail row, a display position or an empty title styles the detail
            // side, otherwise the title side.
            if(!generalStyles.displayPosition.isNullOrEmpty()) {
                vh.bindData(
                    dataAndMeta?.metadata?.title,
                    onCopyClick,
                    copyIcon,
                    detail as? String ?: "",
                    onClick,
                    detailTextColorValue = generalStyles.textColor,
                    detailTextStyle = generalStyles.textStyle,
                    titleIconColor = generalStyles.iconColor,
                    buttonPosition = generalStyles.displayPosition
                )
            } else {
                if(!dataAndMeta?.metadata?.title.isNullOrEmpty()) {
                    vh.bindData(
                        dataAndMeta?.metadata?.title,
                        onCopyClick,
                        copyIcon,
                        detail as? String ?: "",
                        onClick,
                        titleTextColorValue = generalStyles.textColor,
                        titleStyleValue = generalStyles.textStyle,
                        titleTextSize = generalStyles.textSize,
                        iconTitle = generalStyles.icon,
                        titleIconColor = generalStyles.iconColor,
                    )
                } else {
                    vh.bindData(
                        dataAndMeta?.metadata?.title,
                        onCopyClick,
                        copyIcon,
                        detail as? String ?: "",
                        onClick,
                        detailTextColorValue = generalStyles.textColor,
                        detailTextStyle = generalStyles.textStyle,
                        titleIconColor = generalStyles.iconColor,
                        buttonPosition = generalStyles.displayPosition
                    )
                }
            }
        }
        else {
            // Unstyled rows get the DANGER color for their title.
            vh.bindData(
                dataAndMeta?.metadata?.title,
                onCopyClick,
                copyIcon,
                detail as? String ?: "",
                onClick,
                titleTextColorValue = StructuredIncidentDetailTextColors.DANGER.value
            )
        }
    }

    /**
     * Bind a StructuredIncidentTitledList to the viewHolder
     * @param vh the holder bind the data to
     * @param dataAndMeta to obtain the metadata from to apply to the holder
     */
    private fun bindTitleAndListViewHolder(vh: StructuredIncidentTitleAndListViewHolder, dataAndMeta: StructuredIncidentDataAndMetadata?) {
        val titleStyles = dataAndMeta?.metadata?.attributes?.get("titleStyles") as? Map<String, Any?>
        val anyStyles = dataAndMeta?.metadata?.attributes
        // Title styles take priority; otherwise general style keys on the attributes apply, and
        // with neither only title and list are bound.
        if(titleStyles != null) {
            val generalStyles = GeneralTextStyles.fromMap(titleStyles)
            vh.bindData(
                dataAndMeta?.metadata?.title,
                dataAndMeta?.let { StructuredIncidentFactory.getDataListForArrayOrObject(it) },
                generalStyles.textColor,
                generalStyles.textStyle,
                generalStyles.textSize,
                generalStyles.icon,
                generalStyles.iconColor,
            )
        } else if (StructuredIncidentHelper.hasGeneralTextStyles(anyStyles)) {
            val generalStyles = GeneralTextStyles.fromMap(anyStyles)
            vh.bindData(
                dataAndMeta?.metadata?.title,
                dataAndMeta?.let { StructuredIncidentFactory.getDataListForArrayOrObject(it) },
                generalStyles.textColor,
                generalStyles.textStyle,
                generalStyles.textSize,
                generalStyles.icon,
                generalStyles.iconColor,
            )
        } else {
            vh.bindData(dataAndMeta?.metadata?.title, dataAndMeta?.let { StructuredIncidentFactory.getDataListForArrayOrObject(it) })
        }
    }

    /**
     * Parses with the fixed input pattern and formats with the given or default output pattern;
     * null input, a null result or a ParseException all give an empty string.
     */
    private fun parseDateFromString(date: String?, outDateFormatPattern: String? = null):String = try {
        if (date != null) {
            date.toFormattedDate("yyyy-MM-dd'T'HH:mm:ss", outDateFormatPattern ?: "MMM dd, yyyy. HH:mm") ?: ""
        } else ""
    } catch (e: ParseException) {
        ""
    }

    /**
     * The Double is truncated to whole milliseconds, so 1500.9 becomes 1500, and formatted in the
     * device's default locale with the given or default pattern.
     */
    private fun parseDateFromTimestamp(date: Double, outDateFormatPattern: String?):String = try {
        SimpleDateFormat(outDateFormatPattern ?: "MMM dd, yyyy. HH:mm", Locale.getDefault()).format(Date(date.toLong())).toString()

    } catch (e: ParseException) {
        ""
    }


}
