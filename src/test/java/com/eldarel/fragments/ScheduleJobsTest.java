package com.eldarel.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.eldarel.AppRun;
import com.eldarel.activities.BaseMainContainerActivity;
import com.eldarel.activities.BaseSectionActivity;
import com.eldarel.activities.MainContainerActivity;
import com.eldarel.adapters.SideMenuItemsAdapter;
import com.eldarel.beans.SideMenuItem;
import com.eldarel.enums.MenuItemsEnum;
import com.eldarel.ir.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The scheduling jobs, run from the app's start against the stand-in: the drawer opens on duty,
 * the shifts menu (whose rows open the section host on my schedule, a new shift, today's and a
 * custom schedule), availability and upcoming events. What the stand-in stored is read as another
 * member of the agency (mgarcia) would, so the app's own session stays in force.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // a tall screen, so that a list lays out all its rows
public class ScheduleJobsTest {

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
    public void onDutyShowsTheMembersOnShiftNow() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        openFromDrawer(main, MenuItemsEnum.OnDuty);
        // The seed has John Smith and Robert Lee on shift now; a row shows the first name.
        run.waitFor(() -> text(main).contains("Robert"), TIMEOUT);
        assertTrue(text(main).contains("John"));
    }

    @Test
    public void myScheduleListsASavedShiftAndDeletesIt() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        run.asOtherMember("POST", "Scheduling/PostShift", "{\"hasRecurrence\":false,\"isOverlapped\":false,\"schedulingList\":[{\"memberId\":2001,"
                + "\"shiftStart\":\"2030-05-01T08:00:00Z\",\"shiftEnd\":\"2030-05-01T20:00:00Z\",\"onDutyFor\":\"Engineer\",\"onDutyAt\":\"Station 9\"}]}");
        BaseSectionActivity section = openShiftsMenuRow(main, main.getString(R.string.txt_my_schedules));
        run.waitFor(() -> text(section).contains("Station 9"), TIMEOUT);

        // A long press on the row deletes the shift once the member confirms twice.
        View row = find(section.getWindow().getDecorView(), "Station 9");
        while (!row.isLongClickable()) row = (View) row.getParent();
        assertTrue(row.performLongClick());
        answer(section, "deleteShift", main.getString(R.string.delete));
        answer(section, "deleteShiftDialog1", main.getString(R.string.txt_yes));
        run.waitFor(() -> myShifts().size() == 2, TIMEOUT);
    }

    @Test
    public void newShiftOverlappingTheCurrentOneIsSavedOnceTheMemberConfirms() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        BaseSectionActivity section = openShiftsMenuRow(main, main.getString(R.string.txt_add_new_shift));
        // The new shift starts at the next quarter hour for the member's default 12 hours, at the
        // default location, which overlaps the seeded shift that runs now.
        run.waitFor(() -> text(section).contains("Station 1"), TIMEOUT);
        run.settle(Duration.ofSeconds(1));
        assertTrue(shadowOf(section).clickMenuItem(R.id.menu_action_save));
        run.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, TIMEOUT);
        assertEquals("nothing is saved before the member confirms", 2, myShifts().size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run.waitFor(() -> myShifts().size() == 3, TIMEOUT);
    }

    @Test
    public void dailyRecurrenceSavesOneShiftADayForTheOccurrencesChosen() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        BaseSectionActivity addShift = openShiftsMenuRow(main, main.getString(R.string.txt_add_new_shift));
        run.waitFor(() -> text(addShift).contains(main.getString(R.string.txt_recurrence)), TIMEOUT);
        assertTrue(clickText(addShift.getWindow().getDecorView(), main.getString(R.string.txt_recurrence)));
        run.waitFor(() -> run.top() != addShift && run.top() instanceof BaseSectionActivity, TIMEOUT);
        BaseSectionActivity recurrence = (BaseSectionActivity) run.top();
        run.settle(Duration.ofMillis(500));
        // Daily, every day, ending after the occurrences typed in (the last number field).
        List<EditText> numbers = new ArrayList<>();
        collectNumbers(recurrence.getWindow().getDecorView(), numbers);
        numbers.get(numbers.size() - 1).setText("3");
        assertTrue(shadowOf(recurrence).clickMenuItem(R.id.menu_action_ok));
        run.waitFor(() -> run.top() == addShift, TIMEOUT);
        run.settle(Duration.ofMillis(500));
        assertTrue(shadowOf(addShift).clickMenuItem(R.id.menu_action_save));
        run.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, TIMEOUT);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run.waitFor(() -> myShifts().size() == 2 + 3, TIMEOUT);
    }

    @Test
    public void availabilitySavesTheMembersAvailableShift() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        Fragment shown = openFromDrawer(main, MenuItemsEnum.SpecialShifts);
        assertTrue(shown.toString(), shown instanceof SpecialShiftFragment);
        assertTrue(clickText(shown.requireView(), main.getString(R.string.txt_current_shift_save_button)));
        // The stand-in lists an availability shift among the member's shifts.
        run.waitFor(() -> myShifts().size() == 3, TIMEOUT);
    }

    @Test
    public void todaysScheduleListsWhoIsOnShiftToday() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        BaseSectionActivity section = openShiftsMenuRow(main, main.getString(R.string.txt_todays_schedule));
        run.waitFor(() -> text(section).contains("Lee"), TIMEOUT);
        assertTrue(text(section).contains("Smith"));
    }

    @Test
    public void customScheduleOpensOnTodaysShifts() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        BaseSectionActivity section = openShiftsMenuRow(main, main.getString(R.string.txt_custom_schedule));
        run.waitFor(() -> text(section).contains("John Smith"), TIMEOUT);
        assertTrue(text(section).contains("Station 1"));
    }

    @Test
    public void upcomingEventsListTheAgencysEventsAndTheDetailTakesTheMembersRsvp() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        Fragment events = openFromDrawer(main, MenuItemsEnum.UpcomingEvents);
        run.waitFor(() -> text(main).contains("Monthly drill"), TIMEOUT);
        assertTrue(clickText(events.requireView(), "Monthly drill"));
        run.waitFor(() -> run.top() instanceof BaseSectionActivity, TIMEOUT);
        // The detail shows the member's answer (none yet reads as not sure); a tap offers the others.
        BaseSectionActivity detail = (BaseSectionActivity) run.top();
        run.waitFor(() -> text(detail).contains("Not Sure"), TIMEOUT);
        assertTrue(clickText(detail.getWindow().getDecorView(), "Not Sure"));
        run.settle(Duration.ofMillis(500));
        androidx.fragment.app.DialogFragment answers = (androidx.fragment.app.DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("attendEventDialog");
        assertTrue(clickText(answers.getDialog().getWindow().getDecorView(), "Attending"));
        run.waitFor(() -> eventAttending().contains("John Smith"), TIMEOUT);
    }

    /** Opens the shifts menu from the drawer and taps its row of the title. */
    private BaseSectionActivity openShiftsMenuRow(MainContainerActivity main, String title) throws Exception {
        Fragment menu = openFromDrawer(main, MenuItemsEnum.Shifts);
        run.waitFor(() -> text(main).contains(title), TIMEOUT);
        assertTrue(clickText(menu.requireView(), title));
        run.waitFor(() -> run.top() instanceof BaseSectionActivity, TIMEOUT);
        run.settle(Duration.ofMillis(500));
        return (BaseSectionActivity) run.top();
    }

    /** Taps a button of the app's dialog shown under the tag. */
    private void answer(BaseSectionActivity section, String tag, String button) throws Exception {
        run.settle(Duration.ofMillis(300));
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) section.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(tag, clickText(dialog.getDialog().getWindow().getDecorView(), button));
    }

    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row that shows a text: the nearest view around it that has a click listener. */
    private static boolean clickText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) return v.performClick();
            }
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Clicks the drawer's row of an option, as the member does, and returns the section shown. */
    private Fragment openFromDrawer(MainContainerActivity main, MenuItemsEnum option) throws Exception {
        ListView list = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        SideMenuItemsAdapter adapter = (SideMenuItemsAdapter) list.getAdapter();
        int position = 0;
        while (((SideMenuItem) adapter.getItem(position)).getType() != option) position++;
        assertTrue(adapter.getView(position, null, list).performClick());
        run.waitFor(() -> section(main) != null && section(main).getView() != null, TIMEOUT);
        run.settle(Duration.ofMillis(500));
        return section(main);
    }

    private static Fragment section(MainContainerActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag(BaseMainContainerActivity.SECTION_FRAGMENT_TAG);
    }

    private static void collectNumbers(View view, List<EditText> into) {
        if (view instanceof EditText && view.isEnabled() && "1".contentEquals(((EditText) view).getText())) into.add((EditText) view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collectNumbers(((android.view.ViewGroup) view).getChildAt(i), into);
        }
    }

    private static String text(android.app.Activity activity) {
        return String.join("|", AppRun.screenText(activity));
    }

    /** John Smith's shifts that have not ended, as the stand-in lists them. */
    private com.google.gson.JsonArray myShifts() {
        try {
            String now = java.time.Instant.now().toString().substring(0, 19) + "Z";
            return run.asOtherMember("GET", "SchedulingReports/GetSchedulingsPagination?startDate=" + now + "&memberId=2001&page=1&isPast=false&timeZone=0", null).getAsJsonArray();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Who the stand-in lists as attending the first event of the seed. */
    private String eventAttending() {
        try {
            String id = run.asOtherMember("GET", "Appointment/GetAppointmentList?days=7", null).getAsJsonArray().get(0).getAsJsonObject().get("MongoId").getAsString();
            return run.asOtherMember("GET", "Appointment/GetDetailAppoimentEvent?eventMongoId=" + id, null).getAsJsonObject().get("AttendingMembers").getAsString();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
