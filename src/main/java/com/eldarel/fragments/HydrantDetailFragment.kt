/*
 * Shows one hydrant marker as an editable, sectioned table, and creates, updates or deletes it on
 * the server. The hydrant is parsed from JSON, either from the fragment arguments or from saved
 * state, into hydrantData. Input rows write into hydrantData as the user types. Tappable rows open
 * list dialogs, and their results come back through the listeners registered in onCreate, keyed by
 * the companion identifiers. Each result updates hydrantData and reloads the affected row. Saving
 * or deleting sends hydrantData through ServerCommunication, and the fragment closes when the
 * response succeeds. The value -1 in waterSourceTypeID, paired with newWaterSourceName, stands for
 * a user-typed "other" water source until the hydrant is saved.
 */
package com.eldarel.fragments

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.eldarel.activities.BaseSectionActivity
import com.eldarel.beans.HydrantData
import com.eldarel.beans.ServerResponse
import com.eldarel.beans.Tools
import com.eldarel.beans.WaterSourceType
import com.eldarel.enums.HttpType
import com.eldarel.enums.ServerMethod
import com.eldarel.extensions.capitalize
import com.eldarel.implementations.ServerCommunication
import com.eldarel.ir.R
import com.eldarel.listeners.ServerResponseListener
import com.eldarel.manager.SharedPreferencesManager
import com.eldarel.manager.UIMessagesManager
import com.eldarel.ui.AppAlertDialog
import com.eldarel.ui.InputDialog
import com.eldarel.ui.appbutton.AppButtonStyle
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate
import com.eldarel.viewholders.ButtonRowViewHolder
import com.eldarel.viewholders.InputRowViewHolder
import com.eldarel.viewholders.TitleAndDetailRowViewHolder

class HydrantDetailFragment : MarkerDetailBase(),
    ServerResponseListener {
    /**
     * The name typed for an "other" water source. It is read only while
     * hydrantData.waterSourceTypeID is -1, and it is kept in saved state so a recreated fragment
     * still shows it.
     */
    private var newWaterSourceName: String? = null

    /**
     * The single working copy of the hydrant. Row listeners and dialog callbacks change it in
     * place, and the same object is serialised into saved state and into the save request body.
     */
    lateinit var hydrantData: HydrantData
    /**
     * These values are what viewTypeFor returns and what createViewHolderForRow matches on. Any
     * value other than TitleAndDetail or Button gets an input holder.
     */
    private enum class RowTypes(val value: Int) {
        TitleAndDetail(1), Input(2), Button(3)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The listeners are set on every creation, including after recreation, so results from
        // dialogs tagged with the companion identifiers reach this instance.
        initAlertListeners()

        // On first creation the JSON comes from the argument written by newInstance. After
        // recreation, the edited hydrant and any pending water-source name come from saved state
        // instead, so unsaved edits survive.
        val hydrantJson = if (savedInstanceState == null) {
            requireArguments().getString("markerDataJson", null)
        } else {
            newWaterSourceName = savedInstanceState.getString(saveInstanceStateNewWaterSourceName)
            savedInstanceState.getString(saveInstanceStateHydrantDataJson)
        }

        // Both non-null assertions throw if the JSON is missing or cannot be parsed into
        // HydrantData.
        hydrantData = Tools.getObjectFromJson(hydrantJson!!, HydrantData::class.java)!!

        // An id of zero or below means the hydrant is not on the server yet. This flag picks the
        // bar title, POST versus PUT, and how many sections are shown.
        isNew = hydrantData.hydrantID <= 0

        (activity as BaseSectionActivity).setBarTitle(
            getString(
                if (isNew) R.string.new_hydrant
                else R.string.hydrant_detail
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The data source needs binding.tableView, so it is installed only once the view exists.
        initTableViewDataSourceAndDelegate()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_action_save -> {
                // The keyboard is hidden before saving, and any text already typed has been
                // written into hydrantData by the input listeners.
                Tools.hideKeyboard(activity)
                saveHydrant()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Saving the whole hydrant as JSON keeps field edits that exist only in memory.
        outState.putString(saveInstanceStateHydrantDataJson, Tools.getJsonFromObject(hydrantData))
        outState.putString(saveInstanceStateNewWaterSourceName, newWaterSourceName)
    }


    /**
     * In the first callback, dialogPosition is read as a button position, where 1 means confirm.
     * In the second, it is the index of the chosen list item, in the same order the list was
     * built.
     */
    private fun initAlertListeners() {
        AppAlertDialog.setActionListeners(this,
            { identifier: String?, dialogPosition: Int ->
                when (identifier) {
                    deleteMarkerConfirmationDialogIdentifier -> {
                        // The delete dialog's buttons are No then Yes, so position 1 is Yes.
                        if (dialogPosition == 1) {
                            deleteHydrant()
                        }
                    }

                    newWaterSourceNameDialogIdentifier -> {
                        // The input dialog is found by its tag, and the value is null if the
                        // fragment under that tag is not an InputDialog.
                        val dialog = childFragmentManager.findFragmentByTag(identifier)
                            .let { if (it is InputDialog) it else null }

                        if (dialogPosition == 1) {
                            val inputText = dialog?.inputText

                            // Empty input keeps the dialog open and shows a toast. Only a
                            // non-empty name dismisses it and is accepted.
                            if (!inputText.isNullOrEmpty()) {
                                dialog?.dismiss()

                                // Once waterSourceTypeID is -1, row 1 of section 0 shows
                                // newWaterSourceName, and saveHydrant builds a WaterSourceType
                                // from that name.
                                hydrantData.waterSourceTypeID = -1 // temporary id
                                newWaterSourceName = inputText
                                binding.tableView.reloadRow(1, 0)
                            } else {
                                UIMessagesManager.showToast(requireContext(), getString(R.string.water_source_name_empty_message),
                                    UIMessagesManager.ToastDuration.LONG)
                            }
                        } else {
                            dialog?.dismiss()
                        }
                    }
                }
            },
            { identifier: String?, dialogPosition: Int ->
                when (identifier) {
                    waterSourceTypesDialogIdentifier -> {
                        // The index lines up with the list built from
                        // dataManager.waterSourceTypes.map { it.name } in the water-source row.
                        val selectedListItem = dataManager.waterSourceTypes[dialogPosition]

                        // Any source not named "hydrant" (case-insensitive) forces the flow rate
                        // to the entry named "Unknown". first throws if no such entry exists. This
                        // runs before the "other" check, so the flow rate stays reset even if the
                        // name dialog is later cancelled.
                        if (!selectedListItem.name.equals("hydrant", true)) {
                            hydrantData.flowRateID = dataManager.flowRates
                                .first { it.name.equals("Unknown", true) }.id
                            
                            binding.tableView.reloadRow(3, 0)
                        }

                        // Choosing "other" does not change waterSourceTypeID yet. The id becomes
                        // -1 only when a non-empty name is confirmed in the input dialog.
                        if (selectedListItem.name.equals("other", true)) {
                            InputDialog(newWaterSourceNameDialogIdentifier, getString(R.string.water_source),
                                getString(R.string.enter_water_source), true)
                                .show(this, newWaterSourceNameDialogIdentifier)
                        } else {
                            hydrantData.waterSourceTypeID = selectedListItem.id.toLong()

                            binding.tableView.reloadRow(1, 0)
                        }
                    }

                    hydrantStatusDialogIdentifier -> {
                        // Index 0 is "In Service" in statuses, so it maps to true, and "Out of
                        // Service" maps to false.
                        hydrantData.isStatus = dialogPosition == 0

                        binding.tableView.reloadRow(2, 0)
                    }

                    flowRateDialogIdentifier -> {
                        // The index follows the order of dataManager.flowRates used to build the
                        // flow-rate list.
                        hydrantData.flowRateID = dataManager.flowRates[dialogPosition].id

                        binding.tableView.reloadRow(3, 0)
                    }

                    numberOfOutletsDialogIdentifier -> {
                        // The option text itself is stored, so index 4 stores "4+".
                        hydrantData.outletsNumber = outletOptions[dialogPosition]

                        binding.tableView.reloadRow(0, 1)
                    }

                    directionToOpenDialogIdentifier -> {
                        // For example, choosing "Counterclockwise" at index 1 stores 2.
                        hydrantData.directionToOpen = dialogPosition + 1 // stored values are 1-based, 0 means not selected

                        binding.tableView.reloadRow(3, 1)
                    }
                }
            })
    }

    /**
     * The dialog has only a Cancel button. The choice itself arrives through the list-selection
     * callback under the given identifier.
     */
    private fun showListDialog(title: String, items: List<String>, identifier: String) {
        AppAlertDialog(
            title, null,
            listOf(AppAlertDialog.Button(getString(R.string.cancel), AppAlertDialog.ButtonStyle.Neutral)),
            listItems = items,
            dialogIdentifier = identifier).show(this, identifier)
    }

    private fun saveHydrant() {
        // The flow rate is the only field checked. When it fails, a toast is shown and nothing is
        // sent.
        if (!validateMandatoryFields()) {
            return
        }

        // A user-typed source is attached as a WaterSourceType with id -1 and the hydrant's
        // subscriber id, so the typed name travels in the request body.
        if (hydrantData.waterSourceTypeID == -1L && !newWaterSourceName.isNullOrEmpty()) {
            hydrantData.waterSourceType = WaterSourceType(
                hydrantData.subscriberID,
                -1,
                newWaterSourceName!!)
        }

        showProgressDialog()
        // New hydrants use POST and existing ones use PUT. The response is delivered to
        // onServerRequestFinished because this fragment is passed as the listener.
        ServerCommunication(requireContext(), this,
            if (isNew) HttpType.Post else HttpType.Put,
            ServerMethod.HYDRANT,
            arrayOf(SharedPreferencesManager.getSubscriberId(), ""),
            Tools.getJsonFromObject(hydrantData)).execute()
    }

    private fun validateMandatoryFields(): Boolean {
        // An id of zero or below counts as no flow rate chosen.
        return if (hydrantData.flowRateID <= 0) {
            UIMessagesManager.showToast(requireContext(), getString(R.string.required_flow_rate_message),
                UIMessagesManager.ToastDuration.LONG)
            false
        } else true
    }

    private fun deleteHydrant() {
        showProgressDialog()

        // Delete passes the hydrant id as the second path argument and sends no body.
        ServerCommunication(requireContext(), this, HttpType.Delete,
            ServerMethod.HYDRANT,
            arrayOf(SharedPreferencesManager.getSubscriberId(), "${hydrantData.hydrantID}"), null).execute()
    }

    /**
     * Save and delete both end here. The progress dialog is hidden either way, and only a
     * successful response closes the screen.
     */
    override fun onServerRequestFinished(response: ServerResponse) {
        hideProgressDialog()

        if (response.isSuccessful) {
            close(true)
        }
    }


    /**
     * The order of these lists matters. statuses index 0 maps to isStatus true, outletOptions
     * entries are stored verbatim, and directions[i] is stored as i + 1.
     */
    val statuses: List<String> = listOf("In Service", "Out of Service")
    val outletOptions: List<String> = listOf("1", "2", "3", "4", "4+")
    val directions: List<String> = listOf("Clockwise", "Counterclockwise")

    private fun initTableViewDataSourceAndDelegate() {
        binding.tableView.appTableViewDataSourceAndDelegate = object :
            AppTableViewDataSourceAndDelegate {
            override fun numberOfSections(): Int {
                // The sections are: 0 main fields, 1 outlets, 2 notes, 3 location, 4 audit trail,
                // 5 delete button. Returning 4 or 5 drops the trailing sections.
                return if (isNew) {
                    4 // exclude audit trail and delete button
                } else {
                    if (dataManager.isCanDeleteMarkers) {
                        6 // including delete button
                    } else {
                        5 // exclude delete button
                    }
                }
            }

            override fun textsForHeaderInSection(section: Int): Pair<String, String?>? {
                val headerTitle = when (section) {
                    1 -> getString(R.string.outlets)
                    2 -> getString(R.string.additional_information)
                    else -> null
                }

                return if (headerTitle != null) Pair(headerTitle, null) else null
            }

            override fun numberOfRowsInSection(section: Int): Int {
                // For example, section 3 has seven location rows, latitude through country, while
                // sections 2 and 5 each hold a single row.
                return when (section) {
                    0,
                    1,
                    4 -> {
                        4
                    }
                    3 -> {
                        7
                    }
                    else -> {
                        1
                    }
                }
            }

            // The view type chosen here must match the holder casts in bindData; a mismatch would
            // throw ClassCastException.
            override fun viewTypeFor(row: Int, section: Int): Int {
                return when (section) {
                    0 -> {
                        if (row == 0) {
                            RowTypes.Input.value
                        } else {
                            RowTypes.TitleAndDetail.value
                        }
                    }

                    1 -> {
                        if (row == 1 || row == 2) {
                            RowTypes.Input.value
                        } else {
                            RowTypes.TitleAndDetail.value
                        }
                    }

                    2 -> {
                        RowTypes.Input.value
                    }

                    3,
                    4 -> {
                        RowTypes.TitleAndDetail.value
                    }

                    else -> {
                        RowTypes.Button.value
                    }
                }
            }

            override fun createViewHolderForRow(
                parent: ViewGroup,
                viewType: Int,
            ): AppTableViewBaseViewHolder {
                // The check falls through to InputRowViewHolder for RowTypes.Input or any
                // unrecognised type.
                return if (viewType == RowTypes.TitleAndDetail.value) {
                    TitleAndDetailRowViewHolder.newInstance(parent)
                } else if (viewType == RowTypes.Button.value) {
                    ButtonRowViewHolder.newInstance(parent)
                } else {
                    InputRowViewHolder.newInstance(parent)
                }
            }

            override fun bindData(
                holder: AppTableViewBaseViewHolder,
                row: Int,
                section: Int,
            ) {
                when (section) {
                    0 -> {
                        when (row) {
                            // The name input is limited to 25 characters, and each change is
                            // written straight into hydrantData.name.
                            0 -> {
                                (holder as InputRowViewHolder).bindData(
                                    InputRowViewHolder.InputRowData(
                                        title = getString(R.string.name).capitalize(),
                                        detail = hydrantData.name,
                                        inputMaxLength = 25
                                    ), onTextChangeListener = { inputText, _ ->
                                    hydrantData.name = inputText
                                })
                            }

                            1 -> {
                                // The value -1 shows the typed name. Otherwise the id is looked up
                                // in dataManager.waterSourceTypes, and both an unknown id and a
                                // null name fall back to "not selected".
                                val waterSourceSubTitle = if (hydrantData.waterSourceTypeID == -1L) {
                                    newWaterSourceName
                                } else {
                                    val theWaterSource = dataManager.waterSourceTypes
                                        .firstOrNull { it.id.toLong() == hydrantData.waterSourceTypeID }

                                    theWaterSource?.name
                                }

                                (holder as TitleAndDetailRowViewHolder).bindData(
                                    getString(R.string.type_of_water_source),
                                    waterSourceSubTitle ?: getString(R.string.not_selected),
                                    onClick = {
                                    showListDialog(getString(R.string.select_water_source), dataManager.waterSourceTypes.map { it.name }, waterSourceTypesDialogIdentifier)
                                })
                            }

                            2 -> {
                                (holder as TitleAndDetailRowViewHolder).bindData(getString(R.string.status),
                                    statuses[if (hydrantData.isStatus) 0 else 1], onClick = {
                                    showListDialog(getString(R.string.status), statuses, hydrantStatusDialogIdentifier)
                                })
                            }

                            3 -> {
                                // A flowRateID with no matching entry, such as 0 for a new
                                // hydrant, shows "not selected".
                                val theFlowRate = dataManager.flowRates
                                    .firstOrNull { it.id == hydrantData.flowRateID }

                                (holder as TitleAndDetailRowViewHolder).bindData(getString(R.string.flow_rate),
                                    theFlowRate?.name ?: getString(R.string.not_selected), onClick = {
                                    showListDialog(getString(R.string.select_flow_rate), dataManager.flowRates.map { it.name }, flowRateDialogIdentifier)
                                })
                            }
                        }
                    }

                    1 -> {
                        when (row) {
                            0 -> {
                                (holder as TitleAndDetailRowViewHolder).bindData(
                                    getString(R.string.number_of_outlets), hydrantData.outletsNumber,
                                    onClick = {
                                    showListDialog(getString(R.string.number_of_outlets), outletOptions, numberOfOutletsDialogIdentifier)
                                })
                            }

                            1 -> {
                                (holder as InputRowViewHolder).bindData(InputRowViewHolder.InputRowData(
                                    getString(R.string.outlet_sizes), hydrantData.outletSize), onTextChangeListener = { inputText, _ ->
                                    hydrantData.outletSize = inputText
                                })
                            }

                            2 -> {
                                (holder as InputRowViewHolder).bindData(InputRowViewHolder.InputRowData(
                                    getString(R.string.thread_type), hydrantData.threadType), onTextChangeListener = { inputText, _ ->
                                    hydrantData.threadType = inputText
                                })
                            }

                            3 -> {
                                // A null or 0 value shows "not selected". A value of 1 shows
                                // directions[0], "Clockwise".
                                val theDirection: String? = if (hydrantData.directionToOpen != null && hydrantData.directionToOpen!! > 0) {
                                    directions[hydrantData.directionToOpen!! - 1] // stored values are 1-based
                                } else {
                                    getString(R.string.not_selected)
                                }

                                (holder as TitleAndDetailRowViewHolder).bindData(
                                    getString(R.string.direction_to_open),
                                    theDirection,
                                    onClick = {
                                    showListDialog(getString(R.string.direction_to_open), directions, directionToOpenDialogIdentifier)
                                })
                            }
                        }
                    }

                    2 -> {
                        holder as InputRowViewHolder
                        // The notes field has no title, a 150-character limit and a taller input.
                        holder.bindData(InputRowViewHolder.InputRowData(
                            detail = hydrantData.notes,
                            inputMaxLength = 150,
                            heightForInput = 48), onTextChangeListener = { inputText, _ ->
                            hydrantData.notes = inputText
                        })
                    }

                    3 -> {
                        holder as TitleAndDetailRowViewHolder
                        when(row) {
                            0 -> {
                                // Location rows are display-only. No click handler is passed,
                                // unlike the editable rows.
                                holder.bindData(getString(R.string.latitude), "${hydrantData.latitude}", false)
                            }

                            1 -> {
                                holder.bindData(getString(R.string.longitude), "${hydrantData.longitude}", false)
                            }

                            2 -> {
                                holder.bindData(getString(R.string.street_number), hydrantData.streetNumber, false)
                            }

                            3 -> {
                                holder.bindData(getString(R.string.street_name), hydrantData.streetName, false)
                            }

                            4 -> {
                                holder.bindData(getString(R.string.city), hydrantData.city, false)
                            }

                            5 -> {
                                holder.bindData(getString(R.string.state), hydrantData.state, false)
                            }

                            6 -> {
                                holder.bindData(getString(R.string.country), hydrantData.country, false)
                            }
                        }
                    }

                    4 -> {
                        holder as TitleAndDetailRowViewHolder
                        when (row) {
                            0 -> {
                                holder.bindData(getString(R.string.added_by), hydrantData.addedBy, false)
                            }

                            1 -> {
                                var addedOn = hydrantData.addedOn

                                // Only the first ten characters are shown, so a 19-character value
                                // is cut to 10. A null or short value is shown as is.
                                if (addedOn != null && addedOn.length > 10) {
                                    addedOn = addedOn.substring(0, 10)
                                }

                                holder.bindData(getString(R.string.added_on), addedOn, false)
                            }

                            2 -> {
                                holder.bindData(getString(R.string.last_updates_by), hydrantData.lastUpdatedBy, false)
                            }

                            3 -> {
                                var updatedOn = hydrantData.updatedOn
                                if (updatedOn != null && updatedOn.length > 10) {
                                    updatedOn = updatedOn.substring(0, 10)
                                }

                                holder.bindData(getString(R.string.last_updated_on), updatedOn, false)
                            }
                        }
                    }

                    5 -> {
                        (holder as ButtonRowViewHolder).bindData(ButtonRowViewHolder.ButtonRowData(
                            getString(R.string.delete_this_marker),
                            widthForButton = -2,
                            buttonStyle = AppButtonStyle.RED,
                            enableClick = true)) {
                            // The buttons are ordered No then Yes so that Yes is position 1, which
                            // the first alert callback treats as confirmation and answers by
                            // calling deleteHydrant.
                            AppAlertDialog(getString(R.string.delete_marker),
                                getString(R.string.delete_marker_question),
                                buttons =  listOf(
                                    AppAlertDialog.Button(getString(R.string.txt_no), AppAlertDialog.ButtonStyle.Neutral),
                                    AppAlertDialog.Button(getString(R.string.txt_yes))),
                                dialogIdentifier = deleteMarkerConfirmationDialogIdentifier)
                                .show(this@HydrantDetailFragment, deleteMarkerConfirmationDialogIdentifier)
                        }
                    }

                }
            }

        }
    }

    companion object {
        /**
         * These keys are shared by onSaveInstanceState and onCreate, so the two must stay in step.
         */
        private const val saveInstanceStateHydrantDataJson = "hydrantDataJson"
        private const val saveInstanceStateNewWaterSourceName = "newWaterSourceName"

        private const val waterSourceTypesDialogIdentifier = "waterSourceTypesDialogIdentifier"
        private const val newWaterSourceNameDialogIdentifier =
            "newWaterSourceNameDialogIdentifier"
        private const val deleteMarkerConfirmationDialogIdentifier =
            "deleteMarkerConfirmationDialog"
        private const val hydrantStatusDialogIdentifier = "hydrantStatusDialogIdentifier"
        private const val flowRateDialogIdentifier = "flowRateDialogIdentifier"
        private const val numberOfOutletsDialogIdentifier = "numberOfOutletsDialogIdentifier"
        private const val directionToOpenDialogIdentifier
            = "directionToOpenDialogIdentifier"

        /**
         * The "markerDataJson" key must match the one read in onCreate on first creation.
         */
        fun newInstance(markerDataJson: String): HydrantDetailFragment {
            return HydrantDetailFragment().apply {
                arguments = Bundle().apply {
                    putString("markerDataJson", markerDataJson)
                }
            }
        }
    }

}
