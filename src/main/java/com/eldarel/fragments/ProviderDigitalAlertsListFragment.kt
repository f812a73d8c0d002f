/*
 * Shows a scrollable list of digital alerts of one event type and reports which alert is in view.
 * newInstance packs the event type, the alert list as JSON and an optional height into the
 * fragment arguments. onCreate restores the type and list into the view model, and onCreateView
 * builds the views through initViews. The table shows one section per alert, each with one row. A
 * scroll listener keeps a running scroll offset, works out the alert that fills most of the
 * visible table, and passes changes to the host through the callback properties.
 */
package com.eldarel.fragments

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.beans.ProviderDigitalAlertsRowData
import com.eldarel.beans.Tools
import com.eldarel.enums.DigitalAlertEventType
import com.eldarel.ir.R
import com.eldarel.ir.databinding.FragmentProviderDigitalAlertsListBinding
import com.eldarel.ui.apptableview.AppTableView
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate
import com.eldarel.viewmodel.ProviderDigitalAlertsListViewModel

class ProviderDigitalAlertsListFragment : BaseFragment() {

    /**
     * Created on first access, and throws IllegalArgumentException if the fragment has no activity
     * at that moment. The first access in this class is in onCreate.
     */
    private val viewModel: ProviderDigitalAlertsListViewModel by lazy {
        ViewModelProvider(
            this,
            ProviderDigitalAlertsListViewModel.Factory(
                activity?.application ?: throw IllegalArgumentException(
                    "You can only access the viewModel after onActivityCreated()"
                )
            )
        ).get(ProviderDigitalAlertsListViewModel::class.java)
    }

    /**
     * Callbacks set by the host; while one is null its event is ignored. The Int given to the
     * other two is the alert's index in viewModel.alerts, which is also its table section.
     */
    var onBackArrowClick: (() -> Unit)? = null
    var onScrolledToDigitalAlert: ((Int) -> Unit)? = null
    var onDigitalAlertClick: ((Int) -> Unit)? = null

    private var binding: FragmentProviderDigitalAlertsListBinding? = null
    /**
     * Running sum of every dy given to the scroll listener, used as the table's vertical scroll
     * position in pixels.
     */
    private var tableOffsetY = 0

    companion object {
        private const val ALERTS_LIST_ARG = "alertsList"
        private const val EVENT_TYPE_ARG = "eventType"
        private const val VIEW_HEIGHT_ARG = "viewHeight"

        /**
         * The height is stored only when non-null. A missing height reads back as 0 in initViews,
         * so the layout's own height is kept.
         */
        fun newInstance(
            digitalAlertEventType: DigitalAlertEventType,
            alerts: List<ProviderDigitalAlertsRowData>,
            height: Float?,
        ): ProviderDigitalAlertsListFragment {
            return ProviderDigitalAlertsListFragment().apply {
                arguments = bundleOf(
                    EVENT_TYPE_ARG to digitalAlertEventType,
                    ALERTS_LIST_ARG to Tools.getJsonFromObject(alerts)
                ).also { args ->
                    height?.let {
                        args.putFloat(VIEW_HEIGHT_ARG, it)
                    }
                }
            }
        }
    }

    /**
     * If there are no arguments, eventType is set to null. The alert list is assigned only when
     * its JSON string is present.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.apply {
            eventType = arguments?.let {
                // From API 33 the typed getSerializable is used; older versions use the untyped
                // call with a safe cast, which gives null for a value of another type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getSerializable(EVENT_TYPE_ARG, DigitalAlertEventType::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getSerializable(EVENT_TYPE_ARG) as? DigitalAlertEventType
                }
            }
        }
        arguments?.let {
            it.getString(ALERTS_LIST_ARG)?.let { json ->
                viewModel.alerts = Tools.getObjectArrayFromJson(json, ProviderDigitalAlertsRowData::class.java)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentProviderDigitalAlertsListBinding.inflate(inflater, container, false)
        initViews()
        return binding?.root
    }

    private fun initViews() {
        arguments?.run {
            // getFloat returns 0 for a missing key, so only a positive stored height overrides the
            // root height.
            val viewHeight = getFloat(VIEW_HEIGHT_ARG)
            if (viewHeight > 0) {
                // The root has layout params only when inflation had a container; with a null
                // container the safe calls skip this step.
                binding?.root?.layoutParams?.height = viewHeight.toInt()
            }
        }

        //Setup fragment views
        binding?.tvTitle?.text = when (viewModel.eventType) {
            DigitalAlertEventType.SIRIUS_XM -> getString(R.string.crash_detection_alerts_type)
            DigitalAlertEventType.TRAIN_DERAILMENT_NS -> getString(R.string.train_derailment_alerts_type)
            else -> null
        }
        binding?.backButton?.setOnClickListener {
            onBackArrowClick?.invoke()
        }

        binding?.tableView?.appTableViewDataSourceAndDelegate = object : AppTableViewDataSourceAndDelegate {
            // Each alert is its own section, so a section number indexes viewModel.alerts
            // directly. A null list gives an empty table.
            override fun numberOfSections() = viewModel.alerts?.size ?: 0

            override fun numberOfRowsInSection(section: Int) = 1

            override fun createViewHolderForRow(parent: ViewGroup, type: Int): AppTableViewBaseViewHolder {
                return ProviderDigitalAlertRowViewHolder.newInstance(parent)
            }

            override fun bindData(holder: AppTableViewBaseViewHolder, row: Int, section: Int) {
                holder as ProviderDigitalAlertRowViewHolder
                // Only the section is used, because every section has exactly one row.
                val alert = viewModel.alerts!![section]
                holder.bindData(alert) {
                    onDigitalAlertClick?.invoke(section)
                }
            }
        }

        binding?.tableView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val itemToBeHighlighted = getAlertIndexToHighlight(dy)
                // The callback fires only when the computed index differs from the stored one, not
                // on every scroll event.
                if (viewModel.currentHighlightedAlertIndex != itemToBeHighlighted) {
                    viewModel.currentHighlightedAlertIndex = itemToBeHighlighted
                    onScrolledToDigitalAlert?.invoke(itemToBeHighlighted)
                }
            }
        })
    }

    /**
     * Tracks the accumulated scroll offset and returns the index of the alert
     * that takes up the larger part of the visible table.
     */
    private fun getAlertIndexToHighlight(dy: Int): Int {
        // The offset is added before the single-alert early return, so it stays current even then.
        tableOffsetY += dy
        if (viewModel.alerts!!.size == 1) {
            return 0
        }
        // The item height plus the section header padding gives the vertical space each alert
        // takes in the table.
        val alertItemHeight = requireContext().resources.getDimension(R.dimen.provider_digital_alert_list_item_height) +
                requireContext().resources.getDimension(R.dimen.app_table_view_large_header_top_padding)
        val tableViewHeight = binding!!.tableView.height
        // Floor of offset divided by item height. Example: item space 220 and offset 300 give top
        // index 1.
        val topItemIndex = (tableOffsetY / alertItemHeight).toInt()
        // Visible part of the top item. With the numbers above: 1·220 + 220 − 300 = 140.
        val topItemHeightPart = topItemIndex * alertItemHeight + alertItemHeight - tableOffsetY
        // Rest of the visible table below the top item. With a table height of 500: 500 − (440 −
        // 300) = 360. Since 140 < 360, index 2 is returned.
        val bottomItemHeightPart = tableViewHeight - ((topItemIndex + 1) * alertItemHeight - tableOffsetY)
        val indexToScroll = if (topItemHeightPart > bottomItemHeightPart) {
            topItemIndex
        } else {
            topItemIndex + 1
        }
        return indexToScroll
    }

    /**
     * Looks up the row views once per holder. Rows are recycled by the RecyclerView, so bindData
     * sets visibility both ways on every bind instead of assuming the defaults.
     */
    private class ProviderDigitalAlertRowViewHolder(itemView: View) : AppTableViewBaseViewHolder(itemView) {

        private val tvDigitalAlertEventType: TextView = itemView.findViewById(R.id.tvDigitalAlertEventType)
        private val tvDigitalAlertSource: TextView = itemView.findViewById(R.id.tvDigitalAlertSource)
        private val tvDigitalAlertDate: TextView = itemView.findViewById(R.id.tvDigitalAlertDate)
        private val tvDigitalAlertTitle: TextView = itemView.findViewById(R.id.tvDigitalAlertTitle)
        private val tvDigitalAlertSubtitle: TextView = itemView.findViewById(R.id.tvDigitalAlertSubtitle)
        private val tvDigitalAlertBody: TextView = itemView.findViewById(R.id.tvDigitalAlertBody)
        private val ivIcon: ImageView = itemView.findViewById(R.id.ivIcon)

        companion object {
            @JvmStatic
            fun newInstance(parent: ViewGroup) = ProviderDigitalAlertRowViewHolder(
                LayoutInflater
                    .from(parent.context)
                    .inflate(
                        R.layout.provider_digital_alert_list_item,
                        parent, false
                    )
            )
        }

        fun bindData(alert: ProviderDigitalAlertsRowData, onClick: () -> Unit) {
            when {
                // Event types are compared to the enum's value field because the row data holds
                // the raw value.
                alert.eventType == DigitalAlertEventType.SIRIUS_XM.value -> {
                    ivIcon.setImageResource(R.drawable.car_crash)
                    tvDigitalAlertEventType.text = itemView.context.getString(R.string.crash_detection_alerts_type)
                    //Also hide source label for Crash Detection Alerts!
                    tvDigitalAlertSource.isGone = true
                }
                alert.eventType == DigitalAlertEventType.TRAIN_DERAILMENT_NS.value -> {
                    ivIcon.setImageResource(R.drawable.train_derailment)
                    tvDigitalAlertEventType.text = itemView.context.getString(R.string.train_derailment_alerts_type)
                    tvDigitalAlertSource.isGone = false
                }
            }

            // A crash detection row hides the source even when it has a name. A train derailment
            // row shows the source only when sourceName is non-null. This overrides the visibility
            // set just above.
            if (alert.sourceName == null || alert.eventType == DigitalAlertEventType.SIRIUS_XM.value) {
                tvDigitalAlertSource.isGone = true
            } else {
                tvDigitalAlertSource.isGone = false
                tvDigitalAlertSource.text = itemView.context.getString(R.string.digital_alert_label_source_with_value,
                    alert.sourceName)
            }
            tvDigitalAlertDate.text = alert.timestamp

            if (alert.title != null) {
                tvDigitalAlertTitle.isGone = false
                tvDigitalAlertTitle.text = alert.title
                //Alerts with no address have a NO_ADDRESS title, in this case we don't show the subtitle
                if (alert.title == itemView.context.getString(R.string.digital_alert_label_no_address)) {
                    tvDigitalAlertSubtitle.isGone = true
                } else if (alert.subtitle.isNullOrEmpty()) {
                    tvDigitalAlertSubtitle.isGone = true
                } else {
                    tvDigitalAlertSubtitle.isGone = false
                    tvDigitalAlertSubtitle.text = alert.subtitle
                }
            } else {
                tvDigitalAlertTitle.isGone = true
                //Alerts without a title show only the subtitle, if there is one
                tvDigitalAlertSubtitle.isGone = alert.subtitle.isNullOrEmpty()
                // The text is set even when the view is hidden; a null subtitle clears any text
                // left from an earlier bind.
                tvDigitalAlertSubtitle.text = alert.subtitle
            }

            // Each body pair becomes one line, "first second". Only the first part is bold,
            // because the span runs from 0 to first.length. Every line, including the last, ends
            // with a newline. A null body leaves the view empty.
            val bodyText = SpannableStringBuilder()
            alert.body?.forEach {
                val text = "${it.first} ${it.second}\n"
                SpannableString(text).apply {
                    setSpan(StyleSpan(Typeface.BOLD), 0, it.first.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    bodyText.append(this)
                }
            }
            tvDigitalAlertBody.text = bodyText
            // The listener is replaced on every bind, so a recycled row reports the section it now
            // shows.
            itemView.setOnClickListener {
                onClick.invoke()
            }
        }
    }
}
