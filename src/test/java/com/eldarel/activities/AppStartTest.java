package com.eldarel.activities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;


import com.eldarel.AppRun;
import com.eldarel.ir.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The app's start: with no agency stored, the launcher reaches the login flow's first screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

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
}
