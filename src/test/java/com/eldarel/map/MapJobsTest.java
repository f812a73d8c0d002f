package com.eldarel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.eldarel.AppRun;
import com.eldarel.PickedDocuments;
import com.eldarel.activities.BaseMainContainerActivity;
import com.eldarel.activities.BaseSectionActivity;
import com.eldarel.activities.ChatImageViewerActivity;
import com.eldarel.activities.MainContainerActivity;
import com.eldarel.activities.MainTabletContainerActivity;
import com.eldarel.activities.SplashActivity;
import com.eldarel.adapters.SideMenuItemsAdapter;
import com.eldarel.beans.SideMenuItem;
import com.eldarel.enums.MenuItemsEnum;
import com.eldarel.enums.NotificationAction;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.fragments.CADIncidentDetailFragment;
import com.eldarel.fragments.IncidentDetailBaseFragment;
import com.eldarel.fragments.IncidentMappingFragment;
import com.eldarel.fragments.NavigationDrawerBaseFragment;
import com.eldarel.fragments.ProviderDigitalAlertsListFragment;
import com.eldarel.interfaces.InterfaceIaR;
import com.eldarel.interfaces.MapJavascriptInterface;
import com.eldarel.ir.R;
import com.eldarel.ir.databinding.MapRightButtonsBinding;
import com.eldarel.ir.databinding.ViewChildCollapsibleContainerBinding;
import com.eldarel.manager.UserLocationManager;
import com.eldarel.services.TrackingService;
import com.eldarel.ui.LoadingDialog;
import com.eldarel.ui.RoundedButton;
import com.eldarel.ui.appheadercarouseldetail.adapters.RoundedButtonAdapter;
import com.eldarel.viewmodel.IncidentMappingViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.eldarel.manager.SharedPreferencesManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.time.Duration;

/**
 * The map jobs, run from the main container against the stand-in. Robolectric's WebView runs no
 * script: the tests read the URL and the commands the app loaded into it, and make the calls the
 * stand-in's map page makes (its JavaScript interface, the links its markers follow).
 */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    /**
     * The bound passed to the run.waitFor calls below: each condition is polled for up to 20
     * seconds.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(20);

    /**
     * A fresh run per test, created in startStandIn and closed in stopStandIn. Every helper
     * reaches the server, the top activity and the clock through it.
     */
    private AppRun run;

    @Before
    public void startStandIn() throws Exception {
        run = AppRun.start();
    }

    @After
    public void stopStandIn() throws Exception {
        // JUnit runs @After methods even when a test fails, so the run is closed after every test,
        // whatever its outcome.
        run.close();
    }

    @Test
    public void incidentMapShowsTheIncidentsAndRoutesToTheOneOpenedUntilBack() throws Exception {
        IncidentMappingFragment map = openIncidentMap();
        WebView web = (WebView) map.getView().findViewById(R.id.webView);
        // The URL is read before pageLoaded. The query already holds the location that
        // openIncidentMap delivered: lat=40.713000 is the 40.713 set in deliverLocationFix,
        // written with six decimals.
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith(InterfaceIaR.serverConfig.getMapUrl() + "?") && page.contains("screenName=incident") && page.contains("lat=40.713000"));

        // The page's onMapLoaded call must come before the tap below, because the carousel lists
        // no cards until it has been made.
        pageLoaded(map);

        assertTrue(tapRow(textView(map.getView(), "STRUCTURE FIRE")));
        // Opening the incident is asynchronous: the detail fragment must exist and be resumed
        // before the view model reports it open.
        run.waitFor(() -> map.getIncidentDetailFragment() != null && map.getIncidentDetailFragment().isResumed(), TIMEOUT);
        assertTrue(map.getViewModel().isIncidentDetailOpen());
        // The incident's destination is routed to on the page.
        run.waitFor(() -> map.getViewModel().isShowingARoute(), TIMEOUT);
        // The route is worked out after the detail opens, so the test waits for isShowingARoute
        // before it reads the destination address.
        assertEquals("120 Main St, Springfield", map.getViewModel().getDestinationLocation().getAddress());
        // Invoking the back-arrow callback directly skips the layout check that tapBackArrow makes
        // on where the arrow sits.
        map.getIncidentDetailFragment().getOnBackArrowClick().invoke();
        run.settle(Duration.ofMillis(500));
        // Zero child fragments means the detail was removed, not just hidden. Back on the cards,
        // the last URL loaded is the command MapCommandsHelper builds for incident forms only:
        // first flag true, the other three false.
        assertEquals(0, map.getChildFragmentManager().getFragments().size());
        // Back on the cards the page has their forms again, and the search bar, which the detail hid, shows and searches.
        assertEquals(MapCommandsHelper.setFormsToLoad(new com.eldarel.beans.IncidentsMappingParameters(true, false, false, false)), shadowOf(web).getLastLoadedUrl());
        EditText search = map.getView().findViewById(R.id.searchField);
        assertTrue(search.isShown());
        // The search goes through the server, and the wait holds until the app loads a command
        // centring on 40.7128, -74.006, the place found for this address.
        search.setText("120 Main Street");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        run.waitFor(() -> shadowOf(web).getLastLoadedUrl().contains("new google.maps.LatLng(40.7128, -74.006)"), TIMEOUT);
    }

    @Test
    public void aFixWorseThanFiftyMetresDoesNotLoadTheIncidentMap() throws Exception {
        IncidentMappingFragment map = (IncidentMappingFragment) openSection(run.openMainContainer(), MenuItemsEnum.IncidentMapping);
        WebView web = (WebView) map.getView().findViewById(R.id.webView);
        // 51 m is refused and 50 m accepted, so the limit is inclusive at 50. After the first call
        // no URL has been loaded at all, and after the second the map page is loaded.
        deliverLocationFix(map, "userLocationManager", 51);
        assertNull(shadowOf(web).getLastLoadedUrl());
        deliverLocationFix(map, "userLocationManager", 50);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(InterfaceIaR.serverConfig.getMapUrl()));
    }

    @Test
    public void aPageThatFailsToLoadIsLoadedAgainEachPeriodAndWhenTheNetworkComesBackUntilItLoads() throws Exception {
        IncidentMappingFragment map = openIncidentMap();
        WebView web = (WebView) map.getView().findViewById(R.id.webView);
        String page = shadowOf(web).getLastLoadedUrl();
        // The app's own client receives a host-lookup error for the page URL, the call a failed
        // load makes. The spinner is expected to be gone right after.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", page);
        assertFalse(mapLoading());
        // A reload period later the page is asked for again, its spinner back.
        run.idle(Duration.ofSeconds(60));
        assertTrue(mapLoading());
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", page);
        // Each registered network callback is told the network was lost and then available, as a
        // reconnect reports. With idle(Duration.ZERO) no clock time passes, so the reload seen
        // next is caused by the callbacks, not by the period.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(connectivity.getActiveNetwork());
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        run.idle(Duration.ZERO);
        assertTrue(mapLoading());

        // Once loaded, no more reloads come.
        pageLoaded(map);
        // Four minutes would span several reload periods. Because the page reported its load, none
        // comes, and the state stays Loaded.
        run.idle(Duration.ofMinutes(4));
        assertFalse(mapLoading());
        assertEquals(IncidentMappingViewModel.MapState.Loaded, map.getViewModel().getMapState());
    }

    @Test
    public void latestIncidentShortcutOpensTheLatestIncidentOnTheMap() throws Exception {
        // The main container is opened first so the shortcut intent reaches a signed-in app.
        // incidentMapOpenedBy then launches it and waits for the map.
        run.openMainContainer();
        IncidentMappingFragment map = incidentMapOpenedBy(AppRun.launcherIntent().setAction("shortcut_latestincident_mapped"));
        run.waitFor(() -> map.getIncidentDetailFragment() != null && map.getIncidentDetailFragment().isResumed(), TIMEOUT);
        // 70001 is the seeded STRUCTURE FIRE incident that the other tests see on the first card.
        assertEquals(70001L, map.getViewModel().getCurrentIncident().getId());
    }

    @Test
    public void tappingTheSecondCardOpensThatIncidentWithNoErrorUntilItsBackArrow() throws Exception {
        IncidentMappingFragment map = openIncidentMap();
        pageLoaded(map);
        // The carousel is reached through its data binding, and its RecyclerView by id inside it.
        // Child 1 is the second card laid out.
        ViewChildCollapsibleContainerBinding carousel = DataBindingUtil.findBinding(map.getView().findViewById(R.id.incidentsList));
        androidx.recyclerview.widget.RecyclerView cards = carousel.incidentsList.findViewById(R.id.recyclerView);
        // The second card is the structured gas leak, 70005.
        assertTrue(AppRun.click(cards.getChildAt(1)));
        run.waitFor(() -> map.getStructuredIncidentDetailFragment() != null && map.getStructuredIncidentDetailFragment().isResumed(), TIMEOUT);
        assertEquals(70005L, map.getViewModel().getCurrentIncident().getId());
        // The agency allows RapidSOS: the detail asks for the incident's RadE data, of which it has none, and shows no
        // error once the answer is in (the detail then holds its RapidSOS button, shown or not).
        Field rapidSos = IncidentDetailBaseFragment.class.getDeclaredField("rapidSOSButton");
        rapidSos.setAccessible(true);
        run.waitFor(() -> {
            try {
                return rapidSos.get(map.getStructuredIncidentDetailFragment()) != null;
            } catch (IllegalAccessException e) {
                // The reflective read throws a checked exception that a waitFor lambda cannot pass
                // on, so it is rethrown as an AssertionError and fails the test.
                throw new AssertionError(e);
            }
        }, TIMEOUT);
        // Every toast shown so far is searched for the error_connecting_to_server text. Toasts
        // without a custom view are passed over by the null check.
        for (android.widget.Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            assertFalse(toast.getView() != null && AppRun.screenText(toast.getView()).contains(map.getString(R.string.error_connecting_to_server)));
        }
        tapBackArrow(map, map.getStructuredIncidentDetailFragment());
    }

    @Test
    public void anUpdateOfTheOpenStructuredDetailShowsItsNewPriorityAndNarrative() throws Exception {
        IncidentMappingFragment map = openIncidentMap();
        pageLoaded(map);
        // The app must have subscribed to the hub for agency 1001 before anything is published, or
        // the message below would reach no one.
        run.waitFor(() -> run.server.hub().subscribers(1001) > 0, TIMEOUT);
        ViewChildCollapsibleContainerBinding carousel = DataBindingUtil.findBinding(map.getView().findViewById(R.id.incidentsList));
        androidx.recyclerview.widget.RecyclerView cards = carousel.incidentsList.findViewById(R.id.recyclerView);
        assertTrue(AppRun.click(cards.getChildAt(1)));
        // The supplier reads the structured detail's screen afresh on each call, so the waits
        // below see text that changes later.
        java.util.function.Supplier<String> detail = () -> String.join("\n", AppRun.screenText(map.getStructuredIncidentDetailFragment().getView()));
        run.waitFor(() -> map.getStructuredIncidentDetailFragment() != null && detail.get().contains("Narrative: Odor of gas in the basement"), TIMEOUT);

        // 70005's priority and narrative change on the server, and the hub tells of it.
        for (JsonElement incident : run.server.store().agencyByLoginName("demofire").getAsJsonArray("incidents")) {
            // Only incident 70005 is edited, in place in the server's store. The card data gets
            // header priority 1 and a new narrative, and MainData, held as a JSON string, has its
            // priority swapped from 2 to 1 by plain text replacement.
            if (incident.getAsJsonObject().get("Id").getAsLong() != 70005L) continue;
            JsonObject card = incident.getAsJsonObject().getAsJsonObject("card").getAsJsonObject("data");
            card.getAsJsonObject("headers").addProperty("priority", "1");
            card.addProperty("narrative", "Gas main ruptured, block evacuated");
            incident.getAsJsonObject().addProperty("MainData", incident.getAsJsonObject().get("MainData").getAsString().replace("\"priority\":\"2\"", "\"priority\":\"1\""));
        }
        // A crash on a worker thread would end the process: it is recorded instead.
        Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        // A CopyOnWriteArrayList accepts adds from worker threads while the test thread reads it
        // in the wait.
        List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        // While this handler is set, a crash on any thread is recorded instead of ending the test
        // process.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            run.server.hub().publish(1001, "updateincidentstructured",
                    JsonParser.parseString("{\"dispatchMessageId\":70005,\"changes\":[{\"property\":\"priority\"},{\"property\":\"narrative\"}]}"));
            // The wait also ends on the first recorded crash, so the assertion below reports the
            // crash rather than a timeout.
            run.waitFor(() -> !crashes.isEmpty() || detail.get().contains("Narrative: Gas main ruptured, block evacuated"), TIMEOUT);
        } finally {
            // Restored in finally, so later tests get the previous default handler even if the
            // publish or the wait throws.
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
        // An empty list shows that handling the update threw nothing on any thread.
        assertEquals(List.of(), crashes);
        assertTrue(detail.get(), detail.get().contains("GAS LEAK - Priority 1"));
        // The card keeps its incident.
        assertEquals(70005L, map.getViewModel().getIncidents().getValue().get(1).getId());
        // After back the card shows the new priority too.
        tapBackArrow(map, map.getStructuredIncidentDetailFragment());
        // Back on the cards, the same RecyclerView is expected to show the updated header text of
        // 70005.
        run.waitFor(() -> AppRun.screenText(cards).contains("GAS LEAK - Priority 1"), TIMEOUT);
    }

    @Test
    public void allIncidentsShortcutOpensTheIncidentsList() throws Exception {
        run.openMainContainer();
        incidentMapOpenedBy(AppRun.launcherIntent().setAction("shortcut_allincidents"));
        // The shortcut goes through the map to a BaseSectionActivity, and the wait holds until it
        // lists a row starting with STRUCTURE FIRE.
        run.waitFor(() -> run.top() instanceof BaseSectionActivity && AppRun.screenText(run.top()).stream().anyMatch(t -> t.startsWith("STRUCTURE FIRE")), TIMEOUT);
        // The SectionFragmentType extra on the started intent names the section this
        // BaseSectionActivity shows.
        assertEquals(SectionFragmentType.INCIDENTS_UX, run.top().getIntent().getSerializableExtra("SectionFragmentType"));
    }

    @Test
    public void sendFeedbackFromTheMapsMoreOptionsOpensTheFeedbackForm() throws Exception {
        IncidentMappingFragment map = openIncidentMap();
        // More options opens a dialog, and the latest shown dialog's decor view is searched for
        // the Send feedback row.
        assertTrue(AppRun.click(map.getBinding().actionMoreOptions));
        run.settle(Duration.ofMillis(500));
        assertTrue(tapRow(textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Send feedback")));
        // The feedback form is recognised by its Agency login name field.
        run.waitFor(() -> run.top() instanceof BaseSectionActivity && AppRun.screenText(run.top()).contains("Agency login name"), TIMEOUT);
        assertEquals(SectionFragmentType.INCIDENT_MAPPING_FEEDBACK, run.top().getIntent().getSerializableExtra("SectionFragmentType"));
    }

    @Test
    public void viewDirectionsListsTheStepsOfTheRouteThePageWorkedOut() throws Exception {
        IncidentMappingFragment map = openIncidentMap();
        WebView web = pageLoaded(map);
        assertTrue(tapRow(textView(map.getView(), "STRUCTURE FIRE")));
        run.waitFor(() -> map.getViewModel().isShowingARoute(), TIMEOUT);
        assertTrue(AppRun.click(map.getBinding().actionMoreOptions));
        run.settle(Duration.ofMillis(500));
        // View directions evaluates a script whose result callback the test then answers.
        assertTrue(tapRow(textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "View directions")));
        // The map page answers the directions command with the route as a JavaScript string.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(org.json.JSONObject.quote("{\"endAddress\":\"120 Main St, Springfield\","
                + "\"distance\":{\"text\":\"1.2 mi\",\"value\":1931},\"duration\":{\"text\":\"4 mins\",\"value\":240},"
                + "\"steps\":[{\"instructions\":\"Turn <b>left</b> onto Main St\",\"maneuver\":\"turn-left\",\"distance\":{\"text\":\"0.3 mi\",\"value\":480}}]}"));
        // The callback is handed the JSON text quoted as a JavaScript string, the form
        // evaluateJavascript results take. The steps screen is expected to show the step as Turn
        // left onto Main St, without the <b> tags the instruction carried.
        run.waitFor(() -> run.top() instanceof BaseSectionActivity && AppRun.screenText(run.top()).contains("Turn left onto Main St"), TIMEOUT);
        assertEquals(SectionFragmentType.MAP_STEPS, run.top().getIntent().getSerializableExtra("SectionFragmentType"));
    }

    @Test
    public void newIncidentFromTheRealtimeHubGoesFirstOnTheCardsAndTheCurrentCardStaysInViewAndOpensOnATap() throws Exception {
        IncidentMappingFragment map = openIncidentMap();
        pageLoaded(map);
        // The hub must have a subscriber for 1001 before the two incidents below are published.
        run.waitFor(() -> run.server.hub().subscribers(1001) > 0, TIMEOUT);

        // Two incidents added to the stand-in's data; the hub names each with its subscriber, and another subscriber's is left out.
        JsonArray incidents = run.server.store().agencyByLoginName("demofire").getAsJsonArray("incidents");
        // Each copy of the second seeded incident gets a new Id and Body and is added to the
        // server's list before its message goes out. 70099 names subscriber 1001, this agency, and
        // 70098 names 1002, so only 70099 is expected on the cards.
        for (long id : new long[] {70098, 70099}) {
            JsonObject incident = incidents.get(1).getAsJsonObject().deepCopy();
            incident.addProperty("Id", id);
            incident.addProperty("Body", id == 70099 ? "BRUSH FIRE\nRIDGE RD" : "VEHICLE FIRE\nRIDGE RD");
            incidents.add(incident);
            run.server.hub().publish(1001, "newincidentstructured", Map.of("id", String.valueOf(id), "createdAt", "2026-12-17T07:30:00",
                    "dispatchMessages", List.of(Map.of("id", id, "subscriberId", id == 70099 ? 1001 : 1002))));
        }
        // The new incident is expected at index 0, ahead of the seeded ones. The settle then gives
        // a late 70098 time to show before the noneMatch check.
        run.waitFor(() -> map.getViewModel().getIncidents().getValue().get(0).getId() == 70099L, TIMEOUT);
        run.settle(Duration.ofMillis(500));
        assertTrue(map.getViewModel().getIncidents().getValue().stream().noneMatch(i -> i.getId() == 70098L));
        // The card in view stays the current one, STRUCTURE FIRE, and a tap opens it.
        androidx.recyclerview.widget.RecyclerView cards = map.getView().findViewById(R.id.incidentsList).findViewById(R.id.recyclerView);
        // findChildViewUnder at the centre of the list picks the card actually in view, which
        // after the insertion is not child 0.
        assertTrue(AppRun.click(cards.findChildViewUnder(cards.getWidth() / 2f, cards.getHeight() / 2f)));
        run.waitFor(() -> map.getIncidentDetailFragment() != null && map.getIncidentDetailFragment().isResumed(), TIMEOUT);
        assertEquals(70001L, map.getViewModel().getCurrentIncident().getId());
        tapBackArrow(map, map.getIncidentDetailFragment());
        // A swipe reaches the new incident, first, and makes it current without opening it; a tap then opens it.
        swipe(cards, 0.2f, 0.8f);
        // The swipe from 20% to 80% of the width moves back to the first card, 70099. It only
        // makes that incident current, so no child fragment has been added.
        assertEquals(70099L, map.getViewModel().getCurrentIncident().getId());
        assertTrue(map.getChildFragmentManager().getFragments().isEmpty());
        // A tap on the card now in the centre opens 70099's detail.
        assertTrue(AppRun.click(cards.findChildViewUnder(cards.getWidth() / 2f, cards.getHeight() / 2f)));
        run.waitFor(() -> map.getIncidentDetailFragment() != null && map.getIncidentDetailFragment().isResumed(), TIMEOUT);
    }

    @Test
    public void anUpdateFromTheRealtimeHubShowsInTheCardInViewAndInTheOpenDetailWhoseBackLeavesTheCardCurrent() throws Exception {
        IncidentMappingFragment map = openIncidentMap();
        pageLoaded(map);
        run.waitFor(() -> run.server.hub().subscribers(1001) > 0, TIMEOUT);
        // Detail closed: the card in view shows the incident read again, and opens it.
        updateIncident(70001, "STRUCTURE FIRE\n120 MAIN ST, SPRINGFIELD\nSecond alarm, fire through the roof");
        // The screen's text views are joined with newlines, so a phrase found anywhere on the card
        // or map counts.
        run.waitFor(() -> String.join("\n", AppRun.screenText(map.getView())).contains("Second alarm"), TIMEOUT);
        assertTrue(tapRow(textView(map.getView(), "STRUCTURE FIRE")));
        // The detail opened from the updated card must already show the updated body.
        run.waitFor(() -> map.getIncidentDetailFragment() != null && map.getIncidentDetailFragment().isResumed()
                && String.join("\n", AppRun.screenText(map.getIncidentDetailFragment().getView())).contains("Second alarm"), TIMEOUT);
        // Detail open: the detail shows the new text, and after back the card is the current incident.
        updateIncident(70001, "STRUCTURE FIRE\n120 MAIN ST, SPRINGFIELD\nThird alarm, defensive operations");
        // The second update arrives while the detail is open, and the open detail shows it.
        run.waitFor(() -> String.join("\n", AppRun.screenText(map.getIncidentDetailFragment().getView())).contains("Third alarm"), TIMEOUT);
        tapBackArrow(map, map.getIncidentDetailFragment());
        // assertSame checks that the current incident is the very object at index 0 of the list.
        // After back, the card and the current incident are therefore one object, not separate
        // copies.
        assertSame(map.getViewModel().getIncidents().getValue().get(0), map.getViewModel().getCurrentIncident());
        // The current incident holds the body published last, so the earlier update did not stick.
        assertTrue(map.getViewModel().getCurrentIncident().getBody().endsWith("Third alarm, defensive operations"));
    }

    @Test
    @Config(qualifiers = "h1400dp")
    public void carouselButtonsOpenTheAgencysRespondersAndTheIncidentsListWhoseRowOpensOnTheMap() throws Exception {
        IncidentMappingFragment map = openIncidentMap();
        pageLoaded(map);
        Activity main = run.top();
        ViewChildCollapsibleContainerBinding carousel = DataBindingUtil.findBinding(map.getView().findViewById(R.id.incidentsList));

        // The responders button opens the NOW_RESPONDING_LIST section, recognised by a row's
        // response text.
        assertTrue(AppRun.click(carousel.viewRespondersList));
        run.waitFor(() -> run.top() instanceof BaseSectionActivity && AppRun.screenText(run.top()).contains("Responding to Scene"), TIMEOUT);
        assertEquals(SectionFragmentType.NOW_RESPONDING_LIST, run.top().getIntent().getSerializableExtra("SectionFragmentType"));
        assertTrue(String.join("|", AppRun.screenText(run.top())).contains("Garcia"));
        // Finishing the section and settling puts the map back on top before the next button is
        // pressed.
        run.top().finish();
        run.settle(Duration.ofMillis(500));

        // The incidents section, started for a result, hands the row tapped back to the map.
        assertTrue(AppRun.click(carousel.viewIncidentsList));
        // The incidents section is started for a result. The wait holds until it lists a row
        // starting with MEDICAL EMERGENCY.
        run.waitFor(() -> run.top() instanceof BaseSectionActivity && AppRun.screenText(run.top()).stream().anyMatch(t -> t.startsWith("MEDICAL EMERGENCY")), TIMEOUT);
        Activity list = run.top();
        assertEquals(SectionFragmentType.INCIDENTS_UX, list.getIntent().getSerializableExtra("SectionFragmentType"));
        // The row's text is climbed to its clickable parent before the tap.
        assertTrue(AppRun.click(clickableAround(textView(list.getWindow().getDecorView(), "MEDICAL EMERGENCY"))));
        run.waitFor(() -> map.getIncidentDetailFragment() != null && map.getIncidentDetailFragment().isResumed(), TIMEOUT);
        // The list finishes itself after handing the row back, while the main container stays,
        // with incident 70002 open on the map.
        assertTrue(list.isFinishing());
        assertFalse(main.isFinishing());
        assertEquals(70002L, map.getViewModel().getCurrentIncident().getId());
    }

    @Test
    public void responseBarSendsAMembersDefaultResponseAndShowsItAsTheCurrentOne() throws Exception {
        // incidentMapOf signs in as another seeded member, whose current response starts as Not
        // selected.
        IncidentMappingFragment map = incidentMapOf("achen", "Captain2!");
        assertEquals("Not selected", map.getBinding().currentResponseValue.getText().toString());
        // Prepares the TrackingService that a bind will get, before the tap that sends the
        // response.
        AppRun.trackingServiceToBind();
        assertTrue(AppRun.click(map.getBinding().actionDefault));
        run.waitFor(() -> map.getBinding().currentResponseValue.getText().toString().equals("Responding to Station"), TIMEOUT);
        boolean listed = false;
        // The check reads the responder list as another member, through run.asOtherMember, so it
        // sees what the server stored. The |= keeps listed true once any row matches both last
        // name and response.
        for (JsonElement e : run.asOtherMember("GET", "ResponderList/ResponderListForApps?firstSort=0&secondSort=2&firstOrder=0&secondOrder=0", null).getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject();
            listed |= r.get("lastName").getAsString().equals("Chen") && r.get("respondingTo").getAsString().equals("Responding to Station");
        }
        assertTrue("the stand-in lists the response", listed);
    }

    @Test
    public void responseBarSendsAnApparatusDefaultThenItsNextProgressiveStatus() throws Exception {
        IncidentMappingFragment map = incidentMapOf("engine51", "Truck12!");
        AppRun.trackingServiceToBind();
        // For the apparatus, the Default button first sends the default status.
        assertTrue(AppRun.click(map.getBinding().actionDefault));
        // Sent, the apparatus' default shows as its current response, and the button names the next status.
        run.waitFor(() -> map.getBinding().actionDefault.getButtonTitle().equals("Responding to Scene"), TIMEOUT);
        assertEquals("Responding to Station", map.getBinding().currentResponseValue.getText().toString());
        assertTrue(AppRun.click(map.getBinding().actionDefault));
        run.waitFor(() -> map.getBinding().currentResponseValue.getText().toString().equals("Responding to Scene"), TIMEOUT);
        List<JsonObject> markers = run.server.trackingMarkers();
        // The last tracking marker the server recorded carries the status id of the second send.
        assertEquals(10012L, markers.get(markers.size() - 1).get("ApparatusTypeStatusID").getAsLong());
    }

    @Test
    public void nowRespondingActionOfAnIncidentPushOpensTheIncidentThenItsResponders() throws Exception {
        run.openMainContainer();
        // The push's "Responding" action, as GCMIntentService builds it.
        Intent action = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("Notification", "Incident").putExtra("Subscriber", "demofire").putExtra("MessageId", "70001")
                .putExtra("NotificationId", 7).putExtra("NotificationAction", NotificationAction.NowResponding)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The intent built above targets SplashActivity with NEW_TASK and CLEAR_TOP and the
        // NowResponding action for message 70001. incidentMapOpenedBy launches it and waits for
        // the map.
        IncidentMappingFragment map = incidentMapOpenedBy(action);

        // After the map opens the incident, the responders section follows on its own, recognised
        // by its Responding to Scene text.
        run.waitFor(() -> run.top() instanceof BaseSectionActivity && AppRun.screenText(run.top()).contains("Responding to Scene"), TIMEOUT);
        assertEquals(70001L, map.getViewModel().getCurrentIncident().getId());
        // The responders section receives the incident as carouselIncidentId. -1 is only the
        // default the read falls back to.
        assertEquals(70001L, run.top().getIntent().getLongExtra("carouselIncidentId", -1));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void alertsNearAnIncidentOpenAsTheirProvidersListsAndEachAlertBackToIt() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        // Digital alerts within 2 (the stand-in reads miles) of the incident, as the map settings save the distance.
        SharedPreferencesManager.saveMarkersOptions(-1, 2, -1, -1, -1, -1, -1, -1, -1, -1);
        // The markers options saved just above hold 2 in their second argument and -1 in all the
        // others. The incident map is opened after the save.
        IncidentMappingFragment map = (IncidentMappingFragment) openSection(main, MenuItemsEnum.IncidentMapping);
        // The incident map's page loads only after a location arrives, here with the default 10 m
        // accuracy.
        deliverLocationFix(map, "userLocationManager");
        WebView web = pageLoaded(map);
        assertTrue(tapRow(textView(map.getView(), "STRUCTURE FIRE")));
        // The agency's train-derailment preference lets the detail ask for the alerts near the incident; the page draws them.
        run.waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("DrawMultipleDigitalAlertMarkersToExpose"), TIMEOUT);
        // String.valueOf in the wait above copes with a null URL. The command drawn must name
        // alerts 5005 and 5006 and must not name 5004.
        String drawn = shadowOf(web).getLastLoadedUrl();
        assertTrue(drawn, drawn.contains("da-5005") && drawn.contains("da-5006") && !drawn.contains("da-5004"));

        // The detail's provider buttons, the last of its header: Train lists the train alerts by railroad, date and address.
        View trains = providersList(map, "Train");
        // Train's list rows are checked for the source, the address line and the city line.
        List<String> rows = AppRun.screenText(trains);
        assertTrue(rows.toString(), rows.containsAll(List.of("Source: Rail Carrier", "Milepost 212 - 1900 N Dirksen Pkwy", "Springfield, IL 62702")));
        // The pattern wants one row as a three-letter month, a two-digit day, a comma, a
        // four-digit year and a period, then a 12-hour time with AM or PM.
        assertTrue(rows.toString(), rows.stream().anyMatch(t -> t.matches("[A-Z][a-z]{2} \\d{2}, \\d{4}\\. \\d{2}:\\d{2} [AP]M")));
        // The list's back button returns to the incident detail, which must be resumed before the
        // next provider is opened.
        assertTrue(AppRun.click(trains.findViewById(R.id.backButton)));
        run.waitFor(() -> map.getIncidentDetailFragment() != null && map.getIncidentDetailFragment().isResumed(), TIMEOUT);

        // Crash lists both crash alerts: the list's title and its two rows.
        View list = providersList(map, "Crash");
        // Three matches: the list's title plus its two rows, each reading Crash detection alert.
        assertEquals(3, java.util.Collections.frequency(AppRun.screenText(list), "Crash detection alert"));

        // A tap on the first row's event type opens that alert's detail.
        assertTrue(tapRow(list.findViewById(R.id.tvDigitalAlertEventType)));
        run.waitFor(() -> map.getDigitalAlertDetailFragment() != null && map.getDigitalAlertDetailFragment().isResumed(), TIMEOUT);
        assertTrue(String.join("\n", AppRun.screenText(map.getView())).contains("Make: Ford"));
        // Closing the alert goes back to the provider list, found again by its tag.
        closeDigitalAlert(map);
        run.waitFor(() -> map.getChildFragmentManager().findFragmentByTag("ProviderDigitalAlertsListView") != null, TIMEOUT);
    }

    @Test
    public void digitalAlertMarkerOpensTheAlertWhoseBackReturnsToTheIncident() throws Exception {
        IncidentMappingFragment map = openIncidentMap();
        pageLoaded(map);
        assertTrue(tapRow(textView(map.getView(), "STRUCTURE FIRE")));
        run.waitFor(() -> map.getIncidentDetailFragment() != null && map.getIncidentDetailFragment().isResumed(), TIMEOUT);

        // The page's marker click, through the JavaScript bridge; the app fetches the alert by its id.
        new MapJavascriptInterface(map).onDigitalAlertSelected("da-5006");
        // The bridge call comes from the test, as the page's marker click would make it. The app
        // then fetches alert da-5006 by its id and shows its detail.
        run.waitFor(() -> map.getDigitalAlertDetailFragment() != null && map.getDigitalAlertDetailFragment().isResumed(), TIMEOUT);
        assertTrue(String.join("\n", AppRun.screenText(map.getView())).contains("Model: Silverado"));
        closeDigitalAlert(map);
        // Back from the alert, the alert detail is gone and the incident detail is there again,
        // with 70001 still current.
        run.waitFor(() -> map.getChildFragmentManager().findFragmentByTag("DigitalAlertDetailView") == null
                && map.getChildFragmentManager().findFragmentByTag("IncidentDetailView") != null, TIMEOUT);
        assertEquals(70001L, map.getViewModel().getCurrentIncident().getId());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onATabletTheAudioTabsRowOpensTheToneAlertOnTheMap() throws Exception {
        // The container is the tablet one, as the configuration on this test selects.
        IncidentMappingFragment map = tabletIncidentMap();
        // The cards' list buttons and the map's More options show their words.
        assertTrue(AppRun.screenText(map.getView()).containsAll(List.of("CAD", "Audio", "Digital", "More options")));
        // The tab's button is passed as a function of the carousel binding, so each tablet test
        // picks its own list.
        Activity list = incidentsTabFromTheCarousel(map, carousel -> carousel.viewAudioIncidentsList, "Station 1 Tones");
        assertTrue(AppRun.click(clickableAround(textView(list.getWindow().getDecorView(), "Station 1 Tones"))));
        run.waitFor(() -> map.getAudioIncidentDetailFragment() != null && map.getAudioIncidentDetailFragment().isResumed(), TIMEOUT);
        // The list finishes once a row is chosen, and the audio incident detail opens on the map.
        assertTrue(list.isFinishing());
        run.waitFor(() -> String.join("\n", AppRun.screenText(map.getView())).contains("Station 1 tones: structure fire"), TIMEOUT);
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onATabletTheDigitalAlertsTabsRowOpensTheAlertOnTheMapWhoseBackReturnsToTheList() throws Exception {
        IncidentMappingFragment map = tabletIncidentMap();
        // The digital alerts tab lists a row starting with Crash Detection.
        Activity list = incidentsTabFromTheCarousel(map, carousel -> carousel.viewDigitalAlertsList, "Crash Detection");
        assertTrue(tapRow(textView(list.getWindow().getDecorView(), "Crash Detection")));
        run.waitFor(() -> map.getDigitalAlertDetailFragment() != null && map.getDigitalAlertDetailFragment().isResumed(), TIMEOUT);
        assertTrue(list.isFinishing());
        closeDigitalAlert(map);
        // After the alert's back a new BaseSectionActivity, not the finished list, shows the Crash
        // Detection row again.
        run.waitFor(() -> run.top() instanceof BaseSectionActivity && run.top() != list && textView(run.top().getWindow().getDecorView(), "Crash Detection") != null, TIMEOUT);
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp-port")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the tiles' text as a device does
    public void onAnUprightTabletTheResponseTilesLeaveMoreOptionsWholeAndTheMapsButtonsOpenTheirLists() throws Exception {
        IncidentMappingFragment map = tabletIncidentMap();
        Rect more = new Rect(), tile = new Rect();
        // getGlobalVisibleRect returns false when no part of the view shows, so each call here
        // also asserts that the view is visible.
        assertTrue(map.getBinding().actionMoreOptions.getGlobalVisibleRect(more));
        for (View t : List.of(map.getBinding().actionDefaultTablet, map.getBinding().actionStatusTablet)) {
            assertTrue(t.getGlobalVisibleRect(tile));
            // Rect.intersects is true only when the two rects overlap. The failure message prints
            // both.
            assertFalse(tile + " covers " + more, Rect.intersects(tile, more));
        }
        // The right column leaves the search bar whole.
        Rect bar = new Rect(), column = new Rect();
        assertTrue(map.getBinding().mapSearchBar.getGlobalVisibleRect(bar) && map.getBinding().rightButtonsContainer.getGlobalVisibleRect(column));
        // The right button column must not overlap the search bar either.
        assertFalse(column + " covers " + bar, Rect.intersects(column, bar));
        assertTrue(AppRun.click(map.getBinding().actionMoreOptions));
        run.settle(Duration.ofMillis(500));
        assertNotNull(textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Send feedback"));
        // The dialog is dismissed so the taps below reach the screen.
        ShadowDialog.getLatestDialog().dismiss();
        // The Default tile sends the member's default, which the Current tile then shows.
        assertEquals("Not selected", map.getBinding().currentResponseValue.getText().toString());
        AppRun.trackingServiceToBind();
        assertTrue(AppRun.click(map.getBinding().actionDefaultTablet));
        // The Current tile ends up with the same text as the Default tile.
        run.waitFor(() -> map.getBinding().currentResponseValue.getText().toString().equals(map.getBinding().defaultResponseValue.getText().toString()), TIMEOUT);

        assertTrue(AppRun.click(map.getBinding().viewRespondersList));
        run.waitFor(() -> run.top() instanceof BaseSectionActivity && AppRun.screenText(run.top()).contains("Responding to Scene"), TIMEOUT);
        assertEquals(SectionFragmentType.NOW_RESPONDING_LIST, run.top().getIntent().getSerializableExtra("SectionFragmentType"));
        run.top().finish();
        run.settle(Duration.ofMillis(500));

        assertTrue(AppRun.click(map.getBinding().viewApparatusList));
        run.waitFor(() -> run.top() instanceof BaseSectionActivity && String.join("|", AppRun.screenText(run.top())).contains("Engine 51"), TIMEOUT);
        assertEquals(SectionFragmentType.APPARATUS_LIST, run.top().getIntent().getSerializableExtra("SectionFragmentType"));
        // The apparatus list opened from the tablet carries openFromTabletButShowAsPhone set to
        // true.
        assertTrue(run.top().getIntent().getBooleanExtra("openFromTabletButShowAsPhone", false));
    }

    @Test
    public void digitalAlertMarkerOpenedOverTheCardsGoesBackToThem() throws Exception {
        IncidentMappingFragment map = openIncidentMap();
        pageLoaded(map);
        // The alert marker's bridge call is made with no incident detail open, straight over the
        // cards.
        new MapJavascriptInterface(map).onDigitalAlertSelected("da-5006");
        run.waitFor(() -> map.getDigitalAlertDetailFragment() != null && map.getDigitalAlertDetailFragment().isResumed(), TIMEOUT);
        // The detail fills the cards' place up to the bar: More options, kept below the bar, shows nowhere.
        assertFalse(map.getBinding().actionMoreOptions.getGlobalVisibleRect(new Rect()));
        // The header's round buttons show their images whole.
        View image = headerButtons(map.getDigitalAlertDetailFragment().getView()).getChildAt(0).findViewById(R.id.imageView);
        // The shown height equals the view's own height only when no part of the image is clipped.
        Rect shown = new Rect();
        assertTrue(image.getGlobalVisibleRect(shown) && shown.height() == image.getHeight());
        tapBackArrow(map, map.getDigitalAlertDetailFragment());
        // After back, the cards show again with their first incident.
        assertTrue(textView(map.getView(), "STRUCTURE FIRE").isShown());
    }

    @Test
    public void swipingTheCardsCentresTheMapOnTheCardInView() throws Exception {
        IncidentMappingFragment map = openIncidentMap();
        WebView web = pageLoaded(map);
        androidx.recyclerview.widget.RecyclerView cards = map.getView().findViewById(R.id.incidentsList).findViewById(R.id.recyclerView);
        // swipeLeft runs from 80% to 20% of the width, moving on one card.
        swipeLeft(cards);
        // The second card, the structured gas leak, is the current incident, centred on, its detail not opened.
        run.waitFor(() -> map.getViewModel().getCurrentIncident() != null && map.getViewModel().getCurrentIncident().getId() == 70005L, TIMEOUT);
        // The centring is read from the last evaluated script, not the last loaded URL, because a
        // swipe sends it through evaluateJavascript.
        assertEquals("IARMapControl.gotoLocationUX(new google.maps.LatLng(39.7851, -89.6522));", shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(map.getChildFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void pullingTheCardsReloadsThemAndStopsTheSpinner() throws Exception {
        IncidentMappingFragment map = openIncidentMap();
        pageLoaded(map);
        JsonArray incidents = run.server.store().agencyByLoginName("demofire").getAsJsonArray("incidents");
        // A copy of the first incident gets Id 70130, a new body and ArrivedOn set to now in UTC,
        // formatted with milliseconds. The wait below expects it first on the cards.
        JsonObject incident = incidents.get(0).getAsJsonObject().deepCopy();
        incident.addProperty("Id", 70130);
        incident.addProperty("Body", "BRUSH FIRE\nRIDGE RD");
        incident.addProperty("ArrivedOn", java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS").format(java.time.LocalDateTime.now(java.time.ZoneOffset.UTC)));
        incidents.add(incident);
        View pull = map.getView().findViewById(R.id.horizontalSwipeRefreshLayout);
        // A swipe from 20% to 80% across the horizontal refresh layout is the pull that starts a
        // refresh.
        swipe(pull, 0.2f, 0.8f);
        run.waitFor(() -> map.getViewModel().getIncidents().getValue().get(0).getId() == 70130L, TIMEOUT);
        // The spinner must stop once the reload is done.
        run.waitFor(() -> !((com.eldarel.ui.horizontalswiperefreshlayout.HorizontalSwipeRefreshLayout) pull).isRefreshing(), TIMEOUT);
        // A pull that finds none keeps the cards held.
        while (incidents.size() > 0) incidents.remove(0);
        // The server's list was emptied just above. After this pull the cards still show BRUSH
        // FIRE, so an empty answer does not clear them.
        swipe(pull, 0.2f, 0.8f);
        run.waitFor(() -> !((com.eldarel.ui.horizontalswiperefreshlayout.HorizontalSwipeRefreshLayout) pull).isRefreshing(), TIMEOUT);
        assertTrue(textView(map.getView(), "BRUSH FIRE").isShown());
    }

    @Test
    public void anAgencyWithNoIncidentsShowsThatUntilTheHubBringsTheFirstWhichOpensOnATap() throws Exception {
        JsonArray incidents = run.server.store().agencyByLoginName("demofire").getAsJsonArray("incidents");
        // The copy is taken before the list is emptied, to be published later as the agency's
        // first incident.
        JsonObject incident = incidents.get(1).getAsJsonObject().deepCopy();
        while (incidents.size() > 0) incidents.remove(0);
        IncidentMappingFragment map = openIncidentMap();
        // onMapLoaded is called directly instead of through pageLoaded, which waits for a
        // STRUCTURE FIRE card that cannot appear here.
        new MapJavascriptInterface(map).onMapLoaded();
        TextView message = map.getView().findViewById(R.id.incidentsList).findViewById(R.id.tvMessage);
        // The carousel's message view shows the empty_incidents_list_message text.
        run.waitFor(() -> message.isShown() && message.getText().toString().equals(map.getString(R.string.empty_incidents_list_message)), TIMEOUT);

        // The hub needs a subscriber for 1001 before the first incident is published.
        run.waitFor(() -> run.server.hub().subscribers(1001) > 0, TIMEOUT);
        incident.addProperty("Id", 70099);
        incidents.add(incident);
        run.server.hub().publish(1001, "newincidentstructured", Map.of("id", "70099", "createdAt", "2026-12-17T07:30:00",
                "dispatchMessages", List.of(Map.of("id", 70099, "subscriberId", 1001))));
        run.waitFor(() -> map.getViewModel().getCurrentIncident() != null && map.getViewModel().getCurrentIncident().getId() == 70099L, TIMEOUT);
        // Once an incident is current, the empty-list message is hidden.
        assertFalse(message.isShown());
        androidx.recyclerview.widget.RecyclerView cards = map.getView().findViewById(R.id.incidentsList).findViewById(R.id.recyclerView);
        assertTrue(AppRun.click(cards.findChildViewUnder(cards.getWidth() / 2f, cards.getHeight() / 2f)));
        run.waitFor(() -> map.getIncidentDetailFragment() != null && map.getIncidentDetailFragment().isResumed(), TIMEOUT);
    }

    @Test
    public void validateLocationSendsValidateAndTheValidatedIncidentIsReadAgain() throws Exception {
        IncidentMappingFragment map = (IncidentMappingFragment) openSection(run.openMainContainer("achen", "Captain2!"), MenuItemsEnum.IncidentMapping);
        deliverLocationFix(map, "userLocationManager");
        WebView web = pageLoaded(map);
        assertTrue(AppRun.click(map.getBinding().actionMoreOptions));
        run.settle(Duration.ofMillis(500));
        assertTrue(tapRow(textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Validate location")));
        run.settle(Duration.ofMillis(500));
        // Validate location evaluates a validateLocation_UX call and opens the
        // IncidentVerificationView panel with the destination's address.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("IARMapControl.validateLocation_UX("));
        View panel = map.getChildFragmentManager().findFragmentByTag("IncidentVerificationView").getView();
        assertTrue(AppRun.screenText(panel).containsAll(List.of("120 Main St, Springfield", "Cancel", "Validate")));
        assertTrue(AppRun.click(textView(panel, "Validate")));
        run.settle(Duration.ofMillis(500));
        // Pressing Validate sends MapCommandsHelper.validateDestinationCommand and hides the
        // verification panel.
        assertEquals(MapCommandsHelper.validateDestinationCommand, shadowOf(web).getLastEvaluatedJavascript());
        assertFalse(map.getBinding().incidentVerificationCollapsibleContainer.isShown());

        // The page validated the address on the server, then tells the app; the card's incident is read again.
        JsonObject incident = run.server.store().agencyByLoginName("demofire").getAsJsonArray("incidents").get(0).getAsJsonObject();
        // Index 0 of the server's incidents is checked to be 70001 before its
        // VerifiedAddressStatus is set to 1.
        assertEquals(70001L, incident.get("Id").getAsLong());
        incident.addProperty("VerifiedAddressStatus", 1);
        followPageLink(web, "finishvalidatedirection://1");
        run.waitFor(() -> map.getViewModel().getIncidents().getValue().get(0).getVerifiedAddressStatus() == 1L, TIMEOUT);
        assertEquals(1L, map.getViewModel().getCurrentIncident().getVerifiedAddressStatus());

        // The card in view opens the incident as read again: a new Validate location sends its new status.
        assertTrue(tapRow(textView(map.getView(), "STRUCTURE FIRE")));
        run.waitFor(() -> map.getIncidentDetailFragment() != null && map.getIncidentDetailFragment().isResumed(), TIMEOUT);
        assertTrue(AppRun.click(map.getBinding().actionMoreOptions));
        run.settle(Duration.ofMillis(500));
        assertTrue(tapRow(textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Validate location")));
        run.settle(Duration.ofMillis(500));
        // The second validate's script holds the new status, escaped inside a JSON string as
        // addressStatus\":1.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript(), shadowOf(web).getLastEvaluatedJavascript().contains("addressStatus\\\":1"));
    }

    @Test
    public void locateCentresTheMapOnTheDevicesFix() throws Exception {
        IncidentMappingFragment map = openIncidentMap();
        WebView web = pageLoaded(map);
        assertTrue(AppRun.click(map.getBinding().mapRightButtonsContainer.fragmentIncidentMappingMyLocationButton));
        // The coordinates are the 40.713 and -74.005 that deliverLocationFix handed in, written
        // without trailing zeros.
        assertEquals("IARMapControl.gotoLocationUX(new google.maps.LatLng(40.713, -74.005));", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void measureShowsItsStateAndCenterTurnsBetweenTheIncidentAndItsCaller() throws Exception {
        IncidentMappingFragment map = openIncidentMap();
        WebView web = pageLoaded(map);
        MapRightButtonsBinding buttons = map.getBinding().mapRightButtonsContainer;
        // The measure info row stays hidden until the ruler is turned on.
        assertFalse(buttons.measureInfoItem.isShown());
        assertTrue(AppRun.click(buttons.fragmentIncidentMappingRulerButton));
        // The ruler loads a measureDistance command and turns the icon blue.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains(".measureDistance("));
        assertTrue(map.getViewModel().isMeasuringDistance() && buttons.measureInfoItem.isShown());
        assertEquals(map.requireContext().getColor(R.color.blue), buttons.fragmentIncidentMappingRulerButton.getButtonIconColor());
        // The info reads Measure, and its refresh sends the measurement's enable/disable command.
        assertEquals(map.getString(R.string.measure), ((TextView) buttons.measureInfoItem.findViewById(R.id.textView)).getText().toString());
        // The info row's right image is its refresh, which loads the
        // EnableDisableDistanceMeasurement command.
        assertTrue(AppRun.click(buttons.measureInfoItem.findViewById(R.id.rightImageView)));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains(".EnableDisableDistanceMeasurement("));
        // The info's cross ends the measuring.
        assertTrue(AppRun.click(buttons.measureInfoItem.findViewById(R.id.cancelButtonCollapsableExpandableRoundedButton)));
        // The cross ends measuring both in the view model and on screen. With ||, either one still
        // on fails the assertion.
        assertFalse(map.getViewModel().isMeasuringDistance() || buttons.measureInfoItem.isShown());

        // The structure fire's 911 caller is a little way from it: Center turns from the caller to the incident.
        assertTrue(tapRow(textView(map.getView(), "STRUCTURE FIRE")));
        // Center has the caller to go to only once the incident is open and its route shown, and
        // the settle lets the layout catch up.
        run.waitFor(() -> map.getViewModel().isShowingARoute(), TIMEOUT);
        run.settle(Duration.ofMillis(500));
        assertTrue(AppRun.click(buttons.fragmentIncidentMappingIARButton));
        // The first press goes to the caller at 39.7824, -89.6493, with true as the second
        // argument.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("goToLocationInMap(new google.maps.LatLng(39.7824, -89.6493), true,"));
        assertTrue(AppRun.click(buttons.fragmentIncidentMappingIARButton));
        Location destination = map.getViewModel().getDestinationLocation();
        // The second press goes to the destination with false. Its coordinates are read from the
        // view model and spliced into the expected command in Java's double form.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("goToLocationInMap(new google.maps.LatLng(" + destination.getLatitude() + ", " + destination.getLongitude() + "), false,"));
    }

    @Test
    public void trackingStartsAndStopsTheMembersTrackingAndShowsIt() throws Exception {
        IncidentMappingFragment map = openIncidentMap();
        WebView web = pageLoaded(map);
        RoundedButton tracking = map.getBinding().mapRightButtonsContainer.fragmentIncidentMappingCar;
        // The service is prepared before the tap, for the start and bind that tracking brings.
        TrackingService service = AppRun.trackingServiceToBind();
        assertTrue(AppRun.click(tracking));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("setTrackingEnabled(true)"));
        // The tap asks Android to start the tracking service, which Robolectric only records. The
        // test waits for that request and then calls onStartCommand itself, with flags 0 and start
        // id 1.
        run.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null, TIMEOUT);
        service.onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 1);
        run.waitFor(() -> Boolean.TRUE.equals(map.getViewModel().isTrackingOn().getValue()), TIMEOUT);
        // With tracking on, the button turns red, and the server holds one tracking marker for the
        // member.
        assertEquals(map.requireContext().getColor(R.color.map_button_red_background_color), tracking.getButtonColor());
        // The stand-in keeps the member's tracking marker until tracking stops.
        assertEquals(1, run.server.trackingMarkers().size());

        // A second tap turns tracking off: the button is blue again, and the marker goes once the
        // server hears of it.
        assertTrue(AppRun.click(tracking));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("setTrackingEnabled(false)"));
        run.waitFor(() -> Boolean.FALSE.equals(map.getViewModel().isTrackingOn().getValue()), TIMEOUT);
        assertEquals(map.requireContext().getColor(R.color.map_button_blue_background_color), tracking.getButtonColor());
        run.waitFor(() -> run.server.trackingMarkers().isEmpty(), TIMEOUT);
    }

    @Test
    public void anApparatusStartsTrackingEnRouteWhichTheBarShowsAndTheStandInRecords() throws Exception {
        IncidentMappingFragment map = incidentMapOf("engine51", "Truck12!");
        AppRun.trackingServiceToBind();
        RoundedButton tracking = map.getBinding().mapRightButtonsContainer.fragmentIncidentMappingCar;
        // The tap waits until the tracking button shows and the bar holds some current response.
        run.waitFor(() -> tracking.isShown() && !map.getBinding().currentResponseValue.getText().toString().isEmpty(), TIMEOUT);
        assertTrue(AppRun.click(tracking));
        // For an apparatus, starting tracking sets the current response to En-route.
        run.waitFor(() -> map.getBinding().currentResponseValue.getText().toString().equals("En-route"), TIMEOUT);
        List<JsonObject> markers = run.server.trackingMarkers();
        // The last marker the server recorded carries the status id of the En-route response.
        assertEquals(10016L, markers.get(markers.size() - 1).get("ApparatusTypeStatusID").getAsLong());
    }

    @Test
    public void plansShowWhileThePageReportsSomeAndOpenTheirDocuments() throws Exception {
        IncidentMappingFragment map = openIncidentMap();
        WebView web = pageLoaded(map);
        View plans = map.getBinding().mapRightButtonsContainer.fragmentIncidentMappingMaidButton;
        assertFalse(plans.isShown());
        followPageLink(web, "showmaid://6002");
        assertTrue(AppRun.click(plans));
        run.waitFor(() -> AppRun.screenText(run.top()).contains("Evacuation_Plan.pdf"), TIMEOUT);
        assertEquals(SectionFragmentType.MAID, run.top().getIntent().getSerializableExtra("SectionFragmentType"));
        followPageLink(web, "showmaid://");
        assertFalse(plans.isShown());
    }

    @Test
    public void mappingLoadsThePageAndAResidentialPlanMarkerOpensThePlan() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        // With location services off, the Mapping page URL is expected to carry
        // knownLocation=subscriber_address.
        WebView web = openMapWithoutLocation(main, MenuItemsEnum.Mapping, R.id.webView);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith(InterfaceIaR.serverConfig.getMapUrl() + "?") && page.contains("knownLocation=subscriber_address"));

        followPageLink(web, "loadedmap://");
        // The page's More options, tapped by its word, offers the navigation apps.
        assertTrue(AppRun.click(textView(main.findViewById(R.id.buttonsLayout), "More options")));
        // More options shows as a dialog fragment tagged MoreOptionsDialog, which lists the
        // navigation apps.
        run.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MoreOptionsDialog") != null, TIMEOUT);
        assertTrue(AppRun.screenText(((androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("MoreOptionsDialog"))
                .getDialog().getWindow().getDecorView()).contains("Navigate (Google Maps)"));
        // A residential plan marker's link opens the plan section, recognised by its Property
        // overview text.
        followPageLink(web, "residentialplanid://rp-8001");
        run.waitFor(() -> run.top() instanceof BaseSectionActivity && AppRun.screenText(run.top()).contains("Property overview"), TIMEOUT);
    }

    @Test
    public void centerOnTheMapOfAnIncidentWithACallerGoesToTheCallerItsBreadcrumbsThenTheIncident() throws Exception {
        run.openMainContainer();
        // Location services are turned off before the detail opens its map.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        // The incident detail section is opened straight for message 70001 through
        // BaseSectionActivity.createIntent, without the drawer.
        Activity detail = run.launch(BaseSectionActivity.createIntent(run.top(), SectionFragmentType.INCIDENT_DETAIL).putExtra("messageid", 70001L));
        run.waitFor(() -> String.join("|", AppRun.screenText(detail)).contains("Smoke showing from second floor"), TIMEOUT);
        // The detail's left button opens a BaseSectionActivity whose container holds a
        // MapFragment.
        assertTrue(AppRun.click(detail.findViewById(R.id.leftButton)));
        run.waitFor(() -> run.top() != detail && ((BaseSectionActivity) run.top()).getSupportFragmentManager().findFragmentById(R.id.container) instanceof MapFragment, TIMEOUT);
        MapFragment map = (MapFragment) ((BaseSectionActivity) run.top()).getSupportFragmentManager().findFragmentById(R.id.container);
        WebView web = map.binding.webView;
        // The page loads, then answers the app's call for the agency's location; the incident's address is found from there.
        followPageLink(web, "loadedmap://");
        // The alert text carries the marker position the page found. The private field
        // selectedLocation turning non-null shows the app took it.
        pageAlert(web, "markerPosition=(39.78,-89.65)");
        Field found = MapFragment.class.getDeclaredField("selectedLocation");
        found.setAccessible(true);
        run.waitFor(() -> {
            try {
                return found.get(map) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, TIMEOUT);

        // Center: the caller (1), the caller's breadcrumbs from the incident's extra information fetched again (2), the incident (3).
        assertTrue(AppRun.click(map.binding.switchDestinationMarkerButton));
        // The first press of Center goes to the caller, with true as the second argument.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("goToLocationInMap(new google.maps.LatLng(39.7824, -89.6493), true"));
        assertTrue(AppRun.click(map.binding.switchDestinationMarkerButton));
        // The second press fetches the incident's extra information again before
        // initIncidentBreadCrumbs loads, so the test waits for it rather than asserting at once.
        run.waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("initIncidentBreadCrumbs"), TIMEOUT);
        assertTrue(AppRun.click(map.binding.switchDestinationMarkerButton));
        // The third press goes to the incident itself, with false.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("goToLocationInMap(new google.maps.LatLng(39.7817, -89.6501), false"));
    }

    @Test
    public void aDocumentLinkOnTheMapOpensInTheFileViewer() throws Exception {
        WebView web = openMapWithoutLocation(run.openMainContainer(), MenuItemsEnum.Mapping, R.id.webView);
        String document = "http://api01-p1.iartest.com/azurestoragefiles/42/Floor_Plan.pdf";
        // A plain http link to a file is taken by the app's client, and the file viewer section
        // opens it.
        followPageLink(web, document);

        run.waitFor(() -> run.top() instanceof BaseSectionActivity, TIMEOUT);
        Fragment viewer = ((BaseSectionActivity) run.top()).getSupportFragmentManager().findFragmentById(R.id.container);
        WebView file = viewer.getView().findViewById(R.id.fragment_webview);
        // The viewer's WebView loads exactly the address the page followed.
        assertEquals(document, shadowOf(file).getLastLoadedUrl());
        assertTrue(AppRun.screenText(run.top()).contains("Floor_Plan.pdf"));
    }

    @Test
    public void mapSettingsOpenedFromTheMapAreSaved() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        WebView web = openMapWithoutLocation(main, MenuItemsEnum.Mapping, R.id.webView);
        // A fresh Mapping page asks for the ROADMAP view by default.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("view=ROADMAP"));
        followPageLink(web, "loadedmap://");
        // After the load signal, the hydrants option reads 1.
        assertEquals(1, SharedPreferencesManager.getShowHydrantsOption());

        assertTrue(shadowOf(main).clickMenuItem(R.id.mapping_options));
        run.waitFor(() -> AppRun.screenText(run.top()).contains("Show hydrants"), TIMEOUT);
        Activity settings = run.top();
        TextView viewLabel = textView(settings.getWindow().getDecorView(), "Default map view");
        ViewGroup options = (ViewGroup) viewLabel.getParent();
        // The spinner is the view right after the Default map view label in the same parent, found
        // by its position there.
        Spinner mapView = (Spinner) options.getChildAt(options.indexOfChild(viewLabel) + 1);
        assertEquals("Normal", mapView.getSelectedItem());
        // Position 2 of the map view spinner is Terrain, and the reload at the end expects
        // view=TERRAIN.
        mapView.setSelection(2); // Terrain
        CompoundButton hydrants = (CompoundButton) textView(settings.getWindow().getDecorView(), "Show hydrants");
        AppRun.click(hydrants); // a check box answers a tap with its own toggle, not a click listener
        run.settle(Duration.ofMillis(300));
        assertTrue(AppRun.click(settings.findViewById(R.id.map_settings_save)));
        // Save closes the settings and returns to the container.
        run.waitFor(() -> run.top() == main, TIMEOUT);

        // Toggling the hydrants box turned the saved option from 1 to 0.
        assertEquals(0, SharedPreferencesManager.getShowHydrantsOption());
        // The map opened again loads the view chosen.
        openSection(main, MenuItemsEnum.Dashboard);
        // Leaving to the Dashboard and opening Mapping again makes a new page load, which now asks
        // for TERRAIN.
        assertTrue(shadowOf(openMapWithoutLocation(main, MenuItemsEnum.Mapping, R.id.webView)).getLastLoadedUrl().contains("view=TERRAIN"));
    }

    @Test
    public void trackingWithRemindersChosenInTheMapSettingsIsSavedWithoutAStopTime() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        followPageLink(openMapWithoutLocation(main, MenuItemsEnum.Mapping, R.id.webView), "loadedmap://");
        assertTrue(shadowOf(main).clickMenuItem(R.id.mapping_options));
        run.waitFor(() -> AppRun.screenText(run.top()).contains("Tracking time"), TIMEOUT);
        Activity settings = run.top();
        TextView timeLabel = textView(settings.getWindow().getDecorView(), "Tracking time");
        ViewGroup options = (ViewGroup) timeLabel.getParent();
        Spinner time = (Spinner) options.getChildAt(options.indexOfChild(timeLabel) + 1);
        // The last entry of the Tracking time spinner is chosen, and its text is checked to be the
        // reminders option.
        time.setSelection(time.getCount() - 1);
        assertEquals(">30, with 10 mins reminders", time.getSelectedItem());
        run.settle(Duration.ofMillis(300));
        assertTrue(AppRun.click(settings.findViewById(R.id.map_settings_save)));
        // After the save returns to the container, the agency settings are read back from the
        // app's database for the signed-in login.
        run.waitFor(() -> run.top() == main, TIMEOUT);

        // -1: tracking runs on and asks the member every 10 minutes instead of stopping at a set time.
        assertEquals(-1, new com.eldarel.database.DataSource(main)
                .getDBAgencySettings(com.eldarel.manager.DataManager.getInstance().getIdLogin()).getMappingTrackingUserTime());
    }

    @Test
    public void hydrantOpenedFromItsMarkerIsSavedToTheServer() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        // tapOnTheMarkersMap follows the hydrant's click link and presses the action button, which
        // opens the hydrant.
        WebView web = tapOnTheMarkersMap(main, "clickhydrant://5001");
        run.waitFor(() -> AppRun.screenText(run.top()).contains("Hydrant 120 Main"), TIMEOUT);

        BaseSectionActivity detail = (BaseSectionActivity) run.top();
        assertTrue(shadowOf(detail).clickMenuItem(R.id.menu_action_save));
        run.waitFor(detail::isFinishing, TIMEOUT);
        // get reads the hydrant the server stored, with the member's token.
        JsonObject stored = JsonParser.parseString(get("subscribers/1001/hydrants/5001")).getAsJsonObject();
        assertEquals("Hydrant 120 Main", stored.get("Name").getAsString());
        assertEquals("jsmith", stored.get("LastUpdatedBy").getAsString());
        // UpdatedOn differs from the seeded value, which shows that the save wrote it.
        assertNotEquals("2025-01-10T09:00:00", stored.get("UpdatedOn").getAsString());
    }

    @Test
    public void newHydrantIsSavedWithAFlowRateOfTheAgencysList() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        // The marker type list offers Hydrant for a tap that adds a marker.
        assertTrue(tapRow(textView(markerTypeList(tapOnTheMarkersMap(main, "addhydrant://")), "Hydrant")));
        run.waitFor(() -> run.top() instanceof BaseSectionActivity && AppRun.screenText(run.top()).contains("New hydrant"), TIMEOUT);
        BaseSectionActivity detail = (BaseSectionActivity) run.top();
        // The flow rate row opens a dialog list of the agency's rates.
        assertTrue(tapRow(textView(detail.getWindow().getDecorView(), detail.getString(R.string.flow_rate))));
        run.settle(Duration.ofMillis(500));
        assertTrue(tapRow(textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "500 to 999 GPM")));
        run.settle(Duration.ofMillis(500));
        assertTrue(shadowOf(detail).clickMenuItem(R.id.menu_action_save));
        run.waitFor(detail::isFinishing, TIMEOUT);
        // The negative lookahead (?!500[12]\D) skips the seeded hydrants 5001 and 5002. The first
        // other clickhydrant id on the page is taken as the new hydrant.
        java.util.regex.Matcher id = java.util.regex.Pattern.compile("clickhydrant://(?!500[12]\\D)(\\d+)").matcher(newMarkerPage());
        assertTrue(id.find());
        // The stored FlowRateID is expected to be 2 for the 500 to 999 GPM row chosen.
        assertEquals(2, JsonParser.parseString(get("subscribers/1001/hydrants/" + id.group(1))).getAsJsonObject().get("FlowRateID").getAsInt());
    }

    @Test
    public void addressSearchedOnTheMarkersMapIsFoundAndShown() throws Exception {
        Fragment markers = openSection(run.openMainContainer(), MenuItemsEnum.HydrantsMarkers);
        // The markers fragment has its own field named userLocationManager, which receives the
        // location.
        deliverLocationFix(markers, "userLocationManager");
        EditText field = markers.getView().findViewById(R.id.searchField);
        field.setText("120 Main Street");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        WebView web = markers.getView().findViewById(R.id.webViewHydrants);
        // The markers map shows the result with addLocation, written with no space after the
        // comma.
        run.waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("addLocation(new google.maps.LatLng(40.7128,-74.006))"), TIMEOUT);
    }

    @Test
    public void theLocationReminderDueAfterTheMarkersMapWasLeftStaysAway() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        // The markers map is opened and its location prompt denied, which makes the settings
        // reminder due 10 seconds later.
        markersMapWithLocationDenied(main);
        // The reminder to grant location in settings is due 10 s after the denial; the member leaves the map before.
        Fragment dashboard = openSection(main, MenuItemsEnum.Dashboard);
        // idle moves the clock 10 seconds, past the reminder's due time. The container still
        // holding the same dashboard shows the reminder did not take the member back.
        run.idle(Duration.ofSeconds(10));
        assertSame(dashboard, main.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void locationAllowedOnTheWayBackFromTheSettingsShowsAFreshMarkersMap() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        Fragment markers = markersMapWithLocationDenied(main);
        // The reminder 10 s later opens the app's settings; back from them, the member allows location at the prompt.
        run.idle(Duration.ofSeconds(10));
        // The reminder dialog's positive button leads to the app's details settings.
        assertTrue(AppRun.click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE)));
        run.settle(Duration.ofMillis(500));
        ShadowActivity.IntentForResult settings; // the denied prompt's request comes first
        do settings = shadowOf(main).getNextStartedActivityForResult();
        while (!android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.intent.getAction()));
        // Returning from settings with RESULT_CANCELED, as back does, must leave a new
        // MarkersFragment in the container, not the one from before the denial.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        run.settle(Duration.ofSeconds(1));
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof com.eldarel.fragments.MarkersFragment && shown != markers);
    }

    @Test
    public void markerAddedOnTheMapIsStoredAndFetchedBack() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        // A marker with a label is added at the point the marker type list's alert supplies.
        BaseSectionActivity detail = newMarkerOfType(tapOnTheMarkersMap(main, "addhydrant://"), "Marker With Label");
        // A marker with a label is saved once it has its label.
        type(editTexts(detail.getWindow().getDecorView()).get(0), "Staging B");
        // With its first field filled in, the marker saves and the screen finishes.
        assertTrue(shadowOf(detail).clickMenuItem(R.id.menu_action_save));
        run.waitFor(detail::isFinishing, TIMEOUT);
        // The next load of the map lists the new marker, and the server holds it as placed.
        JsonObject stored = JsonParser.parseString(get("subscribers/1001/mapmarkers/" + newMarkerIdOnThePage())).getAsJsonObject();
        // The three fields are joined with | so one assertEquals checks street, author and
        // latitude. Elm St and 40.7161 come from the address that markerTypeList's alert supplies.
        assertEquals("Elm St|jsmith|40.7161", stored.get("StreetName").getAsString() + "|" + stored.get("AddedBy").getAsString() + "|" + stored.get("Latitude").getAsString());
    }

    @Test
    public void markerOpenedFromTheMapIsDeletedFromTheServer() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        WebView web = tapOnTheMarkersMap(main, "clickmarker://6001");
        run.waitFor(() -> run.top() instanceof BaseSectionActivity && AppRun.screenText(run.top()).contains("Park entrance"), TIMEOUT);

        BaseSectionActivity detail = (BaseSectionActivity) run.top();
        // The detail's table is the first RecyclerView found in its decor view.
        androidx.recyclerview.widget.RecyclerView table = recyclerView(detail.getWindow().getDecorView());
        // The delete row is the table's last, so the table is scrolled to the end to give that row
        // a view.
        table.scrollToPosition(table.getAdapter().getItemCount() - 1);
        run.settle(Duration.ofMillis(500));
        assertTrue(tapRow(textView(table, "Delete this marker")));
        // The confirmation dialog must be showing with its Yes button before it is tapped.
        run.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes") != null, TIMEOUT);
        assertTrue(tapRow(textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes")));
        run.waitFor(detail::isFinishing, TIMEOUT);
        // The page served next no longer lists marker 6001.
        assertTrue(!newMarkerPage().contains("clickmarker://6001"));
    }

    @Test
    public void documentAttachedToANewMarkerIsUploadedAndListedWhenTheMarkerIsOpenedAgain() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        WebView web = tapOnTheMarkersMap(main, "addhydrant://");
        BaseSectionActivity detail = newMarkerOfType(web, "Marker With Documents");

        // Attach file opens the document screen: a file is picked, named and given a permission.
        assertTrue(tapRow(textView(detail.getWindow().getDecorView(), "Attach file")));
        // Attach file opens a separate screen, whose Not selected row asks for a file.
        run.waitFor(() -> run.top() != detail && AppRun.screenText(run.top()).contains("Not selected"), TIMEOUT);
        Activity document = run.top();
        View screen = document.getWindow().getDecorView();
        assertTrue(tapRow(textView(screen, "Not selected")));
        // Tapping Not selected starts the system picker, which pickDocument answers.
        pickDocument(document, "Site_Plan.pdf", "%PDF-1.4 site plan of the park");
        type(editTexts(screen).get(0), "Site plan");
        // The Open permission row is reached by scrolling the screen's table.
        assertTrue(tapRow(scrolledTo(document, "Open")));
        assertTrue(shadowOf(document).clickMenuItem(R.id.menu_action_ok));
        // OK on the document screen returns to the marker, which now lists the named document.
        run.waitFor(() -> run.top() == detail && AppRun.screenText(detail).contains("Site plan"), TIMEOUT);

        assertTrue(shadowOf(detail).clickMenuItem(R.id.menu_action_save));
        run.waitFor(detail::isFinishing, TIMEOUT);
        // The new marker's id is read from the map page the server serves.
        String id = newMarkerIdOnThePage();
        JsonObject file = JsonParser.parseString(get("subscribers/1001/markeruploaddocuments/" + id)).getAsJsonObject()
                .getAsJsonArray("Files").get(0).getAsJsonObject();
        // The stored document's name, file name and permission type are joined with | and checked
        // in one assertion.
        assertEquals("Site plan|Site_Plan.pdf|A", file.get("Name").getAsString() + "|" + file.get("FileName").getAsString()
                + "|" + file.get("PermissionType").getAsString());
        // A positive Size shows that the picked file's bytes were uploaded.
        assertTrue(file.get("Size").getAsInt() > 0);

        // The marker fetched again from the map lists the document.
        followPageLink(web, "clickmarkeruploaddocument://" + id);
        // After the document marker's link, the action button opens that marker again.
        assertTrue(AppRun.click(main.findViewById(R.id.hydrantsButtonAction)));
        run.waitFor(() -> run.top() != detail && run.top() instanceof BaseSectionActivity && AppRun.screenText(run.top()).contains("Site plan"), TIMEOUT);
    }

    @Test
    public void aMarkerWithDocumentsIsNotSavedWithoutADocument() throws Exception {
        BaseSectionActivity detail = newMarkerOfType(tapOnTheMarkersMap(run.openMainContainer(), "addhydrant://"), "Marker With Documents");
        assertTrue(shadowOf(detail).clickMenuItem(R.id.menu_action_save));
        run.settle(Duration.ofMillis(500));
        // Saving without a document shows the file_required_message toast, and the screen stays
        // open.
        assertEquals(detail.getString(R.string.file_required_message), latestToast());
        assertTrue(!detail.isFinishing());
    }

    @Test
    public void markerTypeListsOfferOnlyTheTypesThatMayBeChosenThere() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        WebView web = tapOnTheMarkersMap(main, "addhydrant://");
        // The list for a new marker offers Hydrant and both marker types.
        assertTrue(AppRun.screenText(markerTypeList(web)).containsAll(List.of("Hydrant", "Marker With Label", "Marker With Documents")));
        // The list is dismissed before the placed marker is opened.
        ShadowDialog.getLatestDialog().dismiss();

        // A placed marker's type row offers neither hydrants nor markers with labels or documents.
        followPageLink(web, "clickmarker://6001");
        assertTrue(AppRun.click(main.findViewById(R.id.hydrantsButtonAction)));
        run.waitFor(() -> run.top() instanceof BaseSectionActivity && AppRun.screenText(run.top()).contains("Park entrance"), TIMEOUT);
        View detail = run.top().getWindow().getDecorView();
        // The placed marker's type row, showing Staging, opens the list of types it may change to.
        assertTrue(tapRow(textView(detail, "Staging")));
        run.settle(Duration.ofMillis(500));
        View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppRun.screenText(list).contains("Staging"));
        // None of the three types offered for a new marker is offered here.
        assertTrue(!AppRun.screenText(list).contains("Hydrant") && !AppRun.screenText(list).contains("Marker With Label")
                && !AppRun.screenText(list).contains("Marker With Documents"));
    }

    @Test
    public void aMarkerTypeListRecreatedWithItsScreenCloses() throws Exception {
        tapOnTheMarkersMap(run.openMainContainer(), "clickmarker://6001");
        run.waitFor(() -> run.top() instanceof BaseSectionActivity && AppRun.screenText(run.top()).contains("Park entrance"), TIMEOUT);
        assertTrue(tapRow(textView(run.top().getWindow().getDecorView(), "Staging")));
        // The type list must be showing before the screen is recreated.
        run.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), TIMEOUT);
        // The device turns: the list comes back without its types and callback, so it closes.
        BaseSectionActivity detail = (BaseSectionActivity) run.recreate(run.top());
        run.settle(Duration.ofMillis(500));
        // No markerTypesDialog in the recreated screen's fragment manager means the restored list
        // closed itself.
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("markerTypesDialog"));
    }

    @Test
    public void fireLineOpenedFromItsMarkerIsRenamedOnTheServerOnceTheNameIsValid() throws Exception {
        tapOnTheMarkersMap(run.openMainContainer(), "clickfirelinemarker://7001");
        run.waitFor(() -> AppRun.screenText(run.top()).contains("North ridge line"), TIMEOUT);
        BaseSectionActivity detail = (BaseSectionActivity) run.top();
        EditText name = editTexts(detail.getWindow().getDecorView()).get(0);

        // Letters and digits only, fewer than six of them.
        assertTrue(shadowOf(detail).clickMenuItem(R.id.menu_action_save));
        // The seeded name North ridge line has spaces, so the save is refused with the special
        // characters warning.
        assertEquals(detail.getString(R.string.marker_name_special_characters_warning), latestToast());
        type(name, "Ridge12");
        assertTrue(shadowOf(detail).clickMenuItem(R.id.menu_action_save));
        // Ridge12 has seven characters, over the limit, and the server still holds the old name
        // after both refusals.
        assertEquals(detail.getString(R.string.marker_name_length_limit_warning), latestToast());
        assertEquals("North ridge line", JsonParser.parseString(get("subscribers/1001/firelinemarker/7001")).getAsJsonObject().get("Name").getAsString());

        type(name, "Ridge");
        assertTrue(shadowOf(detail).clickMenuItem(R.id.menu_action_save));
        // Ridge, five letters, passes both checks, and the screen finishes after the save.
        run.waitFor(detail::isFinishing, TIMEOUT);
        JsonObject stored = JsonParser.parseString(get("subscribers/1001/firelinemarker/7001")).getAsJsonObject();
        assertEquals("Ridge|jsmith", stored.get("Name").getAsString() + "|" + stored.get("LastUpdatedBy").getAsString());
    }

    @Test
    public void geofenceDocumentsAtTheTappedPointAreListedAndOpenInTheFileViewer() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        MapFragment map = (MapFragment) openSection(main, MenuItemsEnum.Mapping);
        followPageLink(map.binding.webView, "showmaid://6002");
        assertTrue(AppRun.click(map.binding.maidButton));
        run.waitFor(() -> AppRun.screenText(run.top()).contains("Evacuation_Plan.pdf"), TIMEOUT);
        assertTrue(AppRun.screenText(run.top()).containsAll(List.of("School zone", "Gym is the shelter")));

        BaseSectionActivity documents = (BaseSectionActivity) run.top();
        // The documents section's fragment view is itself the ListView.
        ListView list = (ListView) documents.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        // A click on the first row opens the document in the file viewer.
        list.performItemClick(list.getChildAt(0), 0, 0);
        run.waitFor(() -> run.top() != documents && AppRun.screenText(run.top()).contains("Evacuation_Plan.pdf"), TIMEOUT);
        Fragment viewer = ((BaseSectionActivity) run.top()).getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("http://api01-p1.iartest.com/azurestoragefiles/6101/Evacuation_Plan.pdf",
                shadowOf((WebView) viewer.getView().findViewById(R.id.fragment_webview)).getLastLoadedUrl());
        // served fetches the file through the run's proxy, as the app would. ISO-8859-1 maps each
        // byte to one char, so the %PDF header can be compared as text.
        assertTrue(new String(served("http://api01-p1.iartest.com/azurestoragefiles/6101/Evacuation_Plan.pdf", "application/pdf"),
                StandardCharsets.ISO_8859_1).startsWith("%PDF"));
    }

    @Test
    public void geofenceOpenedFromTheMarkersMapShowsItsShapeAndDocuments() throws Exception {
        tapOnTheMarkersMap(run.openMainContainer(), "clickgeofence://6002");
        run.waitFor(() -> run.top() instanceof BaseSectionActivity && AppRun.screenText(run.top()).contains("School zone"), TIMEOUT);
        // The geofence's detail shows its shape type, Polygon.
        assertTrue(AppRun.screenText(run.top()).contains("Polygon"));
        // The documents row sits further down the table, so scrolledTo searches for it row by row.
        assertNotNull(scrolledTo(run.top(), "Evacuation plan"));
    }

    @Test
    public void residentialPlanOpensWhoLivesHerePetsAndImages() throws Exception {
        WebView web = openMapWithoutLocation(run.openMainContainer(), MenuItemsEnum.Mapping, R.id.webView);
        followPageLink(web, "residentialplanid://rp-8001");
        run.waitFor(() -> AppRun.screenText(run.top()).contains("Who lives here"), TIMEOUT);
        Activity plan = run.top();

        // Each section is opened by its header, its text is read, and the screen goes back to the
        // plan.
        assertTrue(openPlanSection(plan, "Who lives here").containsAll(List.of("Adult #1", "Ellen Park")));
        assertTrue(openPlanSection(plan, "Pets").containsAll(List.of("Indoor Pet #1", "Rex")));
        // Images opens a list of the plan's images.
        assertTrue(tapRow(scrolledTo(plan, "Images")));
        run.waitFor(() -> run.top() != plan && AppRun.screenText(run.top()).contains("Front of the house"), TIMEOUT);

        // A tap on an image shows it in the image viewer.
        ListView images = run.top().findViewById(R.id.lv_image_rp);
        // A click on the first image starts ChatImageViewerActivity, with the image address as its
        // extra.
        images.performItemClick(images.getChildAt(0), 0, 0);
        run.waitFor(() -> run.top() instanceof ChatImageViewerActivity, TIMEOUT);
        assertEquals("http://api01-p1.iartest.com/azurestoragefiles/rp-8001/front.png", run.top().getIntent().getStringExtra("image"));
        byte[] image = served(run.top().getIntent().getStringExtra("image"), "image/png");
        // decodeByteArray returns null for bytes that are not an image, so a non-null bitmap shows
        // the served PNG decodes.
        assertNotNull(BitmapFactory.decodeByteArray(image, 0, image.length));
    }

    /** Opens a section of the residential plan by its header, returns what it shows, and goes back to the plan. */
    private List<String> openPlanSection(Activity plan, String header) throws Exception {
        assertTrue(tapRow(scrolledTo(plan, header)));
        run.waitFor(() -> run.top() != plan, TIMEOUT);
        // The settle lets the section fill in before its text is read.
        run.settle(Duration.ofMillis(500));
        Activity section = run.top();
        List<String> shown = AppRun.screenText(section);
        // Finishing the section returns to the plan, so the caller can open the next section from
        // it.
        section.finish();
        run.waitFor(() -> run.top() == plan, TIMEOUT);
        return shown;
    }

    /** The row of the screen's table that starts with the text, scrolled into view. */
    private TextView scrolledTo(Activity screen, String text) throws Exception {
        androidx.recyclerview.widget.RecyclerView table = recyclerView(screen.getWindow().getDecorView());
        TextView row = textView(table, text);
        // Scrolls to each position in turn, from 0, until a visible row starts with the text. If
        // no position brings it in, or the table is empty, the result is null.
        for (int position = 0; row == null && position < table.getAdapter().getItemCount(); position++) {
            table.scrollToPosition(position);
            run.settle(Duration.ofMillis(100));
            row = textView(table, text);
        }
        return row;
    }

    /**
     * After a tap on the map to add a marker: the page answers callNewHydrantDataRecent with the
     * loadedaddress link, then alerts the address, and the list of marker types shows.
     */
    private View markerTypeList(WebView web) throws Exception {
        followPageLink(web, "loadedaddress://");
        // The alert's loadedAddress JSON gives latitude 40.7161 and street Elm St, which
        // newMarkerOfType and the stored marker checks look for.
        pageAlert(web, "loadedAddress={\"latitude\":40.7161,\"longitude\":-74.0021,\"streetNumber\":\"9\",\"street\":\"Elm St\",\"city\":\"Springfield\",\"state\":\"NJ\",\"country\":\"US\"}");
        // The marker type list shows as a dialog once the address is in.
        run.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), TIMEOUT);
        run.settle(Duration.ofMillis(500));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The new marker's screen, for the type chosen from the list. */
    private BaseSectionActivity newMarkerOfType(WebView web, String type) throws Exception {
        assertTrue(tapRow(textView(markerTypeList(web), type)));
        // The new marker's screen is recognised by the latitude 40.7161 from the alert's address.
        run.waitFor(() -> run.top() instanceof BaseSectionActivity && AppRun.screenText(run.top()).contains("40.7161"), TIMEOUT);
        return (BaseSectionActivity) run.top();
    }

    /** The system's document picker, asked for by the screen, answers with a file of a documents provider. */
    private void pickDocument(Activity screen, String name, String content) throws Exception {
        // The next activity started for a result must be a GET_CONTENT picker. It is answered with
        // RESULT_OK and the picked document's Uri as its data.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        Uri picked = PickedDocuments.pick(name, content.getBytes(StandardCharsets.UTF_8));
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        run.settle(Duration.ofMillis(500));
    }

    /** Types into a field as the user does, with the field focused. */
    private static void type(EditText field, String text) {
        // The field is focused before its text is set, as a user's tap into it does.
        field.requestFocus();
        field.setText(text);
    }

    /** The text of the app's latest toast (its own text view). */
    private static String latestToast() {
        // Reads the text of the latest toast's view, which this class expects to be a TextView.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /**
     * Walks depth first in child order, so get(0) is the first field in layout order.
     */
    private static List<EditText> editTexts(View view) {
        List<EditText> found = new ArrayList<>();
        if (view instanceof EditText) found.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(editTexts(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    /** The markers map from the drawer: the page loads, the link of a tap is followed and the action button pressed. */
    private WebView tapOnTheMarkersMap(MainContainerActivity main, String link) throws Exception {
        WebView web = openMapWithoutLocation(main, MenuItemsEnum.HydrantsMarkers, R.id.webViewHydrants);
        followPageLink(web, "loadedmap://");
        // Following the link only records what the page reported. The action button press is what
        // opens the screen for it.
        followPageLink(web, link);
        assertTrue(AppRun.click(main.findViewById(R.id.hydrantsButtonAction)));
        return web;
    }

    /** The markers map from the drawer, whose location prompt (a see-through screen of the app) the member denies. */
    private Fragment markersMapWithLocationDenied(MainContainerActivity main) throws Exception {
        // The permission is denied before the section opens, so the markers map starts its
        // location prompt.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        ListView list = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        int position = 0;
        while (((SideMenuItem) list.getAdapter().getItem(position)).getType() != MenuItemsEnum.HydrantsMarkers) position++;
        ((androidx.drawerlayout.widget.DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(android.view.Gravity.START, false);
        list.setSelection(position);
        run.settle(Duration.ofMillis(500));
        // ListView children cover only the visible rows. The child index is the adapter position
        // minus the first visible position; for example, row 5 with row 2 first shown is child 3.
        assertTrue(AppRun.click(list.getChildAt(position - list.getFirstVisiblePosition())));
        run.idle(Duration.ofSeconds(1));
        // The prompt is a separate activity whose start Robolectric only records. It is built from
        // the recorded intent's class name and set up by hand.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        org.robolectric.android.controller.ActivityController<Activity> prompt = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(prompt.get()).getLastRequestedPermission();
        // The prompt is told the request was denied, with the same request code and permissions it
        // asked for.
        prompt.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        prompt.pause().stop().destroy(); // the prompt finished, and Android destroys it
        run.settle(Duration.ofMillis(500));
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The id of the one marker the stand-in's map page lists besides the seeded 6001 and 6002. */
    private String newMarkerIdOnThePage() throws Exception {
        String page = newMarkerPage();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("clickmarker://(\\d+)").matcher(page);
        String id = null;
        while (m.find()) if (!m.group(1).matches("600[12]")) id = m.group(1);
        // Keeps the last id on the page that is not 6001 or 6002. If the page lists only those, id
        // stays null and the assertion prints the page.
        assertNotNull(page, id);
        return id;
    }

    /** The stand-in's map page for the agency, as the app's next load fetches it. */
    private String newMarkerPage() throws Exception {
        // Proxy.NO_PROXY connects straight to the local server, unlike served, which uses the
        // default proxy.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + run.server.port() + "/map?subscriberId=1001").openConnection(Proxy.NO_PROXY);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Depth first: returns the first RecyclerView in child order, or null when the tree has none.
     */
    private static androidx.recyclerview.widget.RecyclerView recyclerView(View view) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView) return (androidx.recyclerview.widget.RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView found = recyclerView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The map page's alert(), handed to the screen's chrome client as the WebView would. */
    private void pageAlert(WebView web, String message) throws Exception {
        // JsResult has no public constructor. A dynamic proxy implements its ResultReceiver
        // interface with every method doing nothing, and the constructor is made accessible to
        // build the result handed to onJsAlert.
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object noop = java.lang.reflect.Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver}, (p, m, a) -> null);
        java.lang.reflect.Constructor<android.webkit.JsResult> make = android.webkit.JsResult.class.getDeclaredConstructor(receiver);
        make.setAccessible(true);
        // The assertion needs the app's chrome client to take the alert, by returning true.
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, "", message, make.newInstance(noop)));
        run.settle(Duration.ofMillis(500));
    }

    /** A file as the app fetches it by its address (through the run's proxy), of the content type. */
    private static byte[] served(String url, String type) throws Exception {
        // Opened through the default proxy, as the app's own fetch would be. The content type is
        // checked before the body is read.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(type, c.getContentType());
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** What the stand-in answers the signed-in member for an Api path. */
    private String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + run.server.port() + "/api/" + path).openConnection(Proxy.NO_PROXY);
        // The same token the app stored is sent, so the server answers as it would to the
        // signed-in member.
        c.setRequestProperty("Authorization", "Token " + SharedPreferencesManager.getToken());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The incident map from the drawer, once the device has its first fix. */
    private IncidentMappingFragment openIncidentMap() throws Exception {
        IncidentMappingFragment map = (IncidentMappingFragment) openSection(run.openMainContainer(), MenuItemsEnum.IncidentMapping);
        // Without a location update the incident map loads no page, so every caller gets a map
        // that is ready to load.
        deliverLocationFix(map, "userLocationManager");
        return map;
    }

    /** The incident map from the drawer of another seeded member, once the device has its fix and the page loaded. */
    private IncidentMappingFragment incidentMapOf(String username, String password) throws Exception {
        IncidentMappingFragment map = (IncidentMappingFragment) openSection(run.openMainContainer(username, password), MenuItemsEnum.IncidentMapping);
        deliverLocationFix(map, "userLocationManager");
        pageLoaded(map);
        return map;
    }

    /** The incident map that an intent of the app's start opens, once the device has its fix and the page loaded. */
    private IncidentMappingFragment incidentMapOpenedBy(Intent intent) throws Exception {
        run.launch(intent);
        // The clock moves 2.5 seconds before the wait, for launches that go through timed steps.
        run.idle(Duration.ofMillis(2500));
        run.waitFor(() -> run.top() instanceof MainContainerActivity && ((MainContainerActivity) run.top()).getSupportFragmentManager()
                .findFragmentById(R.id.container) instanceof IncidentMappingFragment, TIMEOUT);
        IncidentMappingFragment map = (IncidentMappingFragment) ((MainContainerActivity) run.top()).getSupportFragmentManager().findFragmentById(R.id.container);
        deliverLocationFix(map, "userLocationManager");
        pageLoaded(map);
        return map;
    }

    /** The incident map, the tablet container's start page, once the device has its fix and the page loaded. */
    private IncidentMappingFragment tabletIncidentMap() throws Exception {
        MainTabletContainerActivity main = run.openMainContainer(MainTabletContainerActivity.class);
        // On the tablet container the map is the start page, found by SECTION_FRAGMENT_TAG rather
        // than through the drawer.
        IncidentMappingFragment map = (IncidentMappingFragment) main.getSupportFragmentManager().findFragmentByTag(BaseMainContainerActivity.SECTION_FRAGMENT_TAG);
        deliverLocationFix(map, "userLocationManager");
        pageLoaded(map);
        return map;
    }

    /** The incidents section that a carousel button starts for a result, once it lists the row. */
    private Activity incidentsTabFromTheCarousel(IncidentMappingFragment map,
            java.util.function.Function<ViewChildCollapsibleContainerBinding, View> button, String row) throws Exception {
        // The caller's function picks which carousel button to tap from the binding.
        assertTrue(AppRun.click(button.apply(DataBindingUtil.findBinding(map.getView().findViewById(R.id.incidentsList)))));
        run.waitFor(() -> run.top() instanceof BaseSectionActivity && textView(run.top().getWindow().getDecorView(), row) != null, TIMEOUT);
        // Whatever the button, the section started is INCIDENTS_UX.
        assertEquals(SectionFragmentType.INCIDENTS_UX, run.top().getIntent().getSerializableExtra("SectionFragmentType"));
        return run.top();
    }

    /** The stand-in's incident takes the new body, and the hub tells the agency it changed. */
    private void updateIncident(long id, String body) {
        // Only Body changes, on the incident with that id. The hub message names Body as the
        // changed property.
        for (JsonElement incident : run.server.store().agencyByLoginName("demofire").getAsJsonArray("incidents")) {
            if (incident.getAsJsonObject().get("Id").getAsLong() == id) incident.getAsJsonObject().addProperty("Body", body);
        }
        run.server.hub().publish(1001, "updateincidentstructured", Map.of("dispatchMessageId", id, "changes", List.of(Map.of("property", "Body"))));
    }

    /** The digital alert detail's back arrow. */
    private void closeDigitalAlert(IncidentMappingFragment map) throws Exception {
        // The back arrow's callback is invoked directly, with no layout check.
        map.getDigitalAlertDetailFragment().getOnBackArrowClick().invoke();
        run.settle(Duration.ofMillis(500));
    }

    /** Taps a detail's back arrow, which shows below the see-through bar over the map; the cards come back. */
    private void tapBackArrow(IncidentMappingFragment map, Fragment detail) throws Exception {
        View arrow = detail.getView().findViewById(R.id.iconBackHeader);
        View bar = map.requireActivity().findViewById(R.id.toolbar);
        int[] arrowAt = new int[2];
        int[] barAt = new int[2];
        arrow.getLocationOnScreen(arrowAt);
        bar.getLocationOnScreen(barAt);
        // getLocationOnScreen fills x then y, so index 1 is the top edge. The arrow's top must be
        // at or below the toolbar's bottom; with the toolbar at y 0 and 56 px high, the arrow
        // needs y of 56 or more.
        assertTrue(arrowAt[1] >= barAt[1] + bar.getHeight());
        assertTrue(AppRun.click(arrow));
        // The cards are back once the map has no child fragments.
        run.waitFor(() -> map.getChildFragmentManager().getFragments().isEmpty(), TIMEOUT);
    }

    /** The provider list that the incident detail's header button of that word (scrolled to, the buttons' last) opens, once its alerts are in. */
    private View providersList(IncidentMappingFragment map, String word) throws Exception {
        // Each poll scrolls the header buttons to the last item, since the provider buttons sit at
        // the end and only bound rows have views to search.
        run.waitFor(() -> {
            androidx.recyclerview.widget.RecyclerView buttons = headerButtons(map.getIncidentDetailFragment().getView());
            buttons.scrollToPosition(buttons.getAdapter().getItemCount() - 1);
            return textView(buttons, word) != null;
        }, TIMEOUT);
        run.settle(Duration.ofMillis(300));
        assertTrue(word, tapRow(textView(headerButtons(map.getIncidentDetailFragment().getView()), word)));
        // The list must be a resumed ProviderDigitalAlertsListFragment under the
        // ProviderDigitalAlertsListView tag before its view is returned.
        run.waitFor(() -> map.getChildFragmentManager().findFragmentByTag("ProviderDigitalAlertsListView") instanceof ProviderDigitalAlertsListFragment
                && map.getChildFragmentManager().findFragmentByTag("ProviderDigitalAlertsListView").isResumed(), TIMEOUT);
        run.settle(Duration.ofMillis(300));
        return map.getChildFragmentManager().findFragmentByTag("ProviderDigitalAlertsListView").getView();
    }

    /** The row of round buttons in a detail's header. */
    private static androidx.recyclerview.widget.RecyclerView headerButtons(View view) {
        // Returns the first RecyclerView whose adapter is a RoundedButtonAdapter, passing over
        // other lists in the detail.
        if (view instanceof androidx.recyclerview.widget.RecyclerView
                && ((androidx.recyclerview.widget.RecyclerView) view).getAdapter() instanceof RoundedButtonAdapter) return (androidx.recyclerview.widget.RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView found = headerButtons(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A map section from the drawer on a device whose location services are off; its WebView. */
    private WebView openMapWithoutLocation(MainContainerActivity main, MenuItemsEnum item, int webViewId) throws Exception {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Location services are turned off before the section opens, so the map starts without a
        // device location.
        shadowOf(locations).setLocationEnabled(false);
        return (WebView) openSection(main, item).getView().findViewById(webViewId);
    }

    /** The map page follows a link (its loaded signal, a marker's click); the app's client takes it. */
    private void followPageLink(WebView web, String link) throws Exception {
        // A true result from shouldOverrideUrlLoading means the app's client took the link. The
        // assertion message names the link.
        assertTrue(link, shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        run.settle(Duration.ofMillis(500));
    }

    /** The map's loading spinner shows. */
    private boolean mapLoading() {
        // Any LoadingDialog among the dialogs shown that is still showing counts as the spinner.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingDialog && d.isShowing());
    }

    /** The page tells the app that it loaded; the carousel then lists the agency's incidents. Its WebView. */
    private WebView pageLoaded(IncidentMappingFragment map) throws Exception {
        // The bridge call is made as the page would make it, and the wait holds until the
        // STRUCTURE FIRE card is on screen.
        new MapJavascriptInterface(map).onMapLoaded();
        run.waitFor(() -> String.join("\n", AppRun.screenText(map.getView())).contains("STRUCTURE FIRE"), TIMEOUT);
        return map.getView().findViewById(R.id.webView);
    }

    /** Opens a section from its drawer row, as a tap does, and returns the fragment it shows. */
    private Fragment openSection(MainContainerActivity main, MenuItemsEnum item) throws Exception {
        NavigationDrawerBaseFragment drawer = (NavigationDrawerBaseFragment) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        ListView list = (ListView) drawer.getView();
        SideMenuItemsAdapter adapter = (SideMenuItemsAdapter) list.getAdapter();
        // Counts up to the first row of the requested type. The adapter must hold that type.
        int position = 0;
        while (((SideMenuItem) adapter.getItem(position)).getType() != item) position++;
        ((androidx.drawerlayout.widget.DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(android.view.Gravity.START, false);
        // setSelection scrolls the row into view, so that it has a child view to click.
        list.setSelection(position);
        run.settle(Duration.ofMillis(500));
        // The same index arithmetic as in markersMapWithLocationDenied turns the adapter position
        // into a child index.
        assertTrue(AppRun.click(list.getChildAt(position - list.getFirstVisiblePosition())));
        run.settle(Duration.ofSeconds(1));
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
        // The container must hold a fragment after the click and settle, or the test fails here.
        assertNotNull(shown);
        return shown;
    }

    /** The device's first accurate fix, handed to the screen's location manager. */
    private void deliverLocationFix(Fragment screen, String managerField) throws Exception {
        // The default accuracy is 10 m, within the 50 m the incident map accepts.
        deliverLocationFix(screen, managerField, 10);
    }

    private void deliverLocationFix(Fragment screen, String managerField, float accuracyMetres) throws Exception {
        // getDeclaredField looks only at the fragment's own class, so the manager field must be
        // declared there, not inherited.
        Field field = screen.getClass().getDeclaredField(managerField);
        field.setAccessible(true);
        // Every location update handed in is at 40.713, -74.005, the position the URL and centring
        // assertions above expect.
        Location fix = new Location("fused");
        fix.setLatitude(40.713);
        fix.setLongitude(-74.005);
        fix.setAccuracy(accuracyMetres);
        ((UserLocationManager) field.get(screen)).getOnLocationChanged().invoke(fix);
        // The settle gives the screen time to act on the location before the caller goes on.
        run.settle(Duration.ofMillis(500));
    }

    /** A finger's swipe from right to left across the view, until the scroll settles. */
    private void swipeLeft(View view) throws Exception {
        // From 80% to 20% of the width is right to left.
        swipe(view, 0.8f, 0.2f);
    }

    /** A finger's swipe across the view between two fractions of its width, until the scroll settles. */
    private void swipe(View view, float fromFraction, float toFraction) throws Exception {
        long t = android.os.SystemClock.uptimeMillis();
        // The swipe runs across the vertical middle of the view.
        float y = view.getHeight() / 2f, from = view.getWidth() * fromFraction, to = view.getWidth() * toFraction;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, from, y, 0));
        // Ten ACTION_MOVE events 10 ms apart step evenly across. On a 1000 px view from 0.2 to
        // 0.8, x goes 260, 320 and on to 800.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        // ACTION_UP comes at 110 ms, and every event shares down time t.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, to, y, 0));
        // The settle lets the fling or snap finish before the caller reads the state.
        run.settle(Duration.ofSeconds(1));
    }

    /** The nearest view around a row's text that listens for clicks. */
    private static View clickableAround(View text) {
        // Climbs the parents until one has click listeners, starting with the text itself.
        View view = text;
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    /** A tap on a row's text reaches the nearest view around it that listens for clicks. */
    private static boolean tapRow(View text) {
        // The same climb as clickableAround, followed by a click on the view found.
        View view = text;
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return AppRun.click(view);
    }

    /**
     * Depth first: returns the first VISIBLE TextView whose text starts with the prefix, or null.
     * Only the view's own visibility is checked, so a VISIBLE view inside a hidden parent still
     * matches.
     */
    private static TextView textView(View view, String startOfText) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().toString().startsWith(startOfText)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), startOfText);
                if (found != null) return found;
            }
        }
        return null;
    }
}
