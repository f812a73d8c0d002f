/*
 * Shows a screen where the user picks one incident, or the leading "no incident" option, plus a
 * response status, and then sends the response through RespondNowViewModel. The fragment keeps no
 * selection state of its own beyond a cached incident list, a status list and one flag. LiveData
 * observers copy view-model values into these fields and reload a one-row table whose delegate
 * draws every incident as an option of a radio group. Choices flow back through
 * setSelectedIncident and setSelectedStatusResponse. The outcome of sending arrives as an OnAction
 * value that drives the progress dialog, GPS tracking and closing the activity.
 */
package com.eldarel.fragments

import android.app.Activity
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import com.eldarel.activities.BaseSectionActivity
import com.eldarel.beans.StructuredIncidentCardData
import com.eldarel.enums.SectionFragmentType
import com.eldarel.extensions.toFormattedDate
import com.eldarel.interfaces.InterfaceIaR
import com.eldarel.ir.R
import com.eldarel.ir.databinding.FragmentRespondNowBinding
import com.eldarel.manager.DataManager
import com.eldarel.manager.StructuredIncidentHelper
import com.eldarel.manager.UIMessagesManager
import com.eldarel.model.Incident
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate
import com.eldarel.ui.structuredIncidentCardView.StructuredIncidentCardView
import com.eldarel.viewholders.RespondNowRadioGroupViewHolder
import com.eldarel.viewmodel.RespondNowViewModel
import java.io.Serializable

class RespondNowFragment : BaseFragment() {

    /**
     * Scoped to this fragment as ViewModelStoreOwner. Creation throws IllegalArgumentException if
     * the fragment has no activity, so the first access must come after attachment; here that is
     * the observers in onViewCreated and the click listeners.
     */
    internal val viewModel by lazy {
        ViewModelProvider(
            this,
            RespondNowViewModel.RespondNowViewModelFactory(
                activity?.application ?: throw IllegalArgumentException("You can only access the viewModel after onActivityCreated()"),
                requireContext()
            )
        )[RespondNowViewModel::class.java]
    }

    /**
     * Assigned only by the incidents observer. The table delegate and the card builders read it,
     * so they must not run before the first emission, or lateinit access throws.
     */
    private lateinit var incidents: List<Incident>
    /**
     * Built from statusesCodes with null entries dropped. Its positions are the indices reported
     * back to setSelectedStatusResponse.
     */
    private lateinit var statuses: ArrayList<String>

    /**
     * Lets the first incident be highlighted while selectedIncidentIndex is still -1. It is set
     * true when a non-empty list arrives and false when the user picks option 0.
     */
    private var someIncidentIsSelected = false

    internal lateinit var binding: FragmentRespondNowBinding

    private val dataManager = DataManager.getInstance()

    companion object {

        // Both keys are read from the extras returned by the incident picker.
        const val IS_SAVED = "isSaved"
        const val SELECTED_INCIDENT_ARG = "selectedIncident"

        /**
         * Use this factory method to create a new instance of this fragment.
         */
        @JvmStatic
        fun newInstance() = RespondNowFragment()
    }

    /**
     * Only RESULT_OK is handled; any other result leaves the view-model untouched. A missing alias
     * list becomes an empty list, so the exclusion is reset rather than skipped.
     */
    private val incidentListResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val aliasesToExclude = result.data?.extras?.getIntegerArrayList("aliasesToExclude")
            val isSaved = result.data?.extras?.getBoolean(IS_SAVED, false)
            // isSaved is a nullable Boolean, so comparing with true treats absent extras the same
            // as false.
            if (result.data?.extras != null && isSaved == true) {
                viewModel.setAliasesToExclude(requireContext(), aliasesToExclude ?: ArrayList()) {
                    // Runs only after the new alias exclusion has been applied. The incident is
                    // then looked up in the refreshed list. The serializable extra is passed as
                    // its string form.
                    viewModel.setIncidentFromSearch("${result.data?.extras?.getSerializable(SELECTED_INCIDENT_ARG)}")
                    // Falls back to row 0 when the view-model has no selected index yet.
                    binding.appTableViewRespondNowIncidents.setScrollPosition(viewModel.selectedIncidentIndex.value ?: 0)
                }
            } else {
                viewModel.setAliasesToExclude(requireContext(), aliasesToExclude ?: ArrayList())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to container; the fragment manager adds binding.root itself.
        binding = FragmentRespondNowBinding.inflate(inflater, container, false)

        // Only installs callbacks; they read incidents later, when the table reloads.
        setAppTableViewSourceDataAndDelegate()

        // Set button text
        binding.sendResponseButton.buttonTitle = resources.getString(R.string.respond_now_send_response_button_text)

        // Button listeners
        binding.sendResponseButton.setOnClickListener {
            // Validation and sending happen in the view-model. The result comes back only through
            // onAction, observed below.
            viewModel.validateDataAndSendResponse(requireContext())
        }
        binding.moreIncidentsContainer.setOnClickListener {
            // The current exclusion list goes to the picker so it can filter the same dispatchers;
            // a null value is passed as null.
            val intent = BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.RESPOND_NOW_INCIDENT_PICKER).apply {
                putExtra("dispatchersToExclude", viewModel.dispatchersToExclude.value as Serializable?)
            }
            incidentListResultLauncher.launch(intent)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null list is treated as empty. The "more incidents" entry is shown on every emission,
        // whatever the list size.
        viewModel.incidents.observe(viewLifecycleOwner) { l ->
            incidents = l.orEmpty()
            // We check if any incident has already been selected
            // If that's the case, then we keep "someIncidentIsSelected" at "true", and then
            // a later check for "selectedIncidentIndex" will cause the selected incident to be displayed
            someIncidentIsSelected = incidents.isNotEmpty()

            // Shows the container for selecting a new incident
            binding.moreIncidentsContainer.visibility = View.VISIBLE

            // Reloads the table data
            binding.appTableViewRespondNowIncidents.reloadData()
        }

        // Reloading redraws the cards, so the highlight follows the new selection.
        viewModel.selectedIncident.observe(viewLifecycleOwner) {
            // Reloads the table data
            binding.appTableViewRespondNowIncidents.reloadData()
        }

        // When the filter is off, the entry is hidden only if the list is known to be empty. A
        // null list fails the == true test and keeps it visible.
        viewModel.isAliasFilterActive.observe(viewLifecycleOwner) { active ->
            if (active) {
                binding.moreIncidentsContainer.visibility = View.VISIBLE
            } else {
                if (viewModel.incidents.value?.isEmpty() == true) {
                    binding.moreIncidentsContainer.visibility = View.GONE
                } else {
                    binding.moreIncidentsContainer.visibility = View.VISIBLE
                }

            }
            binding.appTableViewRespondNowIncidents.reloadData()
        }

        viewModel.statusesCodes.observe(viewLifecycleOwner) { l ->
            statuses = ArrayList(l.orEmpty().filterNotNull())
            // With no usable status codes the radio group is left uninitialised.
            if (statuses.isEmpty()) return@observe

            // Initialize your radio group with the labels and a callback for selection
            binding.statusRadioGroup.init(statuses, viewModel.selectedResponseIndex.value) { selectedIndex ->
                viewModel.setSelectedStatusResponse(selectedIndex)
            }
        }

        viewModel.selectedResponseIndex.observe(viewLifecycleOwner) {
            // Select the status in the UI
            binding.statusRadioGroup.setSelectedIndex(it ?: -1)
        }

        viewModel.onAction.observe(viewLifecycleOwner) onAction@{ action ->
            when(action) {
                RespondNowViewModel.OnAction.REQUEST_IN_PROGRESS -> showProgressDialog()

                RespondNowViewModel.OnAction.VALIDATION_ERROR -> {
                    hideProgressDialog()
                    // TODO show error
                }

                RespondNowViewModel.OnAction.REQUEST_FINISHED -> hideProgressDialog()

                // Tracking is started with requireActivity() before finish(), while the fragment
                // is still attached. The toast uses requireContext() for the same reason.
                RespondNowViewModel.OnAction.SAVE_SUCCESS -> {
                    hideProgressDialog()

                    // We start GPS tracking
                    dataManager.startTracking(
                        requireActivity(),
                        true,
                        viewModel.startTrackingDataPayload()
                    )
                    // The response has been sent, we show a toast and then close the Activity
                    UIMessagesManager.showToast(requireContext(), getString(R.string.response_sent), UIMessagesManager.ToastDuration.SHORT)
                    activity?.finish()
                }

                else -> {
                    hideProgressDialog()
                    val errorTextToDisplay = getString(R.string.error_sending_response)
                    UIMessagesManager.showToast(requireContext(), errorTextToDisplay, UIMessagesManager.ToastDuration.SHORT)
                }
            }
        }
    }

    private fun setAppTableViewSourceDataAndDelegate() {
        // The whole list lives in one row of one section. The count is 1 when the alias filter is
        // on or incidents exist, otherwise 0, and noContentMessage supplies the text for that
        // case.
        binding.appTableViewRespondNowIncidents.appTableViewDataSourceAndDelegate = object : AppTableViewDataSourceAndDelegate {
            override fun numberOfSections(): Int {
                return if (viewModel.isAliasFilterActive.value == true || incidents.isNotEmpty()) 1 else 0
            }

            override fun numberOfRowsInSection(section: Int): Int {
                return if (viewModel.isAliasFilterActive.value == true || incidents.isNotEmpty()) 1 else 0
            }

            override fun textsForHeaderInSection(section: Int): Pair<String, String>? {
                // The header appears only when a filter explains the empty list. The second text
                // of the pair is left blank.
                if (section == 0 && viewModel.isAliasFilterActive.value == true && incidents.isEmpty()) {
                    return Pair(getString(R.string.respond_now_no_incidents_with_current_alias_filter), "")
                }

                return null
            }

            override fun noContentMessage(): String? = resources.getString(
                R.string.respond_now_send_response_empty_incident_list_message
            )

            // Every row uses the radio-group holder. bindData ignores row and section because at
            // most one row exists.
            override fun createViewHolderForRow(parent: ViewGroup, viewType: Int): AppTableViewBaseViewHolder = RespondNowRadioGroupViewHolder.newInstance(parent)

            override fun bindData(holder: AppTableViewBaseViewHolder, row: Int, section: Int) {
                if (holder is RespondNowRadioGroupViewHolder) {
                    bindIncidentRadioGroupRowViewHolderData(holder)
                }
            }
        }
    }

    /**
     * optionPosition is the 1-based option index, so the incident shown is
     * incidents[optionPosition - 1].
     */
    private fun inflateStructuredIncidentCard(optionPosition: Int): View {
        // A new card view is built on every bind; none is reused.
        val incidentCardView = StructuredIncidentCardView(requireContext())
        val incident = incidents[optionPosition - 1]

        // The index must be non-null here. The !! throws if the view-model has not set it.
        val selectedIndex = viewModel.selectedIncidentIndex.value!!

        var selected = false

        // Example: with index -1 and someIncidentIsSelected true, option 1 (incidents[0]) is
        // highlighted. With index 2, option 3 (incidents[2]) is highlighted.
        if (selectedIndex == -1 && incidents.isNotEmpty() && optionPosition == 1 && someIncidentIsSelected) {
            selected = true
        } else if (optionPosition == selectedIndex + 1) {
            selected = true
        }

        // Copies the incident fields into the card model that StructuredIncidentCardView consumes.
        val incidentCardData = StructuredIncidentCardData().apply {
            incidentDataValue = incident.mainData
            incidentBodyTextValue = incident.body
            incidentCounterDataValue = incident.counterData
            incidentClosed = incident.closed
            isNewInfoAvailable = incident.isNewInfoAvailable
            arrivedOn = incident.arrivedOn
            isApproximatedLocation = incident.isApproximatedLocation
            incidentExtraInformation = incident.incidentExtraInformation
        }

        val incLat = incidentCardData.incidentExtraInformation?.incidentLat
        val incLng = incidentCardData.incidentExtraInformation?.incidentLong
        // Because of the short-circuit ||, incidentDataMap is only dereferenced when
        // incidentDataValue is non-empty.
        val emptyMd = incidentCardData.incidentDataValue.isNullOrEmpty() || StructuredIncidentHelper.isMainDataNullOrEmpty(incidentCardData.incidentDataMap!!)
        // The body text is shown only when there is no main data and neither coordinate is
        // present.
        val hideActions = emptyMd && incLat == null && incLng == null

        incidentCardView.setData(
            incidentData = incidentCardData,
            highlightCard = selected,
            showBodyPlainText = hideActions
        )

        return incidentCardView
    }

    /**
     * Option 0 of the radio group, meaning no incident. With a null root, the layout params in the
     * XML root are not applied.
     */
    private fun inflateEmptyListView(): View {
        val emptyListView = LayoutInflater.from(requireActivity())
            .inflate(R.layout.single_text_radio_group, null, false)

        val tvTitle: TextView = emptyListView.findViewById(R.id.tvTitle)
        tvTitle.text = resources.getString(R.string.respond_now_incidents_not_incident_selected_text)
        return emptyListView
    }

    /**
     * Used for incidents whose isStructured is false. optionPosition is 1-based, as in the
     * structured card.
     */
    private fun inflateCADIncidentCard(optionPosition: Int): View {
        val incidentCardView = LayoutInflater.from(requireActivity())
            .inflate(R.layout.incident_card, null, false)

        val incident = incidents[optionPosition - 1]

        val tvDataLabel: TextView = incidentCardView.findViewById(R.id.date_label)
        val tvBodyLabel: TextView = incidentCardView.findViewById(R.id.content)
        val verifiedIcon: ImageView = incidentCardView.findViewById(R.id.verified_icon)

        val container: ConstraintLayout = incidentCardView.findViewById(R.id.incident_card_main_layout)

        val selectedIndex = viewModel.selectedIncidentIndex.value!!

        // Same highlight rule as the structured card, written as two independent checks. Since
        // optionPosition is at least 1, the second check can only match when selectedIndex is at
        // least 0.
        if (selectedIndex == -1 && incidents.isNotEmpty() && optionPosition == 1 && someIncidentIsSelected) {
            container.background = ResourcesCompat.getDrawable(
                resources, R.drawable.incident_card_radio_selected_style, null
            )
        }

        if (optionPosition == selectedIndex + 1) {
            container.background = ResourcesCompat.getDrawable(
                resources, R.drawable.incident_card_radio_selected_style, null
            )
        }

        // Set the icon and color tint based on the verification status
        if (incident.verifiedAddressStatus == 1L) {
            verifiedIcon.setImageDrawable(
                AppCompatResources.getDrawable(requireContext(), R.drawable.ic_verified)
            )
            verifiedIcon.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(requireContext(), R.color.incident_card_verified_color)
            )
        } else {
            verifiedIcon.setImageDrawable(
                AppCompatResources.getDrawable(requireContext(), R.drawable.ic_not_verified)
            )
            verifiedIcon.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(requireContext(), R.color.incident_card_not_verified_color)
            )
        }

        // If formatting returns null, the raw arrivedOn text is shown unchanged.
        tvDataLabel.text = incident.arrivedOn.toFormattedDate(
            InterfaceIaR.formatsDateTime[4], InterfaceIaR.formatsDateTime[6]
        ) ?: incident.arrivedOn

        tvBodyLabel.text = incident.body

        return incidentCardView
    }

    private fun bindIncidentRadioGroupRowViewHolderData(holder: RespondNowRadioGroupViewHolder) {
        // One option per incident plus option 0. Example: 3 incidents give 4 options.
        val numberOfOptions = incidents.size + 1

        val displayView: (Int) -> View = { i -> if (i == 0) {
                inflateEmptyListView()
            } else if (incidents.isEmpty() || !incidents[i - 1].isStructured) {
                inflateCADIncidentCard(i)
            } else {
                inflateStructuredIncidentCard(i)
            }
        }

        // With this condition, if noIncidentView is selected we will have the 0 or 1 option selected
        val selectedIndex = if (incidents.isEmpty()) 0 else viewModel.selectedIncidentIndex.value!! + 1

        // Option 0 clears the incident by passing null. The radio position i is passed along with
        // the incident.
        val onSelected: (Int) -> Unit = { i ->
            viewModel.setSelectedIncident(if (i == 0) null else incidents[i - 1], i)
            // If no incident has been selected, we set "someIncidentIsSelected" to false
            // so in case a non-synced incident is selected, that incident is going to be displayed
            this.someIncidentIsSelected = i != 0
        }

        // The holder creates the options through displayView and reports clicks through
        // onSelected.
        holder.bindData(numberOfOptions, displayView, selectedIndex, onSelected)
    }
}
