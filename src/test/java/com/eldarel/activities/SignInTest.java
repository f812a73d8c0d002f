/*
 * Drives the app's sign-in flows end to end under Robolectric, with each test starting its own
 * AppRun in startStandIn and closing it in stopStandIn. Tests reach the screens through openLogin
 * and openAgencyList and enter credentials with signIn. They then wait on run.top() or on a dialog
 * fragment found by its tag until the expected screen or text appears within TIMEOUT. Results are
 * checked in three places: the app's views and dialogs, the agencies and settings stored through
 * DataSource, and what the local server answers on its /api/_standin/ paths. The tap and dialog
 * helpers find views by their exact shown text in classic view trees, and tapCompose does the same
 * in Compose semantics trees.
 */
package com.eldarel.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.eldarel.AppRun;
import com.eldarel.GetMemberDNDActiveQuery;
import com.eldarel.beans.Agency;
import com.eldarel.enums.AppDefaultInitialPage;
import com.eldarel.fragments.OutboundMessageListFragment;
import com.eldarel.database.DataSource;
import com.eldarel.ir.MyApp;
import com.eldarel.ir.R;
import com.eldarel.manager.DataManager;
import com.eldarel.notifications.IaRGcmListenerService;
import com.eldarel.requests.TTDRequests;
import com.eldarel.ui.appInput.AppInput;
import com.eldarel.ui.appTitleAndDetailListItem.TitleAndDetailListItem;
import com.eldarel.ui.apptableview.AppTableView;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The sign-in jobs, run from the app's start against the stand-in back end: the launcher reaches
 * the login flow, a seeded member signs in and reaches the agency settings and then the agency
 * list, a wrong password shows the server's text, and an agency is removed from the list; the
 * refusals (suspended agency, blocked account, busy session), credential recovery, the help and
 * server settings screens, and the Do-Not-Disturb screen that the agency settings open.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Upper bound for every waitFor in these tests, so the steps that go through the server
     * (sign-in, device registration, recovery, the Do-Not-Disturb request) each get up to 20
     * seconds.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(20);

    /**
     * Set anew before each test and closed after it; the helpers below use its server port, its
     * front activity and its waits.
     */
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
        // The activity settle returns is the one in front, which the assertions expect to be the
        // onboarding opened on top of login, not login itself.
        Activity front = run.settle(Duration.ofSeconds(2));

        LoginActivity login = run.find(LoginActivity.class);
        assertNotNull("the splash opens the login screen", login);
        // The splash is still findable here, but it must be finishing.
        assertTrue("the splash closes", run.find(SplashActivity.class).isFinishing());
        assertTrue("login opens the onboarding first", front instanceof AppOnboardingActivity);
        assertTrue(String.valueOf(AppRun.screenText(login)),
                AppRun.screenText(login).contains(login.getString(R.string.txt_login_to_agency)));
    }

    @Test
    public void backPressedDuringTheSplashOpensNoScreen() throws Exception {
        AppRun.allowNotifications();
        Activity splash = run.launch(AppRun.launcherIntent());
        // Pressed right after launch, before the 2.5 s idle lets the splash move on; the test then
        // expects that no LoginActivity exists at all.
        splash.onBackPressed();
        run.idle(Duration.ofMillis(2500));
        run.settle(Duration.ofSeconds(1));

        assertTrue("the splash closes", splash.isFinishing());
        assertNull("no screen opens after the splash was left", run.find(LoginActivity.class));
    }

    @Test
    public void loginWithSeededMemberOpensAgencySettingsThenTheAgencyList() throws Exception {
        LoginActivity login = openLogin();
        signIn(login, "demofire", "jsmith", "Engine51!");

        run.waitFor(() -> run.top() instanceof AgencySettingsActivity, TIMEOUT);
        // Read from the database rather than the screen; a single sign-in must leave exactly one
        // agency row.
        List<Agency> agencies = new DataSource(RuntimeEnvironment.getApplication()).getAllAgencies();
        assertEquals(1, agencies.size());
        // The row from getAllAgencies is looked up again by its idLogin through getDecryptedAgency
        // to read the short name and the positive member id.
        Agency agency = new DataSource(RuntimeEnvironment.getApplication()).getDecryptedAgency(agencies.get(0).getIdLogin());
        assertEquals("demofire", agency.getShortName());
        assertTrue("the member's id comes from the server", agency.getMemberId() > 0);

        AgencySettingsActivity settings = (AgencySettingsActivity) run.top();
        // Saving the settings moves the app on to the agency list, and the device id is checked
        // only once that list is in front.
        settings.save();
        run.waitFor(() -> run.top() instanceof ListAgenciesActivity, TIMEOUT);
        Agency registered = new DataSource(RuntimeEnvironment.getApplication()).getAgency(agency.getIdLogin());
        assertTrue("the device id that the server gave is stored", registered.getDeviceId() > 0);
    }

    @Test
    public void wrongPasswordShowsTheServersText() throws Exception {
        LoginActivity login = openLogin();
        signIn(login, "demofire", "jsmith", "wrong-password");

        // dialogText stays null until the "notificationDialog" fragment is showing, so this waits
        // for the refusal dialog itself.
        run.waitFor(() -> dialogText(login, "notificationDialog") != null, TIMEOUT);
        assertTrue(String.valueOf(dialogText(login, "notificationDialog")),
                dialogText(login, "notificationDialog").contains("Invalid agency, username or password."));
        // getLatestToast is null only if no toast was shown in this test, so a toast repeating the
        // refusal would fail here.
        assertNull("only the dialog tells of the refusal", ShadowToast.getLatestToast());
        // A refused sign-in must leave no agency stored.
        assertTrue(new DataSource(RuntimeEnvironment.getApplication()).getAllAgencies().isEmpty());
    }

    @Test
    public void anAgencyOfTheListOpensIntoTheMainContainer() throws Exception {
        ListAgenciesActivity list = openAgencyList();
        TextView name = list.findViewById(R.id.tvTitle);
        // tvTitle shows the agency name; tap clicks the view with that exact text or its nearest
        // ancestor with a click listener, so the row itself can get the click.
        assertTrue(tap(name, name.getText().toString()));
        run.waitFor(() -> run.top() instanceof MainContainerActivity, TIMEOUT);
        // The main container must be started with the agency's short name in the "agency" extra.
        assertEquals("demofire", run.top().getIntent().getStringExtra("agency"));
    }

    @Test
    public void removingTheOnlyAgencyLeadsBackToLogin() throws Exception {
        ListAgenciesActivity list = openAgencyList();
        LoginActivity login = run.find(LoginActivity.class);
        // The server lists the device registered by sign-in and save before the removal, so the
        // later "[]" shows that the removal reached the server.
        assertTrue(standIn("devices").contains("DeviceID"));

        assertTrue(AppRun.click(list.findViewById(R.id.deleteButton)));
        // The delete button opens an AlertDialog, and its positive button confirms.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppRun.click(confirm.getButton(DialogInterface.BUTTON_POSITIVE)));

        run.waitFor(() -> new DataSource(RuntimeEnvironment.getApplication()).getAllAgencies().isEmpty(), TIMEOUT);
        // Waits for the onboarding to be in front again and for the earlier LoginActivity to no
        // longer be the one find returns.
        run.waitFor(() -> run.top() instanceof AppOnboardingActivity && run.find(LoginActivity.class) != login, TIMEOUT);
        assertEquals("the server forgets the device", "[]", standIn("devices"));
    }

    @Test
    public void suspendedAgencyAndBlockedAccountAreRefusedWithTheirMessages() throws Exception {
        LoginActivity login = openLogin();
        signIn(login, "oldtown", "kdoe", "Pumper2!");
        run.waitFor(() -> dialogText(login, "notificationDialog") != null, TIMEOUT);
        assertTrue(dialogText(login, "notificationDialog"), dialogText(login, "notificationDialog").contains("The agency is suspended."));
        assertNull(ShadowToast.getLatestToast());
        ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("notificationDialog")).dismiss();
        run.settle(Duration.ofMillis(300));

        signIn(login, "demofire", "rlee", "Rescue3!");
        run.waitFor(() -> dialogText(login, "notificationDialog") != null, TIMEOUT);
        // The blocked-account text is checked against the app's own string resource, while the
        // suspension and wrong-password checks use literal text.
        assertTrue(dialogText(login, "notificationDialog").contains(login.getString(R.string.account_access_blocked)));
        assertTrue(new DataSource(RuntimeEnvironment.getApplication()).getAllAgencies().isEmpty());
    }

    @Test
    public void busySessionIsTakenOverWhenTheMemberAgrees() throws Exception {
        LoginActivity login = openLogin();
        signIn(login, "demofire", "mgarcia", "Ladder7!");
        // The busy-session question appears in the dialog tagged "forgotCredentialsDialog", so
        // that tag is awaited here, not "notificationDialog".
        run.waitFor(() -> dialogText(login, "forgotCredentialsDialog") != null, TIMEOUT);
        assertTrue(dialogText(login, "forgotCredentialsDialog").contains(login.getString(R.string.session_busy_message)));

        // Answering yes lets the sign-in go on to the agency settings, with one agency stored.
        assertTrue(tap(dialogView(login, "forgotCredentialsDialog"), login.getString(R.string.txt_yes)));
        run.waitFor(() -> run.top() instanceof AgencySettingsActivity, TIMEOUT);
        assertEquals(1, new DataSource(RuntimeEnvironment.getApplication()).getAllAgencies().size());
    }

    @Test
    public void forgottenPasswordIsRecoveredWithACodeSentToThePhone() throws Exception {
        LoginActivity login = openLogin();
        // The number is typed with spaces, but its outbox is queried below by the bare digits
        // "5550100201".
        recover(login, R.string.forgot_password, "555 010 0201");

        run.waitFor(() -> dialogView(login, "recoveryCodeDialog") != null, TIMEOUT);
        String text = outbox("5550100201");
        // The code is the six characters right after the 22-character prefix "Your recovery code
        // is "; for "... Your recovery code is 123456." this gives "123456".
        String code = text.substring(text.indexOf("Your recovery code is ") + 22).substring(0, 6);
        enterInDialog(login, "recoveryCodeDialog", code);

        // rowShowing finds the full row text that contains "demofire", since tap needs the exact
        // text and the row may show more than the short name.
        run.waitFor(() -> dialogView(login, "selectAgencyDialog") != null, TIMEOUT);
        assertTrue(AppRun.screenText(dialogView(login, "selectAgencyDialog")).toString(),
                tap(dialogView(login, "selectAgencyDialog"), rowShowing(dialogView(login, "selectAgencyDialog"), "demofire")));
        run.waitFor(() -> dialogText(login, "notificationDialog") != null, TIMEOUT);
        assertTrue(dialogText(login, "notificationDialog").contains(login.getString(R.string.recover_credentials_by_email_message)));
        // After the agency is chosen, the credentials go to the member's e-mail address, and that
        // outbox must name the user.
        assertTrue("the credentials went to the member's e-mail", outbox("jsmith@demofire.example").contains("jsmith"));
    }

    @Test
    public void forgottenAgencyOrUsernameIsMailed() throws Exception {
        LoginActivity login = openLogin();
        // An e-mail address answers this choice, and no code step follows: the test waits straight
        // for the confirmation dialog.
        recover(login, R.string.forgot_agency_or_username, "mgarcia@demofire.example");

        run.waitFor(() -> dialogText(login, "notificationDialog") != null, TIMEOUT);
        assertTrue(dialogText(login, "notificationDialog").contains(login.getString(R.string.recover_credentials_by_email_message)));
        assertTrue(outbox("mgarcia@demofire.example").contains("mgarcia"));
    }

    @Test
    public void doNotDisturbOpensFromAgencySettingsAndWhatItReturnsIsStored() throws Exception {
        LoginActivity login = openLogin();
        signIn(login, "demofire", "jsmith", "Engine51!");
        run.waitFor(() -> run.top() instanceof AgencySettingsActivity, TIMEOUT);
        AgencySettingsActivity settings = (AgencySettingsActivity) run.top();
        // Lets the settings screen finish starting before the Do-Not-Disturb record is read.
        run.settle(Duration.ofMillis(500));
        // Right after sign-in the member has no Do-Not-Disturb record, and memberDnd gives null
        // for that.
        assertNull(memberDnd());

        assertTrue(tap(settings.findViewById(R.id.tableView), settings.getString(R.string.txt_do_not_distub_settings)));
        run.waitFor(() -> run.top() instanceof DoNotDisturbSettingsActivity, TIMEOUT);
        DoNotDisturbSettingsActivity dnd = (DoNotDisturbSettingsActivity) run.top();
        run.settle(Duration.ofSeconds(1));
        // Leaves the screen with back; the record is expected only after the settings screen is in
        // front again and has settled.
        dnd.onBackPressed();

        run.waitFor(() -> run.top() == settings, TIMEOUT);
        run.settle(Duration.ofSeconds(1));
        assertNotNull("the member's Do-Not-Disturb record is saved", memberDnd());
    }

    @Test
    public void onboardingPagesThroughToItsLastPageWhoseLoginButtonShowsTheLoginScreen() throws Exception {
        run.launch(AppRun.launcherIntent());
        run.idle(Duration.ofMillis(2500));
        // Cast unchecked, so the launch must end with the onboarding in front or this throws
        // ClassCastException.
        AppOnboardingActivity onboarding = (AppOnboardingActivity) run.settle(Duration.ofSeconds(1));
        int[] titles = {R.string.onboarding_first_screen_title, R.string.onboarding_second_screen_title,
                R.string.onboarding_third_screen_title, R.string.onboarding_fourth_screen_title};
        // Four pages: on pages 0 to 2 the next action is tapped, on page 3 the start action, and
        // each page's title must be on screen before its tap.
        for (int page = 0; page < titles.length; page++) {
            String shown = String.valueOf(AppRun.screenText(onboarding));
            assertTrue(shown, shown.contains(onboarding.getString(titles[page])));
            assertTrue(tapCompose(onboarding, onboarding.getString(page < 3 ? R.string.onboarding_next_action : R.string.onboarding_start_action)));
            run.settle(Duration.ofMillis(300));
        }

        // The login button of the last page is a Compose node, not a classic view, so tapCompose
        // finds it through the semantics tree.
        assertTrue(tapCompose(onboarding, onboarding.getString(R.string.onboarding_login_button_text)));
        run.waitFor(() -> run.top() instanceof LoginActivity, TIMEOUT);
        assertTrue(onboarding.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp") // a tall phone: every row of the agency settings is on screen
    public void ringtoneVoiceAndTogglePickedInAgencySettingsShowAgainAndTheTestPushPlaysTheRingtone() throws Exception {
        // Each data source the shadow media player is given is recorded here; MediaInfo(1000, 0)
        // gives a 1000 ms duration and no preparation delay.
        List<org.robolectric.shadows.util.DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        LoginActivity login = openLogin();
        signIn(login, "demofire", "jsmith", "Engine51!");
        run.waitFor(() -> run.top() instanceof AgencySettingsActivity, TIMEOUT);
        AgencySettingsActivity settings = (AgencySettingsActivity) run.top();
        run.settle(Duration.ofMillis(500));

        // The device's ringtone picker answers with another ringtone.
        Uri picked = Uri.parse("content://media/internal/audio/media/42");
        assertTrue(tap(settings.findViewById(R.id.tableView), settings.getString(R.string.agency_settings_incident_ringtone)));
        // The ringtone row starts the ringtone picker for a result; the shadow keeps that intent
        // so the test can check its action and answer it.
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        // receiveResult hands RESULT_OK and the picked URI back to the settings screen as though
        // the picker had returned them.
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
        run.settle(Duration.ofMillis(300)); // the list shows the picked ringtone before the next row is tapped
        assertTrue(tap(settings.findViewById(R.id.tableView), settings.getString(R.string.agency_settings_voice)));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // the voices listed: Female, Male
        // A tap on the messages row flips its toggle, and after the save the stored
        // getMessagingEnabled reads "false".
        assertTrue(tap(settings.findViewById(R.id.tableView), settings.getString(R.string.agency_settings_messages)));
        assertTrue(shadowOf(settings).clickMenuItem(R.id.menu_action_done));
        run.waitFor(() -> run.top() instanceof ListAgenciesActivity, TIMEOUT);

        // editButton opens the settings again as a new AgencySettingsActivity, so what it shows is
        // read back from storage.
        assertTrue(AppRun.click(run.top().findViewById(R.id.editButton)));
        run.waitFor(() -> run.top() instanceof AgencySettingsActivity && run.top() != settings, TIMEOUT);
        Activity again = run.settle(Duration.ofMillis(500));
        List<String> shown = AppRun.screenText(again);
        // The expected text is the title RingtoneManager gives for the picked URI, next to "Male",
        // the voice at item 1.
        String title = RingtoneManager.getRingtone(again, picked).getTitle(again);
        assertTrue(String.valueOf(shown), shown.contains(title) && shown.contains("Male"));
        assertEquals("false", new DataSource(again).getDBAgencySettings(DataManager.getInstance().getIdLogin()).getMessagingEnabled());

        // Cleared so that only playback started by the push below is counted.
        played.clear();
        Settings.Global.putInt(again.getContentResolver(), "zen_mode", 0); // a device has it, 0 while Do Not Disturb is off
        // A data message of Type "TestIncident" goes straight to onMessageReceived on a created
        // service instance, without Firebase delivering it.
        Robolectric.buildService(IaRGcmListenerService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("sender").setData(Map.of("Type", "TestIncident", "Subject", "Test incident")).build());
        // toDataSource builds the data source for the picked URI, which must match one the player
        // was given, so the push played the chosen ringtone.
        assertTrue(String.valueOf(played), played.contains(org.robolectric.shadows.util.DataSource.toDataSource(again, picked)));
    }

    @Test
    public void defaultPageChosenInAgencySettingsOpensOnTheNextStart() throws Exception {
        signIn(openLogin(), "demofire", "jsmith", "Engine51!");
        run.waitFor(() -> run.top() instanceof AgencySettingsActivity, TIMEOUT);
        AgencySettingsActivity settings = (AgencySettingsActivity) run.top();
        // Before any change, the default-page row shows NowResponding's description as its detail,
        // and tapping that text opens the choice.
        String shown = AppDefaultInitialPage.NowResponding.getDescription(settings);
        RecyclerView rows = ((AppTableView) settings.findViewById(R.id.tableView)).findViewById(R.id.recyclerView);
        // RecyclerView creates views only for rows near the visible area; scrolling to the last
        // row puts the default-page row into the tree that viewsShowing walks.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        run.settle(Duration.ofMillis(300));
        // The row names the setting and shows the page chosen.
        List<View> page = new ArrayList<>();
        viewsShowing(rows, shown, page);
        // The found text's parent is the row's TitleAndDetailListItem, and its title must name the
        // default-page setting.
        assertEquals(settings.getString(R.string.agency_settings_default_page), ((TitleAndDetailListItem) page.get(0).getParent()).getTitle());
        assertTrue(tap(rows, shown));
        // Picks the item at Messaging's ordinal, so it relies on the dialog listing the pages in
        // enum order.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(AppDefaultInitialPage.Messaging.ordinal());
        assertTrue(shadowOf(settings).clickMenuItem(R.id.menu_action_done));
        run.waitFor(() -> run.top() instanceof ListAgenciesActivity, TIMEOUT);

        // A second launch with the stored settings must open the main container on the outbound
        // message list.
        run.launch(AppRun.launcherIntent());
        run.idle(Duration.ofMillis(2500));
        run.waitFor(() -> run.top() instanceof MainContainerActivity
                && MainContainerTest.section((MainContainerActivity) run.top()) instanceof OutboundMessageListFragment, TIMEOUT);
    }

    @Test
    public void loginHelpAndTheServerSettingsOpenFromTheLoginScreen() throws Exception {
        LoginActivity login = openLogin();
        // The help screen is finished after its check so that login is in front again for the next
        // button.
        clickButton(login.findViewById(R.id.stillNeedHelpLoginAppButton));
        run.waitFor(() -> run.top() instanceof HelpLoggingActivity, TIMEOUT);
        assertTrue(AppRun.screenText(run.top()).toString().contains("Forgot your credentials"));
        run.top().finish();

        // With no agency stored the server settings open, show where the app points, and save.
        clickButton(login.findViewById(R.id.ManagementApiAppButton));
        run.waitFor(() -> run.top() instanceof ManagementApiActivity, TIMEOUT);
        Activity server = run.top();
        // The server settings must show the URL of the local server on run.server.port.
        assertTrue(AppRun.screenText(server).contains("http://127.0.0.1:" + run.server.port()));
        ((EditText) server.findViewById(R.id.siteMA)).setText("othersite");
        clickButton(server.findViewById(R.id.button_saveApiMA));
        // Saving writes the typed site to the default shared preferences under the "siteMA" key.
        assertEquals("othersite", PreferenceManager.getDefaultSharedPreferences(server).getString("siteMA", null));
        clickButton(server.findViewById(R.id.button_backApiMA));
        // Going back must leave the earlier LoginActivity no longer the one find returns.
        run.waitFor(() -> run.find(LoginActivity.class) != login, TIMEOUT);
    }

    /** The login screen as the splash opens it, with its onboarding closed by the user. */
    private LoginActivity openLogin() throws Exception {
        // Launch, then idle 2.5 s so the splash moves on, then close the onboarding if it opened
        // so that login is in front.
        run.launch(AppRun.launcherIntent());
        run.idle(Duration.ofMillis(2500));
        run.settle(Duration.ofSeconds(1));
        Activity onboarding = run.find(AppOnboardingActivity.class);
        if (onboarding != null) onboarding.finish();
        LoginActivity login = run.find(LoginActivity.class);
        // Fails the calling test if the splash did not lead to login.
        assertNotNull(login);
        return login;
    }

    /** The agency list as it opens after the seeded member signs in and saves the agency settings. */
    private ListAgenciesActivity openAgencyList() throws Exception {
        // The list is reached by a full sign-in and save each time; nothing is written to storage
        // directly.
        signIn(openLogin(), "demofire", "jsmith", "Engine51!");
        run.waitFor(() -> run.top() instanceof AgencySettingsActivity, TIMEOUT);
        ((AgencySettingsActivity) run.top()).save();
        run.waitFor(() -> run.top() instanceof ListAgenciesActivity, TIMEOUT);
        // The settle result is cast, so the list must be in front once settling ends.
        return (ListAgenciesActivity) run.settle(Duration.ofMillis(300));
    }

    private void signIn(LoginActivity login, String agency, String user, String password) throws Exception {
        // The fields are filled and the button clicked, but signIn does not wait for the server;
        // callers wait for the next screen or dialog themselves.
        type(login, R.id.inputAgencyName, agency);
        type(login, R.id.inputUserName, user);
        type(login, R.id.inputPass, password);
        clickButton(login.findViewById(R.id.appButtonLogin));
        run.settle(Duration.ofMillis(300));
    }

    private static void type(Activity activity, int inputId, String text) {
        AppInput input = activity.findViewById(inputId);
        // The text goes into the AppInput's input member, not onto the AppInput view.
        input.input.setText(text);
    }

    /** AppButton takes its click listener on itself. */
    private static void clickButton(View button) {
        assertTrue("the button takes clicks", AppRun.click(button));
    }

    /** Picks what was forgotten and answers with the phone number or e-mail address. */
    private void recover(LoginActivity login, int forgotten, String phoneOrEmail) throws Exception {
        // Opens the forgot-credentials dialog, taps the option named by the forgotten string, then
        // answers in "enterNewCredentialsDialog".
        clickButton(login.findViewById(R.id.appForgotCredentialsButton));
        run.settle(Duration.ofMillis(300));
        assertTrue(tap(dialogView(login, "forgotCredentialsDialog"), login.getString(forgotten)));
        run.settle(Duration.ofMillis(300));
        enterInDialog(login, "enterNewCredentialsDialog", phoneOrEmail);
    }

    /** Types into the input of an input dialog and presses its OK button. */
    private void enterInDialog(FragmentActivity activity, String tag, String text) throws Exception {
        View dialog = dialogView(activity, tag);
        // Fails with the tag as its message if that dialog is not showing; the OK button is then
        // found by its text.
        assertNotNull(tag, dialog);
        ((AppInput) dialog.findViewById(R.id.app_input)).input.setText(text);
        assertTrue(tap(dialog, activity.getString(R.string.ok)));
        run.settle(Duration.ofMillis(300));
    }

    /** What the stand-in has sent to this phone or address. */
    private String outbox(String to) throws Exception {
        // The address or number is put into the query as given, without URL encoding.
        return standIn("outbox?to=" + to);
    }

    /** What a stand-in-only path of the stand-in answers. */
    private String standIn(String path) throws Exception {
        URL url = new URL("http://127.0.0.1:" + run.server.port() + "/api/_standin/" + path);
        // Proxy.NO_PROXY keeps the local request off any system proxy; the body is read whole as
        // UTF-8, and try-with-resources closes the stream.
        try (InputStream in = url.openConnection(Proxy.NO_PROXY).getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The shown dialog of this tag, or null. */
    static View dialogView(FragmentActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Null unless the fragment exists, has created its Dialog and that Dialog is showing, so a
        // dismissed dialog whose fragment is still attached also gives null.
        if (dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing()) return null;
        return dialog.getDialog().getWindow().getDecorView();
    }

    /** The member's Do-Not-Disturb record as the app's GraphQL request reads it from the stand-in. */
    private GetMemberDNDActiveQuery.MemberDND memberDnd() throws Exception {
        // Stays null until the callback runs; the Optional lets "answered with no record" differ
        // from "no answer yet".
        AtomicReference<Optional<GetMemberDNDActiveQuery.MemberDND>> found = new AtomicReference<>();
        TTDRequests.getMemberDND(((MyApp) RuntimeEnvironment.getApplication()).getApolloClient(), 2001, dnd -> {
            found.set(Optional.ofNullable(dnd));
            return null;
        });
        run.waitFor(() -> found.get() != null, TIMEOUT);
        // An answer with no record comes back as null.
        return found.get().orElse(null);
    }

    /** Clicks the Compose node that shows this text and takes clicks, as a tap on it does. */
    private static boolean tapCompose(Activity activity, String text) {
        List<View> roots = new ArrayList<>();
        composeRoots(activity.getWindow().getDecorView(), roots);
        // Each Compose root in the window's view tree is searched in turn, and the first that
        // yields a click ends the search.
        for (View root : roots) {
            if (clickNode(((ViewRootForTest) root).getSemanticsOwner().getRootSemanticsNode(), text)) return true;
        }
        return false;
    }

    private static boolean clickNode(SemanticsNode node, String text) {
        // A node matches only if it has both an OnClick action and a Text property with an entry
        // exactly equal to text; the action's result is returned and its children are not
        // searched.
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())
                && node.getConfig().contains(SemanticsProperties.INSTANCE.getText())
                && node.getConfig().get(SemanticsProperties.INSTANCE.getText()).stream().anyMatch(shown -> shown.getText().equals(text))) {
            return node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        }
        // Otherwise the children are searched depth-first, and the first match wins.
        for (SemanticsNode child : node.getChildren()) if (clickNode(child, text)) return true;
        return false;
    }

    private static void composeRoots(View view, List<View> found) {
        // A ViewRootForTest view hosts Compose content; the walk still goes on into its children.
        if (view instanceof ViewRootForTest) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) composeRoots(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /** Taps the first view showing the text that takes clicks (itself or a parent). */
    static boolean tap(View root, String text) {
        List<View> shown = new ArrayList<>();
        if (root != null) viewsShowing(root, text, shown);
        for (View view : shown) {
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
            // If no ancestor of this match takes clicks, the next match is tried, and false is
            // returned when none does.
            if (view.hasOnClickListeners()) return AppRun.click(view);
        }
        return false;
    }

    private static String rowShowing(View root, String part) {
        // Returns the first screen text that contains part, or null if none does.
        for (String text : AppRun.screenText(root)) if (text.contains(part)) return text;
        return null;
    }

    private static void viewsShowing(View view, String text, List<View> found) {
        // contentEquals compares the whole shown text, so "OK" does not match "OK?"; matches are
        // collected in tree order.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) viewsShowing(((ViewGroup) view).getChildAt(i), text, found);
        }
    }

    /** The text of the dialog fragment shown with this tag, or null while none shows. */
    private static String dialogText(FragmentActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing()) return null;
        // Every text in the dialog's window, one per line, so contains checks can look across all
        // of it.
        return String.join("\n", AppRun.screenText(dialog.getDialog().getWindow().getDecorView()));
    }
}
