/*
 * Tests IncidentsFilterViewModel's rules. The constructor takes the application, an active flag,
 * start and end date strings, a sort option and one further flag. filterIncidents either ends the
 * activity with a result intent that carries the range and sort, or shows a toast and leaves the
 * screen open. clearAllFilters ends the activity with the filter marked inactive and resets the
 * sort.
 */
package com.eldarel.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.robolectric.Shadows.shadowOf;

/**
 * The incident filter's rules: the range it hands back to the list, the refusal of an end date
 * before the start date, and clearing. Hosted by a plain activity.
 */
@RunWith(RobolectricTestRunner.class)
public class IncidentsFilterViewModelTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes a one-based month and converts it for Calendar. The time of day is left as now, which
     * the date strings checked below ignore.
     */
    private static Calendar day(int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, dayOfMonth);
        return c;
    }

    @Test
    public void filterReturnsTheChosenRangeAndSortToTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IncidentsFilterViewModel viewModel = new IncidentsFilterViewModel(app, false, null, null, 0, true);
        // Index 0 sets the start date and index 1 the end date, as the extras below show.
        viewModel.setCalendar(0, day(2026, 3, 5));
        viewModel.setCalendar(1, day(2026, 4, 1));
        viewModel.setSortOption(1);

        viewModel.filterIncidents(activity, activity);

        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(result.getBooleanExtra("isIncidentFilterActive", false));
        // Dates come back month first with two digits each, so month 3, day 5 becomes "03/05".
        assertEquals("03/05/2026", result.getStringExtra("incidentFilterStartDate"));
        assertEquals("04/01/2026", result.getStringExtra("incidentFilterEndDate"));
        assertEquals(1, result.getIntExtra("incidentFilterSort", -1));
    }

    @Test
    public void anEndDateBeforeTheStartIsRefusedAndTheScreenStays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The start string is later than the end string.
        IncidentsFilterViewModel viewModel = new IncidentsFilterViewModel(app, true, "04/01/2026", "03/05/2026", 0, true);

        viewModel.filterIncidents(activity, activity);

        assertFalse(activity.isFinishing());
        // Exactly one toast is shown, and no result ends the activity.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void anActiveFilterOpensWithItsValuesAndClearingTurnsItOff() {
        IncidentsFilterViewModel viewModel = new IncidentsFilterViewModel(app, true, "01/02/2026", "01/20/2026", 1, true);
        assertEquals("01/02/2026", viewModel.getDateStart().getValue());
        assertEquals("01/20/2026", viewModel.getDateEnd().getValue());
        // The constructor's values are exposed at once through the LiveData getters.
        assertEquals(Integer.valueOf(1), viewModel.getSortOptionSelected().getValue());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        viewModel.clearAllFilters(activity);
        assertTrue(activity.isFinishing());
        // The fallback is true, so the assertion passes only when the extra is present and false.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("isIncidentFilterActive", true));
        assertEquals(Integer.valueOf(0), viewModel.getSortOptionSelected().getValue());
    }
}
