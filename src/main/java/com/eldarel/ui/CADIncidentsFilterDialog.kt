/*
 * Shows a dialog that lists incident destinations from the server, each with a checkbox, plus a
 * select-all toggle, and reports the ids of the destinations left unchecked. createCustomView
 * builds the list and starts the request. onServerRequestFinished parses the reply into
 * dispatchers, checks each entry unless its id is in dispatchersToExclude, and fills the list. Row
 * clicks write into dispatchers entries, and the toggle rewrites every entry through getListItems.
 * OK saves the unchecked ids through MemberRequests and then calls onSave, while Cancel calls
 * onCancel. Both buttons dismiss the dialog.
 */
package com.eldarel.ui

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.eldarel.adapters.SingleListAdapterWithCheckBox
import com.eldarel.beans.IncidentDestinations
import com.eldarel.beans.ServerResponse
import com.eldarel.enums.HttpType
import com.eldarel.enums.ServerMethod
import com.eldarel.implementations.ServerCommunication
import com.eldarel.ir.R
import com.eldarel.listeners.ServerResponseListener
import com.eldarel.manager.DataManager
import com.eldarel.manager.SharedPreferencesManager
import com.eldarel.requests.MemberRequests
import com.eldarel.viewholders.CheckBoxRowViewHolder

class CADIncidentsFilterDialog(private val dispatchersToExclude: ArrayList<Int>? = null,
                               private val onSave: (ArrayList<Int>) -> Unit,
                                private  val onCancel: () -> Unit ) : AppAlertDialog(), ServerResponseListener {
    /**
     * Holds the selection state that the row callback, the toggle and the OK handler all read and
     * write. It stays empty until a successful reply is parsed, so pressing OK before then saves
     * an empty list.
     */
    private var dispatchers = emptyArray<IncidentDestinations>()
    private lateinit var loadingView: View
    private lateinit var tvMessage: TextView
    private lateinit var rvList: RecyclerView
    private lateinit var listItemsData: List<Pair<String?, List<CheckBoxRowViewHolder.CheckBoxRowData>>>
    /**
     * This is assigned after the adapter is created. The adapter's callback only reads it when a
     * row is clicked, which happens after createCustomView has returned.
     */
    private lateinit var selectAllOptions : CheckBoxListItem

    /** For the system, which recreates a shown dialog with no arguments; that dialog closes. */
    constructor() : this(null, {}, {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callbacks are not kept in the saved state, so a recreated dialog could report the
        // choice to no one: it closes instead.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        title = "Filter By"

        buttons = listOf(
            Button(getString(R.string.ok)),
            Button(getString(R.string.cancel), ButtonStyle.Neutral))

        // Index 0 is OK and any other index is Cancel, matching the order of buttons above.
        onButtonClick = { index ->
            when (index) {
                0 -> {
                    //Here we collect the dispatchers the user deselected, to exclude them
                    val toSave = ArrayList<Int>()

                    for(dispatcher in dispatchers){
                        if(!dispatcher.isSelectedInFilters)
                        toSave.add(dispatcher.id)
                    }

                    // A 0 is appended only when at least one id is excluded. For example,
                    // unchecked ids 5 and 9 give [5, 9, 0], and when nothing is unchecked an empty
                    // list is sent.
                    if(toSave.isNotEmpty())
                    toSave.add(0)

                    // onSave and dismiss run only in the completion callback, after the save
                    // request finishes, not when OK is tapped.
                    MemberRequests.saveAliasToExclude(requireContext(), DataManager.getInstance().idLogin, toSave) {
                        onSave(toSave)

                        dismiss()
                    }

                }
                else -> {
                    onCancel()
                    dismiss()
                }
            }
        }

        // Set the custom view
        customView = createCustomView()

        manualDismiss = true

        return super.onCreateDialog(savedInstanceState)
    }

    private fun createCustomView(): View {
        //The layout that houses all the data
        val dataBinding: ViewDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.cad_incidents_filter,
            null,
            false
        )
        dataBinding.executePendingBindings()

        val view = dataBinding.root

        //Init the list with empty values
        listItemsData = emptyList()

        loadingView = view.findViewById(R.id.loading)
        tvMessage = view.findViewById(R.id.message)
        rvList    = view.findViewById(R.id.filterList)

        //Add divider to list
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val dividerDrawable = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.app_alert_list_item_divider_color))
        dividerItemDecoration.setDrawable(dividerDrawable)
        rvList.addItemDecoration(dividerItemDecoration)
        rvList.layoutManager = LinearLayoutManager(context)

        // itemIndex indexes dispatchers directly, because getListItems builds a single section
        // whose rows follow the order of dispatchers. Unchecking any row while select-all is
        // checked unchecks the toggle and resets its title. Checking every row by hand does not
        // check the toggle again.
        rvList.adapter = SingleListAdapterWithCheckBox(listItemsData, { checked, _, itemIndex ->
            dispatchers[itemIndex].isSelectedInFilters = checked

            if (selectAllOptions.checked && !checked) {
                selectAllOptions.title = getString(R.string.filter_incidents_select_all)
                selectAllOptions.checked = checked
            }
        })

        selectAllOptions = view.findViewById(R.id.selectAllOptionsLayout)

        // Changing the toggle overwrites every dispatcher's flag with the new state and reloads
        // the whole list.
        selectAllOptions.onItemCheckedChange = { checked ->
            selectAllOptions.title = getString(if (checked) R.string.filter_incidents_deselect_all else R.string.filter_incidents_select_all)

            listItemsData = getListItems(isFirstLoad = false, isSelectAllChecked = checked)

            (rvList.adapter as SingleListAdapterWithCheckBox).reloadData(listItemsData)
        }

        //Now get the actual data and load the destinations on the list
        getDispatchesData()

        return view
    }

    /**
     * On the first load each entry's existing flag is kept, and on later loads every flag is set
     * to isSelectAllChecked. Assigned entries get the "Subscribed" subtitle. The result is one
     * section with a null header.
     */
    private fun getListItems(isFirstLoad: Boolean, isSelectAllChecked: Boolean): List<Pair<String?, List<CheckBoxRowViewHolder.CheckBoxRowData>>> {
        val checkBoxData = ArrayList<CheckBoxRowViewHolder.CheckBoxRowData>(dispatchers.size)

        for (dispatch in dispatchers) {
            if (!isFirstLoad)
                dispatch.isSelectedInFilters = isSelectAllChecked

            val checkBoxRow = CheckBoxRowViewHolder.CheckBoxRowData(
                dispatch.name,
                if (dispatch.isAssigned) "Subscribed" else "",
                dispatch.isSelectedInFilters)

            checkBoxData.add(checkBoxRow)
        }

        return listOf(Pair(null, checkBoxData))
    }

    /**
     * The member id is the only request argument. The reply arrives later through
     * onServerRequestFinished, because this dialog is the listener.
     */
    private fun getDispatchesData() {
        loadingView.visibility = View.VISIBLE

        ServerCommunication(
            requireContext(),
            this,
            HttpType.Get,
            ServerMethod.INCIDENT_DESTINATIONS,
            arrayOf(SharedPreferencesManager.getMemberId()),
            null
        ).execute()
    }

    /**
     * With no exclude list, every destination starts checked. For example, ids 1 and 3 with
     * exclude [3] leave 1 checked and 3 unchecked, and the toggle starts unchecked. An empty reply
     * array makes all() true, so the toggle starts checked with the deselect-all title.
     */
    override fun onServerRequestFinished(response: ServerResponse) {
        loadingView.visibility = View.GONE

        if (response.isSuccessful) {
            selectAllOptions.visibility = View.VISIBLE

            try {
                dispatchers =
                    Gson().fromJson(
                        response.responseString,
                        Array<IncidentDestinations>::class.java
                    )

                //If there is something to exclude, then we pre-check what should appear as checked from start
                dispatchers.forEach { it.isSelectedInFilters = !(dispatchersToExclude?.contains(it.id) ?: false) }

                //Set if we should select all or deselect all on the start
                val shouldCheckSelectAll = dispatchers.all { it.isSelectedInFilters }

                selectAllOptions.title = getString(if (shouldCheckSelectAll) R.string.filter_incidents_deselect_all else R.string.filter_incidents_select_all)
                selectAllOptions.checked = shouldCheckSelectAll

                listItemsData = getListItems(isFirstLoad = true, isSelectAllChecked = shouldCheckSelectAll)

                (rvList.adapter as SingleListAdapterWithCheckBox).reloadData(listItemsData)

            } catch (e: Exception) {
                // A parse failure is only printed, so the list stays empty and the toggle stays
                // visible, with no message shown.
                e.printStackTrace()
            }
        } else {
            // On a failed request the list and toggle are hidden and only the generic error text
            // remains.
            rvList.visibility = View.GONE
            selectAllOptions.visibility = View.GONE

            tvMessage.visibility = View.VISIBLE
            tvMessage.text = getText(R.string.generic_error)
        }
    }
}
