/*
 * Drives the app's messaging and chat screens end to end under Robolectric. Each test gets a fresh
 * AppRun, seeds or edits server and realtime-database data, then taps through activities and waits
 * on shown text with run.waitFor under one shared time limit. The private helpers at the end carry
 * most navigation: openSection taps a drawer row and waits for its section fragment,
 * composeFromTemplate reaches a new message through the more-options dialog and the Templates
 * screen, and sendAndReturn sends and backs out to the main container. Chat tests write the
 * one-to-one chat between members 2001 and 2002 straight into the database before the app opens
 * it, and read results back with valueAt. Views are found by the text they show, climbing to the
 * nearest ancestor that takes a click.
 */
package com.eldarel.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.eldarel.AppRun;
import com.eldarel.PickedDocuments;
import com.eldarel.activities.BaseMainContainerActivity;
import com.eldarel.activities.BaseSectionActivity;
import com.eldarel.activities.ChatActivity;
import com.eldarel.activities.ChatDetailsActivity;
import com.eldarel.activities.ChatImageViewerActivity;
import com.eldarel.activities.ChatInfoActivity;
import com.eldarel.activities.ExoPlayerActivity;
import com.eldarel.activities.MainContainerActivity;
import com.eldarel.activities.MainContainerTest;
import com.eldarel.activities.MainTabletContainerActivity;
import com.eldarel.adapters.MessageListAdapter;
import com.eldarel.beans.ChatMessage;
import com.eldarel.beans.RecurrenceMonthlyOptions;
import com.eldarel.beans.RecurrencePattern;
import com.eldarel.beans.Tools;
import com.eldarel.enums.MenuItemsEnum;
import com.eldarel.fragments.ChatsListFragment;
import com.eldarel.fragments.CreateMessageFragment;
import com.eldarel.fragments.OutboundMessageDetailFragment;
import com.eldarel.fragments.OutboundMessageListFragment;
import com.eldarel.fragments.ScheduledMessagesFragment;
import com.eldarel.ir.R;
import com.eldarel.manager.FirebaseDatabaseManager;
import com.eldarel.ui.AppAlertDialog;
import com.eldarel.ui.appInput.AppInput;
import com.eldarel.ui.appTitleAndDetailListItem.TitleAndDetailListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import java.util.function.Predicate;

import stubs.server.Store;

/**
 * Messaging and chat jobs run from the app's start against the stand-in back end and the realtime
 * database stand-in: the sent messages and a member's and a dispatcher's message detail, a message
 * sent from a template, scheduled or with an attached file, and chats: created with a member,
 * opened, written to, made a favourite, silenced, given a ringtone and left; chat info, a chat
 * message's image and video, and chats switched off for the agency.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    /**
     * Upper bound given to every run.waitFor in this class, so a wait that never comes true ends
     * the test after twenty seconds.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(20);

    /**
     * One run per test: created before it, closed after it, and used by every non-static helper
     * below.
     */
    private AppRun run;

    @Before
    public void startStandIn() throws Exception {
        // Started before each test, so every test seeds and opens its own run.
        run = AppRun.start();
    }

    @After
    public void stopStandIn() throws Exception {
        // JUnit runs this after a failing test too, so a run is closed even when an assertion
        // throws.
        run.close();
    }

    @Test
    public void messagingListsTheSentMessagesAndOpensOne() throws Exception {
        // Opens on the phone container; the tablet test further down opens
        // MainTabletContainerActivity instead.
        MainContainerActivity main = run.openMainContainer();
        openSection(main, MenuItemsEnum.Messaging, OutboundMessageListFragment.class);
        // The list fills in only after its messages load, so the test waits for the text rather
        // than reading it at once.
        run.waitFor(() -> AppRun.screenText(main).contains("Hose testing at Station 1 on Saturday at 09:00."), TIMEOUT);
        assertTrue(AppRun.screenText(main).contains("County Dispatch"));

        // clickText returns false when no ancestor of the text takes a click, so this assert fails
        // if the row cannot be tapped.
        assertTrue(clickText(main.getWindow().getDecorView(), "Hose testing at Station 1 on Saturday at 09:00."));
        // A message's detail opens in a separate BaseSectionActivity whose container holds the
        // detail fragment, so the wait checks the top activity and its section together.
        run.waitFor(() -> run.top() instanceof BaseSectionActivity
                && section(run.top()) instanceof OutboundMessageDetailFragment
                && AppRun.screenText(run.top()).contains("Hose testing at Station 1 on Saturday at 09:00."), TIMEOUT);

        // A dispatcher's message opens through the dispatchers' detail call.
        run.top().finish();
        String dispatch = "County dispatch: Route 9 closed northbound between exits 4 and 5.";
        // Finishing is not instant under the looper; clicking before main is back on top could hit
        // a window that is going away.
        run.waitFor(() -> run.top() == main, TIMEOUT);
        // The dispatcher's message sits in the same list as the member's, so it is tapped on
        // main's own window.
        assertTrue(clickText(main.getWindow().getDecorView(), dispatch));
        run.waitFor(() -> section(run.top()) instanceof OutboundMessageDetailFragment
                && AppRun.screenText(run.top()).contains(dispatch), TIMEOUT);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures text as a device does
    public void templateIsSentToItsGroupAndListed() throws Exception {
        // composeFromTemplate leaves a filled-in message open; sendAndReturn sends it and returns
        // to main before the bar is measured.
        MainContainerActivity main = run.openMainContainer();
        sendAndReturn(main, composeFromTemplate(main));
        // The bar's actions leave the title whole.
        TextView title = (TextView) find(main.findViewById(R.id.toolbar), v -> v instanceof TextView && "Messages".contentEquals(((TextView) v).getText()));
        assertEquals(0, title.getLayout().getEllipsisCount(0));
        // Refresh and New message are tapped by their words, on the bar or in its overflow menu.
        tapAction(main, "Refresh");
        run.waitFor(() -> AppRun.screenText(main).contains("Reminder: drill tonight at 19:00."), TIMEOUT);
        tapAction(main, "New message");
        run.waitFor(() -> section(run.top()) instanceof CreateMessageFragment, TIMEOUT);
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onATabletTheMessagingBarRefreshesWritesAndOffersMoreOptions() throws Exception {
        // The tablet qualifiers above select this landscape container, whose list and section bar
        // differ from the phone's toolbar.
        MainTabletContainerActivity main = run.openMainContainer(MainTabletContainerActivity.class);
        MainContainerTest.tapDrawer(main, MenuItemsEnum.Messaging);
        run.waitFor(() -> AppRun.screenText(main).contains("Hose testing at Station 1 on Saturday at 09:00."), TIMEOUT);
        // On the tablet the list lives in a fragment tagged listFragment, and the section bar is
        // read from inside it.
        Fragment list = main.getSupportFragmentManager().findFragmentByTag("listFragment");
        View bar = list.requireView().findViewById(R.id.tabletSectionBar);
        assertTrue(AppRun.screenText(bar).contains(main.getString(R.string.menu_messaging)));
        // The bar's three buttons are shown apart, each with its image.
        List<Rect> shown = new ArrayList<>();
        // Each button's visible rectangle is checked against every one kept before it: none for
        // the first, one for the second, two for the third, so all three pairs are compared.
        for (int id : new int[]{R.id.refresh_messages_button, R.id.write_message_button, R.id.more_options_button}) {
            Rect at = new Rect();
            assertTrue(bar.findViewById(id).getGlobalVisibleRect(at));
            for (Rect other : shown) assertFalse(Rect.intersects(at, other));
            shown.add(at);
            // Each bar button wraps an inner image button, and a null drawable there would mean it
            // shows no image.
            assertNotNull(((ImageButton) bar.findViewById(id).findViewById(R.id.imageButton)).getDrawable());
        }

        // The message is added on the server outside the app, so the wait that follows checks that
        // the refresh button brings it into the list.
        run.asOtherMember("POST", "subscribers/1001/outboundmessageitem", "{\"MessageText\":\"Engine 3 is back in service.\",\"Recipients\":\"2001\"}");
        assertTrue(AppRun.click(bar.findViewById(R.id.refresh_messages_button)));
        run.waitFor(() -> AppRun.screenText(main).contains("Engine 3 is back in service."), TIMEOUT);
        assertTrue(AppRun.click(bar.findViewById(R.id.write_message_button)));
        run.waitFor(() -> section(run.top()) instanceof CreateMessageFragment, TIMEOUT);
        // The compose screen is closed by finishing it, and the wait returns control to main
        // before the next button is tapped.
        run.top().finish();
        run.waitFor(() -> run.top() == main, TIMEOUT);
        assertTrue(AppRun.click(bar.findViewById(R.id.more_options_button)));
        // The options dialog is shown through the fragment manager, so the looper is given time
        // before the fragment is looked up.
        run.settle(Duration.ofMillis(500));
        // The dialog belongs to the list fragment's child fragment manager, not the activity's, so
        // it is looked up there.
        DialogFragment options = (DialogFragment) list.getChildFragmentManager().findFragmentByTag("OutboundMessagesDialog");
        assertTrue(AppRun.screenText(options.requireDialog().getWindow().getDecorView()).contains("Templates"));
    }

    @Test
    public void templateUpdatedFromAMessageKeepsTheMessagesText() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        Activity compose = composeFromTemplate(main);
        // Turning on this row before sending asks for the template to be updated from the message
        // being sent.
        assertTrue(tapRow(compose, compose.getString(R.string.new_message_update_template_row_title)));
        sendAndReturn(main, compose);
        // A second compose from the same template reads the template back, so its text shows what
        // the update stored.
        Activity again = composeFromTemplate(main);
        assertTrue(AppRun.screenText(again).contains("Reminder: drill tonight at 19:00."));
    }

    @Test
    public void templateScheduledForLaterIsListedUnderScheduled() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        Activity compose = composeFromTemplate(main);
        // Switching scheduling on adds the date row tapped next; tapRow scrolls until that row is
        // bound.
        assertTrue(tapRow(compose, compose.getString(R.string.new_message_schedule_this_message_row_title)));
        assertTrue(tapRow(compose, compose.getString(R.string.new_message_date_row_title)));
        // The date row opens a plain AlertDialog rather than a dialog fragment, so the latest
        // dialog Robolectric saw is taken.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // A day on from the time offered (the next quarter hour), so that it is still to come when sent.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePicker) find(picker.getWindow().getDecorView(), v -> v instanceof DatePicker))
                .updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        // Confirming with the positive button hands the new date back to the compose screen; the
        // settle lets its row update.
        assertTrue(AppRun.click(picker.getButton(AlertDialog.BUTTON_POSITIVE)));
        run.settle(Duration.ofMillis(300));
        // The name input may lie below the shown rows, so the list is scrolled until an AppInput
        // with the name title is bound.
        View name = scrollTo(compose, screen -> find(screen, v -> v instanceof AppInput
                && compose.getString(R.string.new_message_name_row_title).equals(((AppInput) v).getInputTitleText())));
        ((AppInput) name).input.requestFocus();
        ((AppInput) name).input.setText("Drill tonight");
        sendAndReturn(main, compose);

        // Scheduled is one of the more-options entries; moreOption returns the section activity it
        // opens.
        Activity scheduled = moreOption(main, "Scheduled");
        assertTrue(section(scheduled) instanceof ScheduledMessagesFragment);
        // The scheduled list loads after opening, so the wait looks for the name typed on the
        // compose screen.
        run.waitFor(() -> AppRun.screenText(scheduled).contains("Drill tonight"), TIMEOUT);
    }

    @Test
    public void monthlyRecurrenceOfAScheduledMessageKeepsItsMonthInterval() {
        // Day 15 of every 2 months, as the recurrence screen gives it to the new message.
        RecurrencePattern pattern = new RecurrencePattern();
        // The arguments give day 15 and an interval of 2 months, as the comment above says; the
        // two string arguments are not checked here.
        pattern.setRecurrenceMonthlyOptions(new RecurrenceMonthlyOptions(true, 15, 2, "first", "day"));
        // Serialised with the app's own Tools.getJsonFromObject and parsed back, so the assertions
        // check the keys the server receives.
        JsonObject sent = JsonParser.parseString(Tools.getJsonFromObject(pattern)).getAsJsonObject();
        assertEquals(2, sent.get("EveryXMonths").getAsInt());
        // Both numbers are read by key, so a swap of day and interval in the JSON fails one of the
        // two asserts.
        assertEquals(15, sent.get("MonthlyEvery").getAsInt());
    }

    @Test
    public void schedulingNotAllowedToTheMemberOffersTemplatesAlone() throws Exception {
        // The server's store is edited before the app is opened, so the signed-in member's profile
        // already carries the flag when it loads.
        Store store = run.server.store();
        Store.profile(store.memberByUsername(store.agencyByLoginName("demofire"), "jsmith")).addProperty("AllowToScheduleMessages", false);
        MainContainerActivity main = run.openMainContainer();
        openSection(main, MenuItemsEnum.Messaging, OutboundMessageListFragment.class);
        // screenText returns the shown texts as a list, so contains matches a whole text, not a
        // part of one.
        List<String> offered = AppRun.screenText(moreOptions(main));
        assertTrue(offered.contains("Templates"));
        // With the flag false the dialog lists Templates but not Scheduled, as the two asserts
        // check.
        assertFalse(offered.contains("Scheduled"));
    }

    @Test
    public void fileAttachedToAMessageIsUploadedAndShownWithIt() throws Exception {
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // A 40 by 30 bitmap compressed as JPEG at quality 90 gives a small non-empty file to
        // attach.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        // PickedDocuments.pick returns the content URI handed back to the compose screen as if a
        // picker had chosen the file.
        Uri picked = PickedDocuments.pick("hydrant.jpg", photo.toByteArray());
        // Robolectric's MimeTypeMap starts with no mappings, so jpg is mapped here for the app to
        // find the file's type from its name.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        MainContainerActivity main = run.openMainContainer();
        Activity compose = composeFromTemplate(main);
        assertTrue(tapRow(compose, compose.getString(R.string.new_message_select_file_text)));
        // Tapping the file row must start an activity for result; the assert checks it asks for
        // content with ACTION_GET_CONTENT.
        ShadowActivity.IntentForResult picker = shadowOf(compose).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Delivers the picked URI as the picker's OK result, the path the app takes after a real
        // pick.
        shadowOf(compose).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        run.waitFor(() -> AppRun.screenText(compose).contains("hydrant.jpg"), TIMEOUT);
        // PickedDocuments records whether the file was read on the main thread; the assertion
        // message states the rule being checked.
        assertFalse("a picked file is copied off the main thread", PickedDocuments.readOnMainThread);
        sendAndReturn(main, compose);
        // Refresh is triggered through the options menu item directly rather than by tapping its
        // word.
        assertTrue(shadowOf(main).clickMenuItem(R.id.messaging_menu_refresh));
        run.waitFor(() -> AppRun.screenText(main).contains("Reminder: drill tonight at 19:00."), TIMEOUT);
        assertTrue(clickText(main.getWindow().getDecorView(), "Reminder: drill tonight at 19:00."));
        run.waitFor(() -> section(run.top()) instanceof OutboundMessageDetailFragment
                && AppRun.screenText(run.top()).contains("hydrant.jpg"), TIMEOUT);
        // The file is fetched straight from the test server on localhost, with no proxy, to check
        // what the upload stored.
        HttpURLConnection file = (HttpURLConnection) new URL("http://127.0.0.1:" + run.server.port()
                + "/api/AzureStorageFiles/hydrant.jpg/GetFile/attachments").openConnection(Proxy.NO_PROXY);
        // The content type comes back as image/jpeg, the type mapped for jpg above, and the body
        // must be non-empty.
        assertEquals("image/jpeg", file.getContentType());
        assertTrue(file.getInputStream().readAllBytes().length > 0);
    }

    @Test
    public void chatCreatedWithAMemberCarriesAMessageToThem() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        openSection(main, MenuItemsEnum.Chats, ChatsListFragment.class);
        // On the chats section, the new-message menu item opens the member picker that the next
        // wait finds by a member's name.
        assertTrue(shadowOf(main).clickMenuItem(R.id.messaging_new_message));
        run.waitFor(() -> AppRun.screenText(run.top()).contains("Maria Garcia"), TIMEOUT);
        Activity members = run.top();
        assertTrue(clickText(members.getWindow().getDecorView(), "Maria Garcia"));
        // Confirming the picker with the OK action creates the chat and returns to the chats list.
        assertTrue(shadowOf(members).clickMenuItem(R.id.menu_action_ok));

        run.waitFor(() -> run.top() == main && AppRun.screenText(main).contains("Maria Garcia"), TIMEOUT);
        // The chat's row, with no unread count to show, holds its name with room above and below.
        View name = find(main.getWindow().getDecorView(), v -> v instanceof TextView && "Maria Garcia".contentEquals(((TextView) v).getText()));
        // The name's top above zero and bottom below its parent's height show space left on both
        // sides of the text.
        assertTrue(name.getTop() > 0 && name.getBottom() < ((View) name.getParent()).getHeight());
        assertTrue(clickText(main.getWindow().getDecorView(), "Maria Garcia"));
        run.waitFor(() -> run.top() instanceof ChatActivity, TIMEOUT);
        ChatActivity chat = (ChatActivity) run.top();
        // A one-to-one chat id joins the two member ids, larger first: 2002 and 2001 give
        // 20022001.
        assertEquals("20022001", chat.getChatID());
        ((EditText) chat.findViewById(R.id.edittext_chatbox)).setText("On my way");
        assertTrue(AppRun.click(chat.findViewById(R.id.button_chatbox_send)));
        run.waitFor(() -> AppRun.screenText(chat).contains("On my way"), TIMEOUT);

        // The read is asynchronous, so its result is put in an AtomicReference and waited for.
        AtomicReference<Object> unread = new AtomicReference<>();
        FirebaseDatabaseManager.getDatabaseInstance(0)
                .child("members").child("2002").child("chats-ids").child("20022001").child("unread")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // Stays null if the node is missing, and the wait below then runs out.
                        unread.set(snapshot.getValue());
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        run.waitFor(() -> unread.get() != null, TIMEOUT);
        // The database gives whole numbers back as Long, so the expected count is 1L: one unread
        // message for member 2002.
        assertEquals(1L, unread.get());

        // Marked as a favourite in its details, the chat is listed under the favourites.
        assertTrue(AppRun.click(chat.findViewById(R.id.chat_title)));
        run.waitFor(() -> run.top() instanceof ChatDetailsActivity, TIMEOUT);
        Activity details = run.top();
        assertTrue(shadowOf(details).clickMenuItem(R.id.mark_as_favorite));
        // Both screens are finished so main is on top again and its list can show a favourites
        // heading.
        details.finish();
        chat.finish();
        run.waitFor(() -> AppRun.screenText(main).contains(main.getString(R.string.favorites)), TIMEOUT);
    }

    @Test
    public void newChatOffersTheMutualAidAgencysMembers() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        openSection(main, MenuItemsEnum.Chats, ChatsListFragment.class);
        assertTrue(shadowOf(main).clickMenuItem(R.id.messaging_new_message));
        run.waitFor(() -> AppRun.screenText(run.top()).contains("Maria Garcia"), TIMEOUT);
        Activity members = run.top();
        // The agency dropdown is a Spinner inside the contacts dropdown view.
        Spinner agencies = members.findViewById(R.id.dropdown_contacts).findViewById(R.id.dropDownSpinnerItem);
        // Two agencies are offered: the member's own at index 0 and the mutual-aid agency at index
        // 1, whose name the next assert checks.
        assertEquals(2, agencies.getAdapter().getCount());
        assertEquals("Oldtown Volunteer Fire Company", agencies.getAdapter().getItem(1));
        // Selecting index 1 switches the member list, which loads asynchronously, so the wait
        // looks for a member of that agency.
        agencies.setSelection(1);
        run.waitFor(() -> AppRun.screenText(members).contains("Kim Doe"), TIMEOUT);
    }

    @Test
    public void chatInfoOpensFromTheChatsMenu() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        openSection(main, MenuItemsEnum.Chats, ChatsListFragment.class);
        assertTrue(shadowOf(main).clickMenuItem(R.id.chat_information));
        run.waitFor(() -> run.top() instanceof ChatInfoActivity
                && AppRun.screenText(run.top()).contains(main.getString(R.string.chat_info_message)), TIMEOUT);
    }

    @Test
    public void imageAndVideoOfAChatMessageOpenFromTheirRows() throws Exception {
        // The chat and its two messages are written before the app opens, so the chat screen loads
        // them as existing history.
        DatabaseReference db = chatWithMaria();
        // Both URLs point at the test server's file endpoint, with p=chats, and travel as the
        // messages' text.
        String image = "http://127.0.0.1:" + run.server.port() + "/api/AzureStorageFiles/hydrant.png/GetFile/attachments?p=chats";
        String video = "http://127.0.0.1:" + run.server.port() + "/api/AzureStorageFiles/drill.mp4/GetFile/attachments?p=chats";
        fromMaria(db, 1, image);
        fromMaria(db, 3, video);
        ChatActivity chat = openChatWithMaria(run.openMainContainer());
        RecyclerView messages = chat.findViewById(R.id.reyclerview_message_list);
        // Waits until both media rows are bound; mediaRows sees only rows the RecyclerView has
        // laid out.
        run.waitFor(() -> mediaRows(messages).size() == 2, TIMEOUT);

        // The image message has the earlier timestamp, so it is the first of the rows, top first.
        assertTrue(AppRun.click(mediaRows(messages).get(0)));
        run.waitFor(() -> run.top() instanceof ChatImageViewerActivity, TIMEOUT);
        Activity viewer = run.top();
        assertTrue(AppRun.screenText(viewer).contains("Maria Garcia"));
        // The viewer receives the image URL unchanged in its image extra.
        assertEquals(image, viewer.getIntent().getStringExtra("image"));
        viewer.finish();

        run.waitFor(() -> run.top() == chat, TIMEOUT);
        assertTrue(AppRun.click(mediaRows(messages).get(1)));
        run.waitFor(() -> run.top() instanceof ExoPlayerActivity, TIMEOUT);
        // The player view's player carries the media item built from the video message's URL.
        Player player = ((StyledPlayerView) run.top().findViewById(R.id.exo_player_view)).getPlayer();
        assertEquals(video, player.getCurrentMediaItem().localConfiguration.uri.toString());
    }

    @Test
    public void closingAChatReleasesItsAudioPlayer() throws Exception {
        chatWithMaria();
        ChatActivity chat = openChatWithMaria(run.openMainContainer());
        // The adapter keeps its player in a private field, read here by reflection so a listener
        // can be attached.
        java.lang.reflect.Field field = MessageListAdapter.class.getDeclaredField("exoPlayer");
        field.setAccessible(true);
        // A one-element array lets the anonymous listener set the flag that the wait below reads.
        boolean[] released = {false};
        ((ExoPlayer) field.get(((RecyclerView) chat.findViewById(R.id.reyclerview_message_list)).getAdapter()))
                .addAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onPlayerReleased(AnalyticsListener.EventTime eventTime) {
                        released[0] = true;
                    }
                });
        // Closing the chat screen must lead the adapter's player to be released, or the wait runs
        // out.
        run.closeScreen(chat);
        run.waitFor(() -> released[0], TIMEOUT);
    }

    @Test
    public void chatSilencedAndGivenItsOwnRingtoneInItsDetails() throws Exception {
        chatWithMaria();
        // Gives every data source empty media info, as Robolectric's ShadowMediaPlayer needs
        // before it will prepare a source, so ringtone previews can play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ChatActivity chat = openChatWithMaria(run.openMainContainer());
        Activity details = openDetails(chat);
        TitleAndDetailListItem notifications = details.findViewById(R.id.titleAndDetailItemNotifications);
        // Notifications show Yes once the chat's stored silence flag, written false by
        // chatWithMaria, has loaded.
        run.waitFor(() -> "Yes".equals(notifications.getDetail()), TIMEOUT);
        assertTrue(AppRun.click(notifications));
        // Answering No to allowing notifications stores silence as true under this member's entry
        // in the chat.
        clickInDialog(details, "allowSendNotificationsDialog", details.getString(R.string.rp_no));
        assertEquals(true, valueAt("chat-ids/20022001/members/2001/silence"));

        TitleAndDetailListItem ringtone = details.findViewById(R.id.titleAndDetailItemRingtone);
        // Tone2 is the ringtone shown for a chat with no rt value stored, as chatWithMaria leaves
        // it.
        assertEquals("Tone2", ringtone.getDetail());
        assertTrue(AppRun.click(ringtone));
        // The ringtone list is shown in a dialog tagged voiceLanguageDialog; Tone4 is picked
        // first, then confirmed with OK.
        clickInDialog(details, "voiceLanguageDialog", "Tone4");
        clickInDialog(details, "voiceLanguageDialog", details.getString(R.string.ok));
        // The stored value adds the .mp3 extension to the shown name.
        assertEquals("Tone4.mp3", valueAt("chat-ids/20022001/members/2001/rt"));

        // Opened again, the details show what was stored.
        details.finish();
        // A fresh details screen is opened on the same chat to read the values back from the
        // database.
        Activity again = openDetails(chat);
        run.waitFor(() -> "No".equals(((TitleAndDetailListItem) again.findViewById(R.id.titleAndDetailItemNotifications)).getDetail())
                && "Tone4".equals(((TitleAndDetailListItem) again.findViewById(R.id.titleAndDetailItemRingtone)).getDetail()), TIMEOUT);
    }

    @Test
    public void chatLeftFromItsDetailsIsDeletedFromTheList() throws Exception {
        chatWithMaria();
        MainContainerActivity main = run.openMainContainer();
        Activity details = openDetails(openChatWithMaria(main));
        // A participant tapped: the member, no admin of a one-to-one chat, is told why nothing is offered.
        String participant = AppRun.screenText(details).stream().filter(text -> text.startsWith("Maria Garcia -")).findFirst().orElse("");
        assertTrue(participant, tapRow(details, participant));
        // Dismisses the dialog that tells the member why nothing is offered for the participant.
        clickInDialog(details, "appDialog", details.getString(R.string.ok));
        assertTrue(AppRun.click(details.findViewById(R.id.leaveChatView)));
        // Confirms leaving the chat in the yes/no dialog, also tagged appDialog.
        clickInDialog(details, "appDialog", details.getString(R.string.txt_yes));

        // Leaving starts a new main container, so the wait requires one that is not the original
        // main and shows the chats list.
        run.waitFor(() -> run.top() instanceof MainContainerActivity && run.top() != main
                && ((MainContainerActivity) run.top()).getSupportFragmentManager().findFragmentByTag(BaseMainContainerActivity.SECTION_FRAGMENT_TAG) instanceof ChatsListFragment, TIMEOUT);
        run.settle(Duration.ofMillis(500));
        // The chat's entry is gone from this member's chats-ids, so its value reads back as null.
        assertNull(valueAt("members/2001/chats-ids/20022001"));
        assertFalse(AppRun.screenText(run.top()).contains("Maria Garcia"));
    }

    @Test
    public void chatWithAMemberWhoseIdHoldsOursShowsTheirName() throws Exception {
        // Member 12001's id holds ours (2001); their one-to-one chat id puts the larger id first.
        DatabaseReference db = FirebaseDatabaseManager.getDatabaseInstance(0);
        // The chat id 120012001 joins 12001 and 2001, larger first, per the rule stated above.
        db.child("chat-ids").child("120012001").setValue(Map.of("sp", 1001, "cb", false, "isGroup", false, "members", Map.of(
                "2001", Map.of("a", true, "admin", true, "silence", false),
                "12001", Map.of("a", true, "admin", false, "silence", false))));
        for (String[] member : new String[][]{{"2001", "John Smith"}, {"12001", "Ann Lee"}}) {
            db.child("members").child(member[0]).child("chats-ids").child("120012001").setValue(Map.of(
                    "isGroup", false, "lastSeen", "Today", "unread", 0, "timestamp", -System.currentTimeMillis()));
            // updateChildren sets only the name, leaving any other children of the member node as
            // they were.
            db.child("members").child(member[0]).updateChildren(Map.of("name", member[1]));
        }
        MainContainerActivity main = run.openMainContainer();
        openSection(main, MenuItemsEnum.Chats, ChatsListFragment.class);
        run.waitFor(() -> AppRun.screenText(main).contains("Ann Lee"), TIMEOUT);
        assertTrue(clickText(main.getWindow().getDecorView(), "Ann Lee"));
        run.waitFor(() -> run.top() instanceof ChatActivity, TIMEOUT);
        TextView title = run.top().findViewById(R.id.chat_title);
        // The title must become Ann Lee and not the signed-in member's own name, even though 12001
        // contains 2001.
        run.waitFor(() -> "Ann Lee".contentEquals(title.getText()), TIMEOUT);
    }

    @Test
    public void chatsSwitchedOffForTheAgencySayWhyAndKeepTheSection() throws Exception {
        JsonObject agency = run.server.store().agencyByLoginName("demofire");
        // The flag is turned off in the agency's device profile before the app opens, so the app
        // reads it at sign-in.
        agency.getAsJsonObject("deviceProfile").getAsJsonObject("ChatSettings").addProperty("EnableChatFeatureGlobally", false);
        MainContainerActivity main = run.openMainContainer();
        // Kept to compare after the tap: the section shown must be the same fragment instance
        // afterwards.
        Fragment before = main.getSupportFragmentManager().findFragmentByTag(BaseMainContainerActivity.SECTION_FRAGMENT_TAG);

        tapDrawerRow(main, MenuItemsEnum.Chats);
        run.settle(Duration.ofMillis(500));

        // assertSame passes only if tapping Chats did not replace the section fragment at all.
        assertSame(before, main.getSupportFragmentManager().findFragmentByTag(BaseMainContainerActivity.SECTION_FRAGMENT_TAG));
        // The explanation is shown in an AppAlertDialog added under the DisabledChatsDialog tag.
        AppAlertDialog dialog = (AppAlertDialog) main.getSupportFragmentManager().findFragmentByTag("DisabledChatsDialog");
        assertTrue(AppRun.screenText(dialog.requireDialog().getWindow().getDecorView()).contains(main.getString(R.string.chat_in_maintenance_message)));
    }

    /**
     * A one-to-one chat of the signed-in member (2001) with Maria Garcia (2002) in the realtime
     * database stand-in, stored as the chats list creates one, with no messages yet.
     */
    private static DatabaseReference chatWithMaria() {
        // Database instance 0 is the one the app's chat screens read in these tests.
        DatabaseReference db = FirebaseDatabaseManager.getDatabaseInstance(0);
        Map<String, Object> chat = new HashMap<>();
        // sp holds 1001, the same subscriber id written under each member below.
        chat.put("sp", 1001);
        chat.put("cb", false);
        chat.put("isGroup", false);
        chat.put("members", Map.of(
                "2001", Map.of("a", true, "admin", true, "silence", false),
                "2002", Map.of("a", true, "admin", false, "silence", false)));
        // setValue replaces the whole chat node, so members or flags from an earlier write do not
        // linger.
        db.child("chat-ids").child("20022001").setValue(chat);
        // Removing the chat's messages makes it start empty; fromMaria adds messages after this
        // call.
        db.child("chats").child("20022001").removeValue();
        String[][] members = {{"2001", "John Smith"}, {"2002", "Maria Garcia"}};
        for (String[] member : members) {
            // Each of the two members gets an index entry for the chat with no unread messages.
            db.child("members").child(member[0]).child("chats-ids").child("20022001").setValue(Map.of(
                    "isGroup", false, "lastSeen", "Today", "unread", 0, "timestamp", -System.currentTimeMillis()));
            // updateChildren merges these fields into each member node rather than replacing it,
            // keeping its other children.
            db.child("members").child(member[0]).updateChildren(Map.of(
                    "name", member[1], "SubscriberId", 1001, "Subscriber", "Demo Fire", "sln", "demofire"));
        }
        return db;
    }

    /** A message of type tp (1 image, 3 video) from Maria Garcia, its text the file's URL. */
    private static void fromMaria(DatabaseReference db, int tp, String url) {
        ChatMessage message = new ChatMessage();
        message.setSender_id("2002");
        message.setName("Maria Garcia");
        message.setText(url);
        message.setTp(tp);
        // The minute digit is the type, so the image (tp 1) is timestamped two minutes before the
        // video (tp 3).
        message.setTimestamp("2026-12-16T10:0" + tp + ":00Z");
        // push creates a new child key for each message, so calls add messages rather than
        // overwrite one another.
        db.child("chats").child("20022001").push().setValue(message);
    }

    /**
     * Opens the chats section, waits for the seeded chat, taps it and returns the chat screen that
     * opens.
     */
    private ChatActivity openChatWithMaria(MainContainerActivity main) throws Exception {
        openSection(main, MenuItemsEnum.Chats, ChatsListFragment.class);
        run.waitFor(() -> AppRun.screenText(main).contains("Maria Garcia"), TIMEOUT);
        assertTrue(clickText(main.getWindow().getDecorView(), "Maria Garcia"));
        run.waitFor(() -> run.top() instanceof ChatActivity, TIMEOUT);
        return (ChatActivity) run.top();
    }

    private Activity openDetails(ChatActivity chat) throws Exception {
        // Waits for the chat to be on top again, as after a previous details screen was finished,
        // before tapping its title.
        run.waitFor(() -> run.top() == chat, TIMEOUT);
        assertTrue(AppRun.click(chat.findViewById(R.id.chat_title)));
        run.waitFor(() -> run.top() instanceof ChatDetailsActivity, TIMEOUT);
        // The settle gives the details screen time to load its rows before they are read.
        run.settle(Duration.ofMillis(500));
        return run.top();
    }

    /** The image views of the shown image and video rows, top first. */
    private static List<View> mediaRows(RecyclerView messages) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < messages.getChildCount(); i++) {
            // Only rows that hold the message image view count; text rows have none and are
            // skipped.
            View image = messages.getChildAt(i).findViewById(R.id.message_image_view);
            if (image != null) rows.add(image);
        }
        return rows;
    }

    private void clickInDialog(Activity activity, String tag, String text) throws Exception {
        // The settle before lookup lets a dialog fragment just requested be added; the one after
        // lets the click take effect.
        run.settle(Duration.ofMillis(300));
        // A missing dialog makes this lookup return null, and the next line then throws rather
        // than failing an assert.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(clickText(dialog.requireDialog().getWindow().getDecorView(), text));
        run.settle(Duration.ofMillis(300));
    }

    /** The value stored at a path of the realtime database stand-in (null when there is none). */
    private Object valueAt(String path) throws Exception {
        AtomicReference<DataSnapshot> read = new AtomicReference<>();
        // child accepts a slash-separated path, so a path like
        // chat-ids/20022001/members/2001/silence reaches the nested value.
        FirebaseDatabaseManager.getDatabaseInstance(0).child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read.set(snapshot);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // A missing path still delivers a snapshot, so the wait ends and getValue returns null for
        // it.
        run.waitFor(() -> read.get() != null, TIMEOUT);
        return read.get().getValue();
    }

    /** Taps an action of the bar by its word: on the bar, or else in the bar's overflow menu. */
    private static void tapAction(MainContainerActivity main, String word) {
        // A visible bar item with the word is tapped directly, and nothing more is tried.
        if (clickText(main.getWindow().getDecorView(), word)) return;
        assertTrue(((Toolbar) main.findViewById(R.id.toolbar)).showOverflowMenu());
        // Opening the overflow posts work to the main looper; idling it lets the popup be shown
        // before it is read.
        ShadowLooper.idleMainLooper();
        // The overflow items are rows of a ListView inside the latest popup window.
        ListView overflow = (ListView) find(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView(), v -> v instanceof ListView);
        for (int i = 0; i < overflow.getChildCount(); i++) {
            View row = overflow.getChildAt(i);
            if (find(row, v -> v instanceof TextView && word.contentEquals(((TextView) v).getText())) != null) {
                // performItemClick is called with the matching row, its position and its item id,
                // the way a tap on the list reports an item.
                assertTrue(overflow.performItemClick(row, i, overflow.getItemIdAtPosition(i)));
                return;
            }
        }
        // Reached only when the word is neither on the bar nor in the overflow rows.
        throw new AssertionError("No action " + word);
    }

    /** Opens the more-options dialog of the messages shown; returns the dialog's window. */
    private View moreOptions(MainContainerActivity main) throws Exception {
        // The messaging menu item opens the options dialog as a child of the section fragment.
        assertTrue(shadowOf(main).clickMenuItem(R.id.messaging_menu));
        run.settle(Duration.ofMillis(500));
        Fragment list = main.getSupportFragmentManager().findFragmentByTag(BaseMainContainerActivity.SECTION_FRAGMENT_TAG);
        // Returns the dialog's decor view so callers can read or tap its texts.
        return ((DialogFragment) list.getChildFragmentManager().findFragmentByTag("OutboundMessagesDialog")).requireDialog().getWindow().getDecorView();
    }

    /** Picks an option of the messages' more-options dialog; returns the screen it opens. */
    private Activity moreOption(MainContainerActivity main, String option) throws Exception {
        assertTrue(clickText(moreOptions(main), option));
        // Any section activity on top ends the wait, so callers check which fragment it holds
        // themselves.
        run.waitFor(() -> run.top() instanceof BaseSectionActivity, TIMEOUT);
        return run.top();
    }

    /**
     * Opens the messages and their templates and picks the seeded template; returns the new
     * message it fills in (to its group, All Members).
     */
    private Activity composeFromTemplate(MainContainerActivity main) throws Exception {
        openSection(main, MenuItemsEnum.Messaging, OutboundMessageListFragment.class);
        Activity templates = moreOption(main, "Templates");
        // The templates list loads asynchronously; Drill reminder is the template the seeded data
        // provides.
        run.waitFor(() -> AppRun.screenText(templates).contains("Drill reminder"), TIMEOUT);
        assertTrue(clickText(templates.getWindow().getDecorView(), "Drill reminder"));
        run.waitFor(() -> section(run.top()) instanceof CreateMessageFragment
                && AppRun.screenText(run.top()).contains(" All Members"), TIMEOUT);
        return run.top();
    }

    /** Sends the new message, then goes back from the templates to the messages. */
    private void sendAndReturn(MainContainerActivity main, Activity compose) throws Exception {
        // Sending must finish the compose screen; the wait checks isFinishing before going back.
        assertTrue(shadowOf(compose).clickMenuItem(R.id.menu_action_send));
        run.waitFor(() -> compose.isFinishing(), TIMEOUT);
        // After the send, the templates screen is on top; pressing back there returns to main.
        run.top().onBackPressed();
        run.waitFor(() -> run.top() == main, TIMEOUT);
    }

    /** Scrolls the screen's list to the row that shows the text, and taps it. */
    private boolean tapRow(Activity activity, String text) throws Exception {
        View row = scrollTo(activity, screen -> rowWithText(screen, text));
        // A row that is never found, or found but not taken by the click, gives false rather than
        // throwing.
        boolean tapped = row != null && AppRun.click(row);
        // The settle lets the tap's effects run before the caller goes on.
        run.settle(Duration.ofMillis(300));
        return tapped;
    }

    /** Scrolls the screen's list a row at a time until found finds a view on the screen. */
    private <V> V scrollTo(Activity activity, Function<View, V> found) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // The first RecyclerView on the screen is the list scrolled; a screen without one ends in
        // a NullPointerException.
        RecyclerView rows = (RecyclerView) find(screen, v -> v instanceof RecyclerView);
        // Checked before any scroll, so a view already bound is returned at once.
        V view = found.apply(screen);
        // At most one step per item: with 10 items that is up to 10 scrolls after the first check,
        // and null if the view never appears.
        for (int i = 0; view == null && i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            run.settle(Duration.ofMillis(100));
            view = found.apply(screen);
        }
        return view;
    }

    /** The first view in the tree, depth first, that matches. */
    private static View find(View root, Predicate<View> matches) {
        // Pre-order: the root is tested before its children, and the first match in that order
        // wins.
        if (matches.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), matches);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens a section from its drawer row, as a tap does, and returns the section shown. */
    private <T extends Fragment> T openSection(MainContainerActivity main, MenuItemsEnum type, Class<T> shown) throws Exception {
        tapDrawerRow(main, type);
        // The section appears under SECTION_FRAGMENT_TAG once the drawer tap is handled, so the
        // wait checks its class.
        run.waitFor(() -> shown.isInstance(main.getSupportFragmentManager().findFragmentByTag(BaseMainContainerActivity.SECTION_FRAGMENT_TAG)), TIMEOUT);
        // The extra settle lets the new section's views finish setting up before callers use them.
        run.settle(Duration.ofMillis(500));
        return shown.cast(main.getSupportFragmentManager().findFragmentByTag(BaseMainContainerActivity.SECTION_FRAGMENT_TAG));
    }

    private static void tapDrawerRow(MainContainerActivity main, MenuItemsEnum type) {
        // The drawer tap is shared with MainContainerTest so both classes open sections the same
        // way.
        MainContainerTest.tapDrawer(main, type);
    }

    private static Fragment section(Activity activity) {
        // Returns null for activities that are not section activities, so instanceof checks on the
        // result are simply false.
        return activity instanceof BaseSectionActivity
                ? ((BaseSectionActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container) : null;
    }

    /** Taps the row that shows a text: the nearest view around the text that takes a click. */
    private static boolean clickText(View root, String text) {
        View row = rowWithText(root, text);
        // Nothing is tapped when no clickable row is found, and false is returned.
        return row != null && AppRun.click(row);
    }

    /** The nearest view around a shown text that takes a click. */
    private static View rowWithText(View root, String text) {
        // Views that are not VISIBLE are skipped with their whole subtree, so hidden copies of a
        // text are never matched.
        if (root.getVisibility() != View.VISIBLE) return null;
        // The match is on the whole text: Maria Garcia does not match a view showing Maria Garcia
        // - Admin.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            // Climbs from the text view through its parents until one with a click listener is
            // found.
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) return v;
            }
            // The first matching text decides: if none of its ancestors takes a click, null is
            // returned without searching further.
            return null;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View row = rowWithText(group.getChildAt(i), text);
                if (row != null) return row;
            }
        }
        return null;
    }

}
