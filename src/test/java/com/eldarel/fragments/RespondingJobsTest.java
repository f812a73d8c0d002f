package com.eldarel.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.ListView;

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
import com.eldarel.services.TrackingService;
import com.eldarel.ir.databinding.FragmentRespondNowBinding;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

/**
 * The responding jobs, run from the app's start against the stand-in: the main container opens on
 * the dashboard, whose first page is now responding with the respond-now control under it. What
 * the stand-in stored is read as another member of the agency (mgarcia) would.
 */
@RunWith(RobolectricTestRunner.class)
public class RespondingJobsTest {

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
    public void respondNowSendsTheDefaultResponseWhichNowRespondingLists() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        Fragment control = nowResponding(main).getChildFragmentManager().findFragmentByTag("respondNowControl");
        assertTrue(AppRun.click(control.requireView().findViewById(R.id.rightButton)));
        run.waitFor(() -> run.top() instanceof BaseSectionActivity && shown(run.top()) instanceof RespondNowFragment, TIMEOUT);
        BaseSectionActivity section = (BaseSectionActivity) run.top();
        // The member's default response (DefaultRespondNow) is chosen when the screen opens.
        run.settle(Duration.ofSeconds(1));

        TrackingService tracking = trackingServiceToBind();
        FragmentRespondNowBinding binding = DataBindingUtil.getBinding(shown(section).requireView());
        assertTrue(AppRun.click(binding.sendResponseButton));
        run.waitFor(section::isFinishing, TIMEOUT);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("tracking starts after the response", started);
        tracking.onStartCommand(started, 0, 1);
        run.settle(Duration.ofSeconds(1));
        assertTrue(tracking.isTracking());
        assertTrue("the stand-in lists the response", listedAs("Smith", "Responding to Station"));

        // Tracking stops as the map's stop-tracking button does.
        DataManager.getInstance().stopMemberTrackingAndClear(main);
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
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_action_filter));
        RecyclerView rows = main.findViewById(R.id.filtersMenu).findViewById(R.id.tableView);
        run.waitFor(() -> rows.getChildCount() > 0, TIMEOUT);
        clickRowShowing(rows, main.getString(R.string.txt_clear_now_responding));
        run.settle(Duration.ofMillis(500));
        clickDialogButton(main, "clearRespondersDialog", 1);

        run.waitFor(() -> !String.join("|", AppRun.screenText(main)).contains("Garcia"), TIMEOUT);
        assertFalse(listedAs("Garcia", "Responding to Scene"));
    }

    @Test
    public void apparatusFromTheDrawerListsTheAgencysApparatusAndChangesItsStatus() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        ListView drawer = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        SideMenuItemsAdapter items = (SideMenuItemsAdapter) drawer.getAdapter();
        int position = 0;
        while (((SideMenuItem) items.getItem(position)).getType() != MenuItemsEnum.Apparatus) position++;
        assertTrue(items.getView(position, null, drawer).performClick());
        run.waitFor(() -> String.join("|", AppRun.screenText(main)).contains("Engine 51"), TIMEOUT);
        assertTrue(String.join("|", AppRun.screenText(main)).contains("In Service"));

        // A tap on the apparatus asks for a note and saves the other status.
        RecyclerView list = main.findViewById(R.id.apparatus_list).findViewById(R.id.recyclerView);
        clickRowShowing(list, "Engine 51");
        run.settle(Duration.ofMillis(500));
        clickDialogButton(main, "changeApparatusStatusDialog", 1);
        run.waitFor(() -> String.join("|", AppRun.screenText(main)).contains("Out of Service"), TIMEOUT);
        assertEquals("Out of Service", run.asOtherMember("GET", "subscribers/1001/apparatus", null)
                .getAsJsonArray().get(0).getAsJsonObject().get("Status").getAsString());
    }

    /**
     * The tracking service as Android creates it for the app's bindService (Robolectric creates no
     * service by itself); the test hands it the start intent the app sends.
     */
    private static TrackingService trackingServiceToBind() {
        TrackingService service = Robolectric.buildService(TrackingService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TrackingService.class), service.onBind(null));
        return service;
    }

    @Test
    public void apparatusResponseStatusSendsATrackedStatusWhichTheScreenShowsNextTime() throws Exception {
        MainContainerActivity main = run.openMainContainer("engine51", "Truck12!");
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        BaseSectionActivity section = openResponseStatus(main);
        assertTrue(AppRun.screenText(section).contains("Not selected"));

        // The status row opens the agency's response codes; a tracked one is sent from the menu.
        clickRowShowing(section.findViewById(R.id.app_table_view_response_status).findViewById(R.id.recyclerView), "Not selected");
        run.settle(Duration.ofMillis(500));
        DialogFragment codes = (DialogFragment) shown(section).getChildFragmentManager().findFragmentByTag("OptionsDialog");
        clickRowShowing(codes.getDialog().findViewById(R.id.rvList), "Responding to Scene");
        run.settle(Duration.ofMillis(500));
        TrackingService tracking = trackingServiceToBind();
        assertTrue(shadowOf(section).clickMenuItem(R.id.menu_action_send));
        run.waitFor(section::isFinishing, TIMEOUT);
        tracking.onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 1);
        assertTrue(tracking.isTracking());

        // Opened again, the screen reads the running response from the stand-in; clearing it stops tracking.
        BaseSectionActivity again = openResponseStatus(main);
        assertTrue(String.join("|", AppRun.screenText(again)), AppRun.screenText(again).contains("Responding to Scene"));
        assertTrue(shadowOf(again).clickMenuItem(R.id.menu_action_clear_response_status));
        run.waitFor(() -> AppRun.screenText(again).contains("Not selected"), TIMEOUT);
        assertFalse(tracking.isTracking());
    }

    private BaseSectionActivity openResponseStatus(MainContainerActivity main) throws InterruptedException {
        assertTrue(AppRun.click(main.findViewById(R.id.buttonResponseStatus)));
        run.waitFor(() -> run.top() instanceof BaseSectionActivity && shown(run.top()) instanceof ResponseStatusFragment, TIMEOUT);
        run.settle(Duration.ofSeconds(1));
        return (BaseSectionActivity) run.top();
    }

    /** Clicks the row of a list that shows the text, as a tap on it does. */
    private static void clickRowShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.screenText(list.getChildAt(i)).contains(text)) {
                assertTrue(AppRun.click(list.getChildAt(i)));
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Clicks a button of an AppAlertDialog, as a tap on it does. */
    private void clickDialogButton(FragmentActivity activity, String tag, int index) throws InterruptedException {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        RecyclerView buttons = dialog.getDialog().findViewById(R.id.rvButtons);
        run.waitFor(() -> buttons.getChildCount() > index, TIMEOUT);
        assertTrue(AppRun.click(buttons.getChildAt(index)));
        run.settle(Duration.ofMillis(500));
    }

    private boolean listedAs(String lastName, String respondingTo) throws IOException {
        for (JsonElement e : run.asOtherMember("GET", "ResponderList/ResponderListForApps?firstSort=0&secondSort=2&firstOrder=0&secondOrder=0", null).getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("lastName").getAsString().equals(lastName) && r.get("respondingTo").getAsString().equals(respondingTo)) return true;
        }
        return false;
    }

    private static NowRespondingFragment nowResponding(MainContainerActivity main) {
        Fragment dashboard = main.getSupportFragmentManager().findFragmentByTag(BaseMainContainerActivity.SECTION_FRAGMENT_TAG);
        for (Fragment f : dashboard.getChildFragmentManager().getFragments()) {
            if (f instanceof NowRespondingFragment) return (NowRespondingFragment) f;
        }
        throw new AssertionError("the dashboard shows no now responding page");
    }

    private static Fragment shown(android.app.Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
