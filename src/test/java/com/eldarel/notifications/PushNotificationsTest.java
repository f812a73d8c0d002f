/*
 * Drives push handling end to end under Robolectric: each test signs in through AppRun, hands a
 * data message to the messaging service that the manifest declares, then finds the posted
 * notification, taps its buttons or content intent, or launches the full-screen alert activity,
 * and waits on AppRun's server for the effect. push, posted, click and startService form the chain
 * from a message to a running service, because Robolectric only records the services and
 * activities that an app starts. responding and eventDetail read results back as another member
 * through run.asOtherMember, so a stored answer is confirmed on the server rather than in the
 * app's own state.
 */
package com.eldarel.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.eldarel.AppRun;
import androidx.fragment.app.DialogFragment;

import com.eldarel.activities.AlertNotificationActivity;
import com.eldarel.activities.BaseSectionActivity;
import com.eldarel.activities.MainContainerTest;
import com.eldarel.activities.MainContainerActivity;
import com.eldarel.activities.SplashActivity;
import com.eldarel.enums.DigitalAlertEventType;
import com.eldarel.enums.MenuItemsEnum;
import com.eldarel.fragments.IncidentMappingFragment;
import com.eldarel.fragments.IncidentListsAndDetailsTest;
import com.eldarel.ir.R;
import com.eldarel.services.ResponseCloseService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The push jobs, run from the app's start against the stand-in: with the seeded member signed in,
 * a push is handed to the service that the manifest declares for Firebase's messaging event, as
 * the library does; the notification it posts opens the app or answers from its buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

    /**
     * Upper bound for each waitFor; server round trips complete asynchronously, so tests poll
     * instead of asserting right after an action.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(20);

    /**
     * A new AppRun for every test; each helper that idles the looper or queries the server goes
     * through it.
     */
    private AppRun run;
    private Application app;

    @Before
    public void startStandIn() throws Exception {
        // Started before the application is read, so every test begins from its own run.
        run = AppRun.start();
        app = RuntimeEnvironment.getApplication();
        // A device has the setting, 0 while Do Not Disturb is off; Robolectric's has none.
        Settings.Global.putInt(app.getContentResolver(), "zen_mode", 0);
    }

    @After
    public void stopStandIn() throws Exception {
        // JUnit runs @After even when a test fails, so the run is always closed.
        run.close();
    }

    @Test
    public void incidentPushShowsNotificationAndItsRespondButtonStoresTheResponse() throws Exception {
        // Opening the main container first leaves the seeded member signed in before any push
        // arrives.
        run.openMainContainer();
        // Incident pushes use capitalized keys such as SubscriberId, while the DigitalAlert pushes
        // below use lower-case subscriberId and subscriber.
        push("Type", "Incident", "SubscriberId", "1001", "Subscriber", "demofire", "MessageId", "70001",
                "Subject", "New Incident Notification: Structure fire at 12 Oak St");

        Notification shown = posted("Structure fire at 12 Oak St");
        // button1 on the expanded view is the respond action; its service intent is run by hand
        // because the tap only records it.
        startService(click(shown.bigContentView, R.id.button1));

        // Ends once the other member's responder list has a row whose name starts with the
        // signed-in member's first name, that is, once the response reached the server.
        run.waitFor(() -> responding("John").size() > 0, TIMEOUT);
    }

    @Test
    public void incidentPushOpensTheFullScreenAlertWhoseRespondButtonStoresTheResponse() throws Exception {
        run.openMainContainer();
        push("Type", "Incident", "SubscriberId", "1001", "Subscriber", "demofire", "MessageId", "70001",
                "Subject", "New Incident Notification: Structure fire at 12 Oak St");

        // The incident push also starts the full-screen alert activity directly; that recorded
        // intent is launched so its dialog can be inspected.
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(AlertNotificationActivity.class.getName(), alert.getComponent().getClassName());
        AlertNotificationActivity screen = (AlertNotificationActivity) run.launch(alert);
        // A short idle lets the dialog fragment tagged appDialog be shown before its window is
        // read.
        run.idle(Duration.ofMillis(200));
        View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("appDialog")).getDialog().getWindow().getDecorView();
        assertTrue(AppRun.screenText(dialog).contains("Structure fire at 12 Oak St"));

        // The respond button is found by its label through clickText, not by its id.
        clickText(dialog, app.getString(R.string.notification_action_respond_without_open));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ResponseCloseService.class.getName(), started.getComponent().getClassName());
        // As with notification buttons, the click only records the service start, so the service
        // is run here before the test waits on the server.
        startService(started);
        run.waitFor(() -> responding("John").size() > 0, TIMEOUT);
        // The alert screen finishes itself after it answers.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void incidentNotificationOpensItsIncidentOnTheMap() throws Exception {
        run.openMainContainer();
        push("Type", "Incident", "SubscriberId", "1001", "Subscriber", "demofire", "MessageId", "70001",
                "Subject", "New Incident Notification: Structure fire at 12 Oak St");

        // getSavedIntent gives the intent that the content PendingIntent wraps; launching it
        // reproduces a tap on the notification body.
        run.launch(shadowOf(posted("Structure fire at 12 Oak St").contentIntent).getSavedIntent());
        run.waitFor(() -> run.top() instanceof MainContainerActivity && ((MainContainerActivity) run.top()).getSupportFragmentManager()
                .findFragmentById(R.id.container) instanceof IncidentMappingFragment, TIMEOUT);
        // Allows two seconds for background loads to finish and show any toasts before those
        // toasts are checked.
        run.settle(Duration.ofSeconds(2));
        // The agency's features are read without a session; nothing is refused.
        for (Toast toast : shadowOf(app).getShownToasts()) {
            View view = toast.getView();
            // Toasts without a custom view are skipped, because the refusal text is looked for in
            // the toast's view.
            assertFalse(view != null && AppRun.screenText(view).contains(app.getString(R.string.not_permitted_operation_message)));
        }
    }

    @Test
    public void outboundMessageNotificationOpensTheAppOnTheMessage() throws Exception {
        run.openMainContainer();
        push("Type", "OutboundMessage", "SubscriberId", "1001", "Subscriber", "demofire", "MessageId", "5001",
                "Subject", "Hose testing at Station 1 on Saturday at 09:00.");

        Notification shown = posted("Hose testing at Station 1 on Saturday at 09:00.");
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        // Message notifications open through the splash screen rather than going straight to the
        // main container.
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        run.launch(open);
        run.waitFor(() -> AppRun.screenText(run.top()).contains("Hose testing at Station 1 on Saturday at 09:00."), TIMEOUT);
        // The Notification extra must reach the main container's own intent, so it is carried on
        // from the splash intent.
        assertEquals("OutboundMessage", run.find(MainContainerActivity.class).getIntent().getStringExtra("Notification"));
    }

    @Test
    public void eventReminderAttendingButtonStoresTheAnswer() throws Exception {
        run.openMainContainer();
        // The event to answer is the first one in another member's seven-day list, so its MongoId
        // and EventStart match stored data; an empty list makes get(0) throw.
        JsonObject drill = run.asOtherMember("GET", "Appointment/GetAppointmentList?days=7", null).getAsJsonArray().get(0).getAsJsonObject();
        String mongoId = drill.get("MongoId").getAsString();
        push("Type", "EventReminder", "SubscriberId", "1001", "Subscriber", "demofire", "MongoId", mongoId,
                "EventStart", drill.get("EventStart").getAsString(), "Subject", "Monthly drill starts soon");

        Notification shown = posted("Monthly drill starts soon");
        startService(click(shown.bigContentView, R.id.button1));

        // Compares the whole attendee string with the member's full name, so any other attendee
        // recorded on this event would keep the wait from ending.
        run.waitFor(() -> eventDetail(mongoId).get("AttendingMembers").getAsString().equals("John Smith"), TIMEOUT);
    }

    @Test
    public void refreshedTokenGoesWithTheDigitalAlertConfirmationWhenItsNotificationIsOpened() throws Exception {
        run.openMainContainer();
        // onNewToken is called on its own service instance before the push, and the test then
        // requires that this refreshed token, not an earlier one, is sent with the confirmation.
        Robolectric.buildService(IaRGcmListenerService.class).create().get().onNewToken("token-after-refresh");
        push("Type", "DigitalAlert", "subscriberId", "1001", "subscriber", "demofire", "id", "da-1", "notificationId", "n-77",
                "eventType", DigitalAlertEventType.TRAIN_DERAILMENT_NS.getValue(), "title", "Train derailment",
                "message", "Derailment near the Main Street crossing");

        Notification shown = posted("Derailment near the Main Street crossing");
        run.launch(shadowOf(shown.contentIntent).getSavedIntent());
        // The confirmation is expected only after the notification is opened, not when it is
        // posted.
        run.waitFor(() -> !run.server.notificationConfirmations().isEmpty(), TIMEOUT);

        // Only the first confirmation is checked, so this relies on none having been recorded
        // earlier in the run.
        JsonObject confirmation = run.server.notificationConfirmations().get(0);
        assertEquals("n-77", confirmation.get("notificationId").getAsString());
        assertEquals("DigitalAlert", confirmation.get("notificationType").getAsString());
        assertEquals("token-after-refresh", confirmation.get("deviceToken").getAsString());
    }

    @Test
    public void digitalAlertNotificationOpensItsAlertOnTheMap() throws Exception {
        run.openMainContainer();
        push("Type", "DigitalAlert", "subscriberId", "1001", "subscriber", "demofire", "id", "da-5007", "notificationId", "n-79",
                "eventType", DigitalAlertEventType.TRAIN_DERAILMENT_NS.getValue(), "title", "Train derailment",
                "message", "Derailment at milepost 212");
        // The user passes the full-screen alert by and opens the notification.
        assertEquals(AlertNotificationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        run.launch(shadowOf(posted("Derailment at milepost 212").contentIntent).getSavedIntent());
        run.waitFor(() -> run.top() instanceof MainContainerActivity && ((MainContainerActivity) run.top()).getSupportFragmentManager()
                .findFragmentById(R.id.container) instanceof IncidentMappingFragment, TIMEOUT);
        // The map fragment is fetched once; the wait below keeps polling this same instance.
        IncidentMappingFragment map = (IncidentMappingFragment) ((MainContainerActivity) run.top()).getSupportFragmentManager().findFragmentById(R.id.container);

        // The device's first fix, then the page's loaded signal: the map lists its incidents and opens the alert.
        IncidentListsAndDetailsTest.mapReady(run, map);
        // getDigitalAlertDetailFragment is null until the alert opens, hence the null check before
        // isResumed.
        run.waitFor(() -> map.getDigitalAlertDetailFragment() != null && map.getDigitalAlertDetailFragment().isResumed(), TIMEOUT);
        // The alert's train and place, as the stand-in holds them.
        assertTrue(AppRun.screenText(map.getView()).containsAll(List.of("21Q", "rail.yard.bend")));
    }

    @Test
    public void messagingOpensAfterADigitalAlertNotificationOpenedTheApp() throws Exception {
        run.openMainContainer();
        push("Type", "DigitalAlert", "subscriberId", "1001", "subscriber", "demofire", "id", "da-5007", "notificationId", "n-81",
                "eventType", DigitalAlertEventType.TRAIN_DERAILMENT_NS.getValue(), "title", "Train derailment",
                "message", "Derailment at milepost 212");
        // Reading the recorded full-screen alert start also consumes it, and the test asserts its
        // class before opening the notification instead.
        assertEquals(AlertNotificationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        run.launch(shadowOf(posted("Derailment at milepost 212").contentIntent).getSavedIntent());
        run.waitFor(() -> run.top() instanceof MainContainerActivity && ((MainContainerActivity) run.top()).getSupportFragmentManager()
                .findFragmentById(R.id.container) instanceof IncidentMappingFragment, TIMEOUT);

        // The alert's id was for the map alone; the member then goes on to Messaging.
        MainContainerActivity main = (MainContainerActivity) run.top();
        // Switching sections afterwards must not be blocked or redirected by the alert id that the
        // earlier launch carried.
        MainContainerTest.tapDrawer(main, MenuItemsEnum.Messaging);
        run.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof com.eldarel.fragments.OutboundMessageListFragment, TIMEOUT);
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp") // a tall phone: the dialog's buttons below the train's detail are on screen
    public void digitalAlertFullScreenAlertShowsTheTrainAndOpensTheApp() throws Exception {
        run.openMainContainer();
        // The payload is a JSON string inside the data map, holding a timestamp in epoch
        // milliseconds and a body with the alert's id and provider name.
        push("Type", "DigitalAlert", "subscriberId", "1001", "subscriber", "demofire", "id", "da-2", "notificationId", "n-78",
                "eventType", DigitalAlertEventType.TRAIN_DERAILMENT_NS.getValue(), "title", "Train derailment",
                "message", "Derailment at milepost 12",
                "payload", "{\"timestamp\":1765950000000,\"body\":{\"alertId\":\"rail-12\",\"serviceProviderName\":\"Rail Watch\"}}");

        // Here the recorded full-screen alert start is launched rather than the notification.
        AlertNotificationActivity screen = (AlertNotificationActivity) run.launch(shadowOf(app).getNextStartedActivity());
        run.idle(Duration.ofMillis(200));
        View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("appDialog")).getDialog().getWindow().getDecorView();
        assertTrue(AppRun.screenText(dialog).contains("Train derailment"));

        // Open in the dialog sends the confirmation, which carries the push's notificationId.
        clickText(dialog, app.getString(R.string.notification_action_open));
        run.waitFor(() -> !run.server.notificationConfirmations().isEmpty(), TIMEOUT);
        assertEquals("n-78", run.server.notificationConfirmations().get(0).get("notificationId").getAsString());
    }

    @Test
    public void digitalAlertWithoutAnEventTypeClosesFromTheOkOfItsFullScreenAlert() throws Exception {
        run.openMainContainer();
        // No eventType key is sent, and the dialog is then expected to show the unknown-type
        // message.
        push("Type", "DigitalAlert", "subscriberId", "1001", "subscriber", "demofire", "id", "da-3", "notificationId", "n-80",
                "title", "Vehicle event", "message", "Airbag deployed on Route 9");

        AlertNotificationActivity screen = (AlertNotificationActivity) run.launch(shadowOf(app).getNextStartedActivity());
        run.idle(Duration.ofMillis(200));
        View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("appDialog")).getDialog().getWindow().getDecorView();
        assertTrue(AppRun.screenText(dialog).contains(app.getString(R.string.unknown_type_message)));

        clickText(dialog, app.getString(R.string.notification_action_ok));
        // OK only has to finish the screen; unlike Open, no confirmation or service is checked.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void chatPushRingsWithItsOwnToneOnTheToneChannel() throws Exception {
        run.openMainContainer();
        // The sound key names a file, and the channel id is expected to be that name without its
        // extension: Tone3.mp3 gives Tone3.
        push("Type", "Chat", "SubscriberId", "1001", "Subscriber", "Maria Garcia", "MessageId", "chat-1",
                "title", "Maria Garcia", "body", "On my way to the station", "sound", "Tone3.mp3");

        Notification shown = posted("On my way to the station");
        assertEquals("Tone3", shown.getChannelId());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel's sound is a resource URI ending in the raw resource id of chattone3, so the
        // numbered tone maps to that resource.
        assertTrue(manager.getNotificationChannel("Tone3").getSound().toString().endsWith("/" + R.raw.chattone3));
    }

    @Test
    public void eachOtherPushTypePostsItsNotification() throws Exception {
        run.openMainContainer();
        // All four pushes go out before any lookup; posted searches every notification, so their
        // order and any other notifications don't matter.
        push("Type", "Informative", "title", "App update", "message", "Version 2.9.2 is available");
        push("Type", "TTD", "subscriberId", "1001", "title", "Station 1 Tones", "message", "Tone alert Station 1", "alertId", "ttd-1");
        push("Type", "TestTTD", "title", "TTD test", "message", "Test tone alert", "sound", "android.resource://com.eldarel.ir/raw/chattone1");
        // SubscriberId here is a JSON array string rather than a single id.
        push("Type", "DispatcherOutboundMessage", "SubscriberId", "[\"1001\"]", "Subscriber", "demofire", "MessageId", "5002",
                "Subject", "Road closure on Route 9");

        // Each posted call fails the test with an AssertionError if no notification shows that
        // text.
        posted("Version 2.9.2 is available");
        posted("Test tone alert");
        posted("Road closure on Route 9");
        // A tone alert without audio answers from its button without the app.
        startService(click(posted("Tone alert Station 1").bigContentView, R.id.button1));
        // The same server check as the incident respond button confirms that the tone alert's
        // answer was stored.
        run.waitFor(() -> responding("John").size() > 0, TIMEOUT);
    }

    @Test
    public void testPushesAndRegionalNoticeShowTheirNotifications() throws Exception {
        run.openMainContainer();
        // Test pushes carry only a type and a subject, with no subscriber or message id.
        push("Type", "TestIncident", "Subject", "Test incident from the dispatcher");
        posted("Test incident from the dispatcher");
        push("Type", "TestDispatcherOutboundMessage", "Subject", "Test message from the dispatcher");
        posted("Test message from the dispatcher");
        // The RegionalNotice text sits in aps.alert.body, a JSON string inside the data, and the
        // notification is expected to show that body.
        push("Type", "RegionalNotice", "subscriberId", "[\"1001\"]", "dispatcher", "North County", "MessageId", "rn-1",
                "aps", "{\"alert\":{\"body\":\"Boil water notice for Route 9\"},\"sound\":\"default\"}");
        posted("Boil water notice for Route 9");
    }

    @Test
    public void digitalAlertTestPushIsSentOnceTheAgencySettingsAreSaved() throws Exception {
        // This test sends nothing itself; it drives the notification settings section through the
        // drawer.
        MainContainerActivity main = run.openMainContainer();
        MainContainerTest.tapDrawer(main, MenuItemsEnum.Notifications);
        run.waitFor(() -> run.top() instanceof BaseSectionActivity, TIMEOUT);
        View send = run.top().findViewById(R.id.send_digitalAlert_button);
        // The send button may be hidden at first, so the test waits for it to become visible
        // before clicking.
        run.waitFor(() -> send.getVisibility() == View.VISIBLE, TIMEOUT);
        assertTrue(AppRun.click(send));
        run.waitFor(() -> !run.server.testPushes().isEmpty(), TIMEOUT);
        // Checks the eventType of the first recorded test push.
        assertEquals(DigitalAlertEventType.TRAIN_DERAILMENT_NS.getValue(), run.server.testPushes().get(0).get("eventType").getAsString());
    }

    @Test
    public void pushOfAnAgencyNotStoredShowsNothingAndItsOpeningFallsBackToTheStoredAgency() throws Exception {
        MainContainerActivity first = run.openMainContainer();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Counting first keeps the check below independent of whatever sign-in already posted.
        int before = shadowOf(manager).size();
        // Both pushes name subscriber 1002, which the signed-in device does not hold, so neither
        // may post a notification.
        push("Type", "OutboundMessage", "SubscriberId", "1002", "Subscriber", "oldtown", "MessageId", "9001", "Subject", "Not for this device");
        push("Type", "Chat", "SubscriberId", "1002", "Subscriber", "Kim Doe", "MessageId", "chat-9", "title", "Kim Doe",
                "body", "Not for this device either", "sound", "Tone1.mp3");
        assertEquals(before, shadowOf(manager).size());

        // A notification left from an agency since removed from the device.
        run.launch(new Intent(app, SplashActivity.class).putExtra("Notification", "OutboundMessage")
                .putExtra("SubscriberId", 1002L).putExtra("MessageId", "9001"));
        // The wait needs a new MainContainerActivity, not the first one that is still alive.
        run.waitFor(() -> run.top() instanceof MainContainerActivity && run.top() != first, TIMEOUT);
        // The latest toast's view must be a TextView, or the cast fails.
        assertEquals(app.getString(R.string.agency_not_found), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    /** Hands a push to the service that the manifest declares for Firebase's messaging event. */
    private void push(String... keysAndValues) throws Exception {
        Map<String, String> data = new HashMap<>();
        // Keys and values alternate; an odd count throws on the last key, and a repeated key keeps
        // its last value.
        for (int i = 0; i < keysAndValues.length; i += 2) data.put(keysAndValues[i], keysAndValues[i + 1]);
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        List<ResolveInfo> declared = app.getPackageManager().queryIntentServices(event, 0);
        // Exactly one service must answer the messaging action in the app's package; none or
        // several fail here instead of picking one.
        assertEquals(1, declared.size());
        @SuppressWarnings("unchecked")
        Class<? extends FirebaseMessagingService> type =
                (Class<? extends FirebaseMessagingService>) Class.forName(declared.get(0).serviceInfo.name);
        // A new service is built and created for every push, and onMessageReceived gets a
        // data-only message from the sender id sender.
        Robolectric.buildService(type).create().get().onMessageReceived(new RemoteMessage.Builder("sender").setData(data).build());
        // Idling 100 ms lets work the handler posted to the main looper run before the caller
        // looks for its results.
        run.idle(Duration.ofMillis(100));
    }

    /** The posted notification whose ticker or text is the given one. */
    private Notification posted(String text) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Scans every notification in the NotificationManager shadow and returns the first whose
        // ticker or EXTRA_TEXT equals the text exactly; contentEquals compares characters, so
        // styled text still matches.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            CharSequence ticker = n.tickerText;
            CharSequence content = n.extras.getCharSequence(Notification.EXTRA_TEXT);
            if ((ticker != null && text.contentEquals(ticker)) || (content != null && text.contentEquals(content))) return n;
        }
        throw new AssertionError("No notification shows " + text);
    }

    /** Taps a button of a notification's view: the intent that its PendingIntent sends. */
    private Intent click(RemoteViews views, int buttonId) {
        // The RemoteViews are inflated under a throwaway FrameLayout so their buttons exist as
        // views with click handlers attached.
        View shown = views.apply(app, new FrameLayout(app));
        // performClick returns false when the button has no click handler.
        assertTrue(shown.findViewById(buttonId).performClick());
        run.idle(Duration.ofMillis(100));
        // Reading the next started service also removes it from Robolectric's record, so each
        // click's intent is returned once.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        return started;
    }

    /** Taps the innermost clickable view that shows the text, as a user does. */
    private static void clickText(View root, String text) {
        View target = null;
        // Walks down one level at a time, moving to the last child whose text contains the label
        // and remembering the deepest view on that path with a click listener; for example root,
        // then button panel, then button, where the button's listener wins over the panel's.
        for (View view = root; view != null; ) {
            if (view.hasOnClickListeners()) target = view;
            View inner = null;
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View child = ((ViewGroup) view).getChildAt(i);
                    if (AppRun.screenText(child).contains(text)) inner = child;
                }
            }
            // When no child shows the text, inner stays null and the walk ends.
            view = inner;
        }
        assertNotNull("a button shows " + text, target);
        assertTrue(AppRun.click(target));
    }

    /** Starts a service from its intent, as Android does. */
    private void startService(Intent intent) throws Exception {
        // The class comes from the intent's explicit component; an intent without one throws a
        // NullPointerException here.
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Service> service = (Class<? extends Service>) type;
        // Building with the intent, then create and startCommand with flags 0 and start id 1, runs
        // onCreate and then onStartCommand as a real start does.
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }

    /** The agency's responder rows whose name starts so, as another member of the agency lists them. */
    private List<JsonObject> responding(String name) {
        try {
            // Lists responders as another member with fixed sort arguments; their order doesn't
            // matter because every row is filtered.
            JsonArray rows = run.asOtherMember("GET", "ResponderList/ResponderListForApps?firstSort=0&secondSort=1&firstOrder=0&secondOrder=0", null)
                    .getAsJsonArray();
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement row : rows) {
                // A prefix match on the name field; a row without a name throws.
                if (row.getAsJsonObject().get("name").getAsString().startsWith(name)) found.add(row.getAsJsonObject());
            }
            return found;
        } catch (IOException e) {
            // The IOException is rethrown unchecked so the method can be called inside waitFor
            // conditions without declaring it.
            throw new IllegalStateException(e);
        }
    }

    /** An event's detail with its answers, as another member of the agency reads it. */
    private JsonObject eventDetail(String mongoId) {
        try {
            // The event id is appended to the query string without encoding.
            return run.asOtherMember("GET", "Appointment/GetDetailAppoimentEvent?eventMongoId=" + mongoId, null).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
