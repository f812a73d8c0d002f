/*
 * Runs the app's scheduling, apparatus and events screens end to end under Robolectric, acting the
 * way a member would: clicking drawer rows, menu items, list rows and dialog buttons. It then
 * polls with run.waitFor until the screen text or the server's stored data reaches the expected
 * state. Each test gets a new AppRun from the @Before/@After pair, and that run field is the only
 * state the tests share. The private helpers are the navigation layer: openFromDrawer returns the
 * section fragment, and openDrawerRow, openShiftsMenuRow, openEvent and openRow tap a row and
 * return whatever BaseSectionActivity run.top() then reports. clickText, find, type and
 * collectNumbers walk the view tree depth-first. Saved data is checked through run.asOtherMember
 * queries (myShifts, eventAttending) rather than through the UI, so the result does not depend on
 * how the screen renders it.
 */
package com.eldarel.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.eldarel.ui.appInput.AppInput;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
 * custom schedule), a shift's detail (edit, transfer), availability and upcoming events (answer,
 * create, edit, delete, attendees, search, recurrence). Jobs that need the right to edit every
 * schedule or to manage events run as achen. What the stand-in stored is read as another member of
 * the agency (mgarcia) would, so the app's own session stays in force.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // a tall screen, so that a list lays out all its rows
public class ScheduleJobsTest {

    /**
     * Upper bound for every waitFor poll below; the short run.settle pauses are separate fixed
     * waits that let pending UI work run before a view or dialog is looked up.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(20);

    private AppRun run;

    @Before
    public void startStandIn() throws Exception {
        // The counts asserted below assume this fresh seed: member 2001 starts with two shifts
        // that have not ended, so one posted or confirmed shift makes three.
        run = AppRun.start();
    }

    @After
    public void stopStandIn() throws Exception {
        // @After runs even when a test fails, so the server is closed either way.
        run.close();
    }

    @Test
    public void onDutyShowsTheMembersOnShiftNow() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        openFromDrawer(main, MenuItemsEnum.OnDuty);
        // The seed has John Smith and Robert Lee on shift now; a row shows the first name.
        run.waitFor(() -> text(main).contains("Robert"), TIMEOUT);
        // Asserted without waiting, because the wait above already saw the list filled.
        assertTrue(text(main).contains("John"));
    }

    @Test
    public void onDutyListsInTheMembersSavedSortWhoseMenuOpens() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        Fragment onDuty = openFromDrawer(main, MenuItemsEnum.OnDuty);
        // Reads only the section fragment's own view, so the positions compared below are
        // positions within that page and not elsewhere in the activity.
        run.waitFor(() -> AppRun.screenText(onDuty.getView()).contains("Robert"), TIMEOUT);
        // The seeded sort is by last name, ascending: Robert Lee before John Smith.
        List<String> shown = AppRun.screenText(onDuty.getView());
        // If the second name were missing, indexOf returns -1 and the first name's index (zero or
        // more) is not less than it, so the check fails instead of passing; the message prints the
        // whole list.
        assertTrue(shown.toString(), shown.indexOf("Robert") < shown.indexOf("John"));
        // The filter item of the on-duty page opens its menu on the saved sort.
        OnDutyFragment page = onDutyPage(onDuty);
        // Calls the page's handler directly with a fake menu item carrying the filter id; true
        // means the page consumed it.
        assertTrue(page.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_action_filter)));
        // The filter rows are in a RecyclerView nested in the filtersMenu view, which gets its
        // children only after the adapter fills and lays out, hence the wait on the next line.
        androidx.recyclerview.widget.RecyclerView rows = page.getView().findViewById(R.id.filtersMenu).findViewById(R.id.tableView);
        run.waitFor(() -> rows.getChildCount() > 0, TIMEOUT);
        // Both labels must be present: the sort's heading and the saved sort field.
        assertTrue(AppRun.screenText(rows).containsAll(List.of(main.getString(R.string.txt_first_sort), main.getString(R.string.txt_name))));
    }

    /** The on-duty page of the section shown (itself, or one of its pages). */
    private static OnDutyFragment onDutyPage(Fragment shown) {
        // Depth-first through each child fragment manager, since the section shown may hold the
        // on-duty page as a child or a deeper descendant; the first match wins, and null means
        // none was found.
        if (shown instanceof OnDutyFragment) return (OnDutyFragment) shown;
        for (Fragment child : shown.getChildFragmentManager().getFragments()) {
            OnDutyFragment found = onDutyPage(child);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void myScheduleListsASavedShiftAndDeletesIt() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        // Posted before the list opens, so the list's first fetch already includes the shift.
        postShiftAtStation9(2001);
        BaseSectionActivity section = openShiftsMenuRow(main, main.getString(R.string.txt_my_schedules));
        run.waitFor(() -> text(section).contains("Station 9"), TIMEOUT);

        // A long press on the row deletes the shift once the member confirms twice.
        View row = find(section.getWindow().getDecorView(), "Station 9");
        while (!row.isLongClickable()) row = (View) row.getParent();
        // The loop above climbs from the label to the first ancestor that takes long clicks;
        // performLongClick returns true only when a listener consumed the press.
        assertTrue(row.performLongClick());
        // Two dialogs in sequence: the tag deleteShift offers the delete action, then
        // deleteShiftDialog1 asks for the yes that actually removes it.
        answer(section, "deleteShift", main.getString(R.string.delete));
        answer(section, "deleteShiftDialog1", main.getString(R.string.txt_yes));
        // Two seeded shifts plus the posted one make three; the delete brings the count back to
        // two.
        run.waitFor(() -> myShifts().size() == 2, TIMEOUT);
    }

    @Test
    public void newShiftOverlappingTheCurrentOneIsSavedOnceTheMemberConfirms() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        BaseSectionActivity section = openShiftsMenuRow(main, main.getString(R.string.txt_add_new_shift));
        // The new shift starts at the next quarter hour for the member's default 12 hours, at the
        // default location, which overlaps the seeded shift that runs now.
        run.waitFor(() -> text(section).contains("Station 1"), TIMEOUT);
        // Lets the form finish filling its defaults (start, length, location) before Save reads
        // them.
        run.settle(Duration.ofSeconds(1));
        assertTrue(shadowOf(section).clickMenuItem(R.id.menu_action_save));
        // The overlap with the seeded current shift raises a confirmation dialog instead of saving
        // at once.
        run.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, TIMEOUT);
        assertEquals("nothing is saved before the member confirms", 2, myShifts().size());
        // The positive button confirms the overlap; only then is the shift posted, making 2 + 1 =
        // 3.
        assertTrue(AppRun.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)));
        run.waitFor(() -> myShifts().size() == 3, TIMEOUT);
    }

    @Test
    public void dailyRecurrenceSavesOneShiftADayForTheOccurrencesChosen() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        BaseSectionActivity addShift = openShiftsMenuRow(main, main.getString(R.string.txt_add_new_shift));
        run.waitFor(() -> text(addShift).contains(main.getString(R.string.txt_recurrence)), TIMEOUT);
        assertTrue(clickText(addShift.getWindow().getDecorView(), main.getString(R.string.txt_recurrence)));
        // The recurrence editor opens as a new section on top; checking top differs from addShift
        // avoids returning the form itself.
        run.waitFor(() -> run.top() != addShift && run.top() instanceof BaseSectionActivity, TIMEOUT);
        BaseSectionActivity recurrence = (BaseSectionActivity) run.top();
        run.settle(Duration.ofMillis(500));
        // Daily, every day, ending after the occurrences typed in (the last number field).
        List<EditText> numbers = new ArrayList<>();
        // Gathers the enabled number fields that still read their default 1, in view-tree order;
        // the existing note says the last of them is the occurrence count.
        collectNumbers(recurrence.getWindow().getDecorView(), numbers);
        numbers.get(numbers.size() - 1).setText("3");
        assertTrue(shadowOf(recurrence).clickMenuItem(R.id.menu_action_ok));
        // Ok closes the editor and returns to the new-shift form, which now carries the rule.
        run.waitFor(() -> run.top() == addShift, TIMEOUT);
        run.settle(Duration.ofMillis(500));
        assertTrue(shadowOf(addShift).clickMenuItem(R.id.menu_action_save));
        run.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, TIMEOUT);
        // Confirms the overlap, as in the single-shift test above.
        assertTrue(AppRun.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)));
        // Two seeded shifts plus three daily occurrences give five.
        run.waitFor(() -> myShifts().size() == 2 + 3, TIMEOUT);
    }

    @Test
    public void availabilitySavesTheMembersAvailableShift() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        Fragment shown = openFromDrawer(main, MenuItemsEnum.SpecialShifts);
        // Passing shown.toString() as the message names the fragment actually shown when the check
        // fails.
        assertTrue(shown.toString(), shown instanceof SpecialShiftFragment);
        assertTrue(clickText(shown.requireView(), main.getString(R.string.txt_current_shift_save_button)));
        // The stand-in lists an availability shift among the member's shifts.
        run.waitFor(() -> myShifts().size() == 3, TIMEOUT);
    }

    @Test
    public void availabilityOpensForAnAgencyWithoutDutyLocations() throws Exception {
        // Replaces the agency's duty locations in the stored device profile with an empty array
        // before the app opens, so the app's first load sees no locations at all.
        run.server.store().agencyByLoginName("demofire").getAsJsonObject("deviceProfile").add("OnDutyLocations", new com.google.gson.JsonArray());
        MainContainerActivity main = run.openMainContainer();
        Fragment shown = openFromDrawer(main, MenuItemsEnum.SpecialShifts);
        assertTrue(shown.toString(), shown instanceof SpecialShiftFragment);
        // Passes once the page renders its save button despite the empty list.
        run.waitFor(() -> text(main).contains(main.getString(R.string.txt_current_shift_save_button)), TIMEOUT);
    }

    @Test
    public void todaysScheduleListsWhoIsOnShiftToday() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        BaseSectionActivity section = openShiftsMenuRow(main, main.getString(R.string.txt_todays_schedule));
        // Waits on one last name and then checks the other, as in the on-duty test.
        run.waitFor(() -> text(section).contains("Lee"), TIMEOUT);
        assertTrue(text(section).contains("Smith"));
    }

    @Test
    public void customScheduleOpensOnTodaysShifts() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        BaseSectionActivity section = openShiftsMenuRow(main, main.getString(R.string.txt_custom_schedule));
        run.waitFor(() -> text(section).contains("John Smith"), TIMEOUT);
        // text() joins the screen's strings with "|", so a label followed by "|" and a value means
        // the value's view comes right after the label, e.g. the on-duty-at label then Station 1.
        assertTrue(text(section), text(section).contains(main.getString(R.string.txt_onduty_at) + "|Station 1"));

        // The filter's Ok sends the start date and sorts shown as the member's preferences.
        assertTrue(shadowOf(section).clickMenuItem(R.id.action_filter));
        // Ok on the filter dialog found by its tag sends the filter settings.
        answer(section, "editCustomScheduleDialog", main.getString(R.string.txt_ok));
        // getLatestToast is checked for null first because toast() would throw on a missing toast;
        // the wait ends on the confirmation text.
        run.waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null && "Data sent".equals(toast()), TIMEOUT);
    }

    @Test
    public void customScheduleShowsEachMembersOwnShift() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        BaseSectionActivity section = openShiftsMenuRow(main, main.getString(R.string.txt_custom_schedule));
        run.waitFor(() -> text(section).contains("Robert Lee"), TIMEOUT);
        // John Smith is on shift now as a firefighter, Robert Lee as an EMT.
        assertTrue(text(section), text(section).contains(main.getString(R.string.txt_onduty_for) + "|Firefighter"));
        // Each row pairs the on-duty-for label with that member's own category, so both categories
        // must appear.
        assertTrue(text(section), text(section).contains(main.getString(R.string.txt_onduty_for) + "|EMT"));
    }

    @Test
    public void apparatusStatusChangeGoesToTheApparatusTapped() throws Exception {
        // A second apparatus of the agency, in service like the seeded Engine 51.
        com.google.gson.JsonArray apparatus = run.server.store().agencyByLoginName("demofire").getAsJsonArray("apparatus");
        // deepCopy gives the new apparatus every field and the status of the seeded one, then only
        // Id and Name are changed.
        JsonObject ladder = apparatus.get(0).getAsJsonObject().deepCopy();
        ladder.addProperty("Id", 2099);
        ladder.addProperty("Name", "Ladder 52");
        // Added to the same stored array the app fetches, before the app opens, so the list shows
        // both.
        apparatus.add(ladder);
        MainContainerActivity main = run.openMainContainer();
        openFromDrawer(main, MenuItemsEnum.Apparatus);
        run.waitFor(() -> text(main).contains("Ladder 52"), TIMEOUT);

        // Tapping the ladder and saving takes it out of service; the engine stays in service.
        assertTrue(clickText(main.getWindow().getDecorView(), "Ladder 52"));
        run.settle(Duration.ofMillis(300));
        // The status dialog is a DialogFragment found by its tag; the settle above gives the click
        // time to show it.
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("changeApparatusStatusDialog");
        assertTrue(clickText(dialog.getDialog().getWindow().getDecorView(), main.getString(R.string.save)));
        // Polls the very object added to the store, so it passes only when the server updates that
        // entry in place with the new status.
        run.waitFor(() -> ladder.get("StatusId").getAsLong() == 2, TIMEOUT);
        // The seeded first apparatus must keep its original status, showing the change went to the
        // one tapped.
        assertEquals(1, apparatus.get(0).getAsJsonObject().get("StatusId").getAsLong());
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
        // The detail's answer label is the text that is tapped next.
        run.waitFor(() -> text(detail).contains("Not Sure"), TIMEOUT);
        assertTrue(clickText(detail.getWindow().getDecorView(), "Not Sure"));
        run.settle(Duration.ofMillis(500));
        // The tap shows the answer choices as a DialogFragment with the tag attendEventDialog.
        androidx.fragment.app.DialogFragment answers = (androidx.fragment.app.DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("attendEventDialog");
        assertTrue(clickText(answers.getDialog().getWindow().getDecorView(), "Attending"));
        // eventAttending reads the server's AttendingMembers string, so the answer is checked as
        // saved and not just as shown.
        run.waitFor(() -> eventAttending().contains("John Smith"), TIMEOUT);
    }

    @Test
    public void shiftDetailSavesTheEditedLocationShownOnTheNextFetch() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        postShiftAtStation9(2001);
        BaseSectionActivity list = openShiftsMenuRow(main, main.getString(R.string.txt_my_schedules));
        // openRow taps the shift row and returns the detail section that opens over the list.
        BaseSectionActivity detail = openRow(list, "Station 9");
        // Tapping the on-duty-at label opens a plain alert list of locations; clickOnItem(1) picks
        // the second entry.
        assertTrue(clickText(detail.getWindow().getDecorView(), main.getString(R.string.txt_onduty_at)));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Station 2
        assertTrue(shadowOf(detail).clickMenuItem(R.id.menu_action_save));
        // A successful save finishes the detail section.
        run.waitFor(detail::isFinishing, TIMEOUT);
        // The old list is finished so run.top() cannot report it while the list is opened a second
        // time; otherwise the wait inside openDrawerRow could match the stale section.
        list.finish();
        BaseSectionActivity again = openShiftsMenuRow(main, main.getString(R.string.txt_my_schedules));
        run.waitFor(() -> text(again).contains("Station 2"), TIMEOUT);
        // The old location must be gone, so the shift was updated and not duplicated.
        assertFalse(text(again).contains("Station 9"));
        // The shift keeps its category ("Onduty for").
        assertTrue(myShifts().toString().contains("\"onDutyFor\":\"Engineer\""));
    }

    @Test
    public void shiftDetailTransfersTheShiftToTheMemberChosen() throws Exception {
        // Alex Chen may edit every member's schedule, so the detail offers the transfer.
        MainContainerActivity main = run.openMainContainer("achen", "Captain2!");
        postShiftAtStation9(2005);
        // The all-members schedule list is used instead of "my schedules", since the shift belongs
        // to member 2005.
        BaseSectionActivity list = openShiftsMenuRow(main, main.getString(R.string.txt_schedules));
        BaseSectionActivity detail = openRow(list, "Station 9");
        assertTrue(clickText(detail.getWindow().getDecorView(), main.getString(R.string.txt_transfer_shift)));
        // Transfer opens a member picker as a new top activity; the wait also needs the member's
        // name on it.
        run.waitFor(() -> run.top() != detail && text(run.top()).contains("John Smith"), TIMEOUT);
        android.app.Activity members = run.top();
        assertTrue(clickText(members.getWindow().getDecorView(), "John Smith"));
        assertTrue(shadowOf(members).clickMenuItem(R.id.menu_action_ok));
        // Ok on the picker returns to the detail, which asks for confirmation in an alert.
        run.waitFor(() -> run.top() == detail && ShadowAlertDialog.getLatestAlertDialog() != null, TIMEOUT);
        assertTrue(AppRun.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)));
        // myShifts queries member 2001 only, so the location showing up there means the shift now
        // belongs to that member.
        run.waitFor(() -> myShifts().toString().contains("Station 9"), TIMEOUT);
    }

    @Test
    public void eventCreatedByAManagerIsListed() throws Exception {
        MainContainerActivity main = run.openMainContainer("achen", "Captain2!");
        BaseSectionActivity detail = newEvent(main, "Hose testing");
        // newEvent has already typed the subject and switched off notifying, so Save needs no
        // recipients.
        assertTrue(shadowOf(detail).clickMenuItem(R.id.menu_action_save));
        run.waitFor(detail::isFinishing, TIMEOUT);
        // Refresh refetches the main screen's list so that the saved event can show up there.
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_action_refresh));
        run.waitFor(() -> text(main).contains("Hose testing"), TIMEOUT);
    }

    @Test
    public void eventEditedByAManagerIsListedUnderItsNewSubject() throws Exception {
        MainContainerActivity main = run.openMainContainer("achen", "Captain2!");
        BaseSectionActivity detail = openEvent(main, "Monthly drill");
        // type returns false when no input carries the subject title, which fails the assertion.
        assertTrue(type(detail.getWindow().getDecorView(), main.getString(R.string.txt_subject), "Ladder drill"));
        assertTrue(shadowOf(detail).clickMenuItem(R.id.menu_action_save));
        run.waitFor(detail::isFinishing, TIMEOUT);
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_action_refresh));
        run.waitFor(() -> text(main).contains("Ladder drill"), TIMEOUT);
        // The old subject must be gone, so the event was edited and not added.
        assertFalse(text(main).contains("Monthly drill"));
    }

    @Test
    public void eventWithAReminderHoursBeforeADayIsSavedWithThatReminder() throws Exception {
        MainContainerActivity main = run.openMainContainer("achen", "Captain2!");
        // The agency's web portal stores any reminder, e.g. 15 hours before the drill.
        String id = run.asOtherMember("GET", "Appointment/GetAppointmentList?days=7", null).getAsJsonArray().get(0).getAsJsonObject().get("MongoId").getAsString();
        // The full detail supplies the subject, start and end that the update body copies
        // unchanged.
        JsonObject drill = run.asOtherMember("GET", "Appointment/GetDetailAppoimentEvent?eventMongoId=" + id, null).getAsJsonObject();
        JsonObject reminder = new JsonObject();
        reminder.addProperty("MongoId", id);
        reminder.add("Subject", drill.get("Subject"));
        reminder.add("EventStart", drill.get("EventStart"));
        reminder.add("EventEnd", drill.get("EventEnd"));
        // Per the note above, 900 means 15 hours, i.e. 15 × 60 = 900 minutes; the check is that an
        // edit in the app does not reset a value like this.
        reminder.addProperty("ReminderRecurrenceBeforeEvent", 900);
        // Stored through the server as the other member before the app opens the event.
        run.asOtherMember("PUT", "subscribers/1001/PutAppoimentEvent", reminder.toString());
        BaseSectionActivity detail = openEvent(main, "Monthly drill");
        assertTrue(type(detail.getWindow().getDecorView(), main.getString(R.string.txt_subject), "Ladder drill"));
        assertTrue(shadowOf(detail).clickMenuItem(R.id.menu_action_save));
        run.waitFor(detail::isFinishing, TIMEOUT);
        JsonObject saved = run.asOtherMember("GET", "Appointment/GetDetailAppoimentEvent?eventMongoId=" + id, null).getAsJsonObject();
        assertEquals("Ladder drill", saved.get("Subject").getAsString());
        // Passes only when the app's save sends back the reminder it loaded, alongside the new
        // subject.
        assertEquals(900, saved.get("ReminderRecurrenceBeforeEvent").getAsInt());
    }

    @Test
    public void eventDeletedByAManagerLeavesTheList() throws Exception {
        MainContainerActivity main = run.openMainContainer("achen", "Captain2!");
        BaseSectionActivity detail = openEvent(main, "Pancake breakfast");
        // Tapping Delete shows the first confirmation, and its positive button deletes the event.
        assertTrue(clickText(detail.getWindow().getDecorView(), "Delete"));
        assertTrue(AppRun.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)));
        run.settle(Duration.ofMillis(300));
        // The second question: whether the invited attendees are told.
        assertTrue(AppRun.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE)));
        run.waitFor(detail::isFinishing, TIMEOUT);
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_action_refresh));
        run.waitFor(() -> !text(main).contains("Pancake breakfast"), TIMEOUT);
        // The other seeded event must stay, so only the chosen one was removed.
        assertTrue(text(main).contains("Monthly drill"));
    }

    @Test
    public void eventAttendeesListTheMembersWhoAnswered() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        String id = run.asOtherMember("GET", "Appointment/GetAppointmentList?days=7", null).getAsJsonArray().get(0).getAsJsonObject().get("MongoId").getAsString();
        // Records an answer by member 2002 for that event before the detail opens, so its
        // attending count reads 1.
        run.asOtherMember("GET", "members/2002/response/1/RespondtoEvent/0/0/" + id, null);
        BaseSectionActivity detail = openEvent(main, "Monthly drill");
        run.waitFor(() -> text(detail).contains("Attending: 1"), TIMEOUT);
        // Tapping the count opens the list of members who answered as a new top activity.
        assertTrue(clickText(detail.getWindow().getDecorView(), "Attending: 1"));
        run.waitFor(() -> run.top() != detail && text(run.top()).contains("Maria Garcia"), TIMEOUT);
    }

    @Test
    public void eventSearchListsTheEventsBetweenTheDatesChosen() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        openFromDrawer(main, MenuItemsEnum.UpcomingEvents);
        run.waitFor(() -> text(main).contains("Pancake breakfast"), TIMEOUT);
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_action_search));
        run.waitFor(() -> run.top() instanceof BaseSectionActivity, TIMEOUT);
        BaseSectionActivity search = (BaseSectionActivity) run.top();
        run.settle(Duration.ofMillis(500));
        // From today to three days on: the drill in two days, not the breakfast in five.
        assertTrue(AppRun.click(search.findViewById(R.id.searchevent_ends_row)));
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.time.LocalDate end = java.time.LocalDate.now().plusDays(3);
        // DatePicker months are zero-based, so a date in May is passed as month 4.
        picker.updateDate(end.getYear(), end.getMonthValue() - 1, end.getDayOfMonth());
        assertTrue(AppRun.click(picker.getButton(DialogInterface.BUTTON_POSITIVE)));
        // Lets the picker's result reach the search form before the search button reads it.
        run.settle(Duration.ofMillis(300));
        assertTrue(AppRun.click(search.findViewById(R.id.searchBtn)));
        // Results return on the main screen with a paging line; the settle below waits for the
        // rows to render.
        run.waitFor(() -> run.top() == main && text(main).contains("Page 1 of 1"), TIMEOUT);
        run.settle(Duration.ofMillis(500));
        assertTrue(text(main).contains("Monthly drill"));
        assertFalse(text(main).contains("Pancake breakfast"));
    }

    @Test
    public void eventRecurrenceRefusesAnIncompleteRuleAndSavesTheOneLastChosen() throws Exception {
        MainContainerActivity main = run.openMainContainer("achen", "Captain2!");
        BaseSectionActivity detail = newEvent(main, "Hose testing");
        // Opens the recurrence editor from the new event's detail section.
        BaseSectionActivity recurrence = openRow(detail, main.getString(R.string.txt_recurrence));
        // An event recurs hourly at first; no hours is no rule.
        List<EditText> numbers = new ArrayList<>();
        collectNumbers(recurrence.getWindow().getDecorView(), numbers);
        // The first default number field is the hour interval of the initial hourly rule; clearing
        // it leaves no valid rule.
        numbers.get(0).setText("");
        assertTrue(shadowOf(recurrence).clickMenuItem(R.id.menu_action_ok));
        // Ok is refused with a toast and the editor stays open.
        assertEquals("The selected number of hours is not valid", toast());
        // A weekly rule needs a day.
        selectTab(recurrence, main.getString(R.string.txt_weekly));
        assertTrue(shadowOf(recurrence).clickMenuItem(R.id.menu_action_ok));
        // The weekly tab starts with no day picked, so Ok is refused again.
        assertEquals("You must select at least one day of the week", toast());
        assertTrue(clickText(recurrence.getWindow().getDecorView(), main.getString(R.string.txt_monday)));
        assertTrue(clickText(recurrence.getWindow().getDecorView(), main.getString(R.string.txt_wednesday)));
        // Recollected after switching tabs, because the number fields shown are now the weekly
        // tab's.
        numbers.clear();
        collectNumbers(recurrence.getWindow().getDecorView(), numbers);
        // The last field still reading 1 is the occurrence count, set to 3.
        numbers.get(numbers.size() - 1).setText("3");
        assertTrue(shadowOf(recurrence).clickMenuItem(R.id.menu_action_ok));
        // The summary on the detail encodes the weekly rule: every one week on Monday and
        // Wednesday, three occurrences.
        run.waitFor(() -> run.top() == detail && text(detail).contains("Recur every 1 week(s) on: mon, wed, end after 3 ocurrence(s)"), TIMEOUT);
        // Reopened and turned monthly, the rule is day 1 of every month, and only it is kept.
        assertTrue(clickText(detail.getWindow().getDecorView(), main.getString(R.string.txt_recurrence)));
        BaseSectionActivity monthly = openRow(detail, main.getString(R.string.txt_recurrence));
        // Switching to the monthly tab and taking its defaults should replace the weekly rule, not
        // add to it.
        selectTab(monthly, main.getString(R.string.txt_monthly));
        assertTrue(shadowOf(monthly).clickMenuItem(R.id.menu_action_ok));
        // Defaults of the monthly tab: day 1 of every month, ending after one occurrence.
        run.waitFor(() -> run.top() == detail && text(detail).contains("Day 1 of every 1 month(s), end after 1 ocurrence(s)"), TIMEOUT);

        assertTrue(shadowOf(detail).clickMenuItem(R.id.menu_action_save));
        run.waitFor(detail::isFinishing, TIMEOUT);
        JsonObject saved = null;
        // Searches the seven-day list for the new subject and fetches its full detail by MongoId.
        for (JsonElement e : run.asOtherMember("GET", "Appointment/GetAppointmentList?days=7", null).getAsJsonArray()) {
            if ("Hose testing".equals(e.getAsJsonObject().get("Subject").getAsString())) {
                saved = run.asOtherMember("GET", "Appointment/GetDetailAppoimentEvent?eventMongoId=" + e.getAsJsonObject().get("MongoId").getAsString(), null).getAsJsonObject();
            }
        }
        // Compared as a JSON string, so the fields must match in exactly this order as well as in
        // value.
        assertEquals("{\"IsEveryMonth\":true,\"DayMonth\":1,\"EveryMonth\":1,\"MonthlyFrequency\":\"first\",\"MonthlyPeriod\":\"day\"}",
                saved.get("RecurrenceMonthlyOptions").toString());
        assertEquals(1, saved.get("RecurrenceEndsAfterOccurrences").getAsInt());
        // No DaysList in the saved event shows that the weekly rule chosen earlier was dropped.
        assertFalse(saved.toString(), saved.toString().contains("DaysList"));
    }

    /** Opens the shifts menu from the drawer and taps its row of the title. */
    private BaseSectionActivity openShiftsMenuRow(MainContainerActivity main, String title) throws Exception {
        return openDrawerRow(main, MenuItemsEnum.Shifts, title);
    }

    /** Opens the events from the drawer and the detail of the event of the subject. */
    private BaseSectionActivity openEvent(MainContainerActivity main, String subject) throws Exception {
        return openDrawerRow(main, MenuItemsEnum.UpcomingEvents, subject);
    }

    /** Opens a drawer option and taps its row that shows the text; returns the section it opens. */
    private BaseSectionActivity openDrawerRow(MainContainerActivity main, MenuItemsEnum option, String rowText) throws Exception {
        Fragment shown = openFromDrawer(main, option);
        // Waits on the whole activity's text but clicks within the section's own view, so a
        // matching label outside the section is never tapped.
        run.waitFor(() -> text(main).contains(rowText), TIMEOUT);
        assertTrue(clickText(shown.requireView(), rowText));
        run.waitFor(() -> run.top() instanceof BaseSectionActivity, TIMEOUT);
        // Gives the new section time to load its first content before the caller reads it.
        run.settle(Duration.ofMillis(500));
        return (BaseSectionActivity) run.top();
    }

    /** Taps the list's row that shows the text and returns the section it opens. */
    private BaseSectionActivity openRow(BaseSectionActivity list, String rowText) throws Exception {
        run.waitFor(() -> text(list).contains(rowText), TIMEOUT);
        assertTrue(clickText(list.getWindow().getDecorView(), rowText));
        // The list is itself a BaseSectionActivity, so the wait also requires that the top
        // changed.
        run.waitFor(() -> run.top() != list && run.top() instanceof BaseSectionActivity, TIMEOUT);
        run.settle(Duration.ofMillis(500));
        return (BaseSectionActivity) run.top();
    }

    /** Opens a new event from the events' menu and types its subject; nobody is to be notified. */
    private BaseSectionActivity newEvent(MainContainerActivity main, String subject) throws Exception {
        openFromDrawer(main, MenuItemsEnum.UpcomingEvents);
        // The add item of the main screen's menu opens an empty event detail section.
        assertTrue(shadowOf(main).clickMenuItem(R.id.addEvent));
        run.waitFor(() -> run.top() instanceof BaseSectionActivity, TIMEOUT);
        BaseSectionActivity detail = (BaseSectionActivity) run.top();
        run.settle(Duration.ofMillis(500));
        assertTrue(type(detail.getWindow().getDecorView(), main.getString(R.string.txt_subject), subject));
        // Notify after saving starts on and would need a member or group chosen.
        assertTrue(clickText(detail.getWindow().getDecorView(), main.getString(R.string.txt_notify_after_saving)));
        return detail;
    }

    /** Types into the input of the title, as the member does (the row reports focused edits only). */
    private static boolean type(View view, String title, String text) {
        // Matches the first AppInput in view-tree order whose title equals the given one; focus is
        // requested before setText because the row reports only edits made while focused.
        if (view instanceof AppInput && title.equals(((AppInput) view).getInputTitleText())) {
            ((AppInput) view).input.requestFocus();
            ((AppInput) view).input.setText(text);
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (type(((android.view.ViewGroup) view).getChildAt(i), title, text)) return true;
            }
        }
        return false;
    }

    /** A shift of the member from 08:00 to 20:00 in 2030 at Station 9, saved by mgarcia. */
    private void postShiftAtStation9(long memberId) throws IOException {
        // One entry, no recurrence; the member id is spliced in unquoted so the JSON carries a
        // number.
        run.asOtherMember("POST", "Scheduling/PostShift", "{\"hasRecurrence\":false,\"isOverlapped\":false,\"schedulingList\":[{\"memberId\":" + memberId
                + ",\"shiftStart\":\"2030-05-01T08:00:00Z\",\"shiftEnd\":\"2030-05-01T20:00:00Z\",\"onDutyFor\":\"Engineer\",\"onDutyAt\":\"Station 9\"}]}");
    }

    /** Taps a button of the app's dialog shown under the tag. */
    private void answer(BaseSectionActivity section, String tag, String button) throws Exception {
        // Gives the dialog fragment time to be added before it is looked up by tag.
        run.settle(Duration.ofMillis(300));
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) section.getSupportFragmentManager().findFragmentByTag(tag);
        // The tag is the failure message, so a missing button names the dialog.
        assertTrue(tag, clickText(dialog.getDialog().getWindow().getDecorView(), button));
    }

    /**
     * Returns the first TextView, depth-first, whose text equals the given string exactly, or
     * null; contentEquals also compares styled CharSequences.
     */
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
        // When the matching label has no clickable ancestor, the search goes on to later matches
        // instead of failing at once.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) return AppRun.click(v);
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
        NavigationDrawerBaseFragment drawer = (NavigationDrawerBaseFragment) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        ListView list = (ListView) drawer.getView();
        SideMenuItemsAdapter adapter = (SideMenuItemsAdapter) list.getAdapter();
        // Linear scan of the adapter for the first item of the option's type; the position found
        // is an adapter position, not a child index.
        int position = 0;
        while (((SideMenuItem) adapter.getItem(position)).getType() != option) position++;
        ((androidx.drawerlayout.widget.DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(android.view.Gravity.START, false);
        // Scrolls the row into the laid-out range, since a ListView creates children only for
        // visible rows.
        list.setSelection(position);
        run.settle(Duration.ofMillis(500));
        // Child views are indexed from the first visible row: position 7 with first visible 3 is
        // child 4.
        assertTrue(AppRun.click(list.getChildAt(position - list.getFirstVisiblePosition())));
        // The section is found by its fragment tag and only counts once its view exists.
        run.waitFor(() -> section(main) != null && section(main).getView() != null, TIMEOUT);
        run.settle(Duration.ofMillis(500));
        return section(main);
    }

    private static Fragment section(MainContainerActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag(BaseMainContainerActivity.SECTION_FRAGMENT_TAG);
    }

    /** Taps the tab of the title (a tab's title ends in two spaces). */
    private void selectTab(android.app.Activity activity, String title) throws Exception {
        // find matches the whole text, so the two trailing spaces are appended; the loop below
        // climbs to the TabView that handles the click.
        View tab = find(activity.getWindow().getDecorView(), title + "  ");
        while (!(tab instanceof com.google.android.material.tabs.TabLayout.TabView)) tab = (View) tab.getParent();
        assertTrue(AppRun.click(tab));
        run.settle(Duration.ofMillis(300));
    }

    private static String toast() {
        // Reads the latest toast's view as a TextView; it throws when no toast has been shown.
        return ((android.widget.TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static void collectNumbers(View view, List<EditText> into) {
        // Only enabled fields still reading 1 are taken, so a field already changed is not
        // collected again when the list is rebuilt.
        if (view instanceof EditText && view.isEnabled() && "1".contentEquals(((EditText) view).getText())) into.add((EditText) view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collectNumbers(((android.view.ViewGroup) view).getChildAt(i), into);
        }
    }

    private static String text(android.app.Activity activity) {
        // Joined with "|" so a label and the value next to it read as "label|value" in the checks
        // above.
        return String.join("|", AppRun.screenText(activity));
    }

    /** John Smith's shifts that have not ended, as the stand-in lists them. */
    private com.google.gson.JsonArray myShifts() {
        try {
            // Instant.toString gives seconds plus a fraction and Z; the first 19 characters keep
            // date and time to the second, then Z is appended again.
            String now = java.time.Instant.now().toString().substring(0, 19) + "Z";
            // Member 2001's first page of shifts from now on, with isPast=false and timeZone 0.
            return run.asOtherMember("GET", "SchedulingReports/GetSchedulingsPagination?startDate=" + now + "&memberId=2001&page=1&isPast=false&timeZone=0", null).getAsJsonArray();
        } catch (IOException e) {
            // Rethrown unchecked so the method can be called inside the waitFor lambdas.
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Who the stand-in lists as attending the first event of the seed. */
    private String eventAttending() {
        try {
            // The first event in the seven-day list; its detail carries AttendingMembers as one
            // string.
            String id = run.asOtherMember("GET", "Appointment/GetAppointmentList?days=7", null).getAsJsonArray().get(0).getAsJsonObject().get("MongoId").getAsString();
            return run.asOtherMember("GET", "Appointment/GetDetailAppoimentEvent?eventMongoId=" + id, null).getAsJsonObject().get("AttendingMembers").getAsString();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
