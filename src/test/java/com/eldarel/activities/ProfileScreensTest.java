package com.eldarel.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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
