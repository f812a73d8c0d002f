/*
 * Checks that a token request the server refuses reaches its listener as an unsuccessful
 * ServerResponse that carries the HTTP status and the server's own message. Before each test, a
 * local Server is started from a seed JSON file, and the app's API preferences are pointed at its
 * port. After each test the server is stopped. The test posts a login body with a wrong password,
 * then pumps the main looper until the listener has stored a result or ten seconds have passed.
 */
package com.eldarel.implementations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.preference.PreferenceManager;

import com.eldarel.AppRun;
import com.eldarel.beans.ServerResponse;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.ir.MyApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.Server;

/** How ServerCommunication hands a refused request to its listener. */
@RunWith(RobolectricTestRunner.class)
public class ServerCommunicationResponseTest {

    private Server server;

    @Before
    public void startServer() throws Exception {
        AppRun.onlineNetwork();
        // Port 0 lets the server pick any free port, which server.port() reads back for the
        // override URLs below.
        server = Server.start(0, Paths.get("stubs/server/seed.json"));
        // commit() writes synchronously, so the overrides are stored before the test builds its
        // request.
        PreferenceManager.getDefaultSharedPreferences(MyApp.getContext()).edit()
                .putString("transferProtocolMA", "http")
                .putString("fullApiOverride", "http://127.0.0.1:" + server.port())
                .putString("fullApiOverrideCoordinator", "http://127.0.0.1:" + server.port())
                .commit();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void wrongPasswordIsReportedAsUnsuccessfulWithTheServersText() throws Exception {
        AtomicReference<ServerResponse> result = new AtomicReference<>();
        String login = "{\"Username\":\"jdoe\",\"Agency\":\"station51\",\"Password\":\"wrong\"}";
        new ServerCommunication(MyApp.getContext(), result::set, HttpType.Post, ServerMethod.TOKEN,
                null, login).execute();

        // The loop idles the main looper so that work posted to it, such as a delivery to the
        // listener, can run. It stops at the first result or after 10 000 ms, and a null result
        // then fails assertNotNull.
        long deadline = System.currentTimeMillis() + 10_000;
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        ServerResponse response = result.get();
        assertNotNull("the listener must be called", response);
        assertFalse(response.isSuccessful());
        assertEquals(401, response.getResponseCode());
        assertEquals("Invalid agency, username or password.", response.getErrorMessage());
    }
}
