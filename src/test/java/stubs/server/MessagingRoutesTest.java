package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
 * The rules of the stand-in's messaging calls that the messaging screens rest on: a sent message
 * is listed first and names its recipients, templates are saved with a send, a message needs text
 * and recipients, and an agency reads only its own messages.
 */
public class MessagingRoutesTest {

    private Server server;
    private String token;

    @Before
    public void start() throws IOException {
        server = Server.start(0, Paths.get("stubs/server/seed.json"));
        JsonObject login = new JsonObject();
        login.addProperty("Username", "jsmith");
        login.addProperty("Agency", "demofire");
        login.addProperty("Password", "Engine51!");
        login.addProperty("AllowApparatusLogin", false);
        login.addProperty("OverrideSession", true);
        token = call("POST", "tokens", login, null).getAsJsonObject().get("Token").getAsString();
    }

    @After
    public void stop() throws IOException {
        server.stop();
    }

    private int status;

    private JsonElement call(String method, String path, JsonElement body, String auth) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/api/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        if (auth != null) c.setRequestProperty("Authorization", "Token " + auth);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        status = c.getResponseCode();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return text.isEmpty() || status >= 400 ? null : JsonParser.parseString(text);
        }
    }

    private JsonElement get(String path) throws IOException {
        return call("GET", path, null, token);
    }

    private static JsonObject newMessage(int action, String recipients, String groups, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("ActionType", action);
        m.addProperty("Recipients", recipients);
        m.addProperty("Groups", groups);
        m.addProperty("MessageText", text);
        m.addProperty("DeliveryMethod", "Email");
        return m;
    }

    @Test
    public void sentMessageIsListedFirstWithItsRecipientsNamed() throws IOException {
        JsonObject sent = call("POST", "subscribers/1001/outboundmessageitem/", newMessage(0, "2002,2003", "10011", "Truck check at 18:00"), token).getAsJsonObject();
        assertEquals(200, status);
        long id = sent.get("messageId").getAsLong();

        JsonObject first = get("subscribers/1001/outboundmessageslist/2001?pagenum=1&rows=100&hideolderthan=30").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(String.valueOf(id), first.get("MessageID").getAsString());
        assertEquals(",Maria Garcia,Robert Lee", first.get("Recipients").getAsString());
        assertEquals("All Members", first.get("Groups").getAsString());
        assertEquals("John Smith", first.get("SenderFullName").getAsString());
        assertEquals("Truck check at 18:00", get("subscribers/1001/outboundmessageitem/" + id).getAsJsonObject().get("MessageText").getAsString());
    }

    @Test
    public void listPagesAndHidesOlderMessages() throws IOException {
        JsonArray all = get("subscribers/1001/outboundmessageslist/2001?pagenum=1&rows=100&hideolderthan=0").getAsJsonArray();
        assertEquals(2, all.size());
        assertEquals(1, get("subscribers/1001/outboundmessageslist/2001?pagenum=2&rows=1&hideolderthan=0").getAsJsonArray().size());
        // Message 5001 was sent on 15 December 2026, more than a day before any run.
        for (JsonElement m : get("subscribers/1001/outboundmessageslist/2001?pagenum=1&rows=100&hideolderthan=1").getAsJsonArray()) {
            assertTrue(!"5001".equals(m.getAsJsonObject().get("MessageID").getAsString()));
        }
    }

    @Test
    public void sendAndSaveAsTemplateStoresTheTemplate() throws IOException {
        JsonObject body = newMessage(1, "2002", "", "Pancake breakfast Sunday");
        JsonObject template = new JsonObject();
        template.addProperty("MessageTemplateTitle", "Breakfast");
        template.addProperty("Message", "Pancake breakfast Sunday");
        template.addProperty("MembersId", "2002");
        template.addProperty("GroupsId", "");
        body.add("messageLogTemplateItem", template);
        call("POST", "subscribers/1001/outboundmessageitem/", body, token);

        boolean found = false;
        for (JsonElement t : get("subscribers/1001/GetTemplateList").getAsJsonArray()) {
            if ("Breakfast".equals(t.getAsJsonObject().get("MessageTemplateTitle").getAsString())) {
                found = true;
                assertEquals(2002L, t.getAsJsonObject().getAsJsonArray("MembersId").get(0).getAsLong());
            }
        }
        assertTrue(found);
    }

    @Test
    public void messageWithoutTextOrRecipientsIsRefused() throws IOException {
        call("POST", "subscribers/1001/outboundmessageitem/", newMessage(0, "2002", "", " "), token);
        assertEquals(400, status);
        call("POST", "subscribers/1001/outboundmessageitem/", newMessage(0, "", "", "Hello"), token);
        assertEquals(400, status);
    }

    @Test
    public void anotherAgencysMessagesAreNotReadable() throws IOException {
        get("subscribers/1002/outboundmessageslist/2001?pagenum=1&rows=100&hideolderthan=0");
        assertEquals(403, status);
        call("GET", "subscribers/1001/outboundmessageslist/2001?pagenum=1&rows=100&hideolderthan=0", null, null);
        assertEquals(401, status);
    }

    @Test
    public void dispatcherDetailServesOnlyDispatcherMessages() throws IOException {
        assertEquals("County Dispatch", get("dispatchers/1/dispatcheroutboundmessagesdetail/5002").getAsJsonObject().get("SenderFullName").getAsString());
        get("dispatchers/1/dispatcheroutboundmessagesdetail/5001");
        assertEquals(404, status);
    }
}
