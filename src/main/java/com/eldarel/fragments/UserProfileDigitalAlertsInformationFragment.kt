/*
 * Shows a user's digital alert settings as a checkbox table and lets the user edit and save them.
 * onCreate passes the login row id to the view model and decides which table sections exist.
 * onCreateView inflates the binding, attaches the action observer, installs the table data source
 * and then asks the view model for data. The view model's currentAction drives the progress
 * dialog, the table reload, toasts and closing the activity. Checkbox callbacks write straight
 * into the subscriptions object returned by the view model, so Done saves whatever those callbacks
 * changed.
 */
package com.eldarel.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.eldarel.beans.Tools
import com.eldarel.beans.UserDigitalAlertSubscriptionType
import com.eldarel.ir.R
import com.eldarel.ir.databinding.FragmentUserProfileDigitalAlertsInformationBinding
import com.eldarel.manager.UIMessagesManager
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate
import com.eldarel.viewholders.CheckBoxRowViewHolder
import com.eldarel.viewmodel.UserProfileDigitalAlertsInformationViewModel

class UserProfileDigitalAlertsInformationFragment : BaseFragment() {

    /**
     * Created on first use, which needs the fragment to be attached to an activity. The provider
     * is keyed on this fragment, so the view model belongs to the fragment rather than to the
     * activity.
     */
    private val viewModel: UserProfileDigitalAlertsInformationViewModel by lazy {
        val owner = requireNotNull(this.activity) {
            "You can only access the viewModel after onActivityCreated()"
        }
        val factory = UserProfileDigitalAlertsInformationViewModel.Factory(owner.application)
        ViewModelProvider(this, factory)[UserProfileDigitalAlertsInformationViewModel::class.java]
    }

    private lateinit var binding: FragmentUserProfileDigitalAlertsInformationBinding
    /**
     * The order of these labels must match the row numbers 0, 1 and 2 used in bindData for the
     * primary address, the secondary address and the text message.
     */
    private lateinit var deliveryMethods: List<String>

    // -1 means the section is not shown
    private var sectionDeliveryMethods = -1
    private var sectionDigitalAlertTypes = -1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the argument is missing, login row id 0 is passed.
        viewModel.initData(requireContext(), arguments?.getInt(ARG_LOGIN_ROW_ID) ?: 0)
        deliveryMethods = listOf(
            getString(R.string.txt_primary_email),
            getString(R.string.txt_secundary_email),
            getString(R.string.txt_message)
        )
        // When isApparatus is true, the delivery section keeps -1 and only the alert types section
        // exists, at index 0. Otherwise delivery methods are section 0 and alert types are section
        // 1. numberOfSections therefore reports 1 or 2.
        if (Tools.isApparatus()) {
            sectionDigitalAlertTypes = 0
        } else {
            sectionDeliveryMethods = 0
            sectionDigitalAlertTypes = 1
        }

        // Without this call, onCreateOptionsMenu is never invoked.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentUserProfileDigitalAlertsInformationBinding.inflate(
            inflater,
            container,
            false
        )

        // The observer, the data source and the data request all need the binding, so they must
        // come after the inflate call.
        initObservers()
        initViews()
        viewModel.getData(requireContext())
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // invalidateOptionsMenu makes this run again, which swaps the Edit item for Done once
        // edition mode is on.
        val menuRes = if (viewModel.isInEditionMode) R.menu.menu_done else R.menu.menu_edit
        inflater.inflate(menuRes, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_action_edit) {
            // The reload rebinds every row so the checkboxes become editable, and invalidating the
            // menu shows Done.
            viewModel.isInEditionMode = true
            binding.tableView.reloadData()
            activity?.invalidateOptionsMenu()
            return true
        } else if (item.itemId == R.id.menu_action_done) {
            // Edition mode is not turned off here. The outcome arrives later as a DataSaved or
            // Error action.
            viewModel.saveUserDigitalAlertSubscriptions(requireContext())
            return true
        } else super.onOptionsItemSelected(item)
    }

    private fun initViews() {
        binding.tableView.appTableViewDataSourceAndDelegate = object :
            AppTableViewDataSourceAndDelegate {
            override fun numberOfSections(): Int {
                // The table stays empty until subscription data exists. After that, the index of
                // the last section plus one gives the section count.
                return if (viewModel.getSubscriptionsData() != null) sectionDigitalAlertTypes + 1 else 0
            }

            override fun numberOfRowsInSection(section: Int): Int {
                // Every section other than the delivery section is treated as the alert types
                // section. A null list gives 0 rows.
                return if (section == sectionDeliveryMethods) deliveryMethods.size else viewModel.getAlertTypes()?.size
                    ?: 0
            }

            override fun textsForHeaderInSection(section: Int): Pair<String?, String?>? {
                val title =
                    getString(if (section == sectionDeliveryMethods) R.string.digital_alerts_delivery_to else R.string.send_me_digital_alerts)
                return Pair(title, null)
            }

            override fun createViewHolderForRow(
                parent: ViewGroup,
                type: Int
            ): AppTableViewBaseViewHolder {
                // All rows use the same checkbox holder, so the type parameter is ignored.
                return CheckBoxRowViewHolder.newInstance(parent)
            }

            override fun bindData(
                holder: AppTableViewBaseViewHolder,
                row: Int,
                section: Int
            ) {
                if (section == sectionDeliveryMethods) {
                    // The value is null when there is no subscription data yet. The comparison
                    // value == true then shows the box as unchecked.
                    val value = when (row) {
                        0 -> viewModel.getSubscriptionsData()?.sendToPrimaryAddress
                        1 -> viewModel.getSubscriptionsData()?.sendToSecondaryAddress
                        2 -> viewModel.getSubscriptionsData()?.sendToTextMessage
                        else -> false
                    }

                    (holder as CheckBoxRowViewHolder).bindData(
                        deliveryMethods[row],
                        value == true,
                        viewModel.isInEditionMode,
                        { isEnabled ->
                            val data = viewModel.getSubscriptionsData()
                            // These writes change the view model's object in place and only reach
                            // the server when Done triggers a save.
                            when (row) {
                                0 -> data?.sendToPrimaryAddress = isEnabled
                                1 -> data?.sendToSecondaryAddress = isEnabled
                                2 -> data?.sendToTextMessage = isEnabled
                            }
                        })


                } else {
                    // The non-null assertion relies on numberOfRowsInSection having taken the row
                    // count from this same list. An alert type is matched to a subscription when
                    // eventType equals its id.
                    val data = viewModel.getAlertTypes()!![row]
                    val subscriptions =
                        viewModel.getSubscriptionsData()?.subscriptionTypes?.find { subscription -> subscription.eventType == data.id }
                    (holder as CheckBoxRowViewHolder).bindData(
                        data.name ?: "",
                        subscriptions?.enabled == true,
                        viewModel.isInEditionMode,
                        { isEnabled ->
                            if (subscriptions != null) {
                                // An existing entry is updated both when the box is checked and
                                // when it is unchecked.
                                subscriptions.enabled = isEnabled // if already subscribed
                            } else {
                                // When no entry exists, only checking adds one. For example,
                                // checking alert type id 5 appends an entry (5, true), while
                                // unchecking adds nothing.
                                if (isEnabled) {
                                    viewModel.getSubscriptionsData()?.subscriptionTypes?.add(
                                        UserDigitalAlertSubscriptionType(
                                            data.id,
                                            true
                                        )
                                    )
                                }
                            }
                        })

                }

            }


        }


    }

    private fun initObservers() {
        viewModel.currentAction.observe(viewLifecycleOwner, { action ->
            if (action != null) {
                // Loading shows the progress dialog. Every other action hides it first.
                when (action) {

                    UserProfileDigitalAlertsInformationViewModel.Action.Loading -> showProgressDialog()
                    UserProfileDigitalAlertsInformationViewModel.Action.DataLoaded -> {
                        hideProgressDialog()
                        binding.tableView.reloadData()
                    }
                    UserProfileDigitalAlertsInformationViewModel.Action.DataSaved -> {
                        hideProgressDialog()
                        UIMessagesManager.showToast(requireContext(), getString(R.string.successful_update))
                        // After a successful save, the hosting activity is closed.
                        activity?.finish()
                    }
                    UserProfileDigitalAlertsInformationViewModel.Action.Error -> {
                        hideProgressDialog()
                        // On error the screen stays open in its current mode, so the user can try
                        // Done again.
                        UIMessagesManager.showToast(requireContext(), getString(R.string.generic_error))
                    }
                    else -> {
                    }
                }
            }
        })


    }

    companion object {
        /**
         * newInstance writes the login row id under this key and onCreate reads it back.
         */
        const val ARG_LOGIN_ROW_ID = "loginRowId"

        @JvmStatic
        fun newInstance(
            loginRowId: Int
        ): UserProfileDigitalAlertsInformationFragment {
            return UserProfileDigitalAlertsInformationFragment().apply {
                arguments = bundleOf(ARG_LOGIN_ROW_ID to loginRowId)
            }
        }
    }
}
