/*
 * A picker screen for choosing members and groups, which returns the picks to the activity that
 * opened it. Options come from fragment arguments (limit, hiding groups) and from the host
 * activity's intent (mode flags, earlier picks). onCreateView starts a server request with this
 * fragment as listener. onServerRequestFinished parses members and then asks for groups, and each
 * parse goes through filterList into the lists the table's data source reads. Row toggles change
 * each contact's selected flag and the counts that getMemberCount sums against the limit. In chat
 * mode, picks gather in two lists that persist across agency switches. The OK menu item sends
 * everything back as JSON extras.
 */
package com.eldarel.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldarel.beans.MessagingContact;
import com.eldarel.beans.MutualAidAgenciesResponse;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.RequestResult;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.ir.databinding.MembersListBinding;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.model.MemberItem;
import com.eldarel.model.MessagingGroupItem;
import com.eldarel.ui.appInput.AppInput;
import com.eldarel.ui.appdropdownitem.AppDropdownItem;
import com.eldarel.ui.apptabbarview.AppTabBarView;
import com.eldarel.ui.apptabbarview.AppTabData;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.viewholders.CheckBoxRowViewHolder;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MembersListFragment extends BaseFragment implements ServerResponseListener {

    /**
     * Keys for fragment arguments and intent extras; the two selected keys name both the JSON
     * extras read on entry and the ones returned on OK.
     */
    public static final String HIDE_GROUPS_ARG = "hideGroups";
    public static final String IS_MULTI_MEMBERS = "isMultiMembers";
    public static final String IS_FOR_SCHEDULE = "isFromSchedule";

    public static final String SELECTED_GROUPS_ARG = "selectedGroups";
    public static final String SELECTED_MEMBERS_ARG = "selectedMembers";

    public static final String LIMIT_SELECTED_CHECKS = "selectedChecksLimit";
    public static final String LIMIT_SELECTED_CHECKS_MSG = "selectedChecksLimitMessage";
    /**
     * Key for the tab state kept across view recreation through onSaveInstanceState.
     */
    private static final String GROUPS_BUTTON_SELECTED = "groupsButtonSelected";

    /**
     * The only view type the table uses; every row is a checkbox row.
     */
    private static final int ROW_TYPE_CHECK = 1;

    private DataManager dataManager;
    /**
     * Reference to this fragment, passed as the server listener from the agency dropdown callback.
     */
    private MembersListFragment thisFragment;

    // VIEWS
    private AppTableView membersListView;
    private CheckBox chk_selectAll;
    private AppDropdownItem mutualAidSpinnerDropdown;

    //DATA LISTS
    private MessagingContact[] memberList;
    /**
     * Full lists from the last server parse; each entry's selected flag is the selection state
     * outside chat mode.
     */
    private MessagingContact[] groupList;

    private MessagingContact[] memberListSelected;
    /**
     * Picks passed in through the intent, used only to mark matching rows as selected when a
     * server list is parsed.
     */
    private MessagingContact[] groupListSelected;

    private ArrayList<MessagingContact> filteredMemberList;
    /**
     * Search results for each tab; they hold the same objects as the full lists, so checking a
     * filtered row updates the full list too.
     */
    private ArrayList<MessagingContact> filteredGroupList;
    private ArrayList<MessagingContact> selectedMembersForChat;
    /**
     * Chat-mode picks, kept while the user switches agencies; each entry is tagged with the
     * subscriber it came from.
     */
    private ArrayList<MessagingContact> selectedGroupsForChat;
    /**
     * Agencies for the dropdown, with the positions matching the dropdown items; index 0 is the
     * user's own subscriber, labelled "Us".
     */
    private ArrayList<MutualAidAgenciesResponse> agenciesList;


    //FLAGS
    private boolean isFromWhiteboard = false;
    private boolean isFromChats = false;
    /**
     * Mode flags read from the host activity's intent in onCreateView.
     */
    private boolean isFromSchedule = false;

    /**
     * When false, checking a row unchecks every other row in that tab's full list.
     */
    private boolean multiSelectionEnabled = true;

    /**
     * Zero or less means no limit; the message is shown above the list only when both are set.
     */
    private int limitForSelectedChecks = 0;
    private String messageForLimitInChecks = "";

    private int currentMembersCount = 0;
    private int memberCount = 0;
    /**
     * Parts of the total that getMemberCount checks against the limit: members passed in by the
     * caller, member picks, and the summed sizes of picked groups.
     */
    private int groupMemberCount = 0;

    /**
     * Member id left out of the list in schedule mode; -1 when the intent has none.
     */
    private int memberIdToRemove;
    /**
     * True while the second tab (groups) is showing; the table's data source and the counting both
     * branch on it.
     */
    private boolean groupsButtonSelected;

    private boolean hideGroups = false;


    /**
     * Only these three options travel as fragment arguments; the mode flags and earlier picks are
     * read from the activity's intent instead.
     */
    public static MembersListFragment newInstance(boolean hide, int limit, String limitMessage) {

        MembersListFragment fragment = new MembersListFragment();
        Bundle args = new Bundle();

        args.putBoolean(HIDE_GROUPS_ARG, hide);
        args.putInt(LIMIT_SELECTED_CHECKS, limit);
        args.putString(LIMIT_SELECTED_CHECKS_MSG, limitMessage);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseAnalytics.getInstance(requireContext()).setCurrentScreen(requireActivity(),getClass().getSimpleName(),getClass().getSimpleName());
        thisFragment = this;
        dataManager = DataManager.getInstance();
        agenciesList = new ArrayList<>();

        selectedMembersForChat = new ArrayList<>();
        selectedGroupsForChat = new ArrayList<>();
        // Puts the user's own subscriber first as "Us"; parseInt needs the stored subscriber id to
        // be numeric, or it throws NumberFormatException.
        agenciesList.add(new MutualAidAgenciesResponse(Integer.parseInt(SharedPreferencesManager.getSubscriberId()), "Us", "Us", "Us"));
        agenciesList.addAll(dataManager.getMutualAidAgencies());

        Bundle args = getArguments();
        // Without arguments the defaults stay: groups shown and no limit.
        if (args != null) {
            hideGroups = args.getBoolean(HIDE_GROUPS_ARG, false);

            limitForSelectedChecks = args.getInt(LIMIT_SELECTED_CHECKS, 0);
            messageForLimitInChecks = args.getString(LIMIT_SELECTED_CHECKS_MSG, "");
        }

        // Needed so onCreateOptionsMenu is called and the OK item appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        MembersListBinding binding = DataBindingUtil.inflate(inflater, R.layout.members_list, container, false);
        View rootView = binding.getRoot();

        // Restores which tab was showing before the view was recreated.
        if (savedInstanceState != null) {
            groupsButtonSelected = savedInstanceState.getBoolean(GROUPS_BUTTON_SELECTED);
        }

        // These values come from the hosting activity's intent, so every fragment in that activity
        // sees the same extras.
        Intent mainIntent = getActivity().getIntent();
        String groups = mainIntent.getStringExtra(SELECTED_GROUPS_ARG);
        String members = mainIntent.getStringExtra(SELECTED_MEMBERS_ARG);

        isFromWhiteboard = mainIntent.getBooleanExtra("isFromWhiteboard", false);
        isFromChats = mainIntent.getBooleanExtra("isFromChats", false);
        currentMembersCount = mainIntent.getIntExtra("currentMembers", 0);
        isFromSchedule = mainIntent.getBooleanExtra(IS_FOR_SCHEDULE, false);
        memberIdToRemove = mainIntent.getIntExtra("memberIdToRemove", -1);

        multiSelectionEnabled = mainIntent.getBooleanExtra(IS_MULTI_MEMBERS, true);

        // The lists are cleared here, so the fetch below runs each time the view is created, and
        // selections come back only from the intent or the chat lists.
        groupList = null;
        memberList = null;

        if (groups != null)
            groupListSelected = Tools.getObjectFromJson(groups, MessagingContact[].class);

        if (members != null)
            memberListSelected = Tools.getObjectFromJson(members, MessagingContact[].class);

        // Must run before any request, because the response handler and filterList use
        // membersListView and chk_selectAll.
        initComponents(rootView);

        if (memberList == null) {
            showProgressDialog();

            // Whiteboard mode fetches dispatchers, and setMembers reads them from a different JSON
            // shape; otherwise the member list is fetched with the subscriber id and a 1/0 flag
            // set for chat or schedule mode.
            if (isFromWhiteboard)
                new ServerCommunication(getContext(), this, HttpType.Get, ServerMethod.DISPATCHER_MEMBER, null, null, false, true).execute();
            else
                new ServerCommunication(getContext(), this, HttpType.Get, ServerMethod.MEMBER_LIST, new Object[]{SharedPreferencesManager.getSubscriberId(), isFromChats || isFromSchedule ? 1 : 0}, null).execute();

        } else
            filterList("");

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clears any items the activity added, so only the OK item is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_ok, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();

        // Returns the selection to the caller and closes the activity.
        if (itemId == R.id.menu_action_ok) {
            Intent data = new Intent();
            data.putExtras(setSelectedMembersAndGroups());

            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateView.
        outState.putBoolean(GROUPS_BUTTON_SELECTED, groupsButtonSelected);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Set the selected users and groups data to be send back to the Activity that called it
     *
     * @return a Bundle with all the data
     */
    private Bundle setSelectedMembersAndGroups() {
        MessagingContact[] sendList = null;
        MessagingContact[] groupSelected = null;

        final Bundle selectedMembersGroups = new Bundle();

        // In chat mode with picks, only the picks are returned, and these can span agencies.
        // Otherwise the whole loaded list is returned with its selected flags, so the caller sees
        // which rows are checked. For example, chat mode with no member picks sends the full
        // memberList.
        if (isFromChats && !selectedMembersForChat.isEmpty())
            sendList = selectedMembersForChat.toArray(new MessagingContact[selectedMembersForChat.size()]);
        else
            sendList = memberList;

        if (isFromChats && !selectedGroupsForChat.isEmpty())
            groupSelected = selectedGroupsForChat.toArray(new MessagingContact[selectedGroupsForChat.size()]);
        else
            groupSelected = groupList;

        // Both lists go out as JSON strings under the same keys that onCreateView reads.
        selectedMembersGroups.putString(SELECTED_GROUPS_ARG, Tools.getJsonFromObject(groupSelected));
        selectedMembersGroups.putString(SELECTED_MEMBERS_ARG, Tools.getJsonFromObject(sendList));

        return selectedMembersGroups;
    }

    /**
     * Initialize the components and necessary data
     *
     * @param view the inflated root view
     */
    private void initComponents(View view) {
        // Labels
        TextView tvMessage = view.findViewById(R.id.tvLimitMessage);
        // Example: a limit of 5 with an empty message keeps the label hidden, and so does a limit
        // of 0 with any message.
        tvMessage.setVisibility((limitForSelectedChecks > 0 && !messageForLimitInChecks.isEmpty()) ? View.VISIBLE : View.GONE);
        tvMessage.setText(messageForLimitInChecks);

        LinearLayout llHeader = view.findViewById(R.id.llContactsHeader);
        AppTabBarView buttonsBar = view.findViewById(R.id.contacts_tab_bar_view);
        // Tab index 0 is people and 1 is groups; the tab callback below relies on that order.
        buttonsBar.initTabs(new ArrayList<AppTabData>() {{
            add(new AppTabData(getString(R.string.people), null));
            add(new AppTabData(getString(R.string.group), null));
        }});

        mutualAidSpinnerDropdown = view.findViewById(R.id.dropdown_contacts);

        // The agency dropdown appears only in chat mode.
        if (isFromChats && !agenciesList.isEmpty()) {

            ArrayList<String> namesArray = new ArrayList<>();
            for (MutualAidAgenciesResponse agency : agenciesList) {
                namesArray.add(agency.getFullName());
            }
            mutualAidSpinnerDropdown.setVisibility(View.VISIBLE);
            mutualAidSpinnerDropdown.setElementsArray(namesArray);
            mutualAidSpinnerDropdown.setSelectedItem(0);
            mutualAidSpinnerDropdown.setOnItemSelected(position -> {

                showProgressDialog();

                // The user's own agency uses the normal member list request; any other agency uses
                // the mutual-aid request with both subscriber ids. The response is handled in
                // onServerRequestFinished.
                if (agenciesList.get(position).getSubscriberId() == Integer.parseInt(SharedPreferencesManager.getSubscriberId())) {
                    new ServerCommunication(getContext(), thisFragment, HttpType.Get, ServerMethod.MEMBER_LIST, new Object[]{agenciesList.get(position).getSubscriberId(), isFromChats ? 1 : 0}, null).execute();
                } else {
                    new ServerCommunication(getContext(), thisFragment, HttpType.Get, ServerMethod.MAID_MEMBER_LIST, new Object[]{SharedPreferencesManager.getSubscriberId(), agenciesList.get(position).getSubscriberId()}, null).execute();
                }
                return null;
            });
        }
        else{
            // The header hidden here is shown again below unless groups are hidden. So the header
            // is gone only when groups are hidden outside chat mode.
            llHeader.setVisibility(View.GONE);
        }

        buttonsBar.setOnTabSelected(index -> {
            // Only the flag changes on a tab switch; the reload makes the data source read the
            // other filtered list.
            groupsButtonSelected = index == 1;

            if (!isFromChats) {
                // Select-all works only on members, so it is hidden on the groups tab; in chat
                // mode it is always hidden.
                chk_selectAll.setVisibility(groupsButtonSelected ? View.GONE : View.VISIBLE);
            }

            membersListView.reloadData();

            return null;
        });

        if (hideGroups)
            buttonsBar.setVisibility(View.GONE);
        else
            llHeader.setVisibility(View.VISIBLE);

        // Lists
        membersListView = view.findViewById(R.id.list_view_members);
        membersListView.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {
            @Override
            public void bindData(AppTableViewBaseViewHolder appTableViewBaseViewHolder, int row, int section) {

                MessagingContact messagingContact;
                if (groupsButtonSelected) {
                    // Rows index into the filtered list of the tab that is showing, matching
                    // numberOfRowsInSection.
                    messagingContact = filteredGroupList.get(row);
                } else {
                    messagingContact = filteredMemberList.get(row);
                }

                boolean isSelected = messagingContact.isSelected();
                String rowTitle = messagingContact.getName();

                boolean isEnable = true;

                if (limitForSelectedChecks > 0) {
                    if (groupsButtonSelected) {
                        // A group row stays enabled only while the group alone fits within the
                        // limit and adding its members to the running total still stays within it.
                        // Already-checked rows stay enabled so they can be unchecked. Example:
                        // limit 10 and total 6. A group of 4 gives 6+4=10, which reaches the limit, so
                        // it is enabled. A group of 5 gives 6+5=11, which is over 10, so it is
                        // disabled.
                        isEnable = ((messagingContact.getTotalOfMembers() <= limitForSelectedChecks && getMemberCount() + messagingContact.getTotalOfMembers() <= limitForSelectedChecks) || messagingContact.isSelected());
                    } else {
                        // A member row stays enabled while the total is strictly below the limit.
                        // With a limit of 10 and a total of 10, unchecked members are disabled and
                        // checked ones can still be cleared.
                        isEnable = (getMemberCount() < limitForSelectedChecks || messagingContact.isSelected());
                    }
                }

                CheckBoxRowViewHolder.CheckBoxRowData rowData = new CheckBoxRowViewHolder.CheckBoxRowData(rowTitle, "", isSelected, isEnable);
                ((CheckBoxRowViewHolder) appTableViewBaseViewHolder).bindData(rowData, value -> {
                    // The flag is set on the shared object before recounting, so checkMaxLimit
                    // already sees the change.
                    messagingContact.setSelected(value);

                    checkMaxLimit();

                    if (isFromChats) {
                        if (groupsButtonSelected) {
                            if (messagingContact.isSelected())
                                selectGroupChat(messagingContact);
                            else
                                removeSelectGroupChat(messagingContact);
                        } else {
                            if (messagingContact.isSelected())
                                selectMemberChat(messagingContact);
                            else
                                removeSelectMemberChat(messagingContact);
                        }

                        // Recounts again because in chat mode checkMaxLimit counts the chat lists,
                        // which the call above just changed. The reload then refreshes every row's
                        // enabled state against the new total.
                        checkMaxLimit();
                        membersListView.reloadData();
                    } else if (!multiSelectionEnabled && value) {
                        // Single selection clears every other row of the visible tab's full list
                        // by id, including rows hidden by the search.
                        MessagingContact[] notEqualElements = groupsButtonSelected ? groupList : memberList;

                        for (MessagingContact mc : notEqualElements) {
                            mc.setSelected(Objects.equals(messagingContact.getId(), mc.getId()));
                        }

                        membersListView.reloadData();
                    }

                    return null;
                });
            }

            @Override
            public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup parent, int viewType) {
                return CheckBoxRowViewHolder.newInstance(parent);
            }

            @Override
            public int numberOfRowsInSection(int i) {
                // The member count is reported only while the fragment is attached to an activity;
                // otherwise the table shows no rows.
                if (!groupsButtonSelected && filteredMemberList != null && getActivity() != null)
                    return filteredMemberList.size();
                else if (groupsButtonSelected && filteredGroupList != null)
                    return filteredGroupList.size();

                return 0;
            }

            @Override
            public void didStartRefreshing(AppTableView appTableView) {

            }

            @Override
            public String noContentMessage() {
                return null;
            }

            @Override
            public int numberOfSections() {
                return 1;
            }

            @Override
            public Pair<String, String> textsForHeaderInSection(int i) {
                return null;
            }

            @Override
            public int viewTypeFor(int i, int i1) {
                return ROW_TYPE_CHECK;
            }
        });

        // Search bar
        AppInput etSearch = view.findViewById(R.id.etSearch);
        etSearch.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The list is filtered again on every edit, using the full lists as the source.
                filterList(s.toString());
            }
        });

        chk_selectAll = view.findViewById(R.id.checkBox_SelectAll);

        // Select all
        if (!multiSelectionEnabled || isFromChats) {
            chk_selectAll.setVisibility(View.GONE);
        } else {
            chk_selectAll.setOnCheckedChangeListener((buttonView, isChecked) -> setSelectAll(isChecked));
        }
    }

    /**
     * Will filter data for the search
     *
     * @param text text for search
     */
    private void filterList(String text) {

        // Each list is filtered only once it has loaded, so a call made after the members arrive
        // but before the groups leaves the groups tab empty. Matching is a case-insensitive
        // substring test, and empty text keeps every row; "an" matches "Dana".
        if (memberList != null) {
            if (filteredMemberList == null)
                filteredMemberList = new ArrayList<>();
            else
                filteredMemberList.clear();

            for (MessagingContact messagingContact : memberList) {

                if (!isFromSchedule) {
                    if (text.isEmpty() || messagingContact.getName().toLowerCase().contains(text.toLowerCase()))
                        filteredMemberList.add(messagingContact);
                } else {
                    // Schedule mode also drops the member whose id equals memberIdToRemove;
                    // parseInt needs every member id to be numeric.
                    if ((text.isEmpty() || messagingContact.getName().toLowerCase().contains(text.toLowerCase())) && Integer.parseInt(messagingContact.getId()) != memberIdToRemove)
                        filteredMemberList.add(messagingContact);
                }
            }
        }

        if (groupList != null) {
            if (filteredGroupList == null)
                filteredGroupList = new ArrayList<>();
            else
                filteredGroupList.clear();

            for (MessagingContact messagingContact : groupList) {
                if (text.isEmpty() || messagingContact.getName().toLowerCase().contains(text.toLowerCase()))
                    filteredGroupList.add(messagingContact);
            }
        }

        // Reloads even when neither list has loaded, so the table shows its current state.
        membersListView.reloadData();
    }

    /**
     * Set the members from a JSON string
     *
     * @param json the server response with the members
     */
    private void setMembers(String json) {

        // count is the number of loaded members matched to a selected earlier pick; it feeds
        // memberCount and the select-all check.
        int count = 0;
        MessagingContact[] usersList = new MessagingContact[0];

        try {

            JSONArray jsonArray;
            if (isFromWhiteboard) {
                // The whiteboard response is split on the dispatchers key, and the text after it
                // is parsed as the array.
                String[] sub = json.split("dispatchers\":");
                jsonArray = new JSONArray(sub[1]);
            } else {
                jsonArray = new JSONArray(json);
            }

            usersList = new MessagingContact[jsonArray.length()];

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                if (isFromWhiteboard) {
                    if (memberListSelected == null)
                        usersList[i] = new MessagingContact(jsonObject.getString("dispatcherId"), jsonObject.getString("dispatcherName"), false, jsonArray.length());
                    else {
                        boolean isSelected = false;
                        for (MessagingContact messagingContact : memberListSelected) {
                            // Each matching selected pick adds to count, so a pick listed twice in
                            // the intent counts twice.
                            if (messagingContact.isSelected() && jsonObject.getString("dispatcherId").equals(messagingContact.getId())) {
                                count++;
                                isSelected = true;
                            }
                        }
                        usersList[i] = new MessagingContact(jsonObject.getString("dispatcherId"), jsonObject.getString("dispatcherName"), isSelected, jsonArray.length());
                    }
                } else {
                    MemberItem currentMember = Tools.getObjectFromJson(jsonObject.toString(), MemberItem.class);
                    boolean isSelected = false;

                    // In chat mode the chat picks are checked instead of the intent picks, so a
                    // member picked before an agency switch shows checked when that id appears
                    // again.
                    if (memberListSelected != null || (isFromChats && selectedMembersForChat != null)) {
                        if (isFromChats) {
                            for (MessagingContact messagingContact : selectedMembersForChat) {
                                if (messagingContact.isSelected() && currentMember.getMemberId().equals(messagingContact.getId())) {
                                    count++;
                                    isSelected = true;
                                }
                            }
                        } else {
                            for (MessagingContact messagingContact : memberListSelected) {
                                if (messagingContact.isSelected() && currentMember.getMemberId().equals(messagingContact.getId())) {
                                    count++;
                                    isSelected = true;
                                }
                            }
                        }
                    }

                    usersList[i] = new MessagingContact(currentMember.getMemberId(), currentMember.getMemberFullName(), isSelected,
                            currentMember.getName(), currentMember.getLastName(),
                            currentMember.getMaxResponseTime(), currentMember.getPosition(), currentMember.getPositionId(),
                            currentMember.getDefaultLocation(), currentMember.getDefaultCategory(),
                            currentMember.getDefaultShiftDuration(), currentMember.getProfileImage(),
                            currentMember.getColorBorder());
                }
            }
        } catch (JSONException e) {
            // On a JSON error the array built so far is kept; it starts as the empty array set at
            // the top.
            e.printStackTrace();
        }

        memberList = usersList;
        // In chat mode the count is every pick across agencies, not just the matches in this list.
        memberCount = isFromChats ? selectedMembersForChat.size() : count;

        // Check the Select All
        if (memberList.length == count && multiSelectionEnabled) {
            chk_selectAll.setChecked(true);
        }
    }

    /**
     * Select or deselect all members
     *
     * @param value if is selected
     */
    private void setSelectAll(Boolean value) {
        // Acts on the full member list, including rows hidden by the current search text. With a
        // limit, rows are ticked in list order only while the total stays under it.
        memberCount = 0;
        for (MessagingContact messagingContact : memberList) {
            // Example: limit 3, no other counts, and five members gives the first three checked
            // and the last two cleared. With value false every member is cleared and memberCount
            // ends at 0.
            boolean select = value && (limitForSelectedChecks <= 0 || getMemberCount() < limitForSelectedChecks);
            messagingContact.setSelected(select);
            if (select)
                memberCount++;
        }

        membersListView.reloadData();
    }

    /**
     * Set the groups from a JSON string
     *
     * @param json the server response with the groups
     */
    private void setGroups(String json) {

        // Groups keep no running count here; groupMemberCount changes only through checkMaxLimit
        // or countMaxGroupChatMembers.
        MessagingContact[] groupsList = new MessagingContact[0];

        try {
            JSONArray jsonArray = new JSONArray(json);

            groupsList = new MessagingContact[jsonArray.length()];

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                MessagingGroupItem currentGroup = Tools.getObjectFromJson(jsonObject.toString(), MessagingGroupItem.class);
                boolean isSelected = false;

                if (groupListSelected != null || (isFromChats && selectedGroupsForChat != null)) {
                    if (isFromChats) {
                        for (MessagingContact messagingContact : selectedGroupsForChat) {
                            // Group ids are compared as integers, so each selected id must parse
                            // as a number.
                            if (messagingContact.isSelected() && currentGroup.getGroupId() == Integer.parseInt(messagingContact.getId()))
                                isSelected = true;
                        }
                    } else {
                        for (MessagingContact messagingContact : groupListSelected) {
                            if (messagingContact.isSelected() && currentGroup.getGroupId() == Integer.parseInt(messagingContact.getId()))
                                isSelected = true;
                        }
                    }
                }

                // The group's member total is stored on the contact so the limit logic can weigh a
                // group by its size.
                groupsList[i] = new MessagingContact(String.valueOf(currentGroup.getGroupId()), currentGroup.getGroupTitle(), isSelected, currentGroup.getTotalOfMembers());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On a JSON error this is the empty array, or the array built so far.
        groupList = groupsList;
    }

    @Override
    public void onServerRequestFinished(ServerResponse response) {
        // Every response hides the dialog, and failed ones do nothing more.
        hideProgressDialog();

        JSONArray newJsonArray = null;

        if (response.getRequestResult() == RequestResult.RequestResultSuccess) {
            if (response.getMethod() == ServerMethod.MEMBER_LIST) {

                // Chat mode drops the logged-in member from the array before parsing, so the user
                // cannot pick themselves.
                if (isFromChats) {
                    try {
                        newJsonArray = new JSONArray(response.getResponseString());

                        for (int i = 0; i < newJsonArray.length(); i++) {
                            MemberItem currentMember = Tools.getObjectFromJson(newJsonArray.getJSONObject(i).toString(), MemberItem.class);

                            if (currentMember.getMemberId().equals(SharedPreferencesManager.getMemberId())) {
                                newJsonArray.remove(i);
                            }
                        }
                    } catch (JSONException e) {
                        e.getStackTrace();
                    }

                    setMembers(newJsonArray.toString());
                } else
                    setMembers(response.getResponseString());

                // Groups are fetched only after members arrive, which gives a fixed order of
                // members, then groups, then filtering again.
                if (!hideGroups) {
                    showProgressDialog();

                    new ServerCommunication(getContext(), this, HttpType.Get, ServerMethod.MESSAGING_GROUP_LIST, new Object[]{SharedPreferencesManager.getSubscriberId()}, null).execute();
                }

                // Filters now so members show at once; groups are filtered again when their own
                // response arrives.
                filterList("");
            } else if (response.getMethod() == ServerMethod.MAID_MEMBER_LIST) {
                if (isFromChats) {
                    try {
                        newJsonArray = new JSONArray(response.getResponseString());

                        for (int i = 0; i < newJsonArray.length(); i++) {
                            MemberItem currentMember = Tools.getObjectFromJson(newJsonArray.getJSONObject(i).toString(), MemberItem.class);

                            if (currentMember.getMemberId().equals(SharedPreferencesManager.getMemberId())) {
                                newJsonArray.remove(i);
                            }
                        }
                    } catch (JSONException e) {
                        e.getStackTrace();
                    }

                    setMembers(newJsonArray.toString());
                } else
                    setMembers(response.getResponseString());

                if (!hideGroups) {
                    showProgressDialog();

                    // Asks for the groups of whichever agency the dropdown now shows.
                    new ServerCommunication(getContext(), this, HttpType.Get, ServerMethod.MAID_GROUP_LIST, new Object[]{SharedPreferencesManager.getSubscriberId(), agenciesList.get(mutualAidSpinnerDropdown.getSelectedItemPosition()).getSubscriberId()}, null).execute();
                }

                filterList("");
            } else if (response.getMethod() == ServerMethod.MESSAGING_GROUP_LIST || response.getMethod() == ServerMethod.MAID_GROUP_LIST) {
                setGroups(response.getResponseString());
                filterList("");
            } else if (response.getMethod() == ServerMethod.DISPATCHER_MEMBER) {
                setMembers(response.getResponseString());
                filterList("");
            }
        }
    }

    /**
     * Recounts only the list of the visible tab; in chat mode its picks from every agency are
     * counted. The other tab's count keeps its last value, so
     * member and group totals add up across tab switches. Groups count by their member total and
     * members count as one each.
     */
    public void checkMaxLimit() {

        MessagingContact[] listToCheck = groupsButtonSelected ? groupList : memberList;
        if (isFromChats)
            listToCheck = (groupsButtonSelected ? selectedGroupsForChat : selectedMembersForChat).toArray(new MessagingContact[0]);

        int localMemberCount = 0;
        // Example: on the groups tab, picked groups of 4 and 3 give a local count of 7, stored in
        // groupMemberCount.
        for (MessagingContact messagingContact : listToCheck) {
            if (messagingContact.isSelected()) {
                if (groupsButtonSelected)
                    localMemberCount += messagingContact.getTotalOfMembers();
                else
                    localMemberCount++;
            }
        }

        if (groupsButtonSelected)
            groupMemberCount = localMemberCount;
        else
            memberCount = localMemberCount;
    }

    /**
     * Public setters that overwrite one part of the total; the next checkMaxLimit on that tab
     * replaces the value again.
     */
    public void countMaxGroupChatMembers(int count) {
        groupMemberCount = count;
    }

    public void countMaxChatMembers(int count) {
        memberCount = count;
    }

    /**
     * Example: 2 members passed in, 3 members picked and groups totalling 4 give 9. A member who
     * is picked and also in a picked group is counted twice.
     */
    public int getMemberCount() {
        return currentMembersCount + memberCount + groupMemberCount;
    }

    /**
     * Tags the contact with the dropdown's current agency; the "Us" entry is stored under the
     * agency name from DataManager. The contact is added only if no pick has the same id, and the
     * match is made by id alone.
     */
    public void selectMemberChat(MessagingContact whiteBoardContact){
        MutualAidAgenciesResponse currentAgency = agenciesList.get(mutualAidSpinnerDropdown.getSelectedItemPosition());

        whiteBoardContact.setSubscriberId(currentAgency.getSubscriberId());
        whiteBoardContact.setSubscriberName(currentAgency.getFullName() == "Us" ? dataManager.getAgencyName() : currentAgency.getFullName());

        boolean memberFound = false;
        for(MessagingContact contact : selectedMembersForChat){
            if(whiteBoardContact.getId().equals(contact.getId()))
                memberFound = true;
        }

        if(!memberFound)
            selectedMembersForChat.add(whiteBoardContact);
    }

    /**
     * Unlike selectMemberChat, the agency tag is written only when the group is newly added.
     */
    public void selectGroupChat(MessagingContact whiteBoardContact){

        boolean groupFound = false;
        for(MessagingContact contact : selectedGroupsForChat){
            if(whiteBoardContact.getId().equals(contact.getId()))
                groupFound = true;
        }

        if(!groupFound) {
            MutualAidAgenciesResponse currentAgency = agenciesList.get(mutualAidSpinnerDropdown.getSelectedItemPosition());

            whiteBoardContact.setSubscriberId(currentAgency.getSubscriberId());
            whiteBoardContact.setSubscriberName(currentAgency.getFullName() == "Us" ? dataManager.getAgencyName() : currentAgency.getFullName());

            selectedGroupsForChat.add(whiteBoardContact);
        }
    }

    /**
     * Finds the last pick with the same id and removes it, which also covers a copy loaded again
     * after an agency switch; if nothing matches, nothing changes.
     */
    public void removeSelectMemberChat(MessagingContact whiteBoardContact){

        MessagingContact contact = null;
        for(MessagingContact contactFound : selectedMembersForChat){
            if(whiteBoardContact.getId().equals(contactFound.getId())){
                contact = contactFound;
            }
        }

        if(contact != null)

            selectedMembersForChat.remove(contact);

    }

    /**
     * Same id-based removal as for members, applied to the group picks.
     */
    public void removeSelectGroupChat(MessagingContact whiteBoardContact){

        MessagingContact contact = null;
        for(MessagingContact contactFound : selectedGroupsForChat){
            if(whiteBoardContact.getId().equals(contactFound.getId())){
                contact = contactFound;
            }
        }

        if(contact != null)

            selectedGroupsForChat.remove(contact);

    }

}
