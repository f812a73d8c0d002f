/*
 * Shows the user's chats in a table with an optional favorites section above the rest, reading
 * rows from ChatsListViewModel and reloading the table when the view model's callbacks fire. A new
 * chat starts from the options menu or the tablet bar, which opens a members selection screen for
 * a result. The returned JSON lists of members and groups are parsed and filtered to selected
 * entries, and then either create a direct chat at once or ask for a group name first. Listening
 * for chat changes runs only between onResume and onPause. When the hosting activity was opened
 * from a chat notification, onCreate either deletes that chat's data or opens the chat.
 */
package com.eldarel.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.eldarel.activities.BaseSectionActivity
import com.eldarel.activities.ChatActivity
import com.eldarel.activities.ChatInfoActivity
import com.eldarel.activities.MainContainerActivity
import com.eldarel.beans.MessagingContact
import com.eldarel.enums.SectionFragmentType
import com.eldarel.ir.R
import com.eldarel.ir.databinding.FragmentChatsListBinding
import com.eldarel.manager.DataManager
import com.eldarel.manager.UIMessagesManager
import com.eldarel.ui.AppAlertDialog
import com.eldarel.ui.appInput.AppInput
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate
import com.eldarel.viewholders.ChatRowViewHolder
import com.eldarel.viewmodel.ChatsListViewModel
import org.json.JSONArray
import org.json.JSONException

class ChatsListFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; the table data source and the view model callbacks read it, so
     * they must not run before the view exists.
     */
    private lateinit var binding: FragmentChatsListBinding
    private val dataManager: DataManager = DataManager.getInstance()
    /**
     * Created on first access with a factory built from the activity's application and scoped to
     * this fragment; onCreate already uses it, when the activity is attached.
     */
    private val viewModel: ChatsListViewModel by lazy {
        val activity = requireNotNull(this.activity) {
            "You can only access the viewModel after onActivityCreated()"
        }
        val factory = ChatsListViewModel.Factory(activity.application)
        ViewModelProvider(this, factory).get(ChatsListViewModel::class.java)
    }

    /**
     * The [ActivityResultContracts.StartActivityForResult] result launcher for selecting the members activity.
     */
    private val membersListResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == FragmentActivity.RESULT_OK) {
                // The "selectedMembers" extra is a JSON array string. Each object is mapped to a
                // MessagingContact with Gson, and an element Gson rejects is skipped. If the array
                // itself fails to parse, the let yields null, and a missing extra does too; both
                // become an empty list before keeping only contacts with isSelected.
                val selectedMembers = (result.data?.getStringExtra("selectedMembers")?.let {
                    return@let try {
                        val members = mutableListOf<MessagingContact>()
                        val jsonArray = JSONArray(it)
                        for (i in 0 until jsonArray.length()) {
                            val memberJson = jsonArray.getJSONObject(i)
                            val memberJSONString = memberJson.toString()
                            try {
                                val contact: MessagingContact? = Gson().fromJson(memberJSONString, MessagingContact::class.java)
                                if (contact != null) {
                                    members.add(contact)
                                }
                            } catch (ignored: JsonSyntaxException) {
                            }
                        }
                        members
                    } catch (jsonException: JSONException) {
                        jsonException.printStackTrace()
                        // Null here falls through to the elvis default, so a malformed array
                        // counts as no selection rather than an error.
                        return@let null
                    }
                } ?: mutableListOf<MessagingContact>()).filter { it.isSelected }

                // Same parsing as the members list, applied to the "selectedGroups" extra.
                val selectedGroups = (result.data?.getStringExtra("selectedGroups")?.let {
                    return@let try {
                        val members = mutableListOf<MessagingContact>()
                        val jsonArray = JSONArray(it)
                        for (i in 0 until jsonArray.length()) {
                            val memberJson = jsonArray.getJSONObject(i)
                            val memberJSONString = memberJson.toString()
                            try {
                                val contact: MessagingContact? = Gson().fromJson(memberJSONString, MessagingContact::class.java)
                                if (contact != null) {
                                    members.add(contact)
                                }
                            } catch (ignored: JsonSyntaxException) {
                            }
                        }
                        members
                    } catch (jsonException: JSONException) {
                        jsonException.printStackTrace()
                        return@let null
                    }
                } ?: mutableListOf<MessagingContact>()).filter { it.isSelected }

                // Worked cases: nothing selected gives a toast; one member and no groups gives a
                // direct chat; two members, any group, or a member plus a group goes through the
                // group name prompt.
                if (selectedMembers.isEmpty() && selectedGroups.isEmpty()) {
                    UIMessagesManager.showToast(requireContext(), getString(R.string.required_members_for_chat_message), UIMessagesManager.ToastDuration.LONG)
                } else if (selectedGroups.isEmpty() && selectedMembers.size <= 1) {
                    // Reached only with no groups and at most one member, so the chat is created
                    // as a non-group chat.
                    viewModel.createChat(
                        members = selectedMembers,
                        groups = selectedGroups,
                        isGroupChat = false
                    )
                } else {
                    // With no members, this branch is only reached when exactly one group is
                    // selected, so first() always has an element. One group alone pre-fills its
                    // name; any other mix starts empty.
                    val defaultName = if (selectedMembers.isNotEmpty() || selectedGroups.size > 1) { // if a member was added or if there is more than one group
                        ""
                    } else selectedGroups.first().name
                    // The chat is created only after a non-blank name is confirmed; cancelling the
                    // prompt creates nothing.
                    showGroupNameAlert(originalName = defaultName) { groupName ->
                        viewModel.createChat(
                            members = selectedMembers,
                            groups = selectedGroups,
                            isGroupChat = true,
                            chatName = groupName
                        )
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Phones use the options menu; on tablets the same actions come from tabletSectionBar,
        // wired in initViews.
        setHasOptionsMenu(!isTablet)

        val extras = activity?.intent?.extras
        if (extras != null && extras.getString("Notification") == "Chat") {
            val messageId = extras.getString("MessageId")
            if (messageId != null) {
                // reset the message identifier
                activity?.intent?.removeExtra("MessageId")
                // A delete notification removes the chat's local data instead of opening it, using
                // the "isGroup" flag carried in the extras.
                val isDelete = extras.getBoolean("Delete", false)
                if (isDelete) {
                    val isGroup = extras.getBoolean("isGroup", false)
                    viewModel.deleteChatData(chatId = messageId, isGroup = isGroup)
                } else {
                    // Whether the chat is a group is resolved through the view model's callback; a
                    // null answer leaves the chat unopened.
                    viewModel.checkIfChatIsGroup(messageId) {
                        if (it != null) {
                            openChat(chatId = messageId, isGroup = it)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentChatsListBinding.inflate(inflater, container, false)
        val root: View = binding.root

        initViews()
        initListeners()

        return root
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause so change listening is active only while the fragment is resumed.
        viewModel.startListeningChanges()
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopListeningChanges()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The title is set only when the host is MainContainerActivity; other hosts keep their own
        // title.
        if (context is MainContainerActivity) {
            context.setActionBarTitle(getString(R.string.menu_chats))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.chats, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Ids that onMenuOptionClick does not handle fall back to the default handling.
        return onMenuOptionClick(item.itemId) || super.onOptionsItemSelected(item)
    }

    /**
     * Shared by the options menu and the tablet bar buttons, so both must use the same ids.
     * Returns true only for the two handled ids.
     */
    private fun onMenuOptionClick(viewId: Int):Boolean {
        when (viewId) {
            R.id.chat_information -> {
                startActivity(Intent(requireContext(), ChatInfoActivity::class.java))
                return true
            }

            R.id.messaging_new_message -> {
                // When chat creation is not allowed, a toast is shown and the selection screen is
                // never launched.
                if (dataManager.isAllowCreateChats()) {
                    openMembersSelection()
                } else {
                    UIMessagesManager.showToast(requireContext(), getString(R.string.chats_creation_not_allowed_message))

                }
                return true
            }
        }

        return false
    }

    private fun initViews() {
        if (isTablet) {
            binding.tabletSectionBar.onBarButtonClick = { button ->
                onMenuOptionClick(button.id)
            }
        }

        binding.chatsTable.appTableViewDataSourceAndDelegate = object : AppTableViewDataSourceAndDelegate {

            override fun numberOfSections(): Int {
                // With favorites, section 0 holds favoriteChats and section 1 holds
                // notFavoriteChats; without them, a single section 0 holds notFavoriteChats.
                return if (viewModel.hasFavorites) 2 else 1
            }

            override fun numberOfRowsInSection(section: Int): Int {
                return if (viewModel.hasFavorites && section == 0) {
                    viewModel.favoriteChats.size
                } else {
                    viewModel.notFavoriteChats.size
                }
            }

            override fun textsForHeaderInSection(section: Int): Pair<String, String?>? {
                // Only the favorites section gets a header; the other section has none.
                return if (viewModel.hasFavorites && section == 0) {
                    Pair(getString(R.string.favorites), null)
                } else null
            }

            override fun noContentMessage(): String {
                return getString(R.string.empty_chats_list_message)
            }

            override fun createViewHolderForRow(parent: ViewGroup, viewType: Int): AppTableViewBaseViewHolder {
                return ChatRowViewHolder.newInstance(parent)
            }

            override fun bindData(bindableViewHolder: AppTableViewBaseViewHolder, row: Int, section: Int) {
                val viewHolder = bindableViewHolder as ChatRowViewHolder
                // Chooses the list with the same rule as numberOfRowsInSection, so row stays
                // within the list's size.
                val chat = (if (viewModel.hasFavorites && section == 0) {
                    viewModel.favoriteChats
                } else {
                    viewModel.notFavoriteChats
                })[row]
                // The click opens the chat by id, which is assumed non-null for any listed chat.
                val selectedOnClick = {
                    openChat(chatId = chat.id!!, isGroup = chat.isGroup)
                }

                viewHolder.bindData(name = chat.name, count = chat.unread, onClick = selectedOnClick)
            }
        }
    }

    private fun initListeners() {
        // The callbacks are assigned here instead of in onCreate because they use binding and the
        // fragment's activity.
        viewModel.onRemovedFromChats = { message ->
            AppAlertDialog(
                message = message,
                buttons = listOf(
                    AppAlertDialog.Button(getString(R.string.ok))
                )
            ).show(requireActivity().supportFragmentManager, "RemovedFromChatDialog")
        }
        // The section is inferred from the chat's favorite state: with favorites present, a
        // non-favorite chat sits in section 1 and any other chat in section 0. The index is taken
        // as the row within that section.
        viewModel.onChatDataChanged = { chat, index ->
            val section = if (viewModel.hasFavorites && !chat.isFavorite()) 1 else 0
            binding.chatsTable.reloadRow(row = index, section = section)
        }
        viewModel.onToggleLoading = { isLoading ->
            if (isLoading) {
                showProgressDialog()
            } else {
                hideProgressDialog()
            }
        }
        // Any fetch of chats rebuilds the whole table, sections included.
        viewModel.onChatsRetrieved = {
            binding.chatsTable.reloadData()
        }
    }

    /**
     * Open the members selection screen to create a new chat
     */
    private fun openMembersSelection() {
        // The selection screen caps checked items at 100 and shows the formatted limit message
        // when the user tries to pass it.
        val maxItemsAmount = 100

        val activityIntent = BaseSectionActivity.createIntent(
            requireContext(),
            SectionFragmentType.MEMBERS_LIST,
            bundleOf(
                "isFromChats" to true,
                "selectedChecksLimit" to maxItemsAmount,
                "selectedChecksLimitMessage" to getString(R.string.members_per_chat_limit_message, maxItemsAmount)
            )
        )
        // The outcome is handled by membersListResultLauncher above.
        membersListResultLauncher.launch(activityIntent)
    }

    /**
     * Does nothing if the fragment is detached. Also called from the notification path in
     * onCreate.
     */
    fun openChat(chatId: String, isGroup: Boolean) {
        context?.let { ctx ->
            val intent = Intent(ctx, ChatActivity::class.java)
            intent.putExtra("CHAT_ID", chatId)
            intent.putExtra("isGroup", isGroup)
            startActivity(intent)
        }
    }

    /**
     * Shows the alert to input the group name
     * @param originalName the original group name text
     * @param onNameSelected listener for selected name
     */
    private fun showGroupNameAlert(originalName: String, onNameSelected: (String) -> Unit) {
        // The name field is limited to 100 characters and pre-filled with the suggested name,
        // which may be empty.
        val input = AppInput(requireContext()).apply {
            inputMaxLength = 100
            inputText = originalName
        }

        // Declared before assignment so the click lambda can dismiss its own dialog. With
        // manualDismiss, the dialog stays open until dismissed here.
        var alert: AppAlertDialog? = null
        alert = AppAlertDialog(
            title = getString(R.string.group_name),
            customView = input,
            buttons = listOf(
                AppAlertDialog.Button(getString(R.string.cancel), AppAlertDialog.ButtonStyle.Neutral),
                AppAlertDialog.Button(getString(R.string.create)),
            ),
            onButtonClick = { button ->
                // the accept button index is 1
                if (button == 1) {
                    val inputText = input.inputText
                    // Blank or whitespace-only names are rejected with a toast and the dialog
                    // stays open; an accepted name is passed on untrimmed.
                    if (inputText.trim().isEmpty()) {
                        UIMessagesManager.showToast(requireContext(), getString(R.string.empty_chat_name_message))
                    } else {
                        onNameSelected(inputText)
                        alert?.dismiss()
                    }
                } else {
                    alert?.dismiss()
                }
            },
            manualDismiss = true
        )
        alert.show(requireActivity().supportFragmentManager, "NewChatNameAlert")
    }
}
