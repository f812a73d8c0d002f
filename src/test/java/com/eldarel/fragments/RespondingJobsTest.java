/*
 * Robolectric tests that drive the app's now-responding dashboard, respond-now screen, incident
 * picker, filter menu, apparatus list, member tracking and response-status screen against the
 * local server that AppRun starts before each test and closes after it. Each test opens the main
 * container, taps real views through AppRun.click, waits for asynchronous loads with run.waitFor
 * or run.settle, and then checks both the visible text and what the server returns when queried
 * through asOtherMember as a different member. Helpers find fragments in the activity's container,
 * rows by the text they show, and dialog buttons by fragment tag and position. Tracking is driven
 * by hand: the service intent the shadow application recorded is passed to onStartCommand, and
 * location fixes are pushed straight into the service's listener.
 */
package com.eldarel.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.eldarel.AppRun;
import com.eldarel.activities.BaseMainContainerActivity;
import com.eldarel.activities.BaseSectionActivity;
import com.eldarel.activities.MainContainerActivity;
import com.eldarel.adapters.SideMenuItemsAdapter;
import com.eldarel.beans.SideMenuItem;
import com.eldarel.enums.MenuItemsEnum;
import com.eldarel.ir.R;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.UserLocationManager;
import com.eldarel.services.TrackingService;
import com.eldarel.ir.databinding.AppMenuLayoutBinding;
import com.eldarel.ui.appmenu.AppSlidingMenu;
import com.eldarel.ir.databinding.FragmentRespondNowBinding;
import com.eldarel.ir.databinding.FragmentRespondNowIncidentPickerBinding;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The responding jobs, run from the app's start against the stand-in: the main container opens on
 * the dashboard, whose first page is now responding with the respond-now control under it. What
 * the stand-in stored is read as another member of the agency (mgarcia) would.
 */
@RunWith(RobolectricTestRunner.class)
public class RespondingJobsTest {

    /**
     * Upper bound for each run.waitFor poll; a condition still false after twenty seconds fails
     * the test.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(20);

    /**
     * Replaced before every test, so no server state or open activity carries over from one test
     * to the next.
     */
    private AppRun run;

    @Before
    public void startStandIn() throws Exception {
        // A fresh start gives each test the same seeded agency data, whatever earlier tests sent.
        run = AppRun.start();
    }

    @After
    public void stopStandIn() throws Exception {
        // JUnit runs this after a failing test too, so the server and app are always shut down.
        run.close();
    }

    @Test
    public void respondNowSendsTheDefaultResponseWhichNowRespondingLists() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        // respondNow has already fed the recorded start intent to the service, so isTracking
        // reflects a started service.
        TrackingService tracking = respondNow(main);
        assertTrue(tracking.isTracking());
        // Querying as another member checks what the server stored, not what the app keeps
        // locally.
        assertTrue("the stand-in lists the response", listedAs("Smith", "Responding to Station"));

        // Tracking stops as the map's stop-tracking button does.
        DataManager.getInstance().stopMemberTrackingAndClear(main);
        // Stopping is asynchronous; one second of settling lets it reach the service before the
        // check.
        run.settle(Duration.ofSeconds(1));
        assertFalse(tracking.isTracking());
    }

    @Test
    public void nowRespondingShowsTheAgencysResponders() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        // The seed has Maria Garcia responding to the scene.
        run.waitFor(() -> String.join("|", AppRun.screenText(main)).contains("Garcia"), TIMEOUT);
        assertTrue(String.join("|", AppRun.screenText(main)).contains("Responding to Scene"));
    }

    @Test
    public void filterMenuClearsTheBoard() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        run.waitFor(() -> String.join("|", AppRun.screenText(main)).contains("Garcia"), TIMEOUT);

        // jsmith may clear now responding: the filter menu offers it first, after a confirmation.
        RecyclerView rows = openFilters(main);
        // Opening the clear row only shows a confirmation dialog; nothing is cleared until its
        // button is tapped.
        clickRowShowing(rows, main.getString(R.string.txt_clear_now_responding));
        run.settle(Duration.ofMillis(500));
        // Button index 1 is the second entry of the dialog's button list, the one that confirms
        // here.
        clickDialogButton(main, "clearRespondersDialog", 1);

        // Waiting for the name to vanish, then checking the server, shows the clear reached both
        // the screen and the stored list.
        run.waitFor(() -> !String.join("|", AppRun.screenText(main)).contains("Garcia"), TIMEOUT);
        assertFalse(listedAs("Garcia", "Responding to Scene"));
    }

    @Test
    public void apparatusFromTheDrawerListsTheAgencysApparatusAndChangesItsStatus() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        // The drawer fragment's root view is the ListView of side menu items.
        NavigationDrawerBaseFragment drawer = (NavigationDrawerBaseFragment) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        ListView rows = (ListView) drawer.getView();
        SideMenuItemsAdapter items = (SideMenuItemsAdapter) rows.getAdapter();
        // Scans the adapter for the Apparatus entry, so the test keeps working if menu items are
        // reordered.
        int position = 0;
        while (((SideMenuItem) items.getItem(position)).getType() != MenuItemsEnum.Apparatus) position++;
        ((androidx.drawerlayout.widget.DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(android.view.Gravity.START, false);
        // setSelection scrolls the entry into view; a ListView only has child views for visible
        // rows.
        rows.setSelection(position);
        run.settle(Duration.ofMillis(500));
        // Child indexes count from the first visible row: an entry at adapter position 7 with
        // first visible position 3 is child 4.
        assertTrue(AppRun.click(rows.getChildAt(position - rows.getFirstVisiblePosition())));
        run.waitFor(() -> String.join("|", AppRun.screenText(main)).contains("Engine 51"), TIMEOUT);
        assertTrue(String.join("|", AppRun.screenText(main)).contains("In Service"));

        // A tap on the apparatus asks for a note and saves the other status.
        RecyclerView list = main.findViewById(R.id.apparatus_list).findViewById(R.id.recyclerView);
        clickRowShowing(list, "Engine 51");
        run.settle(Duration.ofMillis(500));
        clickDialogButton(main, "changeApparatusStatusDialog", 1);
        run.waitFor(() -> String.join("|", AppRun.screenText(main)).contains("Out of Service"), TIMEOUT);
        // The first apparatus in the server's list must now carry the new status, so the change
        // was stored, not only shown.
        assertEquals("Out of Service", run.asOtherMember("GET", "subscribers/1001/apparatus", null)
                .getAsJsonArray().get(0).getAsJsonObject().get("Status").getAsString());
    }

    @Test
    public void incidentPickerLinksTheResponseToTheChosenIncident() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        BaseSectionActivity section = openRespondNow(main);
        // getBinding returns the binding the fragment inflated, giving typed access to its views.
        FragmentRespondNowBinding binding = DataBindingUtil.getBinding(shown(section).requireView());
        assertTrue(AppRun.click(binding.moreIncidentsContainer));
        // The picker opens as a new activity, so the test waits for the top activity to show the
        // picker fragment.
        run.waitFor(() -> shown(run.top()) instanceof RespondNowIncidentPickerFragment, TIMEOUT);
        BaseSectionActivity picker = (BaseSectionActivity) run.top();
        run.waitFor(() -> screen(picker).contains("GAS LEAK"), TIMEOUT);
        // The chosen incident's card (the first) shows its fill behind its words; another card none.
        View chosen = rowShowing(picker.findViewById(R.id.rvRadioGroup), "STRUCTURE FIRE");
        Rect fill = new Rect();
        Rect words = new Rect();
        assertNotNull(chosen.findViewById(R.id.incident_card_main_layout).getBackground());
        // getGlobalVisibleRect returns false for a view not on screen, so the && chain fails
        // before the containment check when either view is hidden.
        assertTrue(chosen.findViewById(R.id.incident_card_main_layout).getGlobalVisibleRect(fill)
                && chosen.findViewById(R.id.content).getGlobalVisibleRect(words) && fill.contains(words));
        assertNull(rowShowing(picker.findViewById(R.id.rvRadioGroup), "MEDICAL EMERGENCY").findViewById(R.id.incident_card_main_layout).getBackground());

        // A structured incident's card only shows it: its round mark picks it, and then the card shows the chosen colour.
        assertNotEquals(picker.getColor(R.color.red), shadowLayerColor(rowShowing(picker.findViewById(R.id.rvRadioGroup), "GAS LEAK")));
        assertTrue(AppRun.click(rowShowing(picker.findViewById(R.id.rvRadioGroup), "GAS LEAK").findViewById(R.id.radioButton)));
        run.waitFor(() -> shadowLayerColor(rowShowing(picker.findViewById(R.id.rvRadioGroup), "GAS LEAK")) == picker.getColor(R.color.red), TIMEOUT);
        FragmentRespondNowIncidentPickerBinding pickerBinding = DataBindingUtil.getBinding(shown(picker).requireView());
        assertTrue(AppRun.click(pickerBinding.saveIncidentSelection));
        // Saving closes the picker; the test waits for the finish before returning to the
        // respond-now screen.
        run.waitFor(picker::isFinishing, TIMEOUT);
        // Gives the saved choice time to reach the respond-now screen before its response codes
        // are used.
        run.settle(Duration.ofSeconds(1));

        // The response code whose round mark is tapped is the one sent.
        assertTrue(AppRun.click(rowShowing(binding.statusRadioGroup.findViewById(R.id.rvRadioGroup), "Responding to Scene").findViewById(R.id.radioButton)));
        AppRun.trackingServiceToBind();
        assertTrue(AppRun.click(binding.sendResponseButton));
        run.waitFor(section::isFinishing, TIMEOUT);
        assertTrue(listedAs("Smith", "Responding to Scene"));
        // Only the responding member's row is checked; other rows may hold any incident.
        for (JsonElement e : run.asOtherMember("GET", "ResponderList/ResponderListForApps?firstSort=0&secondSort=2&firstOrder=0&secondOrder=0", null).getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("lastName").getAsString().equals("Smith")) assertEquals("the chosen incident", 70005, r.get("incidentId").getAsLong());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h2400dp") // every incident card on the screen
    public void aSecondIncidentPickedFromOutsideTheListKeepsTheLatestIncidents() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        BaseSectionActivity section = openRespondNow(main);
        FragmentRespondNowBinding binding = DataBindingUtil.getBinding(shown(section).requireView());
        // Neither the alarm (30 days) nor the vehicle accident (a day) is among the three latest incidents.
        for (String incident : new String[]{"ALARM ACTIVATION", "VEHICLE ACCIDENT"}) {
            assertTrue(AppRun.click(binding.moreIncidentsContainer));
            run.waitFor(() -> shown(run.top()) instanceof RespondNowIncidentPickerFragment, TIMEOUT);
            BaseSectionActivity picker = (BaseSectionActivity) run.top();
            run.waitFor(() -> screen(picker).contains(incident), TIMEOUT);
            assertTrue(AppRun.click(rowShowing(picker.findViewById(R.id.rvRadioGroup), incident).findViewById(R.id.radioButton)));
            FragmentRespondNowIncidentPickerBinding pickerBinding = DataBindingUtil.getBinding(shown(picker).requireView());
            assertTrue(AppRun.click(pickerBinding.saveIncidentSelection));
            run.waitFor(picker::isFinishing, TIMEOUT);
            run.settle(Duration.ofSeconds(1));
        }
        // The list is reloaded for the second pick too: the picked incident before the two latest ones.
        run.waitFor(() -> screen(section).contains("VEHICLE ACCIDENT"), TIMEOUT);
        assertTrue(screen(section).contains("STRUCTURE FIRE"));
        assertTrue(screen(section).contains("GAS LEAK"));
        assertFalse(screen(section).contains("ALARM ACTIVATION"));
    }

    @Test
    public void trackingSendsEachPositionThatMovedTheAgencysTrackingDistance() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        TrackingService tracking = respondNow(main);

        // The first fix after responding is always sent, giving the base position for the distance
        // checks.
        moveTo(tracking, 39.7817, -89.6501);
        JsonObject marker = memberMarker();
        assertEquals(39.7817, marker.get("Latitude").getAsDouble(), 1e-6);
        assertEquals(-89.6501, marker.get("Longitude").getAsDouble(), 1e-6);
        assertEquals("Responding to Station", marker.getAsJsonObject("deviceTrackingInformation").get("RespondingTo").getAsString());
        // About 33 m north: under the agency's 50 m tracking distance, the position is not sent.
        moveTo(tracking, 39.7820, -89.6501);
        assertEquals(39.7817, memberMarker().get("Latitude").getAsDouble(), 1e-6);
        // About 110 m north of the last sent position.
        moveTo(tracking, 39.7827, -89.6501);
        assertEquals(39.7827, memberMarker().get("Latitude").getAsDouble(), 1e-6);

        DataManager.getInstance().stopMemberTrackingAndClear(main);
        // Stopping clears the marker on the server, not only the service's local state.
        run.waitFor(() -> run.server.trackingMarkers().isEmpty(), TIMEOUT);
    }

    @Test
    public void mutualAidTabListsThePartnerAgencysResponders() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        run.waitFor(() -> screen(main).contains("Garcia"), TIMEOUT);
        TabLayout tabs = nowResponding(main).tabBarView.findViewById(R.id.tabLayout);
        // Tab index 1 is the second tab, the partner agencies' list.
        assertTrue(AppRun.click(tabs.getTabAt(1).view));
        // Oldtown, named in demofire's mutual aid, has Kim Doe responding to its station.
        run.waitFor(() -> screen(main).contains("Kim Doe"), TIMEOUT);
        assertTrue(screen(main).contains("Oldtown Volunteer Fire Company"));
    }

    @Test
    @Config(qualifiers = "h1600dp") // a tall screen, so that the list lays out both responders
    public void filterMenuSortsAndFiltersTheList() throws Exception {
        // A second response is posted before the dashboard opens, so the first load already has
        // two responders to sort.
        run.asOtherMember("POST", "responder", "{\"memberIds\":\"2001\",\"respondingTo\":\"Responding to Station\"}");
        MainContainerActivity main = run.openMainContainer();
        run.waitFor(() -> screen(main).contains("Garcia") && screen(main).contains("Smith"), TIMEOUT);
        // Both names were waited for above, so neither indexOf can return -1 here.
        assertTrue(screen(main).indexOf("Garcia") < screen(main).indexOf("Smith"));

        // First order (row 2, after the clear button and the first sort): reverse alphabetical.
        RecyclerView rows = openFilters(main);
        ((Spinner) row(rows, 2).findViewById(R.id.dropDownSpinnerItem)).setSelection(1); // as a choice in its popup does
        applyFilters(main);
        run.waitFor(() -> screen(main).indexOf("Smith") < screen(main).indexOf("Garcia"), TIMEOUT);

        // Filter by (row 5): responses to the scene are left out.
        rows = openFilters(main);
        // The filter row holds its own nested list of response codes.
        RecyclerView codes = row(rows, 5).findViewById(R.id.list);
        // Tapping a code toggles it in the filter; applying then leaves responses with that code
        // off the list.
        clickRowShowing(codes, "Responding to Scene");
        applyFilters(main);
        run.waitFor(() -> !screen(main).contains("Garcia"), TIMEOUT);
        assertTrue(screen(main).contains("Smith"));
    }

    @Test
    public void unlinkTakesTheResponderOffTheIncident() throws Exception {
        // Links another member's response to an incident before the dashboard loads, so a linked
        // row exists.
        run.asOtherMember("POST", "members/2002/responses", "{\"AgencyId\":1001,\"MemberId\":2002,\"RespondingTo\":\"Responding to Scene\",\"IncidentId\":70001}");
        MainContainerActivity main = run.openMainContainer();
        run.waitFor(() -> screen(main).contains("STRUCTURE FIRE"), TIMEOUT);

        // jsmith may clear now responding, so a linked responder's row offers the unlink icon.
        RecyclerView list = nowResponding(main).requireView().findViewById(R.id.nowrespondinglist_us).findViewById(R.id.recyclerView);
        // Only the last visible unlink icon is kept; any linked row serves.
        View unlink = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View icon = list.getChildAt(i).findViewById(R.id.ivUnlink);
            if (icon != null && icon.getVisibility() == View.VISIBLE) unlink = icon;
        }
        assertNotNull("a linked row offers unlinking", unlink);
        assertTrue(AppRun.click(unlink));
        run.settle(Duration.ofMillis(500));
        clickDialogButton(main, "UnlinkedDialog", 1);

        run.waitFor(() -> !screen(main).contains("STRUCTURE FIRE"), TIMEOUT);
        assertTrue(screen(main).contains("Garcia"));
        for (JsonElement e : run.asOtherMember("GET", "ResponderList/ResponderListForApps?firstSort=0&secondSort=2&firstOrder=0&secondOrder=0", null).getAsJsonArray()) {
            // After unlinking, every listed response must carry incident id 0.
            assertEquals(0, e.getAsJsonObject().get("incidentId").getAsLong());
        }
    }

    @Test
    public void phoneButtonCallsTheAgencysPhone() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        // The permission is granted up front so the call button's permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Fragment control = nowResponding(main).getChildFragmentManager().findFragmentByTag("respondNowControl");
        View phone = control.requireView().findViewById(R.id.phoneButton);
        // The agency's phone comes from the stand-in's subscriber record.
        run.settle(Duration.ofSeconds(1));
        assertTrue(AppRun.click(phone));
        // Robolectric records started activities rather than launching them; the next recorded
        // intent is the call.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(call);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100100", call.getDataString());
    }

    /**
     * Respond now from the dashboard's control with the member's default response, tapped among
     * the response codes; returns the tracking service it started.
     */
    private TrackingService respondNow(MainContainerActivity main) throws InterruptedException {
        // Opening the screen also chooses the member's default response.
        BaseSectionActivity section = openRespondNow(main);
        // Taken before the send so that the service the screen binds to is the one returned to the
        // caller.
        TrackingService tracking = AppRun.trackingServiceToBind();
        FragmentRespondNowBinding binding = DataBindingUtil.getBinding(shown(section).requireView());
        clickRowShowing(binding.statusRadioGroup.findViewById(R.id.rvRadioGroup), "Responding to Station");
        assertTrue(AppRun.click(binding.sendResponseButton));
        run.waitFor(section::isFinishing, TIMEOUT);
        // Robolectric records service starts without running them, so the test reads the recorded
        // intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("tracking starts after the response", started);
        // Flags 0 and start id 1 stand for a first, plain start of the service.
        tracking.onStartCommand(started, 0, 1);
        // Lets the service's startup work finish before the caller checks tracking.
        run.settle(Duration.ofSeconds(1));
        return tracking;
    }

    /** The respond-now screen from the dashboard's control, with the member's default response chosen. */
    private BaseSectionActivity openRespondNow(MainContainerActivity main) throws InterruptedException {
        // The respond-now control is a child fragment of the now-responding page, found by its
        // tag.
        Fragment control = nowResponding(main).getChildFragmentManager().findFragmentByTag("respondNowControl");
        assertTrue(AppRun.click(control.requireView().findViewById(R.id.rightButton)));
        // The screen is a new section activity; both conditions must hold before its fragment can
        // be read.
        run.waitFor(() -> run.top() instanceof BaseSectionActivity && shown(run.top()) instanceof RespondNowFragment, TIMEOUT);
        // Settling lets the response codes load before they are tapped.
        run.settle(Duration.ofSeconds(1));
        return (BaseSectionActivity) run.top();
    }

    /** A fix of the fused location client, handed to the tracking service's location listener. */
    private void moveTo(TrackingService tracking, double latitude, double longitude) throws Exception {
        // The location manager is a private field, so reflection is the only way to reach its
        // listener.
        Field field = TrackingService.class.getDeclaredField("userLocationManager");
        field.setAccessible(true);
        // A fix from the fused provider, carrying only latitude and longitude.
        Location fix = new Location("fused");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        ((UserLocationManager) field.get(tracking)).getOnLocationChanged().invoke(fix);
        // Sending the position to the server is asynchronous, so callers read the marker only
        // after settling.
        run.settle(Duration.ofMillis(500));
    }

    /** The member tracking marker the stand-in keeps for the response. */
    private JsonObject memberMarker() {
        JsonObject found = null;
        // Markers of other kinds are skipped; if several member markers exist, the last one wins.
        for (JsonObject m : run.server.trackingMarkers()) {
            if ("membermarkers".equals(m.get("kind").getAsString())) found = m;
        }
        // Fails the test here rather than with a null pointer in the caller.
        assertNotNull("tracking started on the stand-in", found);
        return found;
    }

    /** Opens the filter menu from the toolbar; its rows. */
    private RecyclerView openFilters(MainContainerActivity main) throws InterruptedException {
        // Clicking the toolbar item through the shadow runs the same handler as a real tap.
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_action_filter));
        AppSlidingMenu menu = main.findViewById(R.id.filtersMenu);
        RecyclerView rows = menu.findViewById(R.id.tableView);
        // The menu is ready once it is visible and its rows are laid out.
        run.waitFor(() -> menu.getVisibility() == View.VISIBLE && rows.getChildCount() > 0, TIMEOUT);
        // Robolectric draws no frames, so the menu's drawer never slides: it is put where the slide ends.
        ((androidx.drawerlayout.widget.DrawerLayout) menu.findViewById(R.id.drawerLayout)).openDrawer(android.view.Gravity.END, false);
        run.waitFor(menu::isOpen, TIMEOUT);
        return rows;
    }

    private void applyFilters(MainContainerActivity main) throws InterruptedException {
        // Lets the choices just made settle before the menu's apply button reads them.
        run.settle(Duration.ofMillis(300));
        // findBinding walks up from the table view to the view that holds the menu layout's
        // binding.
        AppMenuLayoutBinding menu = DataBindingUtil.findBinding(main.findViewById(R.id.filtersMenu).findViewById(R.id.tableView));
        // The bottom button applies the filter choices and reloads the list.
        assertTrue(AppRun.click(menu.bottomButton));
        // Gives the reloaded list time to start before callers wait on its order.
        run.settle(Duration.ofMillis(500));
    }

    /** The view of a menu row, scrolled into place. */
    private View row(RecyclerView rows, int position) throws InterruptedException {
        // A RecyclerView keeps holders only for laid-out rows, so the row is scrolled in first.
        rows.scrollToPosition(position);
        run.settle(Duration.ofMillis(300));
        // Returns null when the row is not laid out, which the assertion below reports with its
        // position.
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        assertNotNull("menu row " + position, holder);
        return holder.itemView;
    }

    private static String screen(android.app.Activity activity) {
        // All visible texts joined with "|", so a single contains() or indexOf() reads the whole
        // screen in order.
        return String.join("|", AppRun.screenText(activity));
    }

    @Test
    public void apparatusResponseStatusSendsATrackedStatusWhichTheScreenShowsNextTime() throws Exception {
        // Signs in with another account, so this screen is used by a second kind of member.
        MainContainerActivity main = run.openMainContainer("engine51", "Truck12!");
        // Location must be on, or the tracked status cannot start tracking.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        BaseSectionActivity section = openResponseStatus(main);
        // No status has been chosen before the first send.
        assertTrue(AppRun.screenText(section).contains("Not selected"));

        // The status row opens the agency's response codes; a tracked one is sent from the menu.
        clickRowShowing(section.findViewById(R.id.app_table_view_response_status).findViewById(R.id.recyclerView), "Not selected");
        run.settle(Duration.ofMillis(500));
        // The response codes open in a dialog fragment added to the section fragment's child
        // manager.
        DialogFragment codes = (DialogFragment) shown(section).getChildFragmentManager().findFragmentByTag("OptionsDialog");
        clickRowShowing(codes.getDialog().findViewById(R.id.rvList), "Responding to Scene");
        run.settle(Duration.ofMillis(500));
        // The response goes with the agency's latest incident.
        RecyclerView rows = section.findViewById(R.id.app_table_view_response_status).findViewById(R.id.recyclerView);
        // After a tracked code is chosen, the status rows reload to offer the agency's incidents.
        run.waitFor(() -> String.join("|", AppRun.screenText(rows)).contains("STRUCTURE FIRE"), TIMEOUT);
        clickRowShowing(rows, "STRUCTURE FIRE");
        run.settle(Duration.ofMillis(500));
        // Taken before the send so that the returned service is the one the screen binds.
        TrackingService tracking = AppRun.trackingServiceToBind();
        assertTrue(shadowOf(section).clickMenuItem(R.id.menu_action_send));
        run.waitFor(section::isFinishing, TIMEOUT);
        // The recorded start intent is fed to the service by hand, as in respondNow.
        tracking.onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 1);
        assertTrue(tracking.isTracking());

        // Opened again, the screen reads the running response from the stand-in; clearing it stops tracking.
        BaseSectionActivity again = openResponseStatus(main);
        // The joined screen text is the failure message, showing what the screen held instead.
        assertTrue(String.join("|", AppRun.screenText(again)), AppRun.screenText(again).contains("Responding to Scene"));
        assertTrue(String.join("|", AppRun.screenText(again)).contains("STRUCTURE FIRE"));
        // Clearing sends a clear to the server, which resets the screen and stops tracking.
        assertTrue(shadowOf(again).clickMenuItem(R.id.menu_action_clear_response_status));
        run.waitFor(() -> AppRun.screenText(again).contains("Not selected"), TIMEOUT);
        assertFalse(tracking.isTracking());
    }

    private BaseSectionActivity openResponseStatus(MainContainerActivity main) throws InterruptedException {
        // The response-status button sits on the main container itself.
        assertTrue(AppRun.click(main.findViewById(R.id.buttonResponseStatus)));
        // The screen opens as a new section activity; its fragment must be in place before use.
        run.waitFor(() -> run.top() instanceof BaseSectionActivity && shown(run.top()) instanceof ResponseStatusFragment, TIMEOUT);
        // Settling lets the running response load from the server before the caller reads the
        // screen.
        run.settle(Duration.ofSeconds(1));
        return (BaseSectionActivity) run.top();
    }

    /** Clicks the row of a list that shows the text, as a tap on it does. */
    private static void clickRowShowing(RecyclerView list, String text) {
        // AppRun.click returns false when the click is not handled, which fails the test here.
        assertTrue(AppRun.click(rowShowing(list, text)));
    }

    /** The colour of a structured card's top shadow layer, which marks the chosen card. */
    private static int shadowLayerColor(View row) {
        // Assumes the card's background is a layer list whose shadow layer is a gradient.
        LayerDrawable layers = (LayerDrawable) row.findViewById(R.id.contentLayout).getBackground();
        // getColor gives a colour state list; its default colour is the one drawn without any
        // state.
        return ((GradientDrawable) layers.findDrawableByLayerId(R.id.shadowLayer3)).getColor().getDefaultColor();
    }

    private static View rowShowing(RecyclerView list, String text) {
        // Only attached children are searched, so a row scrolled off screen is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first row whose joined text contains the words wins, so the text must be unique
            // among visible rows.
            if (String.join("|", AppRun.screenText(list.getChildAt(i))).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Clicks a button of an AppAlertDialog, as a tap on it does. */
    private void clickDialogButton(FragmentActivity activity, String tag, int index) throws InterruptedException {
        // Dialogs are found by the tag they were shown with in the activity's fragment manager.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        RecyclerView buttons = dialog.getDialog().findViewById(R.id.rvButtons);
        // The buttons list fills asynchronously, so the test waits until it has more children than
        // the index.
        run.waitFor(() -> buttons.getChildCount() > index, TIMEOUT);
        assertTrue(AppRun.click(buttons.getChildAt(index)));
        // Lets the button's action start before the caller goes on.
        run.settle(Duration.ofMillis(500));
    }

    private boolean listedAs(String lastName, String respondingTo) throws IOException {
        // Both the last name and the response code must match, so a member listed under another
        // code counts as not listed.
        for (JsonElement e : run.asOtherMember("GET", "ResponderList/ResponderListForApps?firstSort=0&secondSort=2&firstOrder=0&secondOrder=0", null).getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("lastName").getAsString().equals(lastName) && r.get("respondingTo").getAsString().equals(respondingTo)) return true;
        }
        return false;
    }

    private static NowRespondingFragment nowResponding(MainContainerActivity main) {
        // The dashboard is the section fragment; its pages are its child fragments.
        Fragment dashboard = main.getSupportFragmentManager().findFragmentByTag(BaseMainContainerActivity.SECTION_FRAGMENT_TAG);
        for (Fragment f : dashboard.getChildFragmentManager().getFragments()) {
            if (f instanceof NowRespondingFragment) return (NowRespondingFragment) f;
        }
        // Fails with a clear message when the dashboard holds no now-responding page.
        throw new AssertionError("the dashboard shows no now responding page");
    }

    private static Fragment shown(android.app.Activity activity) {
        // Each section activity shows its screen as the single fragment in its container view.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
