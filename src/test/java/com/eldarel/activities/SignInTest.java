package com.eldarel.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.eldarel.AppRun;
import com.eldarel.beans.Agency;
import com.eldarel.database.DataSource;
import com.eldarel.ir.R;
import com.eldarel.ui.appInput.AppInput;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * The sign-in jobs, run from the app's start against the stand-in back end: the launcher reaches
 * the login flow, a seeded member signs in and reaches the agency settings and then the agency
 * list, a wrong password shows the server's text, and an agency is removed from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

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
    public void startWithNoAgencyOpensLoginAndItsOnboarding() throws Exception {
        run.launch(AppRun.launcherIntent());
        run.idle(Duration.ofMillis(2500));
        Activity front = run.settle(Duration.ofSeconds(2));

        LoginActivity login = run.find(LoginActivity.class);
        assertNotNull("the splash opens the login screen", login);
        assertTrue("the splash closes", run.find(SplashActivity.class).isFinishing());
        assertTrue("login opens the onboarding first", front instanceof AppOnboardingActivity);
        assertTrue(String.valueOf(AppRun.screenText(login)),
                AppRun.screenText(login).contains(login.getString(R.string.txt_login_to_agency)));
    }

    @Test
    public void loginWithSeededMemberOpensAgencySettingsThenTheAgencyList() throws Exception {
        LoginActivity login = openLogin();
        signIn(login, "demofire", "jsmith", "Engine51!");

        run.waitFor(() -> run.top() instanceof AgencySettingsActivity, TIMEOUT);
        List<Agency> agencies = new DataSource(RuntimeEnvironment.getApplication()).getAllAgencies();
        assertEquals(1, agencies.size());
        Agency agency = new DataSource(RuntimeEnvironment.getApplication()).getDecryptedAgency(agencies.get(0).getIdLogin());
        assertEquals("demofire", agency.getShortName());
        assertTrue("the member's id comes from the server", agency.getMemberId() > 0);

        AgencySettingsActivity settings = (AgencySettingsActivity) run.top();
        settings.save();
        run.waitFor(() -> run.top() instanceof ListAgenciesActivity, TIMEOUT);
        Agency registered = new DataSource(RuntimeEnvironment.getApplication()).getAgency(agency.getIdLogin());
        assertTrue("the device id that the server gave is stored", registered.getDeviceId() > 0);
    }

    @Test
    public void wrongPasswordShowsTheServersText() throws Exception {
        LoginActivity login = openLogin();
        signIn(login, "demofire", "jsmith", "wrong-password");

        run.waitFor(() -> dialogText(login, "notificationDialog") != null, TIMEOUT);
        assertTrue(String.valueOf(dialogText(login, "notificationDialog")),
                dialogText(login, "notificationDialog").contains("Invalid agency, username or password."));
        assertTrue(new DataSource(RuntimeEnvironment.getApplication()).getAllAgencies().isEmpty());
    }

    @Test
    public void removingTheOnlyAgencyLeadsBackToLogin() throws Exception {
        LoginActivity login = openLogin();
        signIn(login, "demofire", "jsmith", "Engine51!");
        run.waitFor(() -> run.top() instanceof AgencySettingsActivity, TIMEOUT);
        ((AgencySettingsActivity) run.top()).save();
        run.waitFor(() -> run.top() instanceof ListAgenciesActivity, TIMEOUT);
        ListAgenciesActivity list = (ListAgenciesActivity) run.top();

        list.showConfirmDeleteDialog(0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        run.waitFor(() -> new DataSource(RuntimeEnvironment.getApplication()).getAllAgencies().isEmpty(), TIMEOUT);
        run.waitFor(() -> run.top() instanceof AppOnboardingActivity && run.find(LoginActivity.class) != login, TIMEOUT);
    }

    /** The login screen as the splash opens it, with its onboarding closed by the user. */
    private LoginActivity openLogin() throws Exception {
        run.launch(AppRun.launcherIntent());
        run.idle(Duration.ofMillis(2500));
        run.settle(Duration.ofSeconds(1));
        Activity onboarding = run.find(AppOnboardingActivity.class);
        if (onboarding != null) onboarding.finish();
        LoginActivity login = run.find(LoginActivity.class);
        assertNotNull(login);
        return login;
    }

    private void signIn(LoginActivity login, String agency, String user, String password) throws Exception {
        type(login, R.id.inputAgencyName, agency);
        type(login, R.id.inputUserName, user);
        type(login, R.id.inputPass, password);
        View button = login.findViewById(R.id.appButtonLogin);
        clickButton(button);
        run.settle(Duration.ofMillis(300));
    }

    private static void type(Activity activity, int inputId, String text) {
        AppInput input = activity.findViewById(inputId);
        input.input.setText(text);
    }

    /** AppButton takes its click listener on itself. */
    private static void clickButton(View button) {
        assertTrue("the button takes clicks", AppRun.click(button));
    }

    /** The text of the dialog fragment shown with this tag, or null while none shows. */
    private static String dialogText(FragmentActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing()) return null;
        return String.join("\n", AppRun.screenText(dialog.getDialog().getWindow().getDecorView()));
    }
}
