package com.eldarel.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.eldarel.AppRun;
import com.eldarel.activities.AgencySettingsActivity;
import com.eldarel.activities.AppOnboardingActivity;
import com.eldarel.activities.BaseSectionActivity;
import com.eldarel.activities.ListAgenciesActivity;
import com.eldarel.activities.LoginActivity;
import com.eldarel.activities.MainContainerActivity;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.ir.R;
import com.eldarel.ir.databinding.FragmentRespondNowBinding;
import com.eldarel.ui.appInput.AppInput;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Pending until the data layer (core), BaseFragment and the section host build: the responding and
 * scheduling jobs run from the app's start against the stand-in. The seeded member jsmith signs in
 * as the login screen does; the dashboard hosts now responding and on duty, the section host
 * (BaseSectionActivity) hosts respond now and my schedule. What the stand-in stored is read as
 * another member of the agency (mgarcia) would, so the app's own session stays in force.
 */
@RunWith(RobolectricTestRunner.class)
public class RespondScheduleJobsTest {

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
    public void respondNowSendsTheDefaultResponseWhichNowRespondingLists() throws Exception {
        openMainContainer();
        BaseSectionActivity section = (BaseSectionActivity) run.launch(
                BaseSectionActivity.createIntent(run.top(), SectionFragmentType.RESPOND_NOW));
        run.waitFor(() -> shown(section) instanceof RespondNowFragment && shown(section).getView() != null, TIMEOUT);
        RespondNowFragment respondNow = (RespondNowFragment) shown(section);
        // The member's default response (DefaultRespondNow) is chosen when the screen opens.
        run.settle(Duration.ofSeconds(1));

        FragmentRespondNowBinding binding = DataBindingUtil.getBinding(respondNow.requireView());
        assertTrue(binding.sendResponseButton.performClick());
        run.waitFor(section::isFinishing, TIMEOUT);

        boolean listed = false;
        for (JsonElement e : asOtherMember("GET", "ResponderList/ResponderListForApps?firstSort=0&secondSort=2&firstOrder=0&secondOrder=0", null).getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject();
            listed |= r.get("lastName").getAsString().equals("Smith") && r.get("respondingTo").getAsString().equals("Responding to Station");
        }
        assertTrue("the stand-in lists the response", listed);
    }

    @Test
    public void nowRespondingShowsTheAgencysResponders() throws Exception {
        MainContainerActivity main = openMainContainer();
        // The dashboard, the default page, opens on now responding; the seed has Maria Garcia
        // responding to the scene.
        run.waitFor(() -> String.join("|", AppRun.screenText(main)).contains("Garcia"), TIMEOUT);
        assertTrue(String.join("|", AppRun.screenText(main)).contains("Responding to Scene"));
    }

    @Test
    public void onDutyShowsTheMembersOnShiftNow() throws Exception {
        MainContainerActivity main = openMainContainer();
        // Hosted in the main container beside the dashboard, as the dashboard's pager hosts it.
        OnDutyFragment onDuty = new OnDutyFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, onDuty).commitNow();
        run.waitFor(() -> String.join("|", AppRun.screenText(onDuty.requireView())).contains("Lee"), TIMEOUT);
        assertTrue(String.join("|", AppRun.screenText(onDuty.requireView())).contains("Smith"));
    }

    @Test
    public void myScheduleListsTheMembersShiftsAndASavedShiftComesBack() throws Exception {
        openMainContainer();
        asOtherMember("POST", "Scheduling/PostShift", "{\"hasRecurrence\":false,\"isOverlapped\":false,\"schedulingList\":[{\"memberId\":2001,"
                + "\"shiftStart\":\"2030-05-01T08:00:00Z\",\"shiftEnd\":\"2030-05-01T20:00:00Z\",\"onDutyFor\":\"Engineer\",\"onDutyAt\":\"Station 9\"}]}");
        Intent intent = BaseSectionActivity.createIntent(run.top(), SectionFragmentType.MY_SCHEDULE);
        BaseSectionActivity section = (BaseSectionActivity) run.launch(intent);
        run.waitFor(() -> String.join("|", AppRun.screenText(section)).contains("Station 9"), TIMEOUT);
    }

    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** A call to the stand-in as mgarcia, the other seeded member of the agency. */
    private JsonElement asOtherMember(String method, String path, String body) throws IOException {
        JsonObject login = http("POST", "tokens", null,
                "{\"Username\":\"mgarcia\",\"Agency\":\"demofire\",\"Password\":\"Ladder7!\",\"AllowApparatusLogin\":false,\"OverrideSession\":true}")
                .getAsJsonObject();
        return http(method, path, login.get("Token").getAsString(), body);
    }

    private JsonElement http(String method, String path, String token, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + run.server.port() + "/api/" + path).openConnection(Proxy.NO_PROXY);
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Token " + token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(text, 200, status);
        return text.isEmpty() ? null : JsonParser.parseString(text);
    }

    /** Signs the seeded member in, saves the agency settings, and starts the app again. */
    private MainContainerActivity openMainContainer() throws Exception {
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
        return (MainContainerActivity) run.top();
    }
}
