/*
 * Checks that the shared server configuration builds its API and coordinator base URLs from the
 * default shared preferences: first from its defaults, then from the protocol, API and site keys,
 * and last from the two full override keys, which take precedence.
 */
package com.eldarel.model;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.eldarel.interfaces.InterfaceIaR;
import com.eldarel.ir.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The base URLs the app talks to, as the server settings screen's preferences choose them. */
@RunWith(RobolectricTestRunner.class)
public class ServerCommunicationConfigTest {

    /**
     * Reads the default preferences through the application context, the same store the
     * configuration is asserted to follow, so edits made here reach it.
     */
    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(MyApp.getContext());
    }

    @Test
    public void apiAndCoordinatorUrlsFollowTheStoredServerSettings() {
        // One static instance is asked again after each edit, so the test passes only if its URLs
        // are worked out from the preferences on each call.
        ServerCommunicationConfig config = InterfaceIaR.serverConfig;
        assertEquals("https://api01-p1.iartest.com/api/", config.getApiUrl());
        assertEquals("https://coordinator.stagealert.example/api/", config.getCoordinatorApiUrl());

        // commit writes synchronously, so the next assertions see the new values; the coordinator
        // URL changes too although no coordinator key is set, so it derives from these same keys.
        preferences().edit().putString("transferProtocolMA", "http").putString("apiMA", "qa01")
                .putString("siteMA", "iartest").commit();
        assertEquals("http://qa01.iartest.com/api/", config.getApiUrl());
        assertEquals("https://coordinatorkbqa.stagealert.example/api/", config.getCoordinatorApiUrl());

        // The overrides win over the protocol, API and site values set just before, which stay
        // stored; the api path is still appended to each override.
        preferences().edit().putString("fullApiOverride", "http://127.0.0.1:8080")
                .putString("fullApiOverrideCoordinator", "http://127.0.0.1:8081").commit();
        assertEquals("http://127.0.0.1:8080/api/", config.getApiUrl());
        assertEquals("http://127.0.0.1:8081/api/", config.getCoordinatorApiUrl());
    }
}
