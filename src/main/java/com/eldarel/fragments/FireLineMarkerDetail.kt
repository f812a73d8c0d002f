/*
 * Shows and edits one fire line marker that arrives as JSON. The marker appears as a table of
 * input rows, info rows and an optional delete button. onCreate decodes the marker and sets isNew
 * from its id. onViewCreated installs a data source whose section count depends on isNew and on
 * the delete permission. The input rows' callbacks change markerData in place, and saveMarker
 * checks the name before doing one of two things: for a new marker it returns the fields to the
 * calling activity in a result Intent; for an existing one it posts JSON and waits for
 * onServerRequestFinished.
 */
package com.eldarel.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.eldarel.activities.BaseSectionActivity
import com.eldarel.beans.FireLineMarkerData
import com.eldarel.beans.ServerResponse
import com.eldarel.beans.Tools
import com.eldarel.enums.HttpType
import com.eldarel.enums.ServerMethod
import com.eldarel.implementations.ServerCommunication
import com.eldarel.enums.AppInputType
import com.eldarel.ir.R
import com.eldarel.listeners.ServerResponseListener
import com.eldarel.manager.SharedPreferencesManager
import com.eldarel.manager.UIMessagesManager
import com.eldarel.ui.AppAlertDialog
import com.eldarel.ui.appbutton.AppButtonStyle
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate
import com.eldarel.viewholders.ButtonRowViewHolder
import com.eldarel.viewholders.InputRowViewHolder
import com.eldarel.viewholders.TitleAndDetailRowViewHolder

import java.util.regex.Pattern

import org.json.JSONException
import org.json.JSONObject

class FireLineMarkerDetail : MarkerDetailBase(), ServerResponseListener {

    /**
     * Sends a DELETE with the subscriber id and the marker id as arguments and no body. It is only
     * reached after the user confirms in the delete dialog. The progress dialog shown here is
     * hidden in onServerRequestFinished.
     */
    fun deleteMarker() {
        showProgressDialog()
        ServerCommunication(activity,
                this,
                HttpType.Delete,
                ServerMethod.DELETE_FIRE_LINE_MARKER,
                arrayOf<Any>(SharedPreferencesManager.getSubscriberId(), markerData.fireLineMarkerID.toString()),
                null).execute()
    }

    // -- Lifecycle -- //
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one newInstance writes.
        val json = requireArguments().getString("markerDataJson", null)
        markerData = Tools.getObjectFromJson(json, FireLineMarkerData::class.java) as FireLineMarkerData
        // An id of zero or below means the marker is not on the server yet. This flag drives the
        // title, the section count, the menu and which save path runs.
        isNew = markerData.fireLineMarkerID <= 0
        (activity as BaseSectionActivity?)!!.setBarTitle(getString(if (isNew) R.string.new_fire_line else R.string.fire_line_detail))
    }

    // -- View -- //
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tableView.appTableViewDataSourceAndDelegate = object : AppTableViewDataSourceAndDelegate {

            override fun numberOfSections(): Int {
                // Sections 0 (name) and 1 (description) are always present. An existing marker
                // adds info section 2, plus delete section 3 only with delete permission. For
                // example, an existing marker without that permission gets 2 + 1 = 3 sections.
                return 2 + if (!isNew) if (dataManager.isCanDeleteMarkers()) 2 else 1 else 0
            }

            override fun numberOfRowsInSection(section: Int): Int {
                return when (section) {
                    // Four info rows, matching the four row cases in bindData. Every other section
                    // has a single row.
                    2 -> 4
                    else -> 1
                }
            }

            override fun textsForHeaderInSection(section: Int): Pair<String, String?>? {
                val s = when (section) {
                    0 -> getString(R.string.name)
                    1 -> getString(R.string.txt_description)
                    else -> null
                }
                // Only the name and description sections get a header; the info and button
                // sections return null.
                return if (s != null) Pair(s, null) else null
            }

            // createViewHolderForRow must map these types to the same holder classes, because
            // bindData casts the holder by section number.
            override fun viewTypeFor(row: Int, section: Int): Int {
                return when (section) {
                    2 -> RowTypes.TitleAndDetail.value
                    3 -> RowTypes.Button.value
                    else -> RowTypes.Input.value
                }
            }

            override fun createViewHolderForRow(parent: ViewGroup, type: Int): AppTableViewBaseViewHolder {
                return when (type) {
                    RowTypes.TitleAndDetail.value -> TitleAndDetailRowViewHolder.newInstance(parent)
                    RowTypes.Button.value -> ButtonRowViewHolder.newInstance(parent)
                    else -> InputRowViewHolder.newInstance(parent)
                }
            }

            override fun bindData(holder: AppTableViewBaseViewHolder, row: Int, section: Int) {
                when (section) {
                    0 -> {
                        // The callback writes each edit straight into markerData, so saveMarker
                        // reads the current text without touching the views.
                        val data = InputRowViewHolder.InputRowData(detail = markerData.name, inputType = AppInputType.TEXT_MULTI_LINE)
                        (holder as InputRowViewHolder).bindData(data, { text, _ -> markerData.name = text })
                    }
                    1 -> {
                        // The description input is capped at 150 characters.
                        val data = InputRowViewHolder.InputRowData(detail = markerData.description, inputMaxLength = 150, heightForInput = 48)
                        (holder as InputRowViewHolder).bindData(data, { text, _ -> markerData.description = text })
                    }
                    2 -> {
                        // Any row index beyond 3 yields null and would fail at the !! below.
                        // numberOfRowsInSection keeps rows to 0–3.
                        val markerInfo = when (row) {
                            0 -> Pair(getString(R.string.added_by), markerData.addedBy)
                            // Long timestamps keep only their first ten characters, so a
                            // 19-character value shows 10. Values of ten characters or fewer, and
                            // null, pass through unchanged.
                            1 -> Pair(getString(R.string.added_on), markerData.addedOn?.let { if (it.length > 10) it.substring(0, 10) else it })
                            2 -> Pair(getString(R.string.last_updates_by), markerData.lastUpdatedBy)
                            3 -> Pair(getString(R.string.last_updated_on), markerData.updatedOn?.let { if (it.length > 10) it.substring(0, 10) else it })
                            else -> null
                        }

                        (holder as TitleAndDetailRowViewHolder).bindData(markerInfo!!.first, markerInfo.second, false)
                    }
                    3 -> {
                        val data = ButtonRowViewHolder.ButtonRowData(title = getString(R.string.delete_this_marker),
                                buttonStyle = AppButtonStyle.RED,
                                enableClick = true)
                        (holder as ButtonRowViewHolder).bindData(data, {
                            // The buttons are listed No then Yes, so only index 1 starts the
                            // deletion. Any other index just closes the dialog.
                            val dialog = AppAlertDialog(getString(R.string.delete_marker),
                                    getString(R.string.delete_marker_question),
                                    listOf(AppAlertDialog.Button(getString(R.string.txt_no),
                                            AppAlertDialog.ButtonStyle.Neutral),
                                            AppAlertDialog.Button(getString(R.string.txt_yes))),
                                    { userTappedButtonAtIndex: Int ->
                                        if (userTappedButtonAtIndex == 1) {
                                            deleteMarker()
                                        }
                                    })
                            dialog.show(requireActivity().supportFragmentManager, "DeleteMarkerConfirmationDialog")
                        })
                    }
                }
            }
        }
    }

    override fun getMenuResource(): Int {
        // New markers get the continue menu, and existing ones use the base menu.
        // onOptionsItemSelected treats continue and save the same way.
        return if (isNew) R.menu.menu_continue else super.getMenuResource()
    }

    private fun saveMarker() {
        val intent = Intent(activity, MarkersFragment::class.java)
        // Trims characters up to and including space from both ends; a null name becomes empty.
        val markerName = markerData.name?.trim { it <= ' ' } ?: ""
        val markerDescription = markerData.description ?: ""
        val markerId = markerData.fireLineMarkerID.toString()

        //Check for special characters in marker name
        val specialChar = Pattern.compile("[^a-zA-Z0-9]")
        // Rejects any character outside ASCII letters and digits, so "A-12" or "A 1" fails. The
        // checks run in this order: characters, length, emptiness. Each stops with a toast.
        if (specialChar.matcher(markerName).find()) {
            UIMessagesManager.showToast(requireContext(), getString(R.string.marker_name_special_characters_warning), UIMessagesManager.ToastDuration.LONG)
            return
        }

        // Check marker name length
        if (markerName.length > 6) {
            // Names longer than six characters are refused, so "ABCDEFG" (seven) is rejected and
            // "ABCDEF" passes.
            UIMessagesManager.showToast(requireContext(), getString(R.string.marker_name_length_limit_warning), UIMessagesManager.ToastDuration.LONG)
            return
        }

        //Check for empty marker name
        if (markerName.isEmpty()) {
            // An empty name passes both earlier checks and is only caught here.
            UIMessagesManager.showToast(requireContext(), getString(R.string.empty_marker_name_message), UIMessagesManager.ToastDuration.LONG)
            return
        }

        // These extras are what the caller receives when a new marker finishes with a result.
        intent.putExtra("name", markerName)
        intent.putExtra("description", markerDescription)
        intent.putExtra("markerID", markerId)
        intent.putExtra("isNew", isNew)
        if (!isNew) {

            // Update marker
            showProgressDialog()
            val obj = JSONObject()
            // If a put throws, the exception is only printed, and the request below is still sent
            // with whatever fields were already added.
            try {
                obj.put("Id", markerId)
                obj.put("Name", markerName)
                obj.put("Description", markerDescription)
                obj.put("Subscriber", SharedPreferencesManager.getSubscriberId())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Posts the JSON body with the subscriber id as the argument. The progress dialog
            // shown above stays up until onServerRequestFinished.
            ServerCommunication(activity,
                    this,
                    HttpType.Post,
                    ServerMethod.MARKERS_FIRELINE,
                    arrayOf(SharedPreferencesManager.getSubscriberId()),
                    obj.toString()).execute()
        } else {
            // A new marker is not sent to the server here. The caller gets its fields through the
            // RESULT_OK intent.
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            item.itemId == R.id.menu_action_continue || item.itemId == R.id.menu_action_save -> {
                // Either menu action hides the keyboard and then runs the same save path, and the
                // event counts as handled even if validation stops it.
                Tools.hideKeyboard(activity)
                saveMarker()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Handles both the update and the delete responses. Only a successful update shows a toast,
     * but any successful response closes the activity. A failed response only hides the progress
     * dialog and leaves the screen open.
     */
    override fun onServerRequestFinished(response: ServerResponse) {
        hideProgressDialog()
        if (response.isSuccessful) {
            if (response.method == ServerMethod.MARKERS_FIRELINE) {

                // Event for update marker
                UIMessagesManager.showToast(requireContext(), getString(R.string.successful_update), UIMessagesManager.ToastDuration.LONG)
            }
            if (activity != null) {
                activity!!.finish()
            }
        }
    }

    // -- Subclasses -- //
    private enum class RowTypes(val value: Int) {
        /**
         * These values serve as view type ids and must stay distinct for the type mapping to work.
         */
        TitleAndDetail(1),
        Input(2),
        Button(3)
    }

    // -- Class properties -- //
    lateinit var markerData: FireLineMarkerData

    companion object {

        /**
         * Stores the JSON under the key onCreate reads back; a null string is stored as is.
         */
        fun newInstance(markerDataJson: String?): FireLineMarkerDetail {
            val fragment = FireLineMarkerDetail()
            val args = Bundle()
            args.putString("markerDataJson", markerDataJson)
            fragment.arguments = args
            return fragment
        }
    }
}
