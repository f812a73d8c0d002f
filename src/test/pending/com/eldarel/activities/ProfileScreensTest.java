package com.eldarel.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldarel.AppRun;
import com.eldarel.beans.Agency;
import com.eldarel.database.DataSource;
import com.eldarel.ir.R;
import com.eldarel.model.DoNotDisturb;
import com.eldarel.ui.appInput.AppInput;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.List;

/**
 * The profile jobs, run against the stand-in back end the way the app reaches them: the seeded
 * member signs in and saves the agency settings, then the settings screen opens through
 * UserProfileActivity.createIntent (as the drawer's Settings item does) and opens its rows; the
 * Do-Not-Disturb screen is started with the settings its caller fetched and hands them back.
 * Waits in src/test/pending until the profile screens build (they need BaseActionBarActivity,
 * Tools, DataManager, DataSource and ServerCommunication).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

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
    public void settingsListTheProfileScreens() throws Exception {
        UserProfileActivity profile = openProfile();
        List<String> text = AppRun.screenText(profile);
        assertTrue(String.valueOf(text), text.contains(profile.getString(R.string.txt_contact_information)));
        assertTrue(String.valueOf(text), text.contains(profile.getString(R.string.txt_address)));
    }

    @Test
    public void savedContactInformationIsShownWhenTheScreenOpensAgain() throws Exception {
        UserProfileActivity profile = openProfile();
        ContactInformationActivity contact = openRow(profile, R.string.txt_contact_information, ContactInformationActivity.class);
        assertTrue(AppRun.screenText(contact).contains("jsmith@demofire.example"));

        contact.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_edit));
        run.settle(Duration.ofMillis(300));
        AppInput email = inputShowing(contact.getWindow().getDecorView(), "jsmith@demofire.example");
        assertNotNull("the e-mail row is editable", email);
        email.input.setText("john.smith@demofire.example");
        contact.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_save));
        run.waitFor(contact::isFinishing, TIMEOUT);

        // The profile reloads on resume; the contact screen opened again shows the stored address.
        run.waitFor(() -> run.top() == profile, TIMEOUT);
        ContactInformationActivity again = openRow(profile, R.string.txt_contact_information, ContactInformationActivity.class);
        run.waitFor(() -> AppRun.screenText(again).contains("john.smith@demofire.example"), TIMEOUT);
    }

    @Test
    public void doNotDisturbScreenReturnsItsSettings() throws Exception {
        UserProfileActivity profile = openProfile();
        DoNotDisturb settings = new DoNotDisturb();
        settings.setDoNotDisturb(1);
        Intent intent = new Intent(profile, DoNotDisturbSettingsActivity.class);
        intent.putExtra("isIncidentsEnabled", true);
        intent.putExtra("doNotDisturbResponse", new Gson().toJson(settings));
        profile.startActivityForResult(intent, 1);
        run.waitFor(() -> run.top() instanceof DoNotDisturbSettingsActivity, TIMEOUT);
        DoNotDisturbSettingsActivity dnd = (DoNotDisturbSettingsActivity) run.top();
        run.settle(Duration.ofSeconds(1));

        dnd.onBackPressed();
        assertTrue(dnd.isFinishing());
        Intent result = org.robolectric.Shadows.shadowOf(dnd).getResultIntent();
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(dnd).getResultCode());
        assertNotNull(result.getStringExtra("ttdDND"));
        DoNotDisturb returned = new Gson().fromJson(result.getStringExtra("doNotDisturbResponse"), DoNotDisturb.class);
        assertEquals(1, returned.getDoNotDisturb());
    }

    /** Signs the seeded member in, saves the agency settings, and opens Settings for that agency. */
    private UserProfileActivity openProfile() throws Exception {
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

        Agency agency = new DataSource(RuntimeEnvironment.getApplication()).getAllAgencies().get(0);
        UserProfileActivity profile = (UserProfileActivity) run.launch(
                UserProfileActivity.createIntent(RuntimeEnvironment.getApplication(), agency.getIdLogin()));
        String contactRow = profile.getString(R.string.txt_contact_information);
        run.waitFor(() -> AppRun.screenText(profile).contains(contactRow), TIMEOUT);
        return profile;
    }

    /** Clicks the settings row with that title and waits for the screen it opens. */
    private <T extends Activity> T openRow(UserProfileActivity profile, int title, Class<T> screen) throws Exception {
        View row = viewShowing(profile.findViewById(R.id.tableView), profile.getString(title));
        assertNotNull("a row titled " + profile.getString(title), row);
        while (!row.isClickable() && row.getParent() instanceof View) row = (View) row.getParent();
        assertTrue(row.performClick());
        run.waitFor(() -> screen.isInstance(run.top()), TIMEOUT);
        run.settle(Duration.ofSeconds(1));
        return screen.cast(run.top());
    }

    private static View viewShowing(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewShowing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static AppInput inputShowing(View view, String text) {
        if (view instanceof AppInput && text.contentEquals(((AppInput) view).input.getText())) return (AppInput) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AppInput found = inputShowing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
