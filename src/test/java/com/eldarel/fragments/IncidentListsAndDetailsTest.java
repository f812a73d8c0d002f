package com.eldarel.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldarel.AppRun;
import com.eldarel.activities.BaseSectionActivity;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.ir.R;
import com.eldarel.ui.appInput.AppInput;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The incident jobs, started as the app starts them (the section host, BaseSectionActivity, with
 * the section types the lists and rows open) against the stand-in back end, whose seed gives agency
 * demofire the incidents 70001 (structure fire, 12 minutes old), 70002 (medical, 95 minutes),
 * 70003 (vehicle accident, a day) and 70004 (alarm, 30 days), and the tone alerts of Station 1
 * Tones and County Fire Dispatch. The screen is tall enough for the list to show all four rows.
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
    public void cadIncidentListShowsTheAgencysIncidents() throws Exception {
        Activity list = run.launch(BaseSectionActivity.createIntent(run.top(), SectionFragmentType.CAD_INCIDENTS_LIST));
        run.waitFor(() -> shows(list, "STRUCTURE FIRE"), TIMEOUT);
        assertTrue(shows(list, "MEDICAL EMERGENCY"));
        // Another agency's incident is not listed.
        assertFalse(shows(list, "CHIMNEY FIRE"));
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
    public void filterNarrowsTheListToItsDates() throws Exception {
        Activity list = run.launch(BaseSectionActivity.createIntent(run.top(), SectionFragmentType.CAD_INCIDENTS_LIST));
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
