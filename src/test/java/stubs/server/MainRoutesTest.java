package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

/**
 * The rules of the stand-in's main-container routes that the drawer pages rest on: a member sees
 * the app's links and only its own agency's, the secret list filters by text, the portal token is
 * the caller's own, and a posted contact message gets a new ticket id.
 */
public class MainRoutesTest {

    private Server server;
    private String token;

    @Before
    public void startAndSignIn() throws IOException {
        server = Server.start(0, Paths.get("stubs/server/seed.json"));
        JsonObject login = JsonParser.parseString(call("POST", "tokens",
                "{\"Username\":\"jsmith\",\"Agency\":\"demofire\",\"Password\":\"Engine51!\",\"AllowApparatusLogin\":false,\"OverrideSession\":true}")
                .body).getAsJsonObject();
        token = login.get("Token").getAsString();
    }

    @After
    public void stop() throws IOException {
        server.stop();
    }

    @Test
    public void resourceLinksHoldTheAppsAndTheOwnAgencysOnly() throws IOException {
        JsonArray links = JsonParser.parseString(call("GET", "AgencyResources/GetAgencyAndIarResorces?subscriberid=1001", null).body).getAsJsonArray();
        assertEquals(2, links.size());
        assertTrue(links.get(1).getAsJsonObject().get("IsAgency").getAsBoolean());
        assertEquals(403, call("GET", "AgencyResources/GetAgencyAndIarResorces?subscriberid=1002", null).status);
    }

    @Test
    public void secretListFiltersByText() throws IOException {
        JsonArray found = JsonParser.parseString(call("GET", "SecretList?page=1&size=10&beginDate=&endDate=&content=gate", null).body).getAsJsonArray();
        assertEquals(1, found.size());
        assertEquals(1, found.get(0).getAsJsonObject().get("TotalRows").getAsInt());
        JsonArray none = JsonParser.parseString(call("GET", "SecretList?page=1&size=10&beginDate=&endDate=&content=hydrant", null).body).getAsJsonArray();
        assertEquals(0, none.size());
    }

    @Test
    public void portalTokenIsTheCallersOwn() throws IOException {
        assertEquals(200, call("GET", "IarTokens/1001/2001", null).status);
        assertEquals(403, call("GET", "IarTokens/1001/2002", null).status);
    }

    @Test
    public void contactMessageGetsANewTicketAndNeedsAToken() throws IOException {
        Reply first = call("POST", "contactmessage", "{\"Message\":\"The map does not load\"}");
        Reply second = call("POST", "contactmessage", "{\"Message\":\"Still not\"}");
        assertEquals(200, first.status);
        assertTrue(Long.parseLong(second.body) > Long.parseLong(first.body));
        String saved = token;
        token = null;
        assertEquals(401, call("POST", "contactmessage", "{\"Message\":\"x\"}").status);
        token = saved;
    }

    private static final class Reply {
        final int status;
        final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private Reply call(String method, String path, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/api/" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Token " + token);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        return new Reply(status, body);
    }
}
