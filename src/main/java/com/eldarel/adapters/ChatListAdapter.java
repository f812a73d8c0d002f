package com.eldarel.adapters;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.common.ChangeEventType;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.eldarel.beans.MemberChat;
import com.eldarel.beans.Tools;
import com.eldarel.ir.R;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.SharedPreferencesManager;

import java.util.Collections;

/**
 * Chat list fed by a Firebase query. Change events are applied to the superclass's list, which is
 * re-sorted, and then the whole list is redrawn.
 */
public class ChatListAdapter extends FirebaseRecyclerAdapter<MemberChat, ChatListAdapter.ChatsViewHolder> {

    private RecycleItemClick recycleItemClick;

    DataManager dataManager = DataManager.getInstance();
    private static final String TAG = "ChatListAdapter";

    private boolean isTablet;



    /**
     * Initialize a {@link RecyclerView.Adapter} that listens to a Firebase query. See
     * {@link FirebaseRecyclerOptions} for configuration options.
     */
    public ChatListAdapter(@NonNull FirebaseRecyclerOptions<MemberChat> options, boolean isTablet) {
        super(options, true);
        this.isTablet = isTablet;

    }

    public void setRecycleItemClick(RecycleItemClick click) {
        this.recycleItemClick = click;
    }


    @NonNull
    @Override
    public ChatsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chats_list_row, parent, false);
        return new ChatsViewHolder(view);
    }


    @Override
    protected void onBindViewHolder(@NonNull ChatsViewHolder holder, int position, @NonNull MemberChat model) {
        holder.bind(model);
    }

    @Override
    protected void onChildUpdate(@NonNull MemberChat model, @NonNull ChangeEventType type, @NonNull DataSnapshot snapshot, int newIndex, int oldIndex) {

        // A missing timestamp falls back to the fixed value below, so setTimestamp always receives
        // a number.
        long time =
                snapshot.child("timestamp").getValue(long.class) != null ?
                        snapshot.child("timestamp").getValue(long.class) : -1624919647L;
        // The snapshot key becomes the chat id. findChatById and the updates below match entries
        // on this id.
        model.setId(snapshot.getKey());
        model.setTimestamp(time);

        // Looked up before the switch so CHANGED and REMOVED can drop the existing entry. chat is
        // null when no stored entry has this id.
        MemberChat chat = findChatById(model.getId());

        switch (type) {

            // ADDED does not check for an existing entry with the same id, so a repeated add
            // produces two rows.
            case ADDED:
                list.add(model);
                Collections.sort(list);
                notifyDataSetChanged();
                break;

            // Replaces the entry by remove-then-add, then restores MemberChat's natural order
            // through Collections.sort.
            case CHANGED:
                list.remove(chat);
                list.add(model);
                Collections.sort(list);
                notifyDataSetChanged();
                break;

            case REMOVED:
                list.remove(chat);
                notifyDataSetChanged();
                break;


            // Order comes only from the sort. newIndex and oldIndex are not used.
            case MOVED:
                Collections.sort(list);
                notifyDataSetChanged();
                break;

            // Any event type not handled above throws.
            default:
                throw new IllegalStateException("Incomplete case statement");
        }
    }

    /**
     * Keeps a row only when String.valueOf of its favorite value equals filterPattern exactly.
     */
    @Override
    protected boolean filterCondition(MemberChat model, String filterPattern) {

        Log.d("Filter Condition: ",String.valueOf(model.getFavorite()));

        return String.valueOf(model.getFavorite()).equals(filterPattern);
    }


    /**
     * Linear search by id that returns null when nothing matches. Every stored chat must have a
     * non-null id, or equals is called on null.
     */
    public MemberChat findChatById(String id) {

        for (MemberChat chat: list) {
            if (chat.getId().equals(id)) {
                return chat;
            }
        }
        return null;
    }

    public class ChatsViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;

        TextView txtName;
        TextView txtUnreadIndicator;

        /**
         * Each holder builds its references from the mailing country set when the holder is
         * created.
         */
        DatabaseReference dbInstance = Tools.getFirebaseInstance(dataManager.getMailingCountry());
        DatabaseReference refMembers = dbInstance.child("members/");
        DatabaseReference refChatIds = dbInstance.child("chat-ids/");

        ChatsViewHolder(View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.chatItem_root);
            txtName = itemView.findViewById(R.id.name);
            txtUnreadIndicator = itemView.findViewById(R.id.unreadIndicator);
        }


        public void bind(MemberChat chat) {

            if (isTablet) {

                if(dataManager.isNightModeActive()) {
                    txtName.setTextColor(Color.WHITE);
                } else {
                    txtName.setTextColor(Color.BLACK);
                }
            }


            // Group chats read their name from chat-ids/<id>/name, and one-to-one chats from
            // members/<other id>/name. On cancel the text is left unchanged.
            if (chat.isGroup()) {

                refChatIds.child(chat.getId()).child("name").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        txtName.setText(snapshot.getValue(String.class));
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                    }
                });
            } else {
                // The one-to-one chat id contains the current member's id. Removing every
                // occurrence leaves the other member's id, e.g. "A12B34" with own id "A12" gives
                // "B34".
                String memberId = chat.getId().replace(SharedPreferencesManager.getMemberId(), "");
                refMembers.child(memberId).child("name").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        txtName.setText(snapshot.getValue(String.class));
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            }

            // The indicator is shown only for a positive unread count.
            if(chat.getUnread() > 0) {
                txtUnreadIndicator.setVisibility(View.VISIBLE);
            } else {
                txtUnreadIndicator.setVisibility(View.GONE);
            }

            txtUnreadIndicator.setText(String.valueOf(chat.getUnread()));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read at click time rather than captured at bind, so it
                    // reflects inserts and removals made since.
                    int position = getAdapterPosition();

                    MemberChat chat = getItem(position);

                    // setRecycleItemClick must be called before any row is clicked.
                    recycleItemClick.onItemClick(chat.getId(), chat, position);
                }
            });

            // White text in night mode applies on every device. The tablet branch above also sets
            // black by day.
            if(dataManager.isNightModeActive()) {
                txtName.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * Both the id and the view type are the position, so every position is its own view type.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface RecycleItemClick {
        void onItemClick(String id, MemberChat row, int position);
    }

}
