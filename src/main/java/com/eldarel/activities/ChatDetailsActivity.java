/*
 * Runs the details screen for one chat: its participants, notification muting, ringtone, favorite
 * flag, leaving or ending the chat, admin actions on participants, and adding new participants.
 * onCreate reads the chat id and flags from the intent, then attaches realtime database listeners
 * to the chat's active members and collects each one into memberList. Once that list reaches the
 * active count, a positions request goes to the server. Its response starts one name lookup per
 * member. The last lookup sorts the list and groups it into participantsDictionary, which the
 * table view reads. New participants come back from the members-list screen through
 * onActivityResult and are written to the database. Selected groups are expanded one at a time:
 * onServerRequestFinished advances currentGroupCounter and starts the next request.
 */
package com.eldarel.activities;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.eldarel.adapters.ParticipantsListAdapter;
import com.eldarel.beans.ChatMember;
import com.eldarel.beans.GroupMember;
import com.eldarel.beans.MembersPositionsResponse;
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
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.ui.AppAlertDialog;
import com.eldarel.ui.appTitleAndDetailListItem.TitleAndDetailListItem;
import com.eldarel.ui.appradiogroup.AppRadioGroup;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.viewholders.SingleRowViewHolder;
import com.eldarel.viewmodel.ChatsListViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements ServerResponseListener so that every ServerCommunication started here (group members,
 * member positions) reports to onServerRequestFinished, which tells the responses apart by their
 * ServerMethod.
 */
public class ChatDetailsActivity extends BaseActionBarActivity implements ServerResponseListener {

    /**
     * Request code passed to startActivityForResult for the members-list screen and matched again
     * in onActivityResult.
     */
    private int MEMBERS_LIST_RESULT = 100;
    /**
     * Number of active members last reported by the count listener. It stays 0 until the first
     * report and is the target that idCount and namesCount are compared against.
     */
    private long childCount = 0;
    /**
     * Counts members delivered by onChildAdded; it is never reset or decreased.
     */
    private long idCount = 0;
    /**
     * Names resolved in the current fetchParticipantsNames pass, reset at the start of each pass;
     * while it is 0 a one-to-one chat's table reports no sections.
     */
    private long namesCount = 0;
    private long positionsCount = 0;
    private Context mContext;
    private TextView leaveChatButton;
    private TextView endChatButton;
    private AppTableView appTableViewParticipants;
    private TextView mutualAidTitleTextView;
    private TextView chatNameTextView;
    /**
     * Adapter over the same memberList instance; it is notified after each list change alongside
     * the table reloads.
     */
    ArrayAdapter<ChatMember> mAdapterParticipantList;
    /**
     * Active members in the order the database delivered them. Entries are changed in place as
     * positions, names, admin and silence values arrive, and are removed when a member stops being
     * active.
     */
    private ArrayList<ChatMember> memberList = new ArrayList<>();
    private String chatID;
    private DatabaseReference dbref;
    private DatabaseReference ringtoneReference;
    /**
     * Names shown in the ringtone dialog. For preview a name is lower-cased and prefixed with
     * "chat" to find a raw resource, and it is stored with ".mp3" appended; for example "Tone3"
     * previews raw/chattone3 and is saved as "Tone3.mp3".
     */
    private String[] ringtoneOptions = {"Tone1", "Tone2", "Tone3", "Tone4", "Tone5", "Tone6"};
    private DatabaseReference favoriteRef;
    private DatabaseReference favoriteCountRef;
    /**
     * 1 when this chat is marked favorite, 0 otherwise; loaded once from favoriteRef and toggled
     * from the menu.
     */
    private int isFavorite;
    /**
     * Subscriber id of the last header row marked in fetchParticipantsNames. It starts at 0 and
     * keeps its value between passes.
     */
    private int lastMemberAgencyId = 0;
    private boolean isGroup;
    private String chatNameString;
    private DatabaseReference chatReference;
    /**
     * When true, the notification and ringtone rows get no click handling, and the add-participant
     * menu item is disabled for groups.
     */
    private boolean isBlocked = false;
    /**
     * Copied once from DataManager in onCreate. Its order fixes the order of the agency sections
     * after this user's own subscriber section.
     */
    private ArrayList<MutualAidAgenciesResponse> myMutualAidAgencies = new ArrayList<>();
    private DataManager dataManager;
    private TitleAndDetailListItem titleAndDetailListItemNotifications;
    private TitleAndDetailListItem titleAndDetailListItemRingtone;
    /**
     * Total favorite chats of this member, read from favoriteCountRef and compared against the
     * limit of 3 in onOptionsItemSelected.
     */
    private int favoriteCount;
    /**
     * True when this member has muted the chat. The check in onCreate runs before the silence
     * listener reports, so at that point it holds the default false; the listener then sets the
     * message visibility itself.
     */
    private boolean silenceMode;
    private DatabaseReference silenceModeRef;
    private DatabaseReference chatMembersRef;
    private TextView notifications_message;
    /**
     * Index into selectedGroups of the group whose member request is in flight. It is reset for
     * each new result and advances after each response, whether the request succeeded or failed.
     */
    private int currentGroupCounter = 0;
    /**
     * Groups ticked on the members-list screen; their members are loaded one group per request.
     */
    private List<MessagingContact> selectedGroups = new ArrayList<>();
    /**
     * Whether this user is admin of the chat. It controls the end-chat button, what tapping a
     * participant offers, and whether leaving is allowed.
     */
    private boolean isAdmin = false;
    /**
     * The query and both of its listeners are kept in fields so that onDestroy can detach them.
     */
    private Query activeMembersQuery;
    private ValueEventListener childCountListener;
    private ChildEventListener activeMembersListener;

    /**
     * The starting intent must carry extras, because the chat id read from them is part of every
     * database path built below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Root database reference for the user's mailing country; the chat and member paths below
        // hang from it.
        DatabaseReference mDatabaseReference = Tools.getFirebaseInstance(DataManager.getInstance().getMailingCountry());
        DataBindingUtil.setContentView(this, R.layout.activity_chat_details);
        // Signs in anonymously when there is no current user. The call is asynchronous, and the
        // listeners below are attached without waiting for it.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            FirebaseAuth.getInstance().signInAnonymously();
        }
        chatID = getIntent().getExtras().getString("CHAT_ID");
        isGroup = getIntent().getExtras().getBoolean("isGroup");
        chatNameString = getIntent().getExtras().getString("chatName");
        isBlocked = getIntent().getExtras().getBoolean("isBlocked");

        setCenteredTitle(R.string.chat_details_appbar_title);
        enableBackButton();
        memberList.clear();
        mContext = this;
        dataManager = DataManager.getInstance();
        // A copy made once; later changes to DataManager's list are not seen here.
        myMutualAidAgencies.addAll(dataManager.getMutualAidAgencies());
        leaveChatButton = findViewById(R.id.leaveChatView);
        endChatButton = findViewById(R.id.endChatView);
        appTableViewParticipants = findViewById(R.id.tableViewParticipants);
        mutualAidTitleTextView = findViewById(R.id.mutual_aid_title);
        chatNameTextView = findViewById(R.id.chat_name);
        titleAndDetailListItemNotifications = findViewById(R.id.titleAndDetailItemNotifications);
        titleAndDetailListItemRingtone = findViewById(R.id.titleAndDetailItemRingtone);
        notifications_message = findViewById(R.id.notifications_message);

        chatNameTextView.setText(chatNameString);

        // A blocked chat removes the click handlers and arrows from both settings rows.
        if (isBlocked) {
            titleAndDetailListItemNotifications.setOnClickListener(null);
            titleAndDetailListItemNotifications.setShowArrowIndicator(false);
            titleAndDetailListItemRingtone.setOnClickListener(null);
            titleAndDetailListItemRingtone.setShowArrowIndicator(false);
        } else {
            // Index 1 is "Yes" and unmutes by writing false to the silence flag. Any other index,
            // including "No", mutes by writing true. The row detail mirrors the choice, and the
            // muted message appears for groups only.
            titleAndDetailListItemNotifications.setOnClickListener((view) -> {
                ArrayList<AppAlertDialog.Button> buttons = new ArrayList<>();
                buttons.add(new AppAlertDialog.Button(getString(R.string.rp_no), AppAlertDialog.ButtonStyle.Neutral));
                buttons.add(new AppAlertDialog.Button(getString(R.string.txt_yes)));
                new AppAlertDialog(null, getString(R.string.chat_details_do_you_want_receive_notifications), buttons, (buttonIndex) -> {
                    if (buttonIndex == 1) {
                        silenceModeRef.setValue(false);
                        titleAndDetailListItemNotifications.setDetail("Yes");
                        if (isGroup) {
                            notifications_message.setVisibility(View.GONE);
                        }
                    } else {
                        silenceModeRef.setValue(true);
                        titleAndDetailListItemNotifications.setDetail("No");
                        if (isGroup) {
                            notifications_message.setVisibility(View.VISIBLE);
                        }
                    }
                    return null;
                }).show(getSupportFragmentManager(), "allowSendNotificationsDialog");
            });
            titleAndDetailListItemRingtone.setOnClickListener((view) -> {
                showRingtoneDialog();
            });

            titleAndDetailListItemNotifications.setShowArrowIndicator(true);
            titleAndDetailListItemRingtone.setShowArrowIndicator(true);
        }

        // For groups the subscriber title is hidden and the muted message depends on silenceMode.
        // For one-to-one chats the message is hidden and the other member's record decides the
        // title.
        if (isGroup) {
            mutualAidTitleTextView.setVisibility(View.GONE);
            if (silenceMode) {
                notifications_message.setVisibility(View.VISIBLE);
            } else {
                notifications_message.setVisibility(View.GONE);
            }
        } else {
            notifications_message.setVisibility(View.GONE);
            // A one-to-one chat ID joins both member IDs, the larger first, so removing this user's
            // ID from that place leaves the other member's ID. For example, own ID "12" and chat ID
            // "30512" give "305".
            String otherMemberId = ChatsListViewModel.otherMemberId(chatID, SharedPreferencesManager.getMemberId());
            mDatabaseReference.child("members").child(otherMemberId).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    ChatMember chatMember = dataSnapshot.getValue(ChatMember.class);
                    // The title shows the other member's subscriber name only when their
                    // subscriber id is non-zero and differs from this user's own, which is parsed
                    // from preferences.
                    if (chatMember.getSubscriberId() != 0 && chatMember.getSubscriberId() != Integer.valueOf(SharedPreferencesManager.getSubscriberId())) {
                        mutualAidTitleTextView.setVisibility(View.VISIBLE);
                        mutualAidTitleTextView.setText(chatMember.getSubscriberName());
                    } else {
                        mutualAidTitleTextView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancelled(final DatabaseError dbe) {
                    ;
                }
            });
        }

        // Built over memberList itself, so later in-place changes reach it without passing a new
        // list.
        mAdapterParticipantList = new ParticipantsListAdapter(memberList, this, chatID, isGroup, chatNameString);

        // chatReference points at the chat-ids node and is used for admin toggles; dbref is the
        // root and is used when removing a member.
        chatReference = Tools.getFirebaseInstance(DataManager.getInstance().getMailingCountry()).child("chat-ids");
        dbref = Tools.getFirebaseInstance(DataManager.getInstance().getMailingCountry());

        final DatabaseReference mDatabase = mDatabaseReference.child("chat-ids").child(chatID).child("members");

        // Selects members whose "a" child equals true. A member whose "a" becomes false leaves the
        // query, which reports it through onChildRemoved below.
        activeMembersQuery = mDatabase.orderByChild("a").equalTo(true);
        // Example: three members arrive first (idCount 3), then the count 3 is reported;
        // firstCount is true and 3 >= 3, so positions are requested. A later count of 4 does not
        // request here; the fourth onChildAdded does.
        childCountListener = activeMembersQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot dataSnapshot) {
                boolean firstCount = childCount == 0;
                childCount = dataSnapshot.getChildrenCount();
                // Both request sites require more than one active member, so a chat with one
                // active member never requests positions or names.
                if (firstCount && idCount >= childCount && childCount > 1) {
                    fetchParticipantsPositions();
                }
            }

            @Override
            public void onCancelled(final DatabaseError dbe) {
                ;
            }
        });

        activeMembersListener = activeMembersQuery.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(final DataSnapshot dataSnapshot, final String s) {
                // The snapshot value does not carry its key, so the member id is copied from the
                // key.
                ChatMember newMember = dataSnapshot.getValue(ChatMember.class);
                newMember.setId(dataSnapshot.getKey());
                memberList.add(newMember);
                idCount++;
                // Positions are requested once the number of added members reaches the active
                // count. Nothing is requested here while childCount is still 0 or 1; when the
                // count arrives after the members, the count listener above requests them. idCount
                // only grows, so every member added after that point triggers another request.
                if (idCount >= childCount && childCount > 1) {
                    fetchParticipantsPositions();
                }
            }

            // Updates the admin and silence flags of the matching list entry. When the changed
            // entry is this user, it also refreshes isAdmin and the end-chat button.
            @Override
            public void onChildChanged(final DataSnapshot dataSnapshot, final String s) {
                ChatMember changedMember = dataSnapshot.getValue(ChatMember.class);
                for (ChatMember member : memberList) {
                    if (member.getId().equals(dataSnapshot.getKey())) {
                        if (SharedPreferencesManager.getMemberId().equals(dataSnapshot.getKey())) {
                            isAdmin = changedMember.isAdmin();
                            if (isAdmin) {
                                endChatButton.setVisibility(View.VISIBLE);
                            } else {
                                endChatButton.setVisibility(View.GONE);
                            }
                        }
                        member.setAdmin(changedMember.isAdmin());
                        member.setSilence(changedMember.getSilence());
                        mAdapterParticipantList.notifyDataSetChanged();
                        // The dictionary rebuild runs inside the loop, once for the matching
                        // entry.
                        generateChatParticipantsDictionary(myMutualAidAgencies, memberList);
                    }
                }
            }

            // Looks up the list entry with the removed key. If that entry is this user, the screen
            // is finished, but the list update below still runs for this call.
            @Override
            public void onChildRemoved(final DataSnapshot dataSnapshot) {
                ChatMember removedMember = new ChatMember();
                for (ChatMember member : memberList) {
                    if (member.getId().equals(dataSnapshot.getKey())) {
                        removedMember = member;
                    }
                }
                if (removedMember.getId().equals(SharedPreferencesManager.getMemberId())) {
                    finish();
                }
                memberList.remove(removedMember);
                mAdapterParticipantList.notifyDataSetChanged();
                generateChatParticipantsDictionary(myMutualAidAgencies, memberList);
            }

            @Override
            public void onChildMoved(final DataSnapshot dataSnapshot, final String s) {
                ;
            }

            @Override
            public void onCancelled(final DatabaseError dbe) {
                ;
            }
        });

        // Path of this user's silence flag in the chat. It is read once here and written by the
        // notification dialog.
        silenceModeRef = mDatabaseReference.child("chat-ids").child(chatID).child("members").child(SharedPreferencesManager.getMemberId()).child("silence");
        silenceModeRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // A stored true means notifications are off, so the detail reads "No".
                silenceMode = snapshot.getValue(boolean.class);
                if (silenceMode) {
                    if (isGroup) {
                        notifications_message.setVisibility(View.VISIBLE);
                    }
                    titleAndDetailListItemNotifications.setDetail("No");
                } else {
                    if (isGroup) {
                        notifications_message.setVisibility(View.GONE);
                    }
                    titleAndDetailListItemNotifications.setDetail("Yes");
                }
            }

            @Override
            public void onCancelled(final DatabaseError dbe) {
                ;
            }
        });

        // Read once: the end-chat button is shown only when this user is an admin and the chat is
        // a group.
        mDatabaseReference.child("chat-ids").child(chatID).child("members").child(SharedPreferencesManager.getMemberId()).child("admin").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.getValue(boolean.class) && isGroup) {
                    isAdmin = true;
                    endChatButton.setVisibility(View.VISIBLE);
                } else {
                    isAdmin = false;
                    endChatButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(final DatabaseError dbe) {
                ;
            }
        });

        // Both references sit under this user's member node. The count is read only after the
        // favorite flag has arrived, inside the flag's callback.
        favoriteCountRef = mDatabaseReference.child("members").child(SharedPreferencesManager.getMemberId()).child("cfv");
        favoriteRef = mDatabaseReference.child("members").child(SharedPreferencesManager.getMemberId()).child("chats-ids").child(chatID).child("fv");
        favoriteRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    isFavorite = snapshot.getValue(int.class);
                } else {
                    isFavorite = 0;
                }
                favoriteCountRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        if (snapshot.exists()) {
                            favoriteCount = snapshot.getValue(int.class);
                        } else {
                            favoriteCount = 0;
                        }
                    }

                    @Override
                    public void onCancelled(final DatabaseError dbe) {
                        ;
                    }
                });
            }

            @Override
            public void onCancelled(final DatabaseError dbe) {
                ;
            }
        });

        // The ringtone is stored as a file name. The detail shows the text before the last dot, so
        // "Tone4.mp3" shows "Tone4"; with nothing stored it shows "Tone2".
        ringtoneReference = Tools.getFirebaseInstance(dataManager.getMailingCountry()).child("chat-ids").child(chatID).child("members").child(SharedPreferencesManager.getMemberId()).child("rt");
        ringtoneReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                String tone = snapshot.getValue(String.class);
                if (tone != null) {
                    String toneName = tone.substring(0, tone.lastIndexOf('.'));
                    titleAndDetailListItemRingtone.setDetail(toneName);
                } else {
                    titleAndDetailListItemRingtone.setDetail("Tone2");
                }
            }

            @Override
            public void onCancelled(final DatabaseError dbe) {
                ;
            }
        });

        chatMembersRef = mDatabaseReference.child("chat-ids").child(chatID).child("members");

        // A group admin with no other admin in memberList gets a one-button notice and stays in
        // the chat. Everyone else gets a No/Yes prompt, and Yes (index 1) hands the chat id, the
        // isGroup flag and a Delete flag to the main container.
        leaveChatButton.setOnClickListener((view) -> {
            ArrayList<AppAlertDialog.Button> buttons = new ArrayList<>();
            if (isGroup && isAdmin && !checkMoreAdmins()) {
                buttons.add(new AppAlertDialog.Button(getString(R.string.txt_yes)));
                showAppDialog(getString(R.string.chat_details_leave_chat_title_dialog), getString(R.string.chat_details_leave_chat_convert_admin_message_dialog), buttons, (buttonIndex) -> {
                    return null;
                }, null, null);
            } else {
                buttons.add(new AppAlertDialog.Button(getString(R.string.rp_no), AppAlertDialog.ButtonStyle.Neutral));
                buttons.add(new AppAlertDialog.Button(getString(R.string.txt_yes)));
                showAppDialog(getString(R.string.chat_details_leave_chat_title_dialog), getString(R.string.chat_details_leave_chat_message_dialog), buttons, (buttonIndex) -> {
                    if (buttonIndex == 1) {
                        // isTablet comes from the base activity and picks the tablet container.
                        Intent intent = new Intent(mContext, isTablet ? MainTabletContainerActivity.class : MainContainerActivity.class);
                        intent.putExtra("Notification", "Chat");
                        intent.putExtra("Delete", true);
                        intent.putExtra("MessageId", chatID);
                        intent.putExtra("isGroup", isGroup);
                        finish();
                        startActivity(intent);
                    }
                    return null;
                }, null, null);
            }
        });

        // After Yes, each other member in memberList gets two notification entries holding the
        // admin's full name and the group name. Their membership in the chat and the chat in their
        // own list are then removed. Removing the whole chat node also deletes this user's member
        // entry, so the active-members listener reports it and onChildRemoved finishes the screen.
        endChatButton.setOnClickListener((view) -> {
            final DatabaseReference firebaseDatabase = Tools.getFirebaseInstance(dataManager.getMailingCountry());
            ArrayList<AppAlertDialog.Button> buttons = new ArrayList<>();
            buttons.add(new AppAlertDialog.Button(getString(R.string.cancel), AppAlertDialog.ButtonStyle.Neutral));
            buttons.add(new AppAlertDialog.Button(getString(R.string.txt_yes)));
            showAppDialog(getString(R.string.chat_details_end_chat_title_dialog), getString(R.string.chat_details_end_chat_message_dialog), buttons, (buttonIndex) -> {
                if (buttonIndex == 1) {
                    // memberList holds active members only, so inactive entries disappear only
                    // when the whole chat node is removed.
                    for (ChatMember member : memberList) {
                        if (!member.getId().equals(SharedPreferencesManager.getMemberId())) {
                            DatabaseReference chatsDeleteReference = firebaseDatabase.child("members").child(member.getId()).child("chats-ids-delete").child(chatID);
                            Map<String, Object> chatNotificationMap = new HashMap<>();
                            chatNotificationMap.put("adminName", DataManager.getInstance().getUserFirstName() + " " + DataManager.getInstance().getUserLastName());
                            chatNotificationMap.put("groupName", chatNameString);
                            chatsDeleteReference.updateChildren(chatNotificationMap);
                            DatabaseReference deleteNotification = firebaseDatabase.child("membersDelete").child(member.getId());
                            Map<String, Object> notificationMap = new HashMap<>();
                            notificationMap.put("adminName", DataManager.getInstance().getUserFirstName() + " " + DataManager.getInstance().getUserLastName());
                            notificationMap.put("chatId", chatID);
                            notificationMap.put("groupName", chatNameString);
                            deleteNotification.updateChildren(notificationMap);
                            firebaseDatabase.child("chat-ids").child(chatID).child("members").child(member.getId()).removeValue();
                            firebaseDatabase.child("members").child(member.getId()).child("chats-ids").child(chatID).removeValue();
                        }
                    }
                    firebaseDatabase.child("chat-ids").child(chatID).removeValue();
                    firebaseDatabase.child("members").child(SharedPreferencesManager.getMemberId()).child("chats-ids").child(chatID).removeValue();
                }
                return null;
            }, null, null);
        });

        // Groups draw one section per participantsDictionary key; one-to-one chats draw a single
        // section straight from memberList.
        appTableViewParticipants.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {
            @Override
            public String noContentMessage() {
                return "No Participants";
            }

            @Override
            public int viewTypeFor(final int row, final int section) {
                return SINGLE_TEXT_ROW_TYPE;
            }

            @Override
            public void bindData(final AppTableViewBaseViewHolder viewHolder, final int row, final int section) {
                if (isGroup) {
                    // Section numbers index the dictionary keys in insertion order: this user's
                    // subscriber first, then the agencies in myMutualAidAgencies order.
                    List<Integer> mKeys = new ArrayList<>(participantsDictionary.keySet());
                    ChatMember member = participantsDictionary.get(mKeys.get(section)).get(row);
                    // Admins get the subtext "Chat Admin", and the mute icon appears when the
                    // member's silence flag is true. The closure receives the tapped row and
                    // resolves the member in the same section.
                    bindSingleRowViewHolderData((SingleRowViewHolder) viewHolder, row, section, member.getName(), member.isAdmin() ? "Chat Admin" : null, true, member.getSilence(), (Integer integer) -> {
                        participantClickListener(participantsDictionary.get(mKeys.get(section)).get(integer));
                        return null;
                    });
                } else {
                    bindSingleRowViewHolderData((SingleRowViewHolder) viewHolder, row, section, memberList.get(row).getName(), null, true, memberList.get(row).getSilence(), (Integer integer) -> {
                        participantClickListener(memberList.get(integer));
                        return null;
                    });
                }
            }

            @Override
            public AppTableViewBaseViewHolder createViewHolderForRow(final ViewGroup parent, final int viewType) {
                return SingleRowViewHolder.newInstance(parent);
            }

            @Override
            public int numberOfRowsInSection(final int section) {
                if (isGroup) {
                    List<Integer> mKeys = new ArrayList<>(participantsDictionary.keySet());
                    return participantsDictionary.get(mKeys.get(section)).size();
                } else {
                    return memberList != null ? memberList.size() : 0;
                }
            }

            // A group with at least one agency shows every dictionary key as a section, including
            // empty ones. Otherwise a single section appears once memberList has entries and names
            // have begun arriving. For a group with no agencies that section reads the
            // own-subscriber list from the dictionary.
            @Override
            public int numberOfSections() {
                if (isGroup && myMutualAidAgencies.size() > 0) {
                    return participantsDictionary.size();
                } else if (memberList != null && memberList.size() > 0 && namesCount != 0) {
                    return 1;
                } else {
                    return 0;
                }
            }

            @Override
            public Pair<String, String> textsForHeaderInSection(final int section) {
                if (isGroup) {
                    List<Integer> mKeys = new ArrayList<>(participantsDictionary.keySet());
                    int length = participantsDictionary.get(mKeys.get(section)).size();
                    if (section == 0) {
                        return new Pair<>("US - " + participantsDictionary.get(mKeys.get(0)).size() + " PARTICIPANTS", null);
                    } else if (myMutualAidAgencies != null && participantsDictionary.get(mKeys.get(section)).size() > 0) {
                        String agencyName = myMutualAidAgencies.get(section - 1).getFullName();
                        return new Pair<>(agencyName + " - " + participantsDictionary.get(mKeys.get(section)).size() + " PARTICIPANTS", null);
                    }
                }
                return null;
            }

            @Override
            public void didStartRefreshing(final AppTableView appTableView) {
                ;
            }
        });
    }

    /**
     * Subscriber id mapped to that subscriber's members. Its insertion order defines the table's
     * section order, and it is rebuilt from scratch on each generate call.
     */
    private LinkedHashMap<Integer, ArrayList<ChatMember>> participantsDictionary = new LinkedHashMap<>();

    /**
     * Puts this user's subscriber key first, then one empty list per agency, then appends each
     * named member to its subscriber's list. Members whose subscriber is not a key are dropped but
     * still counted. The table reloads only if every member has a name; for example 3 members with
     * one still unnamed gives count 2, so there is no reload.
     */
    public void generateChatParticipantsDictionary(ArrayList<MutualAidAgenciesResponse> agencies, ArrayList<ChatMember> memberList) {
        participantsDictionary.clear();
        participantsDictionary.put(Integer.valueOf(SharedPreferencesManager.getSubscriberId()), new ArrayList<>());
        if (agencies != null) {
            for (MutualAidAgenciesResponse agency : agencies) {
                participantsDictionary.put(agency.getSubscriberId(), new ArrayList<>());
            }
        }
        if (memberList != null) {
            int count = 0;
            for (ChatMember member : memberList) {
                if (member.getName() != null) {
                    if (participantsDictionary.get(member.getSubscriberId()) != null) {
                        participantsDictionary.get(member.getSubscriberId()).add(member);
                    }
                    count++;
                }
            }
            if (count == memberList.size()) {
                appTableViewParticipants.reloadData();
            }
        }
    }

    /**
     * An admin tapping another participant gets an option list; tapping themselves does nothing. A
     * non-admin gets an explanatory dialog. For a non-admin participant the options are set-admin
     * (index 0) and remove (index 1); for an admin participant the only option is remove-admin
     * (index 0). Index 0 toggles admin and any other index removes, so an admin must lose the role
     * before they can be removed here.
     */
    public void participantClickListener(ChatMember chatParticipant) {
        if (isAdmin) {
            if (!chatParticipant.getId().equals(SharedPreferencesManager.getMemberId())) {
                ArrayList<String> options = new ArrayList<>();
                options.add(getString(R.string.chat_details_set_admin_option));
                options.add(getString(R.string.chat_details_remove_member_option));
                ArrayList<String> adminOption = new ArrayList<>();
                adminOption.add(getString(R.string.chat_details_remove_admin_option));
                showAppDialog(getString(R.string.chat_details_participant_list_title_dialog), null, new ArrayList<AppAlertDialog.Button>() {{
                    add(new AppAlertDialog.Button(getString(R.string.cancel)));
                }}, null, chatParticipant.isAdmin() ? adminOption : options, (buttonIndex) -> {
                    ArrayList<AppAlertDialog.Button> buttons = new ArrayList<>();
                    if (buttonIndex == 0) {
                        buttons.add(new AppAlertDialog.Button(getString(R.string.rp_no), AppAlertDialog.ButtonStyle.Neutral));
                        buttons.add(new AppAlertDialog.Button(getString(R.string.txt_yes)));
                        showAppDialog(getString(R.string.chat_details_remove_set_admin_title_dialog), getString(chatParticipant.isAdmin() ? R.string.chat_details_remove_admin_message_dialog : R.string.chat_details_set_admin_message_dialog), buttons, (buttonID) -> {
                            if (buttonID == 1) {
                                // Writes the opposite of the locally held flag; the resulting
                                // change comes back through onChildChanged, which updates the list
                                // entry.
                                chatReference.child(chatID).child("members").child(chatParticipant.getId()).child("admin").setValue(!chatParticipant.isAdmin());
                                appTableViewParticipants.reloadData();
                            }
                            return null;
                        }, null, null);
                    } else {
                        buttons.add(new AppAlertDialog.Button(getString(R.string.cancel), AppAlertDialog.ButtonStyle.Neutral));
                        buttons.add(new AppAlertDialog.Button(getString(R.string.txt_yes)));
                        showAppDialog(getString(R.string.chat_details_remove_member_title_dialog), getString(R.string.chat_details_remove_member_message_dialog), buttons, (buttonID) -> {
                            if (buttonID == 1) {
                                // Setting "a" to false takes the member out of the active query,
                                // which triggers onChildRemoved here. The same two notification
                                // entries as in end-chat tell the removed member who removed them
                                // from which group.
                                dbref.child("chat-ids").child(chatID).child("members").child(chatParticipant.getId()).child("a").setValue(false);
                                dbref.child("chat-ids").child(chatID).child("members").child(chatParticipant.getId()).child("admin").setValue(false);
                                dbref.child("members").child(chatParticipant.getId()).child("chats-ids").child(chatID).removeValue();
                                DatabaseReference chatsDeleteReference = dbref.child("members").child(chatParticipant.getId()).child("chats-ids-delete").child(chatID);
                                Map<String, Object> chatNotificationMap = new HashMap<>();
                                chatNotificationMap.put("adminName", DataManager.getInstance().getUserFirstName() + " " + DataManager.getInstance().getUserLastName());
                                chatNotificationMap.put("groupName", chatNameString);
                                chatsDeleteReference.updateChildren(chatNotificationMap);
                                DatabaseReference deleteNotification = dbref.child("membersDelete").child(chatParticipant.getId());
                                Map<String, Object> notificationMap = new HashMap<>();
                                notificationMap.put("adminName", DataManager.getInstance().getUserFirstName() + " " + DataManager.getInstance().getUserLastName());
                                notificationMap.put("chatId", chatID);
                                notificationMap.put("groupName", chatNameString);
                                deleteNotification.updateChildren(notificationMap);
                            }
                            return null;
                        }, null, null);
                    }
                    return null;
                });
            }
        } else {
            ArrayList<AppAlertDialog.Button> buttons = new ArrayList<>();
            buttons.add(new AppAlertDialog.Button(getString(R.string.ok)));
            showAppDialog(getString(R.string.chat_details_remove_set_admin_title_dialog), getString(R.string.chat_details_noAdmin_message_dialog), buttons, null, null, null);
        }
    }

    private final int SINGLE_TEXT_ROW_TYPE = 0;

    /**
     * The row shows the mute icon when boolVal is true and no icon otherwise. The closure is bound
     * with the row index.
     */
    public void bindSingleRowViewHolderData(final SingleRowViewHolder singleRowViewHolder, final int row, final int section, final String textString, final String subtext, final boolean selectionIndicator, final boolean boolVal, final Function1<Integer, Unit> closure) {
        final SingleRowViewHolder.SingleRowData singleRowData = new SingleRowViewHolder.SingleRowData(textString, subtext, selectionIndicator, null, boolVal ? R.drawable.ic_action_mute_notifications : null);
        singleRowViewHolder.bind(singleRowData, row, closure);
    }

    /**
     * Linear match of the current ringtone detail against the options. It returns -1 when nothing
     * matches, for example when a stored tone is outside the list.
     */
    public int findRingtoneIndex(String[] mArray) {
        for (int i = 0; i < mArray.length; i++) {
            if (titleAndDetailListItemRingtone.getDetail().equals(mArray[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * tone is a one-element array so that the selection lambda can change it. Each selection plays
     * a preview, and only OK (index 1) saves the choice with ".mp3" and updates the detail; Cancel
     * leaves both unchanged.
     */
    public void showRingtoneDialog() {
        int selectedToneIndex = findRingtoneIndex(ringtoneOptions);
        final String[] tone = {titleAndDetailListItemRingtone.getDetail()};
        AppRadioGroup appRadioGroup = new AppRadioGroup(getApplicationContext());
        appRadioGroup.setPaddingHorizontal((int) getResources().getDimension(R.dimen.size30));
        appRadioGroup.init(Arrays.asList(ringtoneOptions), selectedToneIndex == -1 ? null : selectedToneIndex, (index) -> {
            tone[0] = ringtoneOptions[index];
            String selectedTone = ringtoneOptions[index];
            String message = "chat";
            selectedTone = selectedTone.toLowerCase();
            int messageToneID = getResources().getIdentifier("raw/" + message + selectedTone, null, mContext.getPackageName());
            MediaPlayer mp3 = MediaPlayer.create(mContext, messageToneID);
            // Each preview player releases itself when playback ends, so repeated selections do
            // not keep players alive.
            mp3.setOnCompletionListener(MediaPlayer::release);
            mp3.start();
            return null;
        });
        ArrayList<AppAlertDialog.Button> buttons = new ArrayList<AppAlertDialog.Button>() {{
            add(new AppAlertDialog.Button(getString(R.string.cancel), AppAlertDialog.ButtonStyle.Neutral));
            add(new AppAlertDialog.Button(getString(R.string.ok)));
        }};
        AppAlertDialog alert = new AppAlertDialog(getString(R.string.ringtoneTitle), null, buttons, (buttonID) -> {
            if (buttonID == 1) {
                String mTone = tone[0];
                ringtoneReference.setValue(mTone + ".mp3");
                titleAndDetailListItemRingtone.setDetail(mTone);
            }
            return null;
        }, null, null, appRadioGroup);
        alert.show(getSupportFragmentManager(), "voiceLanguageDialog");
    }

    /**
     * Shows an AppAlertDialog with the tag "appDialog". The sixth argument goes to the dialog
     * unchanged; participantClickListener passes its option handler there, and its Integer is the
     * chosen option's index.
     */
    public void showAppDialog(String title, String message, ArrayList<AppAlertDialog.Button> buttons, Function1<Integer, Unit> onButtonClickedClosure, ArrayList<String> dialogOptions, Function1<Integer, Unit> onDismiss) {
        AppAlertDialog dialog = new AppAlertDialog(title, message, buttons, onButtonClickedClosure, dialogOptions, onDismiss);
        dialog.show(getSupportFragmentManager(), "appDialog");
    }

    /**
     * Items are found by position in the menu resource: 0 is favorite and 1 is add-participant.
     * The filled star appears only if isFavorite is already 1 when the menu is built.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chat_details, menu);
        MenuItem markAsFavItem = menu.getItem(0);
        MenuItem addParticipantItem = menu.getItem(1);
        if (!isGroup) {
            addParticipantItem.setVisible(false);
        }
        if (isGroup && isBlocked) {
            addParticipantItem.setEnabled(false);
        }
        if (isFavorite == 1) {
            markAsFavItem.setIcon(R.drawable.ic_filled_star_favorite);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Favorites are capped at 3: with favoriteCount 3 and this chat not a favorite, a toast is
     * shown and nothing is written. Example: with count 2, marking sets the flag to 1 and writes
     * the count 3; unmarking writes 0 and the count minus one.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.mark_as_favorite) {
            if (favoriteCount > 2 && isFavorite == 0) {
                UIMessagesManager.showToast(mContext, "You already have 3 favorite chats", UIMessagesManager.ToastDuration.SHORT);
            } else if (isFavorite == 1) {
                isFavorite = 0;
                favoriteRef.setValue(0);
                favoriteCount--;
                item.setIcon(R.drawable.ic_star_favorite);
                favoriteCountRef.setValue(favoriteCount);
            } else {
                isFavorite = 1;
                favoriteRef.setValue(1);
                favoriteCount++;
                item.setIcon(R.drawable.ic_filled_star_favorite);
                favoriteCountRef.setValue(favoriteCount);
            }
            return true;
        } else if (item.getItemId() == R.id.action_add_participant) {
            // Opens the members list in chat mode with the current member count and a 100-member
            // limit; the picks return in onActivityResult under MEMBERS_LIST_RESULT.
            Intent intent = BaseSectionActivity.createIntent(mContext, SectionFragmentType.MEMBERS_LIST);
            intent.putExtra("isFromChats", true);
            intent.putExtra("currentMembers", memberList.size());
            intent.putExtra("selectedChecksLimit", 100);
            intent.putExtra("selectedChecksLimitMessage", "There can be up to 100 members per chat");
            startActivityForResult(intent, MEMBERS_LIST_RESULT);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Detaches the two continuous listeners on the active-members query; the single-value
     * listeners elsewhere stop after one callback.
     */
    @Override
    protected void onDestroy() {
        activeMembersQuery.removeEventListener(childCountListener);
        activeMembersQuery.removeEventListener(activeMembersListener);
        super.onDestroy();
    }

    /**
     * Both extras are JSON arrays of MessagingContact. Each ticked member is converted and written
     * at once. Ticked groups are collected and loaded sequentially from index 0 behind a progress
     * dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MEMBERS_LIST_RESULT && resultCode == RESULT_OK) {
            selectedGroups.clear();
            currentGroupCounter = 0;
            MessagingContact[] selectedMembers = Tools.getObjectFromJson(data.getStringExtra("selectedMembers"), MessagingContact[].class);
            MessagingContact[] selectedExternalMembers = Tools.getObjectFromJson(data.getStringExtra("selectedGroups"), MessagingContact[].class);
            for (MessagingContact member : selectedMembers) {
                GroupMember newMember = new GroupMember();
                if (member.isSelected()) {
                    newMember.setMemberFullName(member.getName());
                    newMember.setMemberId(member.getId());
                    newMember.setSubscriberId(member.getSubscriberId());
                    newMember.setSubscriberName(member.getSubscriberName());
                    // An agency match gives the agency's login name, and this user's own
                    // subscriber gets the agency name from DataManager. Both assignments sit
                    // inside the agencies loop, so with an empty agency list no login name is set.
                    for (MutualAidAgenciesResponse response : myMutualAidAgencies) {
                        if (response.getSubscriberId() == member.getSubscriberId()) {
                            newMember.setSubscriberLoginName(response.getLoginName());
                        } else if (member.getSubscriberId() == Integer.valueOf(SharedPreferencesManager.getSubscriberId())) {
                            newMember.setSubscriberLoginName(dataManager.getAgencyName());
                        }
                    }
                    addMemberToChat(newMember);
                    Log.d("Selected Members", member.getName());
                }
            }
            for (MessagingContact group : selectedExternalMembers) {
                if (group.isSelected()) {
                    selectedGroups.add(group);
                }

            }
            if (!selectedGroups.isEmpty()) {
                showProgressDialog();
                loadGroupsMembers(selectedGroups);
            }
        }
    }

    /**
     * A group of this user's own subscriber uses GROUP_MEMBERS with (own subscriber, group id).
     * Any other group uses MAID_GROUP_MEMBERS with (own subscriber, group's subscriber, group id).
     * Only the group at currentGroupCounter is requested; onServerRequestFinished starts the next.
     */
    private void loadGroupsMembers(List<MessagingContact> groups) {
        if (groups.get(currentGroupCounter).getSubscriberId() == Integer.valueOf(SharedPreferencesManager.getSubscriberId())) {
            ServerCommunication sc = new ServerCommunication(this, this, HttpType.Get, ServerMethod.GROUP_MEMBERS, new Object[]{SharedPreferencesManager.getSubscriberId(), groups.get(currentGroupCounter).getId()}, null);
            sc.execute();
        } else {
            ServerCommunication sc = new ServerCommunication(this, this, HttpType.Get, ServerMethod.MAID_GROUP_MEMBERS, new Object[]{SharedPreferencesManager.getSubscriberId(), groups.get(currentGroupCounter).getSubscriberId(), groups.get(currentGroupCounter).getId()}, null);
            sc.execute();
        }
    }

    /**
     * Successful group-member responses add each listed member and then move on to the next group.
     * Failed group-member responses also move on, so one bad group does not stall the rest.
     * Successful position responses fill in positions and start the name lookups; failed position
     * responses are not handled.
     */
    @Override
    public void onServerRequestFinished(ServerResponse response) {
        if (response.isSuccessful()) {
            if (response.getMethod() == ServerMethod.GROUP_MEMBERS || response.getMethod() == ServerMethod.MAID_GROUP_MEMBERS) {
                // Read before the counter advances, so each member is tagged with the group whose
                // request just finished.
                int subscriberId = selectedGroups.get(currentGroupCounter).getSubscriberId();
                String subscriberName = selectedGroups.get(currentGroupCounter).getSubscriberName();
                if (response.getMethod() == ServerMethod.GROUP_MEMBERS) {
                    try {
                        JSONArray jsonArray = new JSONArray(response.getResponseString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            GroupMember newGroupMember = Tools.getObjectFromJson(jsonArray.getJSONObject(i).toString(), GroupMember.class);
                            newGroupMember.setSubscriberId(subscriberId);
                            newGroupMember.setSubscriberName(subscriberName);
                            for (MutualAidAgenciesResponse res : myMutualAidAgencies) {
                                if (res.getSubscriberId() == subscriberId) {
                                    newGroupMember.setSubscriberLoginName(res.getLoginName());
                                } else if (subscriberId == Integer.valueOf(SharedPreferencesManager.getSubscriberId())) {
                                    newGroupMember.setSubscriberLoginName(dataManager.getAgencyName());
                                }
                            }
                            addMemberToChat(newGroupMember);
                        }
                    } catch (
                            JSONException e) {
                        e.printStackTrace();
                    }
                } else if (response.getMethod() == ServerMethod.MAID_GROUP_MEMBERS) {
                    try {
                        JSONArray jsonArray = new JSONArray(response.getResponseString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            GroupMember newGroupMember = Tools.getObjectFromJson(jsonArray.getJSONObject(i).toString(), GroupMember.class);
                            newGroupMember.setSubscriberId(subscriberId);
                            newGroupMember.setSubscriberName(subscriberName);
                            for (MutualAidAgenciesResponse res : myMutualAidAgencies) {
                                if (res.getSubscriberId() == subscriberId) {
                                    newGroupMember.setSubscriberLoginName(res.getLoginName());
                                } else if (subscriberId == Integer.valueOf(SharedPreferencesManager.getSubscriberId())) {
                                    newGroupMember.setSubscriberLoginName(dataManager.getAgencyName());
                                }
                            }
                            addMemberToChat(newGroupMember);
                        }
                    } catch (
                            JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Load the next selected group, if any remain
                if (currentGroupCounter + 1 < selectedGroups.size()) {
                    currentGroupCounter++;
                    loadGroupsMembers(selectedGroups);
                } else {
                    hideProgressDialog();
                }
            } else if (response.getMethod() == ServerMethod.MEMBER_POSITIONS || response.getMethod() == ServerMethod.MEMBER_GROUP_POSITIONS) {
                try {
                    JSONArray jsonArray = new JSONArray(response.getResponseString());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MembersPositionsResponse memberPosition = Tools.getObjectFromJson(jsonArray.getJSONObject(i).toString(), MembersPositionsResponse.class);
                        for (ChatMember member : memberList) {
                            // The server id is turned into a string with String.valueOf to compare
                            // with the database key held in the member's id.
                            if (member.getId().equals(String.valueOf(memberPosition.getId()))) {
                                member.setPosition(memberPosition.getPosition());
                            }
                        }
                    }
                    // Names are fetched after positions are applied because each displayed name is
                    // built as "name - position".
                    fetchParticipantsNames();
                } catch (
                        JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (response.getMethod() == ServerMethod.GROUP_MEMBERS || response.getMethod() == ServerMethod.MAID_GROUP_MEMBERS) {
            if (currentGroupCounter + 1 < selectedGroups.size()) {
                currentGroupCounter++;
                loadGroupsMembers(selectedGroups);
            } else {
                hideProgressDialog();
            }
        }
    }

    /**
     * Checks this chat's entry for the member. A missing entry gets a new active, unmuted,
     * non-admin record plus a summary in the member's chat list. An inactive entry gets "a" set to
     * true, admin cleared, and the same summary. An active entry is left alone. In every case the
     * member's name, SubscriberId, Subscriber and sln nodes are written only if missing, so
     * existing values are kept.
     */
    private void addMemberToChat(GroupMember member) {
        // Captured once per call. The timestamp is stored negated, for example 1000 ms becomes
        // -1000, so an ascending ordering on it lists later times first.
        Date now = Calendar.getInstance().getTime();
        chatMembersRef.child(member.getMemberId()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.getValue() == null) {
                    final ChatMember tempMember = new ChatMember();
                    tempMember.setSilence(false);
                    tempMember.setActive(true);
                    tempMember.setAdmin(false);
                    Tools.getFirebaseInstance(dataManager.getMailingCountry()).child("members").child(member.getMemberId()).child("name").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {
                            if (!snapshot.exists()) {
                                snapshot.getRef().setValue(member.getMemberFullName());
                            }
                            // Writing an active entry makes the member appear in the active query,
                            // which adds it to memberList and raises idCount, and that requests
                            // positions again.
                            chatMembersRef.child(member.getMemberId()).setValue(tempMember);
                            DatabaseReference chatIdReference = Tools.getFirebaseInstance(dataManager.getMailingCountry()).child("members").child(member.getMemberId()).child("chats-ids").child(chatID);
                            Map<String, Object> chatIdMap = new HashMap<>();
                            chatIdMap.put("isGroup", true);
                            chatIdMap.put("lastSeen", "Today");
                            chatIdMap.put("unread", 0);
                            chatIdMap.put("timestamp", -now.getTime());
                            chatIdReference.updateChildren(chatIdMap);
                        }

                        @Override
                        public void onCancelled(final DatabaseError dbe) {
                            ;
                        }
                    });
                } else {
                    ChatMember activeMember = snapshot.getValue(ChatMember.class);
                    if (!activeMember.isActive()) {
                        chatMembersRef.child(member.getMemberId()).child("a").setValue(true);
                        chatMembersRef.child(member.getMemberId()).child("admin").setValue(false);
                        DatabaseReference chatIdReference = Tools.getFirebaseInstance(dataManager.getMailingCountry()).child("members").child(member.getMemberId()).child("chats-ids").child(chatID);
                        Map<String, Object> chatIdMap = new HashMap<>();
                        chatIdMap.put("isGroup", true);
                        chatIdMap.put("lastSeen", "Today");
                        chatIdMap.put("unread", 0);
                        chatIdMap.put("timestamp", -now.getTime());
                        chatIdReference.updateChildren(chatIdMap);
                    }
                }
                // For a new member this repeats the name check made above; each check writes only
                // when the node is missing.
                final DatabaseReference nameRef = Tools.getFirebaseInstance(dataManager.getMailingCountry()).child("members").child(member.getMemberId()).child("name");
                nameRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        if (!snapshot.exists()) {
                            snapshot.getRef().setValue(member.getMemberFullName());
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                });
                final DatabaseReference subscriberIdRef = Tools.getFirebaseInstance(dataManager.getMailingCountry()).child("members").child(member.getMemberId()).child("SubscriberId");
                subscriberIdRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        if (!snapshot.exists()) {
                            snapshot.getRef().setValue(member.getSubscriberId());
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                });
                final DatabaseReference subscriberRef = Tools.getFirebaseInstance(dataManager.getMailingCountry()).child("members").child(member.getMemberId()).child("Subscriber");
                subscriberRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        if (!snapshot.exists()) {
                            snapshot.getRef().setValue(member.getSubscriberName());
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                });
                final DatabaseReference subName = Tools.getFirebaseInstance(dataManager.getMailingCountry()).child("members").child(member.getMemberId()).child("sln");
                subName.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        if (!snapshot.exists()) {
                            snapshot.getRef().setValue(member.getSubscriberLoginName());
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Starts one single-value read per member of that member's node. Each reply sets the display
     * name to "name - position", using "Not Selected" without a position. Subscriber id and name
     * are copied only when the record has a subscriber name. The reply whose count reaches
     * childCount sorts, marks headers and makes sure an admin exists.
     */
    public void fetchParticipantsNames() {
        namesCount = 0;
        for (ChatMember member : memberList) {
            Tools.getFirebaseInstance(dataManager.getMailingCountry()).child("members").child(member.getId()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(final DataSnapshot snapshot) {
                    final ChatMember eachMember = snapshot.getValue(ChatMember.class);
                    final String generatedPosition = member.getPosition() == null ? "Not Selected" : member.getPosition();
                    // Built from the database name each time, so repeated passes do not stack
                    // positions; for example "Dana" with position "Captain" becomes "Dana -
                    // Captain".
                    member.setName(eachMember.getName() + " - " + generatedPosition);
                    if (eachMember.getSubscriberName() != null) {
                        member.setSubscriberId(eachMember.getSubscriberId());
                    }
                    if (eachMember.getSubscriberName() != null) {
                        member.setSubscriberName(eachMember.getSubscriberName());
                    }
                    namesCount++;
                    if (namesCount == childCount && childCount > 1) {
                        // Two stable sorts: first by upper-cased name, then by subscriber, with
                        // this user's subscriber first and the rest by ascending id. Names stay
                        // alphabetical within each subscriber. Example with own id 5: Bob(5),
                        // ann(7), Carl(5) becomes ann, Bob, Carl, then Bob, Carl, ann.
                        memberList.sort((o1, o2) -> {
                            if (o1.getName() != null && o2.getName() != null) {
                                return o1.getName().toUpperCase().compareTo(o2.getName().toUpperCase());
                            }
                            return 0;
                        });
                        memberList.sort((o1, o2) -> {
                            if (o1.equals(o2)) {
                                return 0;
                            }
                            if (o1.getSubscriberId() == Integer.parseInt(SharedPreferencesManager.getSubscriberId()) && o2.getSubscriberId() != Integer.parseInt(SharedPreferencesManager.getSubscriberId())) {
                                return -1;
                            }
                            if (o2.getSubscriberId() == Integer.parseInt(SharedPreferencesManager.getSubscriberId()) && o1.getSubscriberId() != Integer.parseInt(SharedPreferencesManager.getSubscriberId())) {
                                return 1;
                            }
                            return Integer.compare(o1.getSubscriberId(), o2.getSubscriberId());
                        });
                        // This local shadows the field and only records whether any member is an
                        // admin.
                        boolean isAdmin = false;
                        for (ChatMember member : memberList) {
                            if (member.isAdmin()) {
                                isAdmin = true;

                            }
                            // In groups the first member of each run of equal subscriber ids is
                            // marked as a header and given the size of that subscriber's group.
                            // Example with ids 5, 5, 7 and a stored id of 0: the first member gets
                            // counter 2 and the third gets counter 1.
                            if (member.getSubscriberId() != lastMemberAgencyId && isGroup) {
                                lastMemberAgencyId = member.getSubscriberId();
                                member.setHeader(true);
                                int counter = 0;
                                for (ChatMember subMember : memberList) {
                                    if (member.getSubscriberId() == subMember.getSubscriberId()) {
                                        counter++;
                                    }
                                }
                                member.setCounter(counter);
                            }
                        }
                        mAdapterParticipantList.notifyDataSetChanged();
                        generateChatParticipantsDictionary(myMutualAidAgencies, memberList);
                        // When no member is admin, the first member after sorting, who belongs to
                        // this user's subscriber when any such member exists, is made admin in the
                        // database and locally.
                        if (!isAdmin) {
                            chatMembersRef.child(memberList.get(0).getId()).child("admin").setValue(true);
                            memberList.get(0).setAdmin(true);
                        }
                    }
                    // Runs after every reply; the table itself reloads only once all members have
                    // names, through the check in generateChatParticipantsDictionary.
                    mAdapterParticipantList.notifyDataSetChanged();
                    generateChatParticipantsDictionary(myMutualAidAgencies, memberList);
                }

                @Override
                public void onCancelled(final DatabaseError dbe) {
                    ;
                }
            });

        }
    }

    /**
     * Joins member ids with commas, for example "12,305,77". One-to-one chats send that string as
     * a GET parameter. Groups POST it as a Gson-encoded one-element array, for example
     * ["12,305,77"].
     */
    private void fetchParticipantsPositions() {
        String membersIDs = "";
        for (ChatMember member : memberList) {
            if (membersIDs == "") {
                membersIDs = member.getId();
            } else {
                membersIDs = membersIDs + "," + member.getId();
            }
        }
        Object[] parameters = new Object[]{membersIDs};
        ServerCommunication serverCommunication;
        if (!isGroup) {
            serverCommunication = new ServerCommunication(this, this, HttpType.Get, ServerMethod.MEMBER_POSITIONS, parameters, null);
        } else {
            String payload = new Gson().toJson(parameters);
            serverCommunication = new ServerCommunication(this, this, HttpType.Post, ServerMethod.MEMBER_GROUP_POSITIONS, null, payload);
        }
        serverCommunication.execute();
    }

    /**
     * Returns true when any member other than this user in memberList is an admin; leaving as sole
     * group admin depends on it.
     */
    private boolean checkMoreAdmins() {
        boolean leaveChat = false;
        for (ChatMember member : memberList) {
            if (member.isAdmin() && !member.getId().equals(SharedPreferencesManager.getMemberId())) {
                leaveChat = true;
            }
        }
        return leaveChat;
    }
}
