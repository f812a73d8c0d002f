/*
 * Tests a FirebaseRecyclerAdapter subclass against a member's chat entries in the realtime
 * database under Robolectric. The test writes entries, starts listening, and runs the main looper
 * so that queued change events reach onChildUpdate before each assertion. The subclass keeps the
 * inherited list itself: it replaces or drops a chat by id, then sorts. After stopListening, later
 * writes must leave the list unchanged.
 */
package com.eldarel.adapters;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.common.ChangeEventType;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.eldarel.beans.MemberChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat list's base adapter over the realtime database stand-in: the query's changes reach the
 * subclass parsed, and a removed chat arrives as it was last parsed.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseRecyclerAdapterTest {

    /** Keeps its list as ChatListAdapter does: add, replace or drop by id, then sort. */
    static class ChatsAdapter extends FirebaseRecyclerAdapter<MemberChat, RecyclerView.ViewHolder> {
        /**
         * Records each change type in arrival order, so the test can check the last one to confirm
         * a removal.
         */
        final List<ChangeEventType> events = new ArrayList<>();

        ChatsAdapter(FirebaseRecyclerOptions<MemberChat> options) {
            super(options, true);
        }

        @Override
        protected void onChildUpdate(@NonNull MemberChat model, @NonNull ChangeEventType type, @NonNull DataSnapshot snapshot, int newIndex, int oldIndex) {
            events.add(type);
            // The id comes from the snapshot key, so matching on it below is the same as matching
            // on the database child.
            model.setId(snapshot.getKey());
            // Dropping any chat with the same id first turns an update into a replacement. For
            // example, when the unread count of 20022001 changes to 5, its old copy with 0 unread
            // is removed and the new one is added, so the count stays at 2.
            list.removeIf(c -> c.getId().equals(model.getId()));
            // A REMOVED event arrives with the chat as last parsed, and only the removal above
            // applies to it.
            if (type != ChangeEventType.REMOVED) list.add(model);
            // Sorts by MemberChat's natural ordering, so index positions are not fixed; the test
            // therefore looks chats up by id.
            Collections.sort(list);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // A plain View is enough, because the test checks only data and never binding.
            return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
        }

        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull MemberChat model) {
        }
    }

    /**
     * Builds a chat entry with the keys the parser reads. The parser does not read timestamp and
     * passes 0 in its place.
     */
    private static Map<String, Object> entry(boolean isGroup, int unread, long timestamp) {
        Map<String, Object> m = new HashMap<>();
        m.put("isGroup", isGroup);
        m.put("unread", unread);
        m.put("timestamp", timestamp);
        return m;
    }

    @Test
    public void chatListFollowsTheMembersChatEntries() {
        DatabaseReference myChats = FirebaseDatabase.getInstance("https://usa-db-placeholder.firebaseio.com/")
                .getReference().child("members").child("2001").child("chats-ids");
        // Written before listening starts, so the entry comes in with the initial load.
        myChats.child("20022001").setValue(entry(false, 0, -200));
        // Boolean.TRUE.equals makes a missing isGroup parse as false.
        FirebaseRecyclerOptions<MemberChat> options = new FirebaseRecyclerOptions.Builder<MemberChat>()
                .setQuery(myChats.orderByChild("fv").endAt(0.0), snapshot -> new MemberChat(snapshot.getKey(),
                        Boolean.TRUE.equals(snapshot.child("isGroup").getValue(Boolean.class)),
                        snapshot.child("unread").getValue(Integer.class), 0))
                .build();
        ChatsAdapter adapter = new ChatsAdapter(options);
        adapter.startListening();
        // Runs the queued callbacks so that the adapter has applied them before the count is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, adapter.getItemCount());
        assertEquals("20022001", adapter.getItem(0).getId());

        myChats.child("-group1").setValue(entry(true, 2, -300));
        // Changing one field arrives as a change to the whole entry, which is parsed again with
        // unread 5.
        myChats.child("20022001").child("unread").setValue(5);
        ShadowLooper.idleMainLooper();
        assertEquals(2, adapter.getItemCount());
        assertEquals(5, adapter.list.stream().filter(c -> c.getId().equals("20022001")).findFirst().get().getUnread());

        myChats.child("-group1").removeValue();
        ShadowLooper.idleMainLooper();
        assertEquals(1, adapter.getItemCount());
        assertEquals(ChangeEventType.REMOVED, adapter.events.get(adapter.events.size() - 1));

        // Stopped, the list stays as it is and further changes are not followed.
        adapter.stopListening();
        // Written after stopListening, so the count stays 1 only if no event is applied.
        myChats.child("-group2").setValue(entry(true, 0, -400));
        ShadowLooper.idleMainLooper();
        assertEquals(1, adapter.getItemCount());
    }
}
