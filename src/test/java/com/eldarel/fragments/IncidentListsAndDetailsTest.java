package com.eldarel.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldarel.AppRun;
import com.eldarel.activities.BaseSectionActivity;
import com.eldarel.activities.MainContainerActivity;
import com.eldarel.adapters.structuredincidents.StructuredIncidentDataAdapter;
import com.eldarel.beans.Agency;
import com.eldarel.beans.NorfolkSouthernCarEquipment;
import com.eldarel.beans.Tools;
import com.eldarel.beans.structuredincident.StructuredIncidentDataAndMetadata;
import com.eldarel.database.DataSource;
import com.eldarel.enums.MenuItemsEnum;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.ir.R;
import com.eldarel.interfaces.MapJavascriptInterface;
import com.eldarel.manager.UserLocationManager;
import com.eldarel.ui.appInput.AppInput;
import com.eldarel.ui.appbutton.AppButton;
import com.eldarel.ui.structuredIncidentCardView.StructuredIncidentCardView;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stubs.server.Store;

/**
 * The incident jobs, started as the app starts them (the section host, BaseSectionActivity, with
 * the section types the lists and rows open) against the stand-in back end, whose seed gives agency
 * demofire the incidents 70001 (structure fire, 12 minutes old), 70005 (gas leak, structured, 40
 * minutes), 70002 (medical, 95 minutes), 70003 (vehicle accident, a day) and 70004 (alarm, 30
 * days), the tone alerts of Station 1 Tones and County Fire Dispatch, and digital alerts near the
 * agency of its types (a vehicle crash, a fire alarm, two connected-car crashes, two train
 * derailments). The screen is tall enough for the lists to show most of their rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class IncidentListsAndDetailsTest {

    private static final Duration TIMEOUT = Duration.ofSeconds(20);

    private AppRun run;

    @Before
    public void startStandIn() throws Exception {
        run = AppRun.start();
        run.openMainContainer();
    }

    @After
    public void stopStandIn() throws Exception {
        run.close();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cadIncidentListShowsTheAgencysIncidents() throws Exception {
        Activity list = run.launch(BaseSectionActivity.createIntent(run.top(), SectionFragmentType.CAD_INCIDENTS_LIST));
        run.waitFor(() -> shows(list, "STRUCTURE FIRE"), TIMEOUT);
        assertTrue(shows(list, "MEDICAL EMERGENCY"));
        // Another agency's incident is not listed.
        assertFalse(shows(list, "CHIMNEY FIRE"));

        // The structured gas leak's card holds its address and location rows (a 48dp card cut them off), counts the
        // seeded units and comments, and its More details opens it (native graphics: text lines as tall as a device draws them).
        run.settle(Duration.ofMillis(300));
        View gasLeak = textView(list.getWindow().getDecorView(), "14 Oak St");
        while (!(gasLeak instanceof StructuredIncidentCardView)) gasLeak = (View) gasLeak.getParent();
        assertTrue(gasLeak.findViewById(R.id.crossStreetLabel).getGlobalVisibleRect(new Rect()));
        assertEquals("2 units", ((TextView) gasLeak.findViewById(R.id.prwLbTextUnits)).getText().toString());
        assertEquals("1 comments", ((TextView) gasLeak.findViewById(R.id.prwLbTextComments)).getText().toString());
        assertTrue(AppRun.click(gasLeak.findViewById(R.id.btnViewMoreDetails)));
        assertEquals(70005L, shadowOf(list).getResultIntent().getLongExtra(CADIncidentListFragment.SELECTED_INCIDENT_ID_ARG, -1));
    }

    @Test
    public void aListRequestTheServerRefusesShowsItsToast() throws Exception {
        // The stand-in no longer knows the stored token: the CAD list's request is refused (401).
        DataSource db = new DataSource(run.top());
        Agency agency = db.getDecryptedAgency(db.getAllAgencies().get(0).getIdLogin());
        db.updateAgency(agency.getIdLogin(), agency.getDisplayName(), agency.getUserType(), agency.getSubscriberId(), agency.getMemberId(), "ended");
        Activity list = run.launch(BaseSectionActivity.createIntent(run.top(), SectionFragmentType.CAD_INCIDENTS_LIST));
        String refused = list.getString(R.string.not_permitted_operation_message);
        run.waitFor(() -> shadowOf(list.getApplication()).getShownToasts().stream()
                .anyMatch(t -> refused.equals(((TextView) t.getView()).getText().toString())), TIMEOUT);
    }

    @Test
    public void audioTabListsTheAgencysToneAlerts() throws Exception {
        Intent intent = BaseSectionActivity.createIntent(run.top(), SectionFragmentType.INCIDENTS_UX)
                .putExtra("initialTab", IncidentListFragmentUX.IncidentsTab.AUDIO_INCIDENTS);
        Activity list = run.launch(intent);
        run.waitFor(() -> shows(list, "Station 1 Tones"), TIMEOUT);
    }

    @Test
    public void searchListsTheAgencysIncidents() throws Exception {
        Activity search = run.launch(BaseSectionActivity.createIntent(run.top(), SectionFragmentType.SEARCH_INCIDENTS));
        run.settle(Duration.ofMillis(300));
        assertTrue(AppRun.click(search.findViewById(R.id.searchBtn)));
        run.waitFor(() -> shows(search, "ALARM ACTIVATION"), TIMEOUT);
        assertTrue(shows(search, "Page 1 of 1"));
        assertFalse(shows(search, "CHIMNEY FIRE"));
    }

    @Test
    public void openingAnIncidentShowsItsMessage() throws Exception {
        Bundle extras = new Bundle();
        extras.putLong("messageid", 70001);
        Activity detail = run.launch(BaseSectionActivity.createIntent(run.top(), SectionFragmentType.INCIDENT_DETAIL, extras));
        run.waitFor(() -> shows(detail, "Smoke showing from second floor"), TIMEOUT);
    }

    @Test
    public void incidentsRapidSosButtonOpensItsAdditionalInformation() throws Exception {
        Bundle extras = new Bundle();
        extras.putLong("messageid", 70001);
        Activity detail = run.launch(BaseSectionActivity.createIntent(run.top(), SectionFragmentType.INCIDENT_DETAIL, extras));
        // 70001 has caller information and RadE templates, so the detail's answer arms the button.
        run.waitFor(() -> detail.findViewById(R.id.btnRapidSOS).hasOnClickListeners(), TIMEOUT);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnRapidSOS).getVisibility());
        assertTrue(AppRun.click(detail.findViewById(R.id.btnRapidSOS)));
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(SectionFragmentType.INCIDENT_ADDITIONAL_INFORMATION, opened.getSerializableExtra("SectionFragmentType"));

        // The caller's information first, its text inline, then the incident's RadE template.
        Activity info = run.launch(opened);
        run.waitFor(() -> shows(info, "Caller Location"), TIMEOUT);
        assertTrue(shows(info, info.getString(R.string.callers_information_911)));
        assertTrue(shows(info, "STRUCTURE FIRE 120 MAIN ST, SPRINGFIELD"));
    }

    @Test
    public void filterNarrowsTheListToItsDates() throws Exception {
        Activity list = run.launch(BaseSectionActivity.createIntent(run.top(), SectionFragmentType.CAD_INCIDENTS_LIST));
        run.waitFor(() -> shows(list, "STRUCTURE FIRE"), TIMEOUT);
        // The oldest incident is the list's last row.
        RecyclerView rows = views(list.getWindow().getDecorView(), RecyclerView.class, new ArrayList<>()).get(0);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        run.waitFor(() -> shows(list, "ALARM ACTIVATION"), TIMEOUT);

        // The list's search menu opens the date filter section for a result.
        ShadowActivity shadow = shadowOf(list);
        assertTrue(shadow.clickMenuItem(R.id.menu_action_search));
        ShadowActivity.IntentForResult opened = shadow.getNextStartedActivityForResult();
        assertNotNull(opened);
        assertEquals(SectionFragmentType.FILTER_INCIDENTS, opened.intent.getSerializableExtra("SectionFragmentType"));

        // The filter screen's answer for the last two days (IncidentsFilterViewModel writes these).
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -2);
        Intent result = new Intent()
                .putExtra("isIncidentFilterActive", true)
                .putExtra("incidentFilterStartDate", format.format(start.getTime()))
                .putExtra("incidentFilterEndDate", format.format(Calendar.getInstance().getTime()))
                .putExtra("incidentFilterSort", 1);
        shadow.receiveResult(opened.intent, Activity.RESULT_OK, result);

        run.waitFor(() -> !shows(list, "ALARM ACTIVATION"), TIMEOUT);
        assertTrue(shows(list, "STRUCTURE FIRE"));
        assertTrue(shows(list, "VEHICLE ACCIDENT"));
    }

    @Test
    public void cadFilterLeavesOutTheIncidentsOfAnUntickedDispatcher() throws Exception {
        Activity list = run.launch(BaseSectionActivity.createIntent(run.top(), SectionFragmentType.CAD_INCIDENTS_LIST));
        run.waitFor(() -> shows(list, "MEDICAL EMERGENCY"), TIMEOUT);

        // The filter menu lists the member's dispatchers, all ticked; City EMS Dispatch sent 70002.
        untickInFilterDialog(list, "cadIncidentsFilterByDialog", "City EMS Dispatch");
        run.waitFor(() -> !shows(list, "MEDICAL EMERGENCY"), TIMEOUT);
        assertTrue(shows(list, "STRUCTURE FIRE"));

        // Opened again, as on the next start, the list reads the exclusion back from the server.
        list.finish();
        Activity again = run.launch(BaseSectionActivity.createIntent(run.top(), SectionFragmentType.CAD_INCIDENTS_LIST));
        run.waitFor(() -> shows(again, "STRUCTURE FIRE"), TIMEOUT);
        assertFalse(shows(again, "MEDICAL EMERGENCY"));
    }

    @Test
    public void audioFilterLeavesOutTheAlertsOfAnUntickedPagerGroup() throws Exception {
        Activity list = incidentsTab(IncidentListFragmentUX.IncidentsTab.AUDIO_INCIDENTS);
        run.waitFor(() -> shows(list, "Station 1 Tones"), TIMEOUT);

        untickInFilterDialog(list, "audioIncidentsFilterByDialog", "Station 1 Tones");
        run.waitFor(() -> !shows(list, "Station 1 Tones"), TIMEOUT);
    }

    @Test
    public void viewTypeAndFilterDialogsRecreatedWithTheirScreensClose() throws Exception {
        // The device turns while each dialog shows: it comes back without its callbacks, so it closes.
        IncidentMappingFragment map = openIncidentMap();
        assertTrue(AppRun.click(map.getBinding().mapRightButtonsContainer.fragmentIncidentMappingLayersButton));
        run.settle(Duration.ofMillis(300));
        assertNotNull(map.getChildFragmentManager().findFragmentByTag("MapViewsDialog"));
        MainContainerActivity main = (MainContainerActivity) run.recreate(run.top());
        run.settle(Duration.ofMillis(500));
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager().findFragmentByTag("MapViewsDialog"));

        Activity cad = run.launch(BaseSectionActivity.createIntent(run.top(), SectionFragmentType.CAD_INCIDENTS_LIST));
        run.waitFor(() -> shows(cad, "MEDICAL EMERGENCY"), TIMEOUT);
        assertNull(filterDialogAfterTurning(cad, "cadIncidentsFilterByDialog"));
        Activity audio = incidentsTab(IncidentListFragmentUX.IncidentsTab.AUDIO_INCIDENTS);
        run.waitFor(() -> shows(audio, "Station 1 Tones"), TIMEOUT);
        assertNull(filterDialogAfterTurning(audio, "audioIncidentsFilterByDialog"));
    }

    @Test
    public void mapFeedbackIsCheckedThenSent() throws Exception {
        Bundle extras = new Bundle();
        extras.putString(IncidentMappingFeedbackFragment.OPENED_FROM, "Incident Map");
        Activity feedback = run.launch(BaseSectionActivity.createIntent(run.top(), SectionFragmentType.INCIDENT_MAPPING_FEEDBACK, extras));
        run.waitFor(() -> shows(feedback, "Attachments"), TIMEOUT);
        // Name, agency and log-in name come from the stored agency; email, phone and description
        // are the member's to fill in.
        List<AppInput> inputs = views(feedback.getWindow().getDecorView(), AppInput.class, new ArrayList<>());
        assertEquals(6, inputs.size());

        assertTrue(AppRun.click(sendButton(feedback)));
        run.settle(Duration.ofMillis(300));
        assertEquals("Invalid email", toastText());
        assertFalse(feedback.isFinishing());

        type(inputs.get(3), "jsmith@example.com");
        type(inputs.get(4), "5550100123");
        type(inputs.get(5), "The incident pin is one block north of the address");
        assertTrue(AppRun.click(sendButton(feedback)));
        run.waitFor(feedback::isFinishing, TIMEOUT);
        assertEquals("Feedback sent", toastText());
    }

    @Test
    @Config(qualifiers = "w360dp-h2400dp") // all its rows on the screen
    public void digitalAlertsTabListsTheAlertsNearTheAgency() throws Exception {
        Activity list = incidentsTab(IncidentListFragmentUX.IncidentsTab.DIGITAL_ALERTS);
        // The agency's types (vehicle crash, fire alarm, connected-car crash, train derailment) within their distance of the agency.
        run.waitFor(() -> shows(list, "Crash Detection") && shows(list, "Train derailment alert") && shows(list, "Vehicle Crash") && shows(list, "Fire Alarm"), TIMEOUT);
    }

    @Test
    public void digitalAlertsFilterNarrowsTheListToTheTypesTicked() throws Exception {
        Activity list = incidentsTab(IncidentListFragmentUX.IncidentsTab.DIGITAL_ALERTS);
        run.waitFor(() -> shows(list, "Crash Detection"), TIMEOUT);

        // The list's filter menu opens the filter section for a result, listing the agency's types.
        assertTrue(shadowOf(list).clickMenuItem(R.id.menu_action_filter));
        run.waitFor(() -> run.top() != list && shows(run.top(), "Fire Alarm"), TIMEOUT);
        Activity filter = run.top();
        assertTrue(tap(textView(filter.getWindow().getDecorView(), "Fire Alarm")));
        String apply = filter.getString(R.string.digital_alert_filter_digital_alerts_text);
        assertTrue(AppRun.click(views(filter.getWindow().getDecorView(), AppButton.class, new ArrayList<>()).stream()
                .filter(b -> apply.equals(b.getButtonTitle())).findFirst().get()));
        assertTrue(filter.isFinishing());

        run.waitFor(() -> !shows(list, "Crash Detection"), TIMEOUT);
        assertTrue(shows(list, "Fire Alarm"));
    }

    @Test
    @Config(qualifiers = "w360dp-h2400dp") // all its rows on the screen
    @SuppressWarnings("unchecked")
    public void digitalAlertsSearchFindsATrainByItsIdWhenTheAlertHasNoWhat3words() throws Exception {
        Field alerts = Store.class.getDeclaredField("digitalAlerts");
        alerts.setAccessible(true);
        for (JsonObject alert : (List<JsonObject>) alerts.get(run.server.store())) {
            if ("da-5007".equals(Store.string(alert, "id"))) alert.remove("what3words");
        }
        Activity list = incidentsTab(IncidentListFragmentUX.IncidentsTab.DIGITAL_ALERTS);
        run.waitFor(() -> shows(list, "Crash Detection") && shows(list, "Train derailment alert"), TIMEOUT);
        ((EditText) list.findViewById(R.id.searchField)).setText("21Q");
        run.waitFor(() -> !shows(list, "Crash Detection") && shows(list, "Train derailment alert"), TIMEOUT);
        // A railcar parsed from the alert's JSON is hazardous by its indicator.
        assertTrue(Tools.getObjectFromJson("{\"hazardousIndicator\":\"Y\"}", NorfolkSouthernCarEquipment.class).getHazardousMaterials());
    }

    @Test
    public void digitalAlertMarkerOnTheMapOpensTheAlertsDetail() throws Exception {
        IncidentMappingFragment map = openIncidentMap();
        new MapJavascriptInterface(map).onDigitalAlertSelected("da-5005");
        run.waitFor(() -> map.getDigitalAlertDetailFragment() != null && map.getDigitalAlertDetailFragment().isResumed(), TIMEOUT);
        // The crash alert's vehicle and position, from the alert's payload.
        run.waitFor(() -> AppRun.screenText(map.getView()).stream().anyMatch(t -> t.contains("Fusion") && t.contains("39.799")), TIMEOUT);
        // The header's Responders, tapped by its word, opens who is responding.
        assertTrue(AppRun.click(textView(map.getDigitalAlertDetailFragment().getView(), map.getString(R.string.responders))));
        run.waitFor(() -> run.top().getIntent().getSerializableExtra("SectionFragmentType") == SectionFragmentType.NOW_RESPONDING_LIST, TIMEOUT);
    }

    @Test
    public void trainDerailmentAlertShowsItsCarsAndOpensTheErgGuideAtItsPage() throws Exception {
        IncidentMappingFragment map = openIncidentMap();
        new MapJavascriptInterface(map).onDigitalAlertSelected("da-5007");
        run.waitFor(() -> mapShows(map, "Car 1: TILX 301") && mapShows(map, "CONT 5501"), TIMEOUT);
        assertTrue(mapShows(map, "Milepost 212 - 1900 N Dirksen Pkwy") && mapShows(map, "35 mph"));
        // The railroad's phone opens the dialer with its number.
        assertTrue(AppRun.click(textView(map.getView(), "2175550142")));
        assertEquals("tel:2175550142", shadowOf(map.requireActivity()).getNextStartedActivity().getDataString());

        assertTrue(AppRun.click(textView(map.getView(), "ERG guide: 124")));
        // The guide opens as a PDF at the guide's page in the guidebook, as the stand-in's ERG list gives it.
        run.waitFor(() -> pdfSection() != null, TIMEOUT);
        assertEquals(192, pdfSection().getIntent().getIntExtra("pageIndex", -1));
    }

    @Test
    public void structuredIncidentNotificationOpensItsCardOnTheMap() throws Exception {
        IncidentMappingFragment map = openedFromNotification("Incident", "70005");
        run.waitFor(() -> map.getStructuredIncidentDetailFragment() != null && map.getStructuredIncidentDetailFragment().isResumed(), TIMEOUT);
        // The detail's rows: the incident's header and the card's narrative, fetched by the
        // incident's dispatch message id.
        RecyclerView rows = map.getStructuredIncidentDetailFragment().getView().findViewById(R.id.recyclerViewStructuredIncidentDetail);
        run.waitFor(() -> rows.getAdapter() != null, TIMEOUT);
        List<StructuredIncidentDataAndMetadata> card = ((StructuredIncidentDataAdapter) rows.getAdapter()).getDataList();
        assertEquals("header", card.get(0).getKey());
        assertEquals("Odor of gas in the basement, residents outside", card.get(1).getData());
        // The text the speaker button reads out names its labels in words.
        String spoken = map.getStructuredIncidentDetailFragment().getStringToSpeech();
        assertTrue(spoken, spoken.contains("Location name Oak Street Apartments\nCross street Elm Ave\nCoordinates 39.7851,-89.6522"));
    }

    @Test
    public void structuredIncidentWithCoordinatesInDegreesShowsItsHeaderWithoutThem() throws Exception {
        gasLeakCard().getAsJsonObject("data").getAsJsonObject("headers").addProperty("coordinates", "39.7851 N, 89.6522 W");
        IncidentMappingFragment map = openedFromNotification("Incident", "70005");
        run.waitFor(() -> map.getStructuredIncidentDetailFragment() != null && map.getStructuredIncidentDetailFragment().isResumed(), TIMEOUT);
        View detail = map.getStructuredIncidentDetailFragment().getView();
        run.waitFor(() -> AppRun.screenText(detail).stream().anyMatch(t -> t.contains("Oak Street Apartments")), TIMEOUT);
        assertEquals(View.GONE, detail.findViewById(R.id.latLongContainer).getVisibility());
    }

    @Test
    public void structuredIncidentPhoneRowWithoutATitleShowsNoNullLabel() throws Exception {
        JsonObject card = gasLeakCard();
        card.getAsJsonObject("data").addProperty("callback", "5550100123");
        JsonObject meta = card.getAsJsonObject("meta");
        meta.getAsJsonArray("propertiesOrder").add("callback");
        meta.getAsJsonObject("properties").add("callback", JsonParser.parseString("{\"type\":\"string\",\"format\":\"phone-number\"}"));
        IncidentMappingFragment map = openedFromNotification("Incident", "70005");
        run.waitFor(() -> map.getStructuredIncidentDetailFragment() != null && map.getStructuredIncidentDetailFragment().isResumed(), TIMEOUT);
        View detail = map.getStructuredIncidentDetailFragment().getView();
        run.waitFor(() -> AppRun.screenText(detail).contains("5550100123"), TIMEOUT);
        assertTrue(AppRun.screenText(detail).stream().noneMatch(t -> t.contains("null")));
    }

    /** The card of the structured gas leak, 70005, in the stand-in's data. */
    private JsonObject gasLeakCard() {
        for (JsonElement incident : run.server.store().agencyByLoginName("demofire").getAsJsonArray("incidents")) {
            if (incident.getAsJsonObject().get("Id").getAsLong() == 70005L) return incident.getAsJsonObject().getAsJsonObject("card");
        }
        throw new AssertionError("70005 is not seeded");
    }

    @Test
    public void audioSearchListsTheToneAlertsAndOpensOnesDetail() throws Exception {
        // The audio list's search menu opens the search section for a result.
        Activity search = audioSearch();
        assertEquals(SectionFragmentType.SEARCH_TTD_INCIDENTS, search.getIntent().getSerializableExtra("SectionFragmentType"));
        run.waitFor(() -> shows(search, "County Fire Dispatch"), TIMEOUT);

        android.widget.ListView rows = search.findViewById(android.R.id.list);
        assertTrue(rows.performItemClick(rows.getChildAt(0), 0, 0));
        ShadowActivity.IntentForResult detailIntent = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(SectionFragmentType.TTD_INCIDENT_DETAIL, detailIntent.intent.getSerializableExtra("SectionFragmentType"));
        Activity detail = run.launch(detailIntent.intent);
        run.waitFor(() -> shows(detail, "Station 1 Tones") && shows(detail, "Received at"), TIMEOUT);
    }

    @Test
    public void audioSearchPlaysASecondAlertAfterTheFirstHasPlayedToItsEnd() throws Exception {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        Activity search = audioSearch();
        run.waitFor(() -> shows(search, "County Fire Dispatch") && shows(search, "Station 1 Tones"), TIMEOUT);
        android.widget.ListView rows = search.findViewById(android.R.id.list);

        // The first alert's recording is played to its end, and then the second alert's play button
        // plays that alert's recording.
        assertTrue(AppRun.click(rows.getChildAt(0).findViewById(R.id.playButton)));
        assertEquals(R.drawable.exo_icon_pause, playIcon(rows, 0));
        run.waitFor(() -> playIcon(rows, 0) == R.drawable.play, TIMEOUT);
        assertTrue(AppRun.click(rows.getChildAt(1).findViewById(R.id.playButton)));
        Field playerField = SearchAudioIncidentsFragment.class.getDeclaredField("player");
        playerField.setAccessible(true);
        android.media.MediaPlayer player = (android.media.MediaPlayer) playerField.get(
                ((BaseSectionActivity) search).getSupportFragmentManager().findFragmentById(R.id.container));
        run.waitFor(() -> player.isPlaying(), TIMEOUT);
        assertEquals(R.drawable.exo_icon_pause, playIcon(rows, 1));
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(((com.eldarel.GetTTDAlertsQuery.Alert) rows.getItemAtPosition(1)).getAudioUrl()),
                shadowOf(player).getDataSource());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void audioSearchResetsThePlayIconsOfRowsScrolledIntoView() throws Exception {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        // Ten alerts more: the page of ten rows is longer than the short screen shows.
        com.google.gson.JsonArray alerts = run.server.store().agencyByLoginName("demofire").getAsJsonArray("ttdAlerts");
        for (int i = 10; i < 20; i++) {
            JsonObject more = alerts.get(0).getAsJsonObject().deepCopy();
            more.addProperty("_id", "65a1f0c2b7e4d93a1c1000" + i);
            alerts.add(more);
        }
        Activity search = audioSearch();
        android.widget.ListView rows = search.findViewById(android.R.id.list);
        run.waitFor(() -> rows.getCount() == 10 && rows.getChildCount() > 0, TIMEOUT);

        // Scrolled to the end, the last row plays and then the one above it: the last one's icon
        // goes back to play.
        rows.setSelection(9);
        run.waitFor(() -> rows.getLastVisiblePosition() == 9 && rows.getFirstVisiblePosition() > 0, TIMEOUT);
        Field playerField = SearchAudioIncidentsFragment.class.getDeclaredField("player");
        playerField.setAccessible(true);
        android.media.MediaPlayer player = (android.media.MediaPlayer) playerField.get(
                ((BaseSectionActivity) search).getSupportFragmentManager().findFragmentById(R.id.container));
        assertTrue(AppRun.click(rows.getChildAt(9 - rows.getFirstVisiblePosition()).findViewById(R.id.playButton)));
        run.waitFor(() -> player.isPlaying(), TIMEOUT);
        assertTrue(AppRun.click(rows.getChildAt(8 - rows.getFirstVisiblePosition()).findViewById(R.id.playButton)));
        assertEquals(R.drawable.play, playIcon(rows, 9 - rows.getFirstVisiblePosition()));
        assertEquals(R.drawable.exo_icon_pause, playIcon(rows, 8 - rows.getFirstVisiblePosition()));
        run.waitFor(() -> player.isPlaying(), TIMEOUT);

        // Opening that row's alert leaves the search: its audio stops and its icon shows play.
        assertTrue(rows.performItemClick(rows.getChildAt(8 - rows.getFirstVisiblePosition()), 8, 0));
        run.waitFor(() -> run.top() != search, TIMEOUT);
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.play, playIcon(rows, 8 - rows.getFirstVisiblePosition()));
    }

    @Test
    public void closingTheAudioListReleasesItsRowsPlayers() throws Exception {
        Activity list = incidentsTab(IncidentListFragmentUX.IncidentsTab.AUDIO_INCIDENTS);
        run.waitFor(() -> shows(list, "Station 1 Tones"), TIMEOUT);
        int[] released = {0};
        List<PlayerControlView> rows = views(list.getWindow().getDecorView(), PlayerControlView.class, new ArrayList<>());
        assertFalse(rows.isEmpty());
        for (PlayerControlView row : rows) {
            ((ExoPlayer) row.getPlayer()).addAnalyticsListener(new AnalyticsListener() {
                @Override
                public void onPlayerReleased(AnalyticsListener.EventTime eventTime) {
                    released[0]++;
                }
            });
        }
        run.closeScreen(list);
        run.waitFor(() -> released[0] == rows.size(), TIMEOUT);
    }

    @Test
    public void aPlayingRowRefreshedOntoAnAlertWithoutAudioLetsItsAudioGo() throws Exception {
        Activity list = incidentsTab(IncidentListFragmentUX.IncidentsTab.AUDIO_INCIDENTS);
        run.waitFor(() -> shows(list, "Station 1 Tones"), TIMEOUT);
        View row = textView(list.getWindow().getDecorView(), "Station 1 Tones");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        View playButton = row.findViewById(R.id.playButton);
        assertTrue(AppRun.click(playButton));
        Player player = ((PlayerControlView) row.findViewById(R.id.audioPlayer)).getPlayer();
        assertTrue(player.getPlayWhenReady());

        // A newer alert of the group, with no recording, takes the first row once the list is refreshed.
        JsonArray alerts = run.server.store().agencyByLoginName("demofire").getAsJsonArray("ttdAlerts");
        JsonObject textOnly = alerts.get(0).getAsJsonObject().deepCopy();
        textOnly.addProperty("_id", "65a1f0c2b7e4d93a1c100003");
        textOnly.addProperty("createdDate", java.time.Instant.now().toString());
        textOnly.add("ttdReceivedDate", textOnly.get("createdDate"));
        textOnly.add("audioUrl", JsonNull.INSTANCE);
        alerts.add(textOnly);
        assertTrue(shadowOf(list).clickMenuItem(R.id.menu_action_refresh));
        run.waitFor(() -> playButton.getVisibility() == View.INVISIBLE, TIMEOUT);
        assertNull(player.getCurrentMediaItem());
    }

    @Test
    public void toneAlertNotificationOpensTheAlertOnTheMapWithItsAudio() throws Exception {
        String alertId = "65a1f0c2b7e4d93a1c100001";
        IncidentMappingFragment map = openedFromNotification("TTDAlert", alertId);
        run.waitFor(() -> map.getAudioIncidentDetailFragment() != null && map.getAudioIncidentDetailFragment().isResumed(), TIMEOUT);
        run.waitFor(() -> mapShows(map, "Station 1 tones: structure fire"), TIMEOUT);

        // The alert's recording is loaded into the player, which waits for the member's play.
        Player player = ((PlayerControlView) map.getAudioIncidentDetailFragment().getView().findViewById(R.id.fragmentAudioIncidentPlayer)).getPlayer();
        assertEquals("https://ttd.alertsvc.example/audio/" + alertId + ".mp3",
                player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertFalse(player.getPlayWhenReady());
        // The header's Responders, tapped by its word, opens who is responding.
        assertTrue(AppRun.click(textView(map.getAudioIncidentDetailFragment().getView(), map.getString(R.string.responders))));
        run.waitFor(() -> run.top().getIntent().getSerializableExtra("SectionFragmentType") == SectionFragmentType.NOW_RESPONDING_LIST, TIMEOUT);
    }

    @Test
    public void aGuidebookThatCannotBeOpenedClosesItsScreenWithAnError() throws Exception {
        // The guidebook kept from an earlier download is damaged.
        java.io.File kept = new java.io.File(run.top().getCacheDir(), "appTemporaryFiles/ERG2020-WEB.pdf");
        kept.getParentFile().mkdirs();
        java.nio.file.Files.write(kept.toPath(), "%PDF-1.4 cut off".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        Bundle extras = new Bundle();
        extras.putString("contentUrl", "https://www.phmsa.dot.gov/sites/phmsa.dot.gov/files/2020-08/ERG2020-WEB.pdf");
        extras.putInt("pageIndex", 192);
        Activity pdf = run.launch(BaseSectionActivity.createIntent(run.top(), SectionFragmentType.PDF_CONTENT, extras));
        run.waitFor(pdf::isFinishing, TIMEOUT);
        assertEquals(pdf.getString(R.string.generic_error), toastText());
    }

    /** The PDF section the app started, also once it has closed (this JVM cannot fetch the guidebook). */
    private Activity pdfSection() {
        return run.activities.stream().filter(a -> a.getIntent().getSerializableExtra("SectionFragmentType") == SectionFragmentType.PDF_CONTENT)
                .findFirst().orElse(null);
    }

    /** The audio list's search section, opened from the list's menu, its search button tapped. */
    private Activity audioSearch() throws Exception {
        Activity list = incidentsTab(IncidentListFragmentUX.IncidentsTab.AUDIO_INCIDENTS);
        run.waitFor(() -> shows(list, "Station 1 Tones"), TIMEOUT);
        assertTrue(shadowOf(list).clickMenuItem(R.id.menu_action_search));
        run.waitFor(() -> run.top() != list && run.top() instanceof BaseSectionActivity, TIMEOUT);
        Activity search = run.top();
        assertTrue(AppRun.click(search.findViewById(R.id.searchBtn)));
        return search;
    }

    /** The incidents section on one of its tabs, as the incident screens open it. */
    private Activity incidentsTab(IncidentListFragmentUX.IncidentsTab tab) {
        return run.launch(BaseSectionActivity.createIntent(run.top(), SectionFragmentType.INCIDENTS_UX).putExtra("initialTab", tab));
    }

    /** The incident map from the drawer, ready. */
    private IncidentMappingFragment openIncidentMap() throws Exception {
        MainContainerActivity main = (MainContainerActivity) run.top();
        ((NavigationDrawerBaseFragment) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer))
                .selectItem(MenuItemsEnum.IncidentMapping);
        run.settle(Duration.ofSeconds(1));
        return mapReady(run, (IncidentMappingFragment) main.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    /** The app opened from a notification of the agency, as its tap opens it: the map, ready. */
    private IncidentMappingFragment openedFromNotification(String type, String messageId) throws Exception {
        run.launch(AppRun.launcherIntent().putExtra("Notification", type).putExtra("MessageId", messageId).putExtra("SubscriberId", "1001"));
        run.waitFor(() -> run.top() instanceof MainContainerActivity && ((MainContainerActivity) run.top()).getSupportFragmentManager()
                .findFragmentById(R.id.container) instanceof IncidentMappingFragment, TIMEOUT);
        return mapReady(run, (IncidentMappingFragment) ((MainContainerActivity) run.top()).getSupportFragmentManager().findFragmentById(R.id.container));
    }

    /** The map given the device's first fix; its page then reports that it loaded. */
    public static IncidentMappingFragment mapReady(AppRun run, IncidentMappingFragment map) throws Exception {
        Field manager = IncidentMappingFragment.class.getDeclaredField("userLocationManager");
        manager.setAccessible(true);
        Location fix = new Location("fused");
        fix.setLatitude(39.7817);
        fix.setLongitude(-89.6501);
        fix.setAccuracy(10);
        ((UserLocationManager) manager.get(map)).getOnLocationChanged().invoke(fix);
        new MapJavascriptInterface(map).onMapLoaded();
        run.settle(Duration.ofMillis(500));
        return map;
    }

    private static boolean mapShows(IncidentMappingFragment map, String text) {
        return AppRun.screenText(map.getView()).stream().anyMatch(t -> t.contains(text));
    }

    /** The list's filter menu opens its dialog, where the row is unticked and the choice applied. */
    private void untickInFilterDialog(Activity list, String dialogTag, String row) throws Exception {
        assertTrue(shadowOf(list).clickMenuItem(R.id.menu_action_filter));
        run.settle(Duration.ofMillis(300));
        View dialog = ((androidx.fragment.app.DialogFragment) ((androidx.fragment.app.FragmentActivity) list).getSupportFragmentManager()
                .findFragmentByTag(dialogTag)).getDialog().getWindow().getDecorView();
        run.waitFor(() -> textView(dialog, row) != null, TIMEOUT);
        assertTrue(tap(textView(dialog, row)));
        assertTrue(tap(textView(dialog, list.getString(R.string.ok))));
    }

    /** The list's filter dialog, opened from its menu, once the device has turned. */
    private androidx.fragment.app.Fragment filterDialogAfterTurning(Activity list, String dialogTag) throws Exception {
        assertTrue(shadowOf(list).clickMenuItem(R.id.menu_action_filter));
        run.settle(Duration.ofMillis(300));
        assertNotNull(((androidx.fragment.app.FragmentActivity) list).getSupportFragmentManager().findFragmentByTag(dialogTag));
        Activity turned = run.recreate(list);
        run.settle(Duration.ofMillis(500));
        return ((androidx.fragment.app.FragmentActivity) turned).getSupportFragmentManager().findFragmentByTag(dialogTag);
    }

    /** A tap on a text reaches the nearest view around it that listens for clicks. */
    private static boolean tap(View text) {
        View view = text;
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return AppRun.click(view);
    }

    private static TextView textView(View view, String startOfText) {
        return views(view, TextView.class, new ArrayList<>()).stream()
                .filter(t -> t.isShown() && t.getText().toString().startsWith(startOfText)).findFirst().orElse(null);
    }

    private static boolean shows(Activity activity, String text) {
        List<String> shown = AppRun.screenText(activity);
        for (String s : shown) {
            if (s.contains(text)) return true;
        }
        return false;
    }

    private static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    /** The image resource that a row's play button shows. */
    private static int playIcon(android.widget.ListView rows, int row) {
        return shadowOf(((android.widget.ImageView) rows.getChildAt(row).findViewById(R.id.playButton)).getDrawable()).getCreatedFromResId();
    }

    /** The app's toasts show their text in a view of their own. */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** Typed as the member types: the row reports edits made while its field has focus. */
    private static void type(AppInput input, String text) {
        input.input.requestFocus();
        input.input.setText(text);
    }

    /** The Send button, the table's last row, scrolled into view. */
    private View sendButton(Activity activity) throws InterruptedException {
        RecyclerView table = views(activity.getWindow().getDecorView(), RecyclerView.class, new ArrayList<>()).get(0);
        table.scrollToPosition(table.getAdapter().getItemCount() - 1);
        run.settle(Duration.ofMillis(300));
        return activity.findViewById(R.id.btnItem);
    }
}
