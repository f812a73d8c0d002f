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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldarel.adapters.GroupItemRowAdapterForScheduling;
import com.eldarel.adapters.MemberItemRowAdapterForScheduling;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.RequestResult;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.model.MemberItem;
import com.eldarel.model.MessagingGroupItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Picker for members and groups. The starting selection comes from the host activity's intent as
 * JSON extras "selectedGroups" and "selectedMembers". The result goes back under the same keys
 * with RESULT_OK. Members load first and the group request is chained after them.
 */
public class MembersListFragmentForScheduling extends BaseFragment implements ServerResponseListener {
    /**
     * These lists are static, so every instance of this fragment shares them and they outlive the
     * view.
     */
    private static ArrayList<MemberItem> filteredMemberList;
    private static ArrayList<MessagingGroupItem> filteredGroupList;
    private Button btn_Members;
    private Button btn_Groups;
    private ListView lstvw_members;
    private CheckBox chk_selectAll;
    private static final String GROUPS_BUTTON_SELECTED = "groupsButtonSelected";
    //boolean values to identify what section of the screen (members section or groups section) is selected
    private boolean groupsButtonSelected;
    /**
     * The full lists hold the selection flags. The filtered lists hold references to the same item
     * objects, not copies.
     */
    private static MessagingGroupItem[] groupList;
    //group list being selected in the chat thread
    private MessagingGroupItem[] groupListSelected;
    private static MemberItem[] memberList;
    //member list being selected in the chat thread
    private MemberItem[] memberListSelected;
    private MemberItemRowAdapterForScheduling mAdapter;
    private GroupItemRowAdapterForScheduling mGroupAdapter;
    private static ArrayList<MessagingGroupItem> selectedGroupsForChat;
    private static ArrayList<MemberItem> selectedMembersForChat;
    private boolean isFromEmergencyContact = false;
    private Spinner mutualAidSpinner;
    private boolean isFromWhiteboard = false;
    private boolean isFromChats = false;
    /**
     * Stays -1 when the extra is absent, so no member is excluded unless one has id -1.
     */
    private int memberIdToRemove;
    private LinearLayout tabs;

    public MembersListFragmentForScheduling() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        mFirebaseAnalytics.setCurrentScreen(requireActivity(), this.getClass().getSimpleName(),
                this.getClass().getSimpleName());
        //initializing the selected lists
        selectedMembersForChat = new ArrayList<>();
        selectedGroupsForChat = new ArrayList<>();

        // Without this, onCreateOptionsMenu is never called and the OK action never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.members_list, container, false);
        if (savedInstanceState != null) {
            // Restores the active tab. filterList reads this flag to decide which adapter to show.
            groupsButtonSelected = savedInstanceState.getBoolean(GROUPS_BUTTON_SELECTED);
        }

        Intent intent = getActivity().getIntent();
        String selectedGroups = intent.getStringExtra("selectedGroups");
        String selectedMembers = intent.getStringExtra("selectedMembers");
        isFromEmergencyContact = intent.getBooleanExtra("isFromEmergencyContact", false);
        isFromWhiteboard = intent.getBooleanExtra("isFromWhiteboard", false);
        memberIdToRemove = intent.getIntExtra("memberIdToRemove",-1);

        //initializing the full lists, kept when the view is recreated so the user's selection stays
        if (savedInstanceState == null) {
            groupList = null;
            memberList = null;
        }
        // get the list of groups and members being selected in the Chat thread
        if (selectedGroups != null) {
            // Only entries whose selected flag is true are used when setMembers and setGroups
            // merge the selection.
            groupListSelected = Tools
                    .getObjectFromJson(selectedGroups, MessagingGroupItem[].class);
        }
        if (selectedMembers != null) {
            memberListSelected = Tools
                    .getObjectFromJson(selectedMembers, MemberItem[].class);
        }

        // Must run before the request. The response path uses chk_selectAll and lstvw_members.
        initComponents(v);

        if(memberList == null){
            // members list
            showProgressDialog();
            // The reply lands in onServerRequestFinished, which then requests the group list.
            new ServerCommunication(getContext(), this, HttpType.Get,
                    ServerMethod.MEMBER_LIST,
                    new Object[]{SharedPreferencesManager.getSubscriberId(), 1}, null).execute();
        }else{
            filterList("");
        }

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops items that other menu contributors added, so only the OK action is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_ok, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_action_ok) {
            Intent returnIntent = new Intent();
            // Uses the same keys as the incoming extras, so a caller can pass the result straight
            // back as the next starting selection.
            returnIntent.putExtras(setSelectedMembersAndGroups());
            getActivity().setResult(Activity.RESULT_OK, returnIntent);
            getActivity().finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean(GROUPS_BUTTON_SELECTED, groupsButtonSelected);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Builds a bundle with the full group and member lists, including their selected state.
     *
     * @return Bundle containing the groups and members selected in the fragment in JSON format
     */
    private Bundle setSelectedMembersAndGroups() {
        Bundle bundle = new Bundle();
        // groupList stays null until the group response arrives. Only setGroups assigns it after
        // onCreateView.
        String groups = Tools.getJsonFromObject(groupList);
        String members = Tools.getJsonFromObject(memberList);
        bundle.putString("selectedGroups", groups);
        bundle.putString("selectedMembers", members);
        return bundle;
    }

    /**
     * Initializes the view components including the event listeners
     *
     * @param v the root view that will contain the components
     */
    private void initComponents(View v) {
        mutualAidSpinner = v.findViewById(R.id.maid_agency_spinner);
        mutualAidSpinner.setVisibility(View.GONE);

        tabs = v.findViewById(R.id.llContactsHeader);

        btn_Members = v.findViewById(R.id.btn_people);
        btn_Members.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Select-all is offered only on the members tab, and never in emergency-contact or
                // chat mode. Those are the modes where initComponents attaches no listener.
                if (!isFromEmergencyContact && !isFromChats) {
                    chk_selectAll.setVisibility(View.VISIBLE);
                }
                groupsButtonSelected = false;

                btn_Members.setBackgroundResource(R.drawable.bg_btn_member_group_press);
                btn_Groups.setBackgroundResource(R.drawable.bg_btn_member_group);
                setMemberInfoToActivity();
            }

        });

        btn_Groups = v.findViewById(R.id.btn_group);
        btn_Groups.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isFromEmergencyContact || !isFromChats) {
                    chk_selectAll.setVisibility(View.GONE);
                }
                // filterList also reads this flag, so later searches keep showing groups.
                groupsButtonSelected = true;
                showGroupsSection();
            }
        });
        // Emergency-contact mode is members only, so both the groups tab and the tab header are
        // hidden.
        if (isFromEmergencyContact) {
            btn_Groups.setVisibility(View.GONE);
            tabs.setVisibility(View.GONE);
        }

        lstvw_members = v.findViewById(R.id.lstvw_members);

        EditText etSearch = v.findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before,
                    int count) {
                //nothing to see here
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before,
                    int count) {
                //nothing to see here
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit re-filters both lists and rebuilds the visible tab's adapter.
                filterList(editable.toString());
            }
        });

        chk_selectAll = v.findViewById(R.id.checkBox_SelectAll);
        if (isFromEmergencyContact || isFromChats) {
            chk_selectAll.setVisibility(View.GONE);
        } else {
            // The listener is attached only when the checkbox is visible.
            chk_selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setSelectAll(isChecked);
                }
            });
        }
    }

    /**
     * Case-insensitive substring match on the member name or group title; an empty filter keeps
     * everything. For example, "an" matches "Dana Lee". A null full list leaves its filtered list
     * untouched. The member matching memberIdToRemove is dropped whatever the filter. Member ids
     * must parse as int.
     */
    private void filterList(String filter) {
        if(memberList!= null) {
            if (filteredMemberList == null) {
                filteredMemberList = new ArrayList<>();
            } else {
                filteredMemberList.clear();
            }
            for(MemberItem memberItem: memberList) {
                if (filter.isEmpty() || memberItem.getMemberFullName().toLowerCase().contains(filter.toLowerCase())) {
                    if (Integer.parseInt(memberItem.getMemberId()) != memberIdToRemove){
                        filteredMemberList.add(memberItem);
                    }
                }
            }
        }

        if(groupList!= null) {
            if (filteredGroupList == null) {
                filteredGroupList = new ArrayList<>();
            } else {
                filteredGroupList.clear();
            }
            for(MessagingGroupItem messagingGroupItem: groupList) {
                if (filter.isEmpty() || messagingGroupItem.getGroupTitle().toLowerCase().contains(filter.toLowerCase())) {
                    filteredGroupList.add(messagingGroupItem);
                }
            }
        }

        // Only the visible tab's adapter is rebuilt. The other tab picks up its filtered list when
        // its button is clicked.
        if(groupsButtonSelected){
            setGroupInfoToActivity();
        }else{
            setMemberInfoToActivity();
        }
    }

    private void showGroupsSection() {
        btn_Groups.setBackgroundResource(R.drawable.bg_btn_member_group_press);
        btn_Members.setBackgroundResource(R.drawable.bg_btn_member_group);
        setGroupInfoToActivity();
    }

    /**
     * Sets the filtered member list into the adapter, which in turn gets the values to the UI
     * (list view of check boxes)
     */
    private void setMemberInfoToActivity() {
        // The server callback is asynchronous and can arrive after the fragment has left its
        // activity.
        if (filteredMemberList != null && getActivity() != null) {
            // A new adapter is built on each call from a snapshot array of the filtered list. The
            // full memberList is passed along with it.
            mAdapter = new MemberItemRowAdapterForScheduling(getActivity(),
                    filteredMemberList.toArray(new MemberItem[0]), isFromEmergencyContact, memberList);
            lstvw_members.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the filtered group list into the adapter, which in turn gets the values to the UI
     * (list view of check boxes)
     */
    private void setGroupInfoToActivity() {
        if (filteredGroupList != null) {
            mGroupAdapter = new GroupItemRowAdapterForScheduling(getActivity(),
                    filteredGroupList.toArray(new MessagingGroupItem[0]), isFromEmergencyContact, groupList);
            lstvw_members.setAdapter(mGroupAdapter);
            mGroupAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the list of members parsing the JSON members list received from the webservice.
     * If there is a member list previously selected, it compares the items in both lists and
     * sets true the selected value of the new member list.
     *
     * @param memberListJson member list in JSON format
     */
    private void setMembers(String memberListJson) {
        // selectedCount counts matches against the selection. It is compared to the list length to
        // decide whether to tick select-all. For example, 3 members with all 3 ids selected gives
        // 3 == 3, so the box is checked. An empty member array gives 0 == 0, so the box is also
        // checked.
        JSONArray jsonArray;
        MemberItem[] items = new MemberItem[0];
        int selectedCount = 0;

        try {
            jsonArray = new JSONArray(memberListJson);
            items = new MemberItem[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                MemberItem item = Tools
                        .getObjectFromJson(jsonArray.getJSONObject(i).toString(),
                                MemberItem.class);
                // The selection comes from the chat list in chat mode, otherwise from the intent.
                // Members match on memberId string equality.
                if (memberListSelected != null || (isFromChats && selectedMembersForChat != null)) {
                    if (isFromChats) {
                        for (MemberItem mainListItem : selectedMembersForChat) {
                            if (mainListItem.isSelected() && item.getMemberId()
                                    .equals(mainListItem.getMemberId())) {
                                item.setSelected(true);
                                selectedCount++;
                            }
                        }
                    } else {
                        //loop the list of selected members and set values for the current full member list
                        for (MemberItem mainListItem : memberListSelected) {
                            if (mainListItem.isSelected() && item.getMemberId()
                                    .equals(mainListItem.getMemberId())) {
                                item.setSelected(true);
                                selectedCount++;
                            }
                        }
                    }
                }
                items[i] = item;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Replaces the full list outright. Selection state survives only through the merge above.
        // If the JSON cannot be parsed at all, the list becomes empty.
        memberList = items;

        //if all members are selected, setChecked select all checkbox
        if (memberList.length == selectedCount && !isFromEmergencyContact) {
            // setChecked fires the select-all listener when one is attached. That runs
            // setSelectAll(true), which re-marks every member and rebuilds the members adapter.
            chk_selectAll.setChecked(true);
        }
    }

    /**
     * this method selects or un-selects all the current members in the full member list.
     *
     * @param select true if all members should be selected, otherwise false to de-select all.
     */
    private void setSelectAll(Boolean select) {
        // get the current member list and check/uncheck all
        for (MemberItem item : memberList) {
            // Applies to the whole list, including members hidden by the search text. The filtered
            // list shares these objects, so the rebuild shows the change. The excluded member is
            // skipped.
            if (Integer.parseInt(item.getMemberId()) != memberIdToRemove) {
                item.setSelected(select);
            }
        }
        setMemberInfoToActivity();
    }

    /**
     * Builds the list of groups parsing the JSON group list received from the webservice.
     * If there is a group list previously selected, it compares the items in both JSON lists and
     * sets true the selected value of the new group list.
     *
     * @param groupListJson group list in JSON format
     */
    private void setGroups(String groupListJson) {
        // Same merge as setMembers, but nothing is counted, so groups never affect the select-all
        // checkbox.
        JSONArray jsonArray;
        MessagingGroupItem[] items = new MessagingGroupItem[0];

        try {
            jsonArray = new JSONArray(groupListJson);
            items = new MessagingGroupItem[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                MessagingGroupItem item = Tools
                        .getObjectFromJson(jsonArray.getJSONObject(i).toString(),
                                MessagingGroupItem.class);
                if (groupListSelected != null || (isFromChats && selectedGroupsForChat != null)) {
                    if (isFromChats) {
                        for (MessagingGroupItem mainListItem : selectedGroupsForChat) {
                            if (mainListItem.isSelected()
                                    && item.getGroupId() == mainListItem.getGroupId()) {
                                item.setSelected(true);
                            }
                        }
                    } else {
                        //loop the list of selected groups and set values for the current full group list
                        for (MessagingGroupItem groupListItem : groupListSelected) {
                            if (groupListItem.isSelected()
                                    && item.getGroupId() == groupListItem.getGroupId()) {
                                item.setSelected(true);
                            }
                        }
                    }
                }
                items[i] = item;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        groupList = items;
    }

    /**
     * asynchronous call back method that is raised when a web service call has been completed.
     * It loads the needed data into the corresponding adapter. It also builds the selected list of
     * members and groups according to the list of selected members and groups in the chat thread that
     * opened this fragment.
     *
     * @param response Server response object
     */
    @Override
    public void onServerRequestFinished(ServerResponse response) {
        // Hidden on every response, failures included. On failure nothing is loaded and no
        // follow-up request is sent.
        hideProgressDialog();
        if (response.getRequestResult() == RequestResult.RequestResultSuccess) {

            if (response.getMethod() == ServerMethod.MEMBER_LIST) {
                // Chat mode removes the signed-in member, as stored in SharedPreferencesManager,
                // before building the list.
                if (isFromChats) {
                    JSONArray updatedMembers = null;
                    try {
                        updatedMembers = new JSONArray(response.getResponseString());
                        for (int i = 0; i < updatedMembers.length(); i++) {
                            MemberItem item = Tools
                                    .getObjectFromJson(updatedMembers.getJSONObject(i).toString(),
                                            MemberItem.class);
                            if (item.getMemberId().equals(SharedPreferencesManager.getMemberId())) {
                                updatedMembers.remove(i);
                            }
                        }

                    } catch (JSONException e) {
                        e.getStackTrace();
                    }
                    setMembers(updatedMembers.toString());
                } else {
                    setMembers(response.getResponseString());
                }

                //web service call to get the group list
                showProgressDialog();
                new ServerCommunication(getContext(), this, HttpType.Get,
                        ServerMethod.MESSAGING_GROUP_LIST,
                        new Object[]{SharedPreferencesManager.getSubscriberId()}, null).execute();
                // Shows the members at once, unfiltered, without waiting for groups. Text already
                // typed in the search box is not reapplied.
                filterList("");
            }else if (response.getMethod() == ServerMethod.MAID_MEMBER_LIST){
                if (isFromChats) {
                    JSONArray updatedMembers = null;
                    try {
                        updatedMembers = new JSONArray(response.getResponseString());
                        for (int i = 0; i < updatedMembers.length(); i++) {
                            MemberItem item = Tools
                                    .getObjectFromJson(updatedMembers.getJSONObject(i).toString(),
                                            MemberItem.class);
                            if (item.getMemberId().equals(SharedPreferencesManager.getMemberId())) {
                                updatedMembers.remove(i);
                            }
                        }

                    } catch (JSONException e) {
                        e.getStackTrace();
                    }
                    setMembers(updatedMembers.toString());
                } else {
                    setMembers(response.getResponseString());
                }

                //web service call to get the group list
                showProgressDialog();
                new ServerCommunication(getContext(), this, HttpType.Get,
                        ServerMethod.MAID_GROUP_LIST,
                        new Object[]{SharedPreferencesManager.getSubscriberId()}, null).execute();
                filterList("");
            }else if (response.getMethod() == ServerMethod.MESSAGING_GROUP_LIST || response.getMethod() == ServerMethod.MAID_GROUP_LIST) {
                setGroups(response.getResponseString());
                filterList("");
            }
        }

    }

}
