/*
 * Shows the signed-in member's chats as two live lists read from that member's "chats-ids" node in
 * the realtime database, one for favourites (fv equal to 1) and one for the rest (fv at or below
 * 0), and lets the member open or start chats. Starting a chat goes through a member picker
 * activity whose result fills the shared members and selectedGroups lists. Selected groups are
 * then expanded one at a time through server requests answered in onServerRequestFinished, after
 * which a name dialog leads to createChat, which writes the chat node and one entry per member.
 * Both adapters and a listener on "chats-ids-delete" are attached while the fragment is resumed
 * and detached in onPause. A notification intent carrying MessageId can open a chat or leave it
 * when the view is built.
 */
package com.eldarel.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.firebase.ui.database.SnapshotParser;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.eldarel.activities.ChatActivity;
import com.eldarel.activities.ChatInfoActivity;
import com.eldarel.activities.MainContainerActivity;
import com.eldarel.adapters.ChatListAdapter;
import com.eldarel.beans.Chat;
import com.eldarel.beans.ChatMember;
import com.eldarel.beans.GroupMember;
import com.eldarel.beans.MemberChat;
import com.eldarel.beans.MessagingContact;
import com.eldarel.beans.MutualAidAgenciesResponse;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.SharedPreferencesManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ChatsFragment extends BaseFragment implements ServerResponseListener {
    /**
     * Both adapters are the same class: chatListAdapter holds the non-favourite chats and
     * chatListFavAdapter the favourites. refreshChatList clears their list fields directly.
     */
    private ChatListAdapter chatListAdapter, chatListFavAdapter;
    private LinearLayoutManager linearLayoutManager, fvLinearLayoutManager;
    private RecyclerView recyclerView_chatList, recyclerView_favChatList;
    /**
     * Chat id taken from a chat notification intent in onCreate. It is handled in onCreateView and
     * reset to null by openChat.
     */
    private String messageId;
    boolean canSendMessages;
    /**
     * Roots "members/" and "chat-ids/" under the Firebase instance chosen by the mailing country.
     * The per-member paths below are built from refMembers.
     */
    DatabaseReference refMembers, refChatIds;
    private DataManager dataManager;
    private Context mContext;
    DatabaseReference refMyChatList;
    private LinearLayout favoriteLayout;
    /**
     * Last value read from the member's "cfv" node, or 0 when that node is absent. It only decides
     * whether the favourites row is visible.
     */
    private int favoriteCount;
    /**
     * Request code for the member picker started by newMessage; onActivityResult acts only on this
     * code.
     */
    private int MEMBERS_LIST_RESULT = 100;
    /**
     * Collects the individually picked members plus every member fetched for the selected groups.
     * It is cleared on each picker result, and createChat also appends the current user to it.
     */
    private List<GroupMember> members = new ArrayList<GroupMember>();
    /**
     * Groups ticked in the picker. currentGroupCounter is the index of the group whose members
     * request is in flight, and it only moves forward in onServerRequestFinished.
     */
    private List<MessagingContact> selectedGroups = new ArrayList<>();
    private int currentGroupCounter = 0;
    /**
     * Text to pre-fill in the name dialog once the last group's members have loaded.
     */
    private String pendingGroupNameInput = "";


    //dataBase listener
    private ValueEventListener chatDeleteListener;
    DatabaseReference refMyChatDeletes;
    /**
     * Set by the dialog's Create button just before createChat runs, which stores it as the group
     * chat's name.
     */
    String groupName;
    /**
     * Copy of the agencies known to DataManager, used to map a subscriber id to its login name
     * when building GroupMember entries.
     */
    private ArrayList<MutualAidAgenciesResponse> myMutualAidAgencies = new ArrayList<MutualAidAgenciesResponse>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        mFirebaseAnalytics.setCurrentScreen(requireActivity(), getClass().getSimpleName(), getClass().getSimpleName());

        dataManager = DataManager.getInstance();
        canSendMessages = dataManager.isCanSendMessages();

        // Copied once here, so agencies added to DataManager later are not seen by this fragment.
        myMutualAidAgencies.addAll(dataManager.getMutualAidAgencies());

        //Firebase management
        DatabaseReference firebase = Tools.getFirebaseInstance(dataManager.getMailingCountry());
        refMembers = firebase.child("members/");
        refChatIds = firebase.child("chat-ids/");
        // Each child of members/<memberId>/chats-ids is keyed by chat id and holds fields such as
        // isGroup, unread and fv, which the list queries below read.
        refMyChatList = refMembers.child(SharedPreferencesManager.getMemberId()).child("chats-ids");
        refMyChatDeletes = refMembers.child(SharedPreferencesManager.getMemberId()).child("chats-ids-delete");

        linearLayoutManager = new LinearLayoutManager(getActivity());
        fvLinearLayoutManager = new LinearLayoutManager(getActivity());
        mContext = getActivity();

        // For each pending removal under chats-ids-delete, this shows an alert, deletes that entry
        // so the next change event no longer reports it, and rebuilds the lists. An empty node
        // shows nothing.
        chatDeleteListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot d : dataSnapshot.getChildren()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("Admin " + d.child("adminName").getValue() + " has removed you from chat " + d.child("groupName").getValue()).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    refMyChatDeletes.child(d.getKey()).removeValue();
                    refreshChatList();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };

        // MessageId is only kept when the Notification extra equals "Chat". Notification is read
        // only after MessageId is known to be present.
        if (getActivity().getIntent().getExtras().getString("MessageId") != null && getActivity().getIntent().getExtras().getString("Notification").equals("Chat")) {
            messageId = getActivity().getIntent().getExtras().getString("MessageId");
            Log.d("Chat List Fragment:", messageId);
        }
        setHasOptionsMenu(true);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.chats_list, container, false);
        recyclerView_chatList = (RecyclerView) view.findViewById(R.id.chatList);
        recyclerView_favChatList = (RecyclerView) view.findViewById(R.id.chatListFavorites);
        // Each RecyclerView gets its own manager, both created in onCreate, because one layout
        // manager cannot serve two views.
        recyclerView_chatList.setLayoutManager(linearLayoutManager);
        recyclerView_favChatList.setLayoutManager(fvLinearLayoutManager);

        favoriteLayout = (LinearLayout) view.findViewById(R.id.favorites_row);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView_chatList.getContext(),
                linearLayoutManager.getOrientation());
        recyclerView_chatList.addItemDecoration(dividerItemDecoration);
        DividerItemDecoration dividerItemDecoratio = new DividerItemDecoration(recyclerView_favChatList.getContext(),
                linearLayoutManager.getOrientation());
        recyclerView_favChatList.addItemDecoration(dividerItemDecoratio);

        //It is used to get the specific data from the db of the particular user
        //chat list
        Query query = refMyChatList.orderByChild("fv").endAt(0.0);
        FirebaseRecyclerOptions<MemberChat> options = new FirebaseRecyclerOptions.Builder<MemberChat>().setQuery(query, new SnapshotParser<MemberChat>() {
            @Override
            public MemberChat parseSnapshot(@NonNull DataSnapshot snapshot) {
                // A missing isGroup counts as a one-to-one chat.
                boolean isGroup = false;
                if (snapshot.child("isGroup").getValue(boolean.class) != null) {
                    isGroup = snapshot.child("isGroup").getValue(boolean.class);
                }
                if (snapshot.child("fv").exists()) {
                    return new MemberChat(snapshot.getKey(), isGroup, snapshot.child("unread").getValue(int.class), snapshot.child("fv").getValue(int.class));
                } else {
                    return new MemberChat(snapshot.getKey(), isGroup, snapshot.child("unread").getValue(int.class), 0);
                }
            }
        }).build();

        //create and start the adapter
        chatListAdapter = new ChatListAdapter(options, isTablet);
        chatListAdapter.setRecycleItemClick(new ChatListAdapter.RecycleItemClick() {
            @Override
            public void onItemClick(String letter, MemberChat databaseChat, int position) {
                openChat(databaseChat.getId());
            }
        });

        chatListAdapter.startListening();
        recyclerView_chatList.setAdapter(chatListAdapter);


        //fav chat list
        Query queryFav = refMyChatList.orderByChild("fv").equalTo(1.0);
        FirebaseRecyclerOptions<MemberChat> optionsFav = new FirebaseRecyclerOptions.Builder<MemberChat>().setQuery(queryFav, new SnapshotParser<MemberChat>() {
            @Override
            public MemberChat parseSnapshot(@NonNull DataSnapshot snapshot) {
                return new MemberChat(snapshot.getKey(), snapshot.child("isGroup").getValue(boolean.class), snapshot.child("unread").getValue(int.class), snapshot.child("fv").getValue(int.class));
            }
        }).build();

        //create and start the adapter
        chatListFavAdapter = new ChatListAdapter(optionsFav, isTablet);
        chatListFavAdapter.setRecycleItemClick(new ChatListAdapter.RecycleItemClick() {
            @Override
            public void onItemClick(String letter, MemberChat databaseChat, int position) {
                openChat(databaseChat.getId());
            }
        });

        chatListFavAdapter.startListening();
        recyclerView_favChatList.setAdapter(chatListFavAdapter);

        // The extra is removed so a recreated fragment does not act on the same notification
        // again.
        if (messageId != null) {
            getActivity().getIntent().removeExtra("MessageId");
            // Leaving a group marks this member inactive ("a") and not admin in the chat's
            // members, then drops the chat from the member's list. A one-to-one chat is only
            // dropped from the list.
            if (getActivity().getIntent().getExtras().getBoolean("Delete") == true) {
                DatabaseReference firebase = Tools.getFirebaseInstance(dataManager.getMailingCountry());
                if (getActivity().getIntent().getExtras().getBoolean("isGroup")) {
                    firebase.child("chat-ids").child(messageId).child("members").child(SharedPreferencesManager.getMemberId()).child("a").setValue(false);
                    firebase.child("chat-ids").child(messageId).child("members").child(SharedPreferencesManager.getMemberId()).child("admin").setValue(false);
                    firebase.child("members").child(SharedPreferencesManager.getMemberId()).child("chats-ids").child(messageId).removeValue();
                } else {
                    firebase.child("members").child(SharedPreferencesManager.getMemberId()).child("chats-ids").child(messageId).removeValue();
                }
                refreshChatList();
            } else {
                openChat(messageId);
            }
        }

        if (dataManager.isNightModeActive()) {
            view.findViewById(R.id.chatListFavorites).setBackgroundColor(getResources().getColor(R.color.dark_gray));
            view.findViewById(R.id.chatList).setBackgroundColor(getResources().getColor(R.color.dark_gray));
            ((TextView) view.findViewById(R.id.favorites_label)).setTextColor(Color.WHITE);
            view.findViewById(R.id.favorites_label).setBackgroundColor(Color.BLACK);
            view.findViewById(R.id.favorites_bottom_separator).setBackgroundColor(Color.BLACK);
        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        // Clearing first keeps earlier menu items out of this screen before the chats menu is
        // inflated.
        menu.clear();
        inflater.inflate(R.menu.chats, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.messaging_new_message:
                // Starting a chat depends on the isAllowCreateChats flag from DataManager. Without
                // it the member only sees a toast.
                if (dataManager.isAllowCreateChats()) {
                    newMessage();
                } else {
                    Toast.makeText(getActivity(), "You are not allowed to create Chats", Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.chat_information:
                startActivity(new Intent(getActivity(), ChatInfoActivity.class));
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // An exact class comparison, so a subclass of MainContainerActivity does not get the title
        // set.
        if (activity
                .getClass() == MainContainerActivity.class) {
            ((MainContainerActivity) activity).setActionBarTitleAndRefreshMenu("Chats", true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: both adapters stop, the removal listener is detached and any progress
        // dialog is hidden.
        chatListFavAdapter.stopListening();
        chatListAdapter.stopListening();
        refMyChatDeletes.removeEventListener(chatDeleteListener);
        super.hideProgressDialog();
    }

    @Override
    public void onResume() {
        // The favourite count and the lists are reloaded on every resume. Attaching a value
        // listener delivers the current value at once, so removals that happened while away are
        // announced now.
        checkFavCount();
        refreshChatList();
        refMyChatDeletes.addValueEventListener(chatDeleteListener);
        super.onResume();
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Opens the members list in chat-picking mode. Its selection comes back in onActivityResult
     * under MEMBERS_LIST_RESULT.
     */
    private void newMessage() {
        Tools.hideKeyboard(getActivity());

        Intent intent = Tools.createBaseSectionActivityIntent(getActivity(), SectionFragmentType.MEMBERS_LIST);
        intent.putExtra("isFromChats", true);
        startActivityForResult(intent, MEMBERS_LIST_RESULT);
    }

    public void setNightMode(boolean enabled) {
    }

    /**
     * Called once per group request made by loadGroupsMembers. The answered group is the one at
     * currentGroupCounter, and its subscriber id and name are stamped on every parsed member. For
     * example, with three groups the counter goes 0, 1, 2, and after the third reply 2+1<3 is
     * false, so the progress dialog closes and the name dialog opens. Failed or unparsable replies
     * still advance the counter, so their group simply adds no members.
     */
    @Override
    public void onServerRequestFinished(ServerResponse serverResponse) {
        if (serverResponse.isSuccessful()) {
            int subscriberId = selectedGroups.get(currentGroupCounter).getSubscriberId();
            String subscriberName = selectedGroups.get(currentGroupCounter).getSubscriberName();

            // Both branches parse the same JSON array of GroupMember objects. They differ only in
            // which endpoint answered, own-agency groups or another agency's groups.
            if (serverResponse.getMethod() == ServerMethod.GROUP_MEMBERS) {
                try {
                    JSONArray mainObject = new JSONArray(serverResponse.getResponseString());
                    for (int i = 0; i < mainObject.length(); i++) {
                        GroupMember member = Tools.getObjectFromJson(mainObject.getJSONObject(i).toString(), GroupMember.class);
                        member.setSubscriberId(subscriberId);
                        member.setSubscriberName(subscriberName);

                        // A matching agency sets its login name. On any non-matching agency, the
                        // own-agency name is set when the group belongs to the user's own
                        // subscriber. With an empty agency list, no login name is set.
                        for (MutualAidAgenciesResponse item : myMutualAidAgencies) {
                            if (item.getSubscriberId() == subscriberId) {
                                member.setSubscriberLoginName(item.getLoginName());
                            } else if (subscriberId == Integer.valueOf(SharedPreferencesManager.getSubscriberId())) {
                                member.setSubscriberLoginName(dataManager.getAgencyName());
                            }
                        }
                        members.add(member);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (serverResponse.getMethod() == ServerMethod.MAID_GROUP_MEMBERS) {
                try {
                    JSONArray mainObject = new JSONArray(serverResponse.getResponseString());
                    for (int i = 0; i < mainObject.length(); i++) {
                        GroupMember member = Tools.getObjectFromJson(mainObject.getJSONObject(i).toString(), GroupMember.class);
                        member.setSubscriberId(subscriberId);
                        member.setSubscriberName(subscriberName);
                        for (MutualAidAgenciesResponse item : myMutualAidAgencies) {
                            if (item.getSubscriberId() == subscriberId) {
                                member.setSubscriberLoginName(item.getLoginName());
                            } else if (subscriberId == Integer.valueOf(SharedPreferencesManager.getSubscriberId())) {
                                member.setSubscriberLoginName(dataManager.getAgencyName());
                            }
                        }
                        members.add(member);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Load the next selected group, if any
        if (currentGroupCounter + 1 < selectedGroups.size()) {
            currentGroupCounter += 1;
            loadGroupsMembers(selectedGroups);
        } else {
            super.hideProgressDialog();
            showGroupNameAlert(pendingGroupNameInput);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a completed picker result is handled. The shared selection state is reset first so
        // an earlier pick cannot leak into this chat.
        if (requestCode == MEMBERS_LIST_RESULT && resultCode == Activity.RESULT_OK) {
            members.clear();
            selectedGroups.clear();
            currentGroupCounter = 0;

            // Both extras are JSON arrays of MessagingContact, and only entries with isSelected
            // true are used.
            MessagingContact[] selectedMembers = Tools.getObjectFromJson(data.getStringExtra("selectedMembers"), MessagingContact[].class);
            MessagingContact[] selectedGroupsIds = Tools.getObjectFromJson(data.getStringExtra("selectedGroups"), MessagingContact[].class);

            for (MessagingContact item : selectedMembers) {
                GroupMember member = new GroupMember();
                if (item.isSelected()) {
                    member.setMemberFullName(item.getName());
                    member.setMemberId(item.getId());
                    member.setSubscriberId(item.getSubscriberId());
                    member.setSubscriberName(item.getSubscriberName());

                    for (MutualAidAgenciesResponse itemAgency : myMutualAidAgencies) {
                        if (itemAgency.getSubscriberId() == item.getSubscriberId()) {
                            member.setSubscriberLoginName(itemAgency.getLoginName());
                        } else if (item.getSubscriberId() == Integer.valueOf(SharedPreferencesManager.getSubscriberId())) {
                            member.setSubscriberLoginName(dataManager.getAgencyName());
                        }
                    }
                    members.add(member);
                    Log.d("Selected Members", item.getName());
                }
            }

            for (MessagingContact item : selectedGroupsIds) {
                if (item.isSelected()) {
                    selectedGroups.add(item);
                }
            }

            // Since && binds tighter than ||, this reads as "more than one picked member, or any
            // group". For example, one member and no groups makes a one-to-one chat, two members
            // or one group make a group chat, and nothing picked shows the toast.
            if (!members.isEmpty() && members.size() > 1 || !(selectedGroups.isEmpty())) {
                Log.d("Create Chat:", "Is Group");
                if (!selectedGroups.isEmpty()) {
                    // With groups selected, their members are fetched first under a progress
                    // dialog. The name dialog opens from onServerRequestFinished after the last
                    // reply.
                    super.showProgressDialog();
                    String groupNameInput = "";
                    // The name is pre-filled with the group's own name only when exactly one group
                    // and no individual members were picked.
                    if (selectedGroups.size() == 1) {
                        if (members.isEmpty()) {
                            groupNameInput = selectedGroups.get(0).getName();
                        }
                    }

                    // The name dialog opens once the last group member load has finished, so
                    // Create hands over the complete list.
                    pendingGroupNameInput = groupNameInput;
                    loadGroupsMembers(selectedGroups);
                } else {
                    showGroupNameAlert("");
                }
            } else if (!members.isEmpty()) {
                // Here members holds one entry; createChat adds the current user to make the pair.
                createChat(false, members);
            } else {
                Toast.makeText(getContext(), "You need to select at least one member or one group to start a chat.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The current user is appended to the list passed in, which is the shared members field. From
     * then on, index 0 is the picked member in a one-to-one chat and the last index is the user.
     */
    private void createChat(boolean isGroup, List<GroupMember> members) {
        GroupMember currentUser = new GroupMember();
        currentUser.setMemberFullName(dataManager.getUserFirstName() + " " + dataManager.getUserLastName());
        currentUser.setMemberId(SharedPreferencesManager.getMemberId());
        currentUser.setSubscriberLoginName(dataManager.getAgencyName());
        members.add(currentUser);


        String chatID = "";
        // A one-to-one id joins the two member id strings with the numerically larger first, so
        // either side derives the same id. For example, ids "42" and "7" give "427". Non-numeric
        // ids make parseInt throw NumberFormatException.
        if (!isGroup) {
            // If is a single chat, put the larger member id first and use both ids as the chatID
            if (Integer.parseInt(members.get(0).getMemberId()) > Integer.parseInt(members.get(1).getMemberId())) {
                chatID = members.get(0).getMemberId() + members.get(1).getMemberId();
            } else {
                chatID = members.get(1).getMemberId() + members.get(0).getMemberId();
            }
        }

        // If is a group, generate an unique ID and save the parent of the group.
        if (isGroup) {
            // push() only generates a unique, time-ordered key on the client. The chat node is
            // written by setValue below.
            DatabaseReference newChatNode = refChatIds.push();
            chatID = newChatNode.getKey();
        }

        Chat chat = new Chat();
        chat.setSp(Integer.valueOf((SharedPreferencesManager.getSubscriberId())));
        chat.setCb(false);
        chat.setIsGroup(isGroup);
        if (isGroup) {
            chat.setName(groupName);
        }

        // setValue replaces whatever is stored at this chat id, including its members child, which
        // the loop below then writes again.
        refChatIds.child(chatID).setValue(chat);

        // cfh holds the creation time as a UTC string. timestamp holds negated milliseconds, so an
        // ascending sort on it puts the newest chats first.
        Date currentTime = Calendar.getInstance().getTime();
        Date dateUtc = Tools.dateToUTC(currentTime);
        String formattedDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).format(dateUtc);

        for (int i = 0; i < members.size(); i++) {
            ChatMember isAdmin = new ChatMember();
            isAdmin.setSilence(false);
            // Only the creating user is admin. Every member starts active and not silenced.
            isAdmin.setAdmin(members.get(i).getMemberId().equals(SharedPreferencesManager.getMemberId()));
            isAdmin.setActive(true);

            // Members are keyed by member id, so a member picked twice, directly or through
            // several groups, ends up as one child.
            refChatIds.child(chatID).child("members").child(members.get(i).getMemberId()).setValue(isAdmin);
            DatabaseReference refMyChatID = Tools.getFirebaseInstance(dataManager.getMailingCountry()).child("members").child(members.get(i).getMemberId()).child("chats-ids").child(chatID);

            Map<String, Object> membersMap = new HashMap<String, Object>();
            membersMap.put("isGroup", isGroup);
            membersMap.put("lastSeen", "Today");
            membersMap.put("unread", 0);
            membersMap.put("cfh", formattedDate);
            membersMap.put("timestamp", -currentTime.getTime());

            // updateChildren merges these fields into the member's entry for this chat without
            // removing other children such as fv.
            refMyChatID.updateChildren(membersMap);
            // A final copy of the index is needed by the anonymous listeners. They run later and
            // read the shared members list at that index.
            final int iterator = i;

            // Each of these four single reads fills a profile field (name, SubscriberId,
            // Subscriber, sln) only when it is absent, so existing profile values are never
            // overwritten.
            Tools.getFirebaseInstance(dataManager.getMailingCountry()).child("members").child(members.get(i).getMemberId()).child("name").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (!dataSnapshot.exists()) {
                        dataSnapshot.getRef().setValue(members.get(iterator).getMemberFullName());
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

            Tools.getFirebaseInstance(dataManager.getMailingCountry()).child("members").child(members.get(i).getMemberId()).child("SubscriberId").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (!dataSnapshot.exists()) {
                        dataSnapshot.getRef().setValue(members.get(iterator).getSubscriberId());
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

            Tools.getFirebaseInstance(dataManager.getMailingCountry()).child("members").child(members.get(i).getMemberId()).child("Subscriber").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (!dataSnapshot.exists()) {
                        dataSnapshot.getRef().setValue(members.get(iterator).getSubscriberName());
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

            Tools.getFirebaseInstance(dataManager.getMailingCountry()).child("members").child(members.get(i).getMemberId()).child("sln").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (!dataSnapshot.exists()) {
                        dataSnapshot.getRef().setValue(members.get(iterator).getSubscriberLoginName());
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
        // With more than one group picked, the list size (current user included) is compared with
        // the number of distinct member children. For example, 10 entries and 8 children report "2
        // of 10" duplicates.
        if (isGroup && selectedGroups.size() > 1) {
            refChatIds.child(chatID).child("members").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    long selected = ChatsFragment.this.members.size();
                    long added = dataSnapshot.getChildrenCount();
                    long duplicated = selected - added;
                    if (selected != added) {
                        new AlertDialog.Builder(getActivity()).setMessage("Chat created succesfully. " + duplicated + " of " + selected + " members were duplicates.").setPositiveButton("Ok", null).show();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        }
    }

    private void openChat(String id) {
        // Clearing messageId means a notification-driven chat is opened only once.
        messageId = null;
        // The chat opens only if the member's entry still has isGroup. The value is passed on so
        // ChatActivity knows the chat type, and a removed chat does nothing.
        refMyChatList.child(id).child("isGroup").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    Intent newIntent = new Intent(getActivity(), ChatActivity.class);
                    newIntent.putExtra("CHAT_ID", id);
                    newIntent.putExtra("isGroup", (boolean) dataSnapshot.getValue());
                    startActivity(newIntent);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    //don't leave any opened data connection
    @Override
    public void onDestroy() {
        chatListAdapter.stopListening();
        chatListFavAdapter.stopListening();
        super.onDestroy();
    }

    /**
     * The name box is limited to 100 characters and pre-filled with groupNameInput. Pressing
     * Create with an empty name only shows a toast and creates nothing.
     */
    private void showGroupNameAlert(String groupNameInput) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Group name");

        final EditText input = new EditText(getActivity());
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(100);
        input.setText(groupNameInput);
        input.setFilters(filterArray);
        builder.setView(input);

        // Specify the type of input expected
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(input);

        // Set up the buttons
        builder.setPositiveButton("Create", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                groupName = input.getText().toString();

                if (groupName.isEmpty()) {
                    Toast.makeText(getActivity(), "Group Name cannot be empty", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Uses the shared members list, already filled with picked and group-expanded
                // members.
                createChat(true, members);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Requests members of the group at currentGroupCounter. Own-subscriber groups use
     * GROUP_MEMBERS with (own subscriber id, group id). Other agencies' groups use
     * MAID_GROUP_MEMBERS, which also passes the group's subscriber id. The reply arrives in
     * onServerRequestFinished.
     */
    private void loadGroupsMembers(List<MessagingContact> selectedGroups) {
        if (selectedGroups.get(currentGroupCounter).getSubscriberId() == Integer.valueOf(SharedPreferencesManager.getSubscriberId())) {
            new ServerCommunication(getActivity(), this, HttpType.Get, ServerMethod.GROUP_MEMBERS, new Object[]{SharedPreferencesManager.getSubscriberId(), selectedGroups.get(currentGroupCounter).getId()}, null).execute();
        } else {
            new ServerCommunication(getActivity(), this, HttpType.Get, ServerMethod.MAID_GROUP_MEMBERS, new Object[]{SharedPreferencesManager.getSubscriberId(), selectedGroups.get(currentGroupCounter).getSubscriberId(), selectedGroups.get(currentGroupCounter).getId()}, null).execute();
        }
    }

    private void checkFavCount() {
        // A single read of "cfv" sets favoriteCount. A missing or zero value hides the favourites
        // row, and any positive count shows it.
        Tools.getFirebaseInstance(dataManager.getMailingCountry()).child("members").child(SharedPreferencesManager.getMemberId()).child("cfv").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    favoriteCount = dataSnapshot.getValue(int.class);
                } else {
                    favoriteCount = 0;
                }

                if (favoriteCount > 0) {
                    favoriteLayout.setVisibility(View.VISIBLE);
                } else {
                    favoriteLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Stopping, clearing each adapter's list field and starting again makes both lists rebuild
     * from fresh query snapshots. It is called from onResume, the removal listener and the
     * notification delete path.
     */
    public void refreshChatList() {
        chatListAdapter.stopListening();
        chatListFavAdapter.stopListening();
        chatListAdapter.list.clear();
        chatListFavAdapter.list.clear();

        chatListFavAdapter.startListening();
        chatListAdapter.startListening();
    }
}
