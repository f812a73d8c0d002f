package stubs.server;

import static org.junit.Assert.assertEquals;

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

/** The telemetry log the app sends through the API gateway: a LOG event must carry its level. */
public class TelemetryRoutesTest {

    private Server server;
    private String token;

    private int post(String path, JsonObject body, String auth) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/api/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        if (auth != null) c.setRequestProperty("Authorization", "Token " + auth);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int status = c.getResponseCode();
        if (status == 200) {
            try (InputStream in = c.getInputStream()) {
                token = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("Token").getAsString();
            }
        }
        return status;
    }

    @Before
    public void start() throws IOException {
        server = Server.start(0, Paths.get("stubs/server/seed.json"));
        JsonObject login = new JsonObject();
        login.addProperty("Username", "jsmith");
        login.addProperty("Agency", "demofire");
        login.addProperty("Password", "Engine51!");
        login.addProperty("AllowApparatusLogin", false);
        login.addProperty("OverrideSession", true);
        assertEquals(200, post("tokens", login, null));
    }

    @After
    public void stop() throws IOException {
        server.stop();
    }

    private static JsonObject event(int type) {
        JsonObject e = new JsonObject();
        e.addProperty("traceId", "trace-1");
        e.addProperty("eventId", "PushReceived");
        e.addProperty("type", type);
        e.addProperty("message", "push received");
        e.addProperty("timeStamp", "2026-12-17T05:00:00Z");
        e.addProperty("sentTimeStamp", "2026-12-17T05:00:00Z");
        e.addProperty("source", "Android");
        return e;
    }

    @Test
    public void logEventNeedsItsLevel() throws IOException {
        assertEquals(201, post("v1/logs", event(1), token));
        assertEquals(400, post("v1/logs", event(0), token));
        JsonObject log = event(0);
        log.addProperty("level", 3);
        log.addProperty("errorLevel", 2);
        assertEquals(201, post("v1/logs", log, token));
        assertEquals(401, post("v1/logs", event(1), null));
    }
}
