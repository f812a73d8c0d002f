/*
 * Exercises the pages behind the main container's navigation drawer through the running app,
 * against the local back end that AppRun starts and its seeded content. Each test gets a fresh
 * AppRun and a signed-in MainContainerActivity from the @Before method, taps a drawer entry
 * through MainContainerTest.tapDrawer, then lets run.waitFor follow the app until something holds:
 * a screen text, the HTML a web view was given, the activity in front, or what the back end
 * recorded. Helpers walk the view tree to find, scroll to and tap views. The back end's recording
 * paths are read through run.http to check what the app sent.
 */
package com.eldarel.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Rect;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.eldarel.AppRun;
import com.eldarel.PickedDocuments;
import com.eldarel.beans.SideMenuItem;
import com.eldarel.fragments.NavigationDrawerBaseFragment;
import com.eldarel.enums.MenuItemsEnum;
import com.eldarel.fragments.DummyNotificationsFragment;
import com.eldarel.interfaces.InterfaceIaR;
import com.eldarel.fragments.ReferralFragment;
import com.eldarel.fragments.SecretListDetailFragment;
import com.eldarel.fragments.TechSupportFragment;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The content pages of the drawer, each opened by tapping its drawer entry in the main container
 * started from the app's start, against the stand-in back end and its seeded content.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerPagesTest {

    /**
     * One bound for every wait in these tests; when it runs out, waitFor fails and lists the texts
     * of the screen in front.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(20);

    /**
     * Owns the back end, the started activities and the proxy system properties, so it is closed
     * after every test.
     */
    private AppRun run;
    /**
     * Reassigned by the badge test after the app starts again, so badgeShown and the drawer taps
     * act on the container now in front.
     */
    private MainContainerActivity main;

    @Before
    public void openMainContainer() throws Exception {
        // The server settings must be written before openMainContainer launches the app, which
        // reads them.
        run = AppRun.start();
        main = run.openMainContainer();
    }

    @After
    public void stopStandIn() throws Exception {
        // Destroys the activities, stops the back end and clears the proxy properties, so the next
        // test's AppRun.start sets up its own.
        run.close();
    }

    @Test
    public void alertsAndAnnouncementsListTheSystemMessages() throws Exception {
        // Alerts is the first tab's list; the wait holds once a seeded system alert's text is on
        // screen.
        MainContainerTest.tapDrawer(main, MenuItemsEnum.Alerts);
        run.waitFor(() -> AppRun.screenText(main).contains("Scheduled maintenance tonight from 01:00 to 02:00 GMT."), TIMEOUT);

        // Each tab shows its own content and hides the other's.
        com.google.android.material.tabs.TabLayout tabs = main.findViewById(R.id.appTabBarView).findViewById(R.id.tabLayout);
        // Tab 1 holds the web view and tab 0 the alerts list. AppRun.click accepts a TabView as
        // tappable by itself.
        assertTrue(AppRun.click(tabs.getTabAt(1).view));
        run.settle(Duration.ofMillis(300));
        // isShown also checks every parent's visibility, so a view inside the hidden tab counts as
        // not shown.
        assertTrue(main.findViewById(R.id.webView).isShown() && !main.findViewById(R.id.alertsList).isShown());
        assertTrue(AppRun.click(tabs.getTabAt(0).view));
        run.settle(Duration.ofMillis(300));
        assertTrue(main.findViewById(R.id.alertsList).isShown() && !main.findViewById(R.id.webView).isShown());

        // Announcements puts its content into a view with the same R.id.webView id.
        MainContainerTest.tapDrawer(main, MenuItemsEnum.Announcements);
        WebView announcement = main.findViewById(R.id.webView);
        // loaded reads the HTML last handed to the web view, not what it rendered.
        run.waitFor(() -> loaded(announcement).contains("Monthly drill on Saturday at 09:00."), TIMEOUT);
    }

    @Test
    public void tipsAndFeaturesShowTheSeededPages() throws Exception {
        MainContainerTest.tapDrawer(main, MenuItemsEnum.TipsAndFeatures);
        // The seeded page may go into either of the two web views, so webViewsShow checks both.
        run.waitFor(() -> webViewsShow("Incident maps now show hydrants."), TIMEOUT);
    }

    @Test
    public void whiteboardShowsTheOnlyDispatchersNotice() throws Exception {
        MainContainerTest.tapDrawer(main, MenuItemsEnum.Whiteboard);
        run.waitFor(() -> AppRun.screenText(main).contains("County Dispatch"), TIMEOUT);
        // The notice body is HTML in its own web view, while the dispatcher's name shows as plain
        // text.
        WebView board = main.findViewById(R.id.fragment_webview_whiteboard);
        run.waitFor(() -> loaded(board).contains("Route 9 bridge closed"), TIMEOUT);
    }

    @Test
    public void secretListEntryOpensItsDetail() throws Exception {
        MainContainerTest.tapDrawer(main, MenuItemsEnum.SecretList);
        run.waitFor(() -> AppRun.screenText(main).contains("Gate codes"), TIMEOUT);

        // tapText climbs from the matching TextView to the nearest ancestor with a click listener,
        // which is the list row.
        assertTrue(tapText(main.findViewById(R.id.container), "Gate codes"));
        // The detail opens as a separate activity; settle, run inside waitFor, launches it from
        // the intent the app started.
        run.waitFor(() -> run.top() instanceof BaseSectionActivity, TIMEOUT);
        BaseSectionActivity detail = (BaseSectionActivity) run.top();
        // shown reads the fragment in the section's container, so this checks which page the
        // section opened.
        assertTrue(shown(detail) instanceof SecretListDetailFragment);
        assertTrue(AppRun.screenText(detail).contains("Gate codes"));
    }

    @Test
    public void emergencyContactAndMyLSPagesOpen() throws Exception {
        MainContainerTest.tapDrawer(main, MenuItemsEnum.EmergencyContact);
        run.waitFor(() -> AppRun.screenText(main).contains("Choose member"), TIMEOUT);

        // A member chosen, the message goes to the emergency contacts of all members of a status.
        assertTrue(tapText(main.findViewById(R.id.container), main.getString(R.string.not_selected)));
        // The member picker is another activity. The condition top() != main keeps the wait from
        // matching the container before the picker is in front.
        run.waitFor(() -> run.top() != main && AppRun.screenText(run.top()).contains("Maria Garcia"), TIMEOUT);
        Activity members = run.top();
        assertTrue(tapText(members.getWindow().getDecorView(), "Maria Garcia"));
        // OK finishes the picker. settle then hands its result back to main and resumes main,
        // which makes main top again.
        assertTrue(shadowOf(members).clickMenuItem(R.id.menu_action_ok));
        run.waitFor(() -> run.top() == main && AppRun.screenText(main).contains("Maria Garcia"), TIMEOUT);
        // The message form is in a row that may not be bound yet; scrolling to the last position
        // makes RecyclerView lay it out.
        RecyclerView rows = main.findViewById(R.id.container).findViewById(R.id.recyclerView);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        run.settle(Duration.ofMillis(300));
        AppInput message = main.findViewById(R.id.appInputMessageEmergencyContactVH);
        // Both calls return true only when the input can take focus and part of it lies inside the
        // window.
        assertTrue(message.input.requestFocus() && message.input.getGlobalVisibleRect(new Rect()));
        message.input.setText("Station 1 drill moved to Sunday");
        assertTrue(AppRun.click(main.findViewById(R.id.checkBoxListItemEmergencyContactVH)));
        run.settle(Duration.ofMillis(300));
        RecyclerView statuses = main.findViewById(R.id.recyclerViewEmergencyContactMessageVH);
        // Picks the first status in the list of statuses the message goes to.
        assertTrue(AppRun.click(statuses.getChildAt(0)));
        assertTrue(AppRun.click(main.findViewById(R.id.appButtonEmergencyContactViewHolder)));
        // The confirmation is a toast, so its text is read from the toast's own view rather than
        // from the activity's window.
        run.waitFor(() -> ShadowToast.getLatestToast() != null
                && AppRun.screenText(ShadowToast.getLatestToast().getView()).contains("Message Sent"), TIMEOUT);

        // The community portal opens with the member's session token as its cookie.
        MainContainerTest.tapDrawer(main, MenuItemsEnum.MyLSAlert);
        // The portal's web view is looked up afresh on each check, because the page replaces the
        // container's content.
        run.waitFor(() -> {
            WebView web = findWebView(main.findViewById(R.id.container));
            return web != null && String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("/alerts");
        }, TIMEOUT);
        // The cookie is read for the domain the server configuration names for the portal.
        String cookies = CookieManager.getInstance().getCookie(InterfaceIaR.serverConfig.getMyLSCookieDomain());
        assertTrue("cookies: " + cookies, String.valueOf(cookies).contains("IarSession=Token="));
    }

    @Test
    public void helpEntriesOpenTheirSections() throws Exception {
        MainContainerTest.tapDrawer(main, MenuItemsEnum.TechSupport);
        // Tech support opens in its own section activity rather than in the container.
        run.waitFor(() -> run.top() instanceof BaseSectionActivity, TIMEOUT);
        assertTrue(shown((BaseSectionActivity) run.top()) instanceof TechSupportFragment);
        assertTrue(AppRun.screenText(run.top()).contains("Demo Fire Department"));
        // top() skips finishing activities, so the next wait cannot match this one and waits for
        // the newly started section.
        run.top().finish();

        MainContainerTest.tapDrawer(main, MenuItemsEnum.Referral);
        run.waitFor(() -> run.top() instanceof BaseSectionActivity, TIMEOUT);
        assertTrue(shown((BaseSectionActivity) run.top()) instanceof ReferralFragment);
        run.top().finish();

        MainContainerTest.tapDrawer(main, MenuItemsEnum.Notifications);
        run.waitFor(() -> run.top() instanceof BaseSectionActivity, TIMEOUT);
        assertTrue(shown((BaseSectionActivity) run.top()) instanceof DummyNotificationsFragment);
        assertTrue(AppRun.screenText(run.top()).contains("Send a test dispatch"));
    }

    @Test
    public void alertsBadgeLightsForANewSystemAlert() throws Exception {
        // The seeded alerts are newer than the date the app starts from: their badge lights, and the
        // next start shows it again until Alerts is opened.
        run.waitFor(() -> badgeShown(MenuItemsEnum.Alerts), TIMEOUT);
        // Kept so the wait below can tell the newly started container from this one.
        MainContainerActivity before = main;
        // Starting from the launcher again goes back through the splash, whose delay the idle lets
        // pass.
        run.launch(AppRun.launcherIntent());
        run.idle(Duration.ofMillis(2500));
        // Both containers are MainContainerActivity, so only identity tells the new one apart.
        run.waitFor(() -> run.top() instanceof MainContainerActivity && run.top() != before, TIMEOUT);
        main = (MainContainerActivity) run.top();
        assertTrue(badgeShown(MenuItemsEnum.Alerts));
        MainContainerTest.tapDrawer(main, MenuItemsEnum.Alerts);
        run.waitFor(() -> !badgeShown(MenuItemsEnum.Alerts) && AppRun.screenText(main).contains("Scheduled maintenance tonight from 01:00 to 02:00 GMT."), TIMEOUT);
        // Adds a new system alert on the back end through a recording path, with no member token.
        run.http("POST", "_standin/widealerts", null, "{\"message\":\"Radio upgrade tonight\"}");
        // The next answer of the server carries the new alert's date.
        MainContainerTest.tapDrawer(main, MenuItemsEnum.Whiteboard);
        // Opening another page makes a server call, and its answer lights the badge again.
        run.waitFor(() -> badgeShown(MenuItemsEnum.Alerts), TIMEOUT);
        MainContainerTest.tapDrawer(main, MenuItemsEnum.Alerts);
        run.waitFor(() -> !badgeShown(MenuItemsEnum.Alerts) && AppRun.screenText(main).contains("Radio upgrade tonight"), TIMEOUT);
    }

    @Test
    public void testNotificationButtonsAreEachAnsweredAndRecorded() throws Exception {
        // Calls the listener service's onNewToken directly, so the app has a device token before
        // the notifications page opens.
        Robolectric.buildService(IaRGcmListenerService.class).create().get().onNewToken("device-token-1");
        MainContainerTest.tapDrawer(main, MenuItemsEnum.Notifications);
        run.waitFor(() -> run.top() instanceof BaseSectionActivity, TIMEOUT);
        BaseSectionActivity page = (BaseSectionActivity) run.top();
        List<String> kinds = new ArrayList<>();
        // (The digital alert test waits for the agency's digital alert setting.)
        for (int id : new int[] {R.id.send_alert_button, R.id.send_preAlert_button, R.id.send_structured_incident_push}) {
            View button = page.findViewById(id);
            // Each button shows only after the agency settings arrive, so each one is waited for
            // separately.
            run.waitFor(() -> button.getVisibility() == View.VISIBLE, TIMEOUT);
            // Counting the recorded entries before the tap lets the wait detect the one this tap
            // adds.
            int before = recordedTestNotifications().size();
            assertTrue(AppRun.click(button));
            try {
                run.waitFor(() -> recordedTestNotifications().size() > before, TIMEOUT);
            } catch (AssertionError e) {
                // Names the kinds already recorded, which tells which button produced nothing.
                throw new AssertionError("recorded after " + kinds + ": none", e);
            }
            JsonArray recorded = recordedTestNotifications();
            // The newest recorded entry is the one this tap added.
            kinds.add(recorded.get(recorded.size() - 1).getAsJsonObject().get("kind").getAsString());
        }
        // The first two buttons record the same kind, "ttd", and only the structured incident push
        // records its own kind.
        assertEquals(List.of("ttd", "ttd", "structuredIncident"), kinds);
    }

    @Test
    public void techSupportTicketWithAFileIsStoredWithItsFile() throws Exception {
        // pick registers the file's bytes with the content resolver. Its provider then reports the
        // name "screen.pdf", the byte count, and a PDF type.
        JsonObject ticket = sendTicketWithFile(PickedDocuments.pick("screen.pdf", "%PDF-1.1 ticket".getBytes(StandardCharsets.UTF_8)));
        assertEquals("The map does not load", ticket.get("DetailedDescription").getAsString());
        assertEquals(1, ticket.getAsJsonArray("Files").size());
    }

    @Test
    public void techSupportTicketWithAFileNamedWithoutExtensionIsStoredWithItsFile() throws Exception {
        // A name without an extension still gets application/pdf from PickedDocuments.getType,
        // since only names ending in .png get image/png.
        JsonObject ticket = sendTicketWithFile(PickedDocuments.pick("notes", "Steps to reproduce".getBytes(StandardCharsets.UTF_8)));
        assertEquals(1, ticket.getAsJsonArray("Files").size());
    }

    /** Fills the tech support form, attaches the picked file in the first slot, sends it and returns the stored ticket. */
    private JsonObject sendTicketWithFile(Uri picked) throws Exception {
        MainContainerTest.tapDrawer(main, MenuItemsEnum.TechSupport);
        run.waitFor(() -> run.top() instanceof BaseSectionActivity, TIMEOUT);
        BaseSectionActivity support = (BaseSectionActivity) run.top();
        // Lets the form's rows bind before the inputs are looked up by title.
        run.settle(Duration.ofMillis(500));
        type(support, main.getString(R.string.your_email), "jsmith@demofire.example");
        type(support, main.getString(R.string.your_phone), "5550100");
        type(support, main.getString(R.string.description), "The map does not load");
        // The attachment slots may be below the rows on screen, so the list is scrolled until they
        // are found.
        RecyclerView slots = scrollTo(support, screen -> screen.findViewById(R.id.tech_support_attachments));
        assertTrue(AppRun.click(slots.getChildAt(0)));
        // The picker is never run. The test takes the pending request from the activity's shadow
        // and answers it with RESULT_OK and the picked uri.
        ShadowActivity.IntentForResult picker = shadowOf(support).getNextStartedActivityForResult();
        shadowOf(support).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The fragment keeps the slots in a private array. Reading it by reflection shows when
        // slot 0 is filled after the copy.
        java.lang.reflect.Field attachments = TechSupportFragment.class.getDeclaredField("attachments");
        attachments.setAccessible(true);
        Object[] filled = (Object[]) attachments.get(shown(support));
        run.waitFor(() -> filled[0] != null, TIMEOUT);
        // PickedDocuments sets this flag whenever the registered stream is read on the main
        // looper's thread.
        assertFalse("a picked file is copied off the main thread", PickedDocuments.readOnMainThread);

        assertTrue(shadowOf(support).clickMenuItem(R.id.menu_action_send));
        // Exactly one stored ticket, marked visible, shows that the send finished and was not
        // repeated.
        run.waitFor(() -> {
            JsonArray tickets = recorded("_standin/contactmessages");
            return tickets.size() == 1 && tickets.get(0).getAsJsonObject().get("Visible").getAsInt() == 1;
        }, TIMEOUT);
        return recorded("_standin/contactmessages").get(0).getAsJsonObject();
    }

    @Test
    public void linksShareAndAboutEntries() throws Exception {
        MainContainerTest.tapDrawer(main, MenuItemsEnum.Links);
        // The Links entry's intent is read straight from the application's list of started
        // activities.
        Intent links = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, links.getAction());
        assertEquals(main.getString(R.string.menu_links_url), links.getDataString());

        MainContainerTest.tapDrawer(main, MenuItemsEnum.ShareApp);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Share is wrapped in a chooser; the inner send intent comes from its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(main.getString(R.string.menu_links_url)));

        MainContainerTest.tapDrawer(main, MenuItemsEnum.HelpInfo);
        // About shows a dialog, not a page, so the latest alert dialog is checked.
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(about);
        assertTrue(shadowOf(about).getMessage().toString().startsWith(main.getString(R.string.App_version)));
    }

    /** Whether the drawer's row of the entry shows its new-content badge. */
    private boolean badgeShown(MenuItemsEnum type) {
        // The drawer fragment's view is its ListView, and its adapter holds the menu entries.
        NavigationDrawerBaseFragment drawer = (NavigationDrawerBaseFragment) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        ListView list = (ListView) drawer.getView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((SideMenuItem) list.getAdapter().getItem(i)).getType() == type) {
                // getView with no view to reuse inflates a fresh row from the adapter's current
                // data, whatever rows are on screen.
                return list.getAdapter().getView(i, null, list).findViewById(R.id.viewNewContentIndicator).getVisibility() == View.VISIBLE;
            }
        }
        // An entry that is not in the drawer counts as no badge.
        return false;
    }

    private JsonArray recordedTestNotifications() {
        return recorded("_standin/testnotifications");
    }

    /** What the stand-in recorded, read through its stand-in-only path. */
    private JsonArray recorded(String path) {
        try {
            // http asserts a 200 answer. The IOException is rethrown unchecked so that the waitFor
            // lambdas can call this.
            return run.http("GET", path, null, null).getAsJsonArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Types into the form's input of the title, scrolled into view. */
    private void type(Activity screen, String title, String text) throws Exception {
        // An input is matched by its shown title, since the form's inputs are found by what the
        // user sees.
        AppInput input = scrollTo(screen, view -> find(view, v -> v instanceof AppInput && title.equals(((AppInput) v).getInputTitleText())));
        input.input.requestFocus();
        input.input.setText(text);
    }

    /** Scrolls the screen's list a row at a time until found finds a view on the screen. */
    private <V> V scrollTo(Activity screen, Function<View, V> found) throws Exception {
        View root = screen.getWindow().getDecorView();
        // The first RecyclerView in a depth-first walk is the list that gets scrolled.
        RecyclerView rows = find(root, v -> v instanceof RecyclerView);
        V view = found.apply(root);
        // At most one try per row. With five rows, positions 0 to 4 are tried, and the assertion
        // below fails if none shows the view.
        for (int i = 0; view == null && i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            run.settle(Duration.ofMillis(100));
            view = found.apply(root);
        }
        assertNotNull(view);
        return view;
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View root, Predicate<View> matches) {
        // Pre-order search: the root is tested before its children, and the first match wins.
        if (matches.test(root)) return (V) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), matches);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The HTML last handed to the web view. */
    private static String loaded(WebView web) {
        // Text given through loadDataWithBaseURL is preferred; plain loadData comes next.
        if (shadowOf(web).getLastLoadDataWithBaseURL() != null) return shadowOf(web).getLastLoadDataWithBaseURL().data;
        ShadowWebView.LoadData data = shadowOf(web).getLastLoadData();
        if (data == null) return "";
        // Data handed over as base64 is decoded as UTF-8 so the test can search its text.
        return "base64".equals(data.encoding) ? new String(Base64.decode(data.data, Base64.DEFAULT), StandardCharsets.UTF_8) : data.data;
    }

    private boolean webViewsShow(String text) {
        // A web view may be missing from the current page, so null is skipped.
        for (WebView web : new WebView[] {main.findViewById(R.id.webView1), main.findViewById(R.id.webView2)}) {
            if (web != null && loaded(web).contains(text)) return true;
        }
        return false;
    }

    private static Fragment shown(BaseSectionActivity section) {
        // The section activity hosts its page in R.id.container.
        return section.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static WebView findWebView(View view) {
        // Depth-first search that returns the first WebView under the view.
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row that shows the text: the nearest view around it that takes clicks. */
    private static boolean tapText(View view, String text) {
        // contentEquals needs the whole text to match, so "Gate codes" does not match a longer
        // label that contains it.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                // The first ancestor with a listener takes the tap, and AppRun.click's answer
                // becomes the result.
                if (v.hasOnClickListeners()) return AppRun.click(v);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The search stops at the first child subtree whose tap succeeds.
                if (tapText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
