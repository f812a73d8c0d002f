package com.eldarel.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.eldarel.AppRun;
import com.eldarel.activities.BaseMainContainerActivity;
import com.eldarel.activities.BaseSectionActivity;
import com.eldarel.activities.ChatActivity;
import com.eldarel.activities.ChatDetailsActivity;
import com.eldarel.activities.MainContainerActivity;
import com.eldarel.adapters.SideMenuItemsAdapter;
import com.eldarel.beans.SideMenuItem;
import com.eldarel.enums.MenuItemsEnum;
import com.eldarel.fragments.ChatsListFragment;
import com.eldarel.fragments.CreateMessageFragment;
import com.eldarel.fragments.OutboundMessageDetailFragment;
import com.eldarel.fragments.OutboundMessageListFragment;
import com.eldarel.ir.R;
import com.eldarel.manager.FirebaseDatabaseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Messaging and chat jobs run from the app's start against the stand-in back end and the realtime
 * database stand-in: the sent messages and one message's detail, a message sent from a template,
 * and a chat created with a member, opened, written to and made a favourite.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    private static final Duration TIMEOUT = Duration.ofSeconds(20);

    private AppRun run;

    @Before
    public void startStandIn() throws Exception {
        run = AppRun.start();
    }

    @After
    public void stopStandIn() throws Exception {
        run.close();
    }

    @Test
    public void messagingListsTheSentMessagesAndOpensOne() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        openSection(main, MenuItemsEnum.Messaging, OutboundMessageListFragment.class);
        run.waitFor(() -> AppRun.screenText(main).contains("Hose testing at Station 1 on Saturday at 09:00."), TIMEOUT);
        assertTrue(AppRun.screenText(main).contains("County Dispatch"));

        assertTrue(clickText(main.getWindow().getDecorView(), "Hose testing at Station 1 on Saturday at 09:00."));
        run.waitFor(() -> run.top() instanceof BaseSectionActivity
                && section(run.top()) instanceof OutboundMessageDetailFragment
                && AppRun.screenText(run.top()).contains("Hose testing at Station 1 on Saturday at 09:00."), TIMEOUT);
    }

    @Test
    public void templateIsSentToItsGroupAndListed() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        OutboundMessageListFragment list = openSection(main, MenuItemsEnum.Messaging, OutboundMessageListFragment.class);
        assertTrue(shadowOf(main).clickMenuItem(R.id.messaging_menu));
        run.settle(Duration.ofMillis(500));
        DialogFragment options = (DialogFragment) list.getChildFragmentManager().findFragmentByTag("OutboundMessagesDialog");
        assertTrue(clickText(options.requireDialog().getWindow().getDecorView(), "Templates"));

        run.waitFor(() -> AppRun.screenText(run.top()).contains("Drill reminder"), TIMEOUT);
        Activity templates = run.top();
        assertTrue(clickText(templates.getWindow().getDecorView(), "Drill reminder"));
        run.waitFor(() -> section(run.top()) instanceof CreateMessageFragment
                && AppRun.screenText(run.top()).contains(" All Members"), TIMEOUT);
        Activity compose = run.top();
        assertTrue(shadowOf(compose).clickMenuItem(R.id.menu_action_send));

        run.waitFor(() -> compose.isFinishing(), TIMEOUT);
        templates.onBackPressed();
        assertTrue(shadowOf(main).clickMenuItem(R.id.messaging_menu_refresh));
        run.waitFor(() -> AppRun.screenText(main).contains("Reminder: drill tonight at 19:00."), TIMEOUT);
    }

    @Test
    public void chatCreatedWithAMemberCarriesAMessageToThem() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        openSection(main, MenuItemsEnum.Chats, ChatsListFragment.class);
        assertTrue(shadowOf(main).clickMenuItem(R.id.messaging_new_message));
        run.waitFor(() -> AppRun.screenText(run.top()).contains("Maria Garcia"), TIMEOUT);
        Activity members = run.top();
        assertTrue(clickText(members.getWindow().getDecorView(), "Maria Garcia"));
        assertTrue(shadowOf(members).clickMenuItem(R.id.menu_action_ok));

        run.waitFor(() -> run.top() == main && AppRun.screenText(main).contains("Maria Garcia"), TIMEOUT);
        assertTrue(clickText(main.getWindow().getDecorView(), "Maria Garcia"));
        run.waitFor(() -> run.top() instanceof ChatActivity, TIMEOUT);
        ChatActivity chat = (ChatActivity) run.top();
        assertEquals("20022001", chat.getChatID());
        ((EditText) chat.findViewById(R.id.edittext_chatbox)).setText("On my way");
        assertTrue(chat.findViewById(R.id.button_chatbox_send).performClick());
        run.waitFor(() -> AppRun.screenText(chat).contains("On my way"), TIMEOUT);

        AtomicReference<Object> unread = new AtomicReference<>();
        FirebaseDatabaseManager.getDatabaseInstance(0)
                .child("members").child("2002").child("chats-ids").child("20022001").child("unread")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        unread.set(snapshot.getValue());
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        run.waitFor(() -> unread.get() != null, TIMEOUT);
        assertEquals(1L, unread.get());

        // Marked as a favourite in its details, the chat is listed under the favourites.
        assertTrue(chat.findViewById(R.id.chat_title).performClick());
        run.waitFor(() -> run.top() instanceof ChatDetailsActivity, TIMEOUT);
        Activity details = run.top();
        assertTrue(shadowOf(details).clickMenuItem(R.id.mark_as_favorite));
        details.finish();
        chat.finish();
        run.waitFor(() -> AppRun.screenText(main).contains(main.getString(R.string.favorites)), TIMEOUT);
    }

    /** Opens a section from its drawer row, as a tap does, and returns the section shown. */
    private <T extends Fragment> T openSection(MainContainerActivity main, MenuItemsEnum type, Class<T> shown) throws Exception {
        ListView list = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        SideMenuItemsAdapter adapter = (SideMenuItemsAdapter) list.getAdapter();
        int position = 0;
        while (((SideMenuItem) adapter.getItem(position)).getType() != type) position++;
        assertTrue(adapter.getView(position, null, list).performClick());
        run.waitFor(() -> shown.isInstance(main.getSupportFragmentManager().findFragmentByTag(BaseMainContainerActivity.SECTION_FRAGMENT_TAG)), TIMEOUT);
        run.settle(Duration.ofMillis(500));
        return shown.cast(main.getSupportFragmentManager().findFragmentByTag(BaseMainContainerActivity.SECTION_FRAGMENT_TAG));
    }

    private static Fragment section(Activity activity) {
        return activity instanceof BaseSectionActivity
                ? ((BaseSectionActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container) : null;
    }

    /** Taps the row that shows a text: the nearest view around the text that takes a click. */
    private static boolean clickText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) return v.performClick();
            }
            return false;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
