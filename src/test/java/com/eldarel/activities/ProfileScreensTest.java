package com.eldarel.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldarel.AppRun;
import com.eldarel.adapters.SideMenuItemsAdapter;
import com.eldarel.beans.SideMenuItem;
import com.eldarel.database.DataSource;
import com.eldarel.enums.MenuItemsEnum;
import com.eldarel.ir.R;
import com.eldarel.manager.DataManager;
import com.eldarel.ui.appInput.AppInput;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/**
 * The profile jobs, run against the stand-in back end the way the app reaches them: the seeded
 * member opens the main container, then Settings from its drawer, and the screens of its rows.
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
    public void sessionTakenOverElsewhereGoesOnAfterThePasswordIsEnteredAgain() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        String before = new DataSource(main).getDecryptedAgency(DataManager.getInstance().getIdLogin()).getToken();
        signInElsewhere();

        UserProfileActivity profile = openSettings(main);
        run.waitFor(() -> SignInTest.dialogView(profile, "passwordChangedDialog") != null, TIMEOUT);
        assertTrue(SignInTest.tap(SignInTest.dialogView(profile, "passwordChangedDialog"), profile.getString(R.string.password_changed_enter_password_text)));
        run.waitFor(() -> SignInTest.dialogView(profile, "login_dialog") != null, TIMEOUT);
        View login = SignInTest.dialogView(profile, "login_dialog");
        inputShowing(login, "").input.setText("Engine51!");
        assertTrue(SignInTest.tap(login, profile.getString(R.string.ok)));

        run.waitFor(() -> SignInTest.dialogView(profile, "login_dialog") == null, TIMEOUT);
        String after = new DataSource(main).getDecryptedAgency(DataManager.getInstance().getIdLogin()).getToken();
        assertNotEquals("the new session's token is stored", before, after);
    }

    @Test
    public void savedContactInformationShowsWhenTheScreenOpensAgain() throws Exception {
        UserProfileActivity profile = openProfile();
        ContactInformationActivity contact = openRow(profile, R.string.txt_contact_information, ContactInformationActivity.class);
        assertTrue(shadowOf(contact).clickMenuItem(R.id.menu_action_edit));
        run.settle(Duration.ofMillis(300));
        type(inputShowing(contact.getWindow().getDecorView(), "jsmith@demofire.example"), "john.smith@demofire.example");
        assertTrue(shadowOf(contact).clickMenuItem(R.id.menu_action_save));
        run.waitFor(contact::isFinishing, TIMEOUT);

        backTo(profile);
        ContactInformationActivity again = openRow(profile, R.string.txt_contact_information, ContactInformationActivity.class);
        assertTrue(String.valueOf(AppRun.screenText(again)), AppRun.screenText(again).contains("john.smith@demofire.example"));
    }

    @Test
    public void pagerGroupAlertTurnedOnStaysOnWhenTheScreenOpensAgain() throws Exception {
        UserProfileActivity profile = openProfile();
        TTDInformationActivity ttd = openRow(profile, R.string.ttd_userprofile_row, TTDInformationActivity.class);
        run.waitFor(() -> AppRun.screenText(ttd).contains("County Fire Dispatch"), TIMEOUT);
        CheckBox alert = pagerGroupRow(ttd, "County Fire Dispatch").findViewById(R.id.pager_group_alert_check);
        boolean was = alert.isChecked();
        assertTrue(alert.performClick());
        assertTrue(shadowOf(ttd).clickMenuItem(R.id.menu_action_save));
        run.waitFor(ttd::isFinishing, TIMEOUT);

        backTo(profile);
        TTDInformationActivity again = openRow(profile, R.string.ttd_userprofile_row, TTDInformationActivity.class);
        run.waitFor(() -> AppRun.screenText(again).contains("County Fire Dispatch"), TIMEOUT);
        assertEquals(!was, ((CheckBox) pagerGroupRow(again, "County Fire Dispatch").findViewById(R.id.pager_group_alert_check)).isChecked());
    }

    @Test
    public void savedAddressShowsWhenTheScreenOpensAgain() throws Exception {
        UserProfileActivity profile = openProfile();
        AddressActivity address = openRow(profile, R.string.txt_address, AddressActivity.class);
        assertTrue(shadowOf(address).clickMenuItem(R.id.menu_action_edit));
        run.settle(Duration.ofMillis(300));
        type(inputShowing(address.getWindow().getDecorView(), "12 Elm Street"), "40 Oak Avenue");
        assertTrue(shadowOf(address).clickMenuItem(R.id.menu_action_done));
        run.waitFor(address::isFinishing, TIMEOUT);

        backTo(profile);
        AddressActivity again = openRow(profile, R.string.txt_address, AddressActivity.class);
        assertTrue(String.valueOf(AppRun.screenText(again)), AppRun.screenText(again).contains("40 Oak Avenue"));
    }

    @Test
    public void savedEmergencyContactShowsWhenTheScreenOpensAgain() throws Exception {
        UserProfileActivity profile = openProfile();
        EmergencyContactInformationActivity contacts = openRow(profile, R.string.txt_emergency_contact_info, EmergencyContactInformationActivity.class);
        assertTrue(shadowOf(contacts).clickMenuItem(R.id.menu_action_edit));
        run.settle(Duration.ofMillis(300));
        type(inputShowing(contacts.getWindow().getDecorView(), ""), "Mary Smith");
        assertTrue(shadowOf(contacts).clickMenuItem(R.id.menu_action_save));
        run.waitFor(contacts::isFinishing, TIMEOUT);

        backTo(profile);
        EmergencyContactInformationActivity again = openRow(profile, R.string.txt_emergency_contact_info, EmergencyContactInformationActivity.class);
        assertTrue(String.valueOf(AppRun.screenText(again)), AppRun.screenText(again).contains("Mary Smith"));
    }

    /** The row of the visible pager-group list that names the group. */
    private static View pagerGroupRow(Activity screen, String group) {
        RecyclerView rows = findRecycler(screen.findViewById(R.id.agencyTableView));
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppRun.screenText(rows.getChildAt(i)).contains(group)) return rows.getChildAt(i);
        }
        throw new AssertionError(group + " not in " + AppRun.screenText(rows));
    }

    /** Taps the row of the settings list with that title, scrolling it into view first. */
    private <T extends Activity> T openRow(UserProfileActivity profile, int title, Class<T> screen) throws Exception {
        String text = profile.getString(title);
        RecyclerView rows = findRecycler(profile.findViewById(R.id.tableView));
        run.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1, TIMEOUT);
        for (int i = 0; i < rows.getAdapter().getItemCount() && !AppRun.screenText(rows).contains(text); i++) {
            rows.scrollToPosition(i);
            run.settle(Duration.ofMillis(100));
        }
        assertTrue(String.valueOf(AppRun.screenText(rows)), SignInTest.tap(rows, text));
        run.waitFor(() -> screen.isInstance(run.top()), TIMEOUT);
        run.settle(Duration.ofMillis(500));
        return screen.cast(run.top());
    }

    /** Types into the field the way the member does: it takes the focus first. */
    private static void type(AppInput field, String text) {
        assertTrue(field.input.requestFocus());
        field.input.setText(text);
    }

    /** The member is back on the list when the screen over it closes: it resumes and reloads. */
    private void backTo(Activity shown) throws Exception {
        run.waitFor(() -> run.top() == shown, TIMEOUT);
        run.settle(Duration.ofSeconds(1));
    }

    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The member signs in on another device, which ends the app's session. */
    private void signInElsewhere() throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + run.server.port() + "/api/tokens").openConnection(Proxy.NO_PROXY);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        post.getOutputStream().write(("{\"Username\":\"jsmith\",\"Agency\":\"demofire\",\"Password\":\"Engine51!\","
                + "\"AllowApparatusLogin\":true,\"OverrideSession\":true}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
    }

    /** Opens Settings from the drawer of the main container, as the member does. */
    private UserProfileActivity openProfile() throws Exception {
        UserProfileActivity profile = openSettings(run.openMainContainer());
        String contactRow = profile.getString(R.string.txt_contact_information);
        run.waitFor(() -> AppRun.screenText(profile).contains(contactRow), TIMEOUT);
        return profile;
    }

    private UserProfileActivity openSettings(MainContainerActivity main) throws Exception {
        ListView list = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        SideMenuItemsAdapter adapter = (SideMenuItemsAdapter) list.getAdapter();
        int position = 0;
        while (((SideMenuItem) adapter.getItem(position)).getType() != MenuItemsEnum.Settings) position++;
        assertTrue(adapter.getView(position, null, list).performClick());
        run.waitFor(() -> run.top() instanceof UserProfileActivity, TIMEOUT);
        return (UserProfileActivity) run.top();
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
