package com.eldarel.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;


import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.RemoteMessage;
import com.eldarel.AppRun;
import com.eldarel.activities.AgencySettingsActivity;
import com.eldarel.activities.AppOnboardingActivity;
import com.eldarel.activities.BaseMainContainerActivity;
import com.eldarel.activities.ChatActivity;
import com.eldarel.activities.ListAgenciesActivity;
import com.eldarel.activities.LoginActivity;
import com.eldarel.activities.MainContainerActivity;
import com.eldarel.enums.MenuItemsEnum;
import com.eldarel.fragments.OutboundMessageListFragment;
import com.eldarel.ir.R;
import com.eldarel.notifications.IaRGcmListenerService;
import com.eldarel.ui.appInput.AppInput;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/**
 * Messaging, chat and push jobs run from the app's start against the stand-in back end and the
 * realtime database stand-in. Waits here until the main container, the section host and the data
 * layer build (see the chat part's report); move it to src/test/java then.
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
    public void messagingListsTheAgencysSentMessages() throws Exception {
        MainContainerActivity main = openMainContainer();
        main.onNavigationDrawerItemSelected(MenuItemsEnum.Messaging, null);
        run.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(BaseMainContainerActivity.SECTION_FRAGMENT_TAG)
                instanceof OutboundMessageListFragment, TIMEOUT);
        run.waitFor(() -> AppRun.screenText(main).contains("Hose testing at Station 1 on Saturday at 09:00."), TIMEOUT);
        assertTrue(AppRun.screenText(main).contains("County Dispatch"));
    }

    @Test
    public void chatMessageIsStoredForBothMembersAndShown() throws Exception {
        openMainContainer();
        Intent intent = new Intent(run.top(), ChatActivity.class);
        intent.putExtra("CHAT_ID", "20022001");
        intent.putExtra("isGroup", false);
        FirebaseDatabase.getInstance("https://usa-db-placeholder.firebaseio.com/").getReference()
                .child("chat-ids").child("20022001").child("members").child("2002").child("a").setValue(true);
        ChatActivity chat = (ChatActivity) run.launch(intent);
        ((EditText) chat.findViewById(R.id.edittext_chatbox)).setText("On my way");
        assertTrue(chat.findViewById(R.id.button_chatbox_send).performClick());
        run.waitFor(() -> AppRun.screenText(chat).contains("On my way"), TIMEOUT);

        AtomicReference<Object> unread = new AtomicReference<>();
        FirebaseDatabase.getInstance("https://usa-db-placeholder.firebaseio.com/").getReference()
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
        assertEquals("20022001", chat.getChatID());
    }

    @Test
    public void outboundMessagePushPostsTheMessageNotification() throws Exception {
        openMainContainer();
        Map<String, String> data = new HashMap<>();
        data.put("Type", "OutboundMessage");
        data.put("SubscriberId", "1001");
        data.put("Subscriber", "demofire");
        data.put("MessageId", "5001");
        data.put("Subject", "Hose testing at Station 1 on Saturday at 09:00.");
        IaRGcmListenerService service = Robolectric.buildService(IaRGcmListenerService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("demofire").setData(data).build());
        run.idle(Duration.ofSeconds(1));

        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Hose testing at Station 1 on Saturday at 09:00.",
                String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    /** Signs the seeded member in, saves the agency settings, and starts the app again. */
    private MainContainerActivity openMainContainer() throws Exception {
        run.launch(AppRun.launcherIntent());
        run.idle(Duration.ofMillis(2500));
        run.settle(Duration.ofSeconds(1));
        Activity onboarding = run.find(AppOnboardingActivity.class);
        if (onboarding != null) onboarding.finish();
        LoginActivity login = run.find(LoginActivity.class);
        assertNotNull(login);
        ((AppInput) login.findViewById(R.id.inputAgencyName)).input.setText("demofire");
        ((AppInput) login.findViewById(R.id.inputUserName)).input.setText("jsmith");
        ((AppInput) login.findViewById(R.id.inputPass)).input.setText("Engine51!");
        assertTrue(AppRun.click(login.findViewById(R.id.appButtonLogin)));
        run.waitFor(() -> run.top() instanceof AgencySettingsActivity, TIMEOUT);
        ((AgencySettingsActivity) run.top()).save();
        run.waitFor(() -> run.top() instanceof ListAgenciesActivity, TIMEOUT);
        run.launch(AppRun.launcherIntent());
        run.idle(Duration.ofMillis(2500));
        run.waitFor(() -> run.top() instanceof MainContainerActivity, TIMEOUT);
        run.settle(Duration.ofSeconds(1));
        return (MainContainerActivity) run.top();
    }
}
