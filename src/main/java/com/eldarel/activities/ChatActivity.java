package com.eldarel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.eldarel.adapters.MessageListAdapter;
import com.eldarel.beans.ChatMessage;
import com.eldarel.beans.Tools;
import com.eldarel.ir.R;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.viewmodel.ChatsListViewModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One conversation. The messages are kept in the realtime database under chats/{chatId}, one
 * child per message, and shown through MessageListAdapter with a date header before each day.
 * Sending a message also moves the chat to the top of every member's chats-ids list and counts it
 * as unread for the other active members. Opened with the extras CHAT_ID and isGroup.
 */
public class ChatActivity extends BaseActionBarActivity {

    private static final String TIMESTAMP_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    private String chatID;
    private boolean isGroup;
    private boolean isBlocked;
    private String chatName;

    private final List<ChatMessage> messages = new ArrayList<>();
    private MessageListAdapter adapter;
    private RecyclerView recyclerView;
    private EditText messageInput;
    private TextView titleView;

    private final DataManager dataManager = DataManager.getInstance();
    private DatabaseReference messagesReference;
    private DatabaseReference chatReference;
    private DatabaseReference membersReference;
    private String memberId;

    private final ChildEventListener messagesListener = new ChildEventListener() {
        @Override
        public void onChildAdded(@NonNull DataSnapshot snapshot, String previousChildName) {
            ChatMessage message = snapshot.getValue(ChatMessage.class);
            if (message != null) {
                addMessage(message);
            }
        }

        @Override
        public void onChildChanged(@NonNull DataSnapshot snapshot, String previousChildName) {
        }

        @Override
        public void onChildRemoved(@NonNull DataSnapshot snapshot) {
        }

        @Override
        public void onChildMoved(@NonNull DataSnapshot snapshot, String previousChildName) {
        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {
        }
    };

    private final ValueEventListener chatListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot snapshot) {
            Boolean blocked = snapshot.child("cb").getValue(Boolean.class);
            isBlocked = blocked != null && blocked;
            if (isGroup) {
                chatName = snapshot.child("name").getValue(String.class);
                titleView.setText(chatName);
            }
            findViewById(R.id.layout_chatbox).setVisibility(isBlocked ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        enableBackButton();

        chatID = getIntent().getStringExtra("CHAT_ID");
        isGroup = getIntent().getBooleanExtra("isGroup", false);
        memberId = SharedPreferencesManager.getMemberId();

        DatabaseReference database = Tools.getFirebaseInstance(dataManager.getMailingCountry());
        messagesReference = database.child("chats").child(chatID);
        chatReference = database.child("chat-ids").child(chatID);
        membersReference = database.child("members");

        titleView = findViewById(R.id.chat_title);
        recyclerView = findViewById(R.id.reyclerview_message_list);
        messageInput = findViewById(R.id.edittext_chatbox);
        ImageButton sendButton = findViewById(R.id.button_chatbox_send);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MessageListAdapter(this, messages, isGroup);
        recyclerView.setAdapter(adapter);

        sendButton.setOnClickListener(v -> sendMessage(messageInput.getText().toString()));
        titleView.setOnClickListener(v -> openDetails());

        if (!isGroup) {
            // The other member's id is what is left of the one-to-one chat id without our own.
            membersReference.child(ChatsListViewModel.otherMemberId(chatID, memberId)).child("name")
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            chatName = snapshot.getValue(String.class);
                            titleView.setText(chatName);
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                        }
                    });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        messages.clear();
        adapter.notifyDataSetChanged();
        messagesReference.addChildEventListener(messagesListener);
        chatReference.addValueEventListener(chatListener);
        markAsRead();
    }

    @Override
    protected void onStop() {
        messagesReference.removeEventListener(messagesListener);
        chatReference.removeEventListener(chatListener);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        adapter.release();
        super.onDestroy();
    }

    /**
     * The id of the open conversation; a chat push for it is not shown while this is in front.
     */
    public String getChatID() {
        return chatID;
    }

    private void openDetails() {
        Intent intent = new Intent(this, ChatDetailsActivity.class);
        intent.putExtra("CHAT_ID", chatID);
        intent.putExtra("isGroup", isGroup);
        intent.putExtra("chatName", chatName);
        intent.putExtra("isBlocked", isBlocked);
        startActivity(intent);
    }

    private void markAsRead() {
        membersReference.child(memberId).child("chats-ids").child(chatID).child("unread").setValue(0);
    }

    /**
     * Adds a received message, after a date header when it starts a new day.
     */
    private void addMessage(ChatMessage message) {
        String day = dayOf(message.getTimestamp());
        String lastDay = null;
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (!"TIMESTAMP".equals(messages.get(i).getSender_id())) {
                lastDay = dayOf(messages.get(i).getTimestamp());
                break;
            }
        }
        if (day != null && !day.equals(lastDay)) {
            ChatMessage header = new ChatMessage();
            header.setSender_id("TIMESTAMP");
            header.setName("");
            header.setTimestamp(day);
            messages.add(header);
        }
        messages.add(message);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(messages.size() - 1);
    }

    /**
     * The local day of a stored UTC timestamp as shown in the date header, or null when it does
     * not parse.
     */
    private static String dayOf(String timestamp) {
        if (timestamp == null) {
            return null;
        }
        try {
            Date date = Tools.dateFromUTC(new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.US).parse(timestamp));
            return new SimpleDateFormat("MMMM dd, yyyy", Locale.US).format(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Stores a text message (tp 0) and updates every member's entry of this chat.
     */
    private void sendMessage(String text) {
        if (TextUtils.isEmpty(text.trim()) || isBlocked) {
            return;
        }
        Date now = Calendar.getInstance().getTime();
        String timestamp = new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.US).format(Tools.dateToUTC(now));

        ChatMessage message = new ChatMessage();
        message.setSender_id(memberId);
        message.setName(dataManager.getUserFirstName() + " " + dataManager.getUserLastName());
        message.setLn(dataManager.getAgencyName());
        message.setText(text.trim());
        message.setTp(0);
        message.setTimestamp(timestamp);
        messagesReference.push().setValue(message);
        messageInput.setText("");

        final long sortKey = -now.getTime();
        chatReference.child("members").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot member : snapshot.getChildren()) {
                    Boolean active = member.child("a").getValue(Boolean.class);
                    if (active != null && !active) {
                        continue;
                    }
                    DatabaseReference entry = membersReference.child(member.getKey()).child("chats-ids").child(chatID);
                    Map<String, Object> update = new HashMap<>();
                    update.put("isGroup", isGroup);
                    update.put("timestamp", sortKey);
                    update.put("cfh", timestamp);
                    entry.updateChildren(update);
                    if (!memberId.equals(member.getKey())) {
                        entry.child("unread").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot unread) {
                                Integer count = unread.getValue(Integer.class);
                                entry.child("unread").setValue(count == null ? 1 : count + 1);
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                            }
                        });
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }
}
