package com.eldarel.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eldarel.AppRun;
import com.eldarel.activities.AgencySettingsActivity;
import com.eldarel.activities.AppOnboardingActivity;
import com.eldarel.activities.BaseSectionActivity;
import com.eldarel.activities.ListAgenciesActivity;
import com.eldarel.activities.LoginActivity;
import com.eldarel.activities.MainContainerActivity;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.ir.R;
import com.eldarel.ui.appInput.AppInput;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The incident jobs, started as the app starts them (the section host, BaseSectionActivity, with
 * the section types the lists and rows open) against the stand-in back end, whose seed gives agency
 * demofire the incidents 70001 (structure fire, 12 minutes old), 70002 (medical, 95 minutes),
 * 70003 (vehicle accident, a day) and 70004 (alarm, 30 days).
 *
 * Waits in src/test/pending for BaseSectionActivity, BaseFragment, Tools, DataSource,
 * ServerCommunication(V2) and the shared widgets (AppButton, AppHeaderCarouselDetail) to enter
 * the build.
 */
@RunWith(RobolectricTestRunner.class)
public class IncidentListsAndDetailsTest {

    private static final Duration TIMEOUT = Duration.ofSeconds(20);

    private AppRun run;

    @Before
    public void startStandIn() throws Exception {
        run = AppRun.start();
        signIn();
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

    private static boolean shows(Activity activity, String text) {
        List<String> shown = AppRun.screenText(activity);
        for (String s : shown) {
            if (s.contains(text)) return true;
        }
        return false;
    }

    /** Signs the seeded member in and saves the agency settings, as MainContainerTest does. */
    private void signIn() throws Exception {
        run.launch(AppRun.launcherIntent());
        run.idle(Duration.ofMillis(2500));
        run.settle(Duration.ofSeconds(1));
        Activity onboarding = run.find(AppOnboardingActivity.class);
        if (onboarding != null) onboarding.finish();
        LoginActivity login = run.find(LoginActivity.class);
        assertNotNull(login);
        ((AppInput) login.findViewById(R.id.inputAgencyName)).input.setText("demofire");
        ((AppInput) login.findViewById(R.id.inputUserName)).input.setText("jsmith");
        ((AppInput) login.findViewById(R.id.inputPass)).input.setText("Engine51!");
        assertTrue(AppRun.click(login.findViewById(R.id.appButtonLogin)));
        run.waitFor(() -> run.top() instanceof AgencySettingsActivity, TIMEOUT);
        ((AgencySettingsActivity) run.top()).save();
        run.waitFor(() -> run.top() instanceof ListAgenciesActivity, TIMEOUT);
        run.launch(AppRun.launcherIntent());
        run.idle(Duration.ofMillis(2500));
        run.waitFor(() -> run.top() instanceof MainContainerActivity, TIMEOUT);
        run.settle(Duration.ofSeconds(1));
    }
}
