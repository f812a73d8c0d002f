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
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Paths;

/**
 * The rules the incident lists and details rest on, as the stand-in back end applies them to its
 * seed (agency demofire, member jsmith 2001: incidents 70001..70004 through aliases 301 and 302).
 */
public class IncidentRoutesTest {

    private Server server;
    private final HttpClient http = HttpClient.newHttpClient();
    private String token;

    @Before
    public void startAndSignIn() throws Exception {
        server = Server.start(0, Paths.get("stubs/server/seed.json"));
        JsonObject login = new JsonObject();
        login.addProperty("Username", "jsmith");
        login.addProperty("Agency", "demofire");
        login.addProperty("Password", "Engine51!");
        login.addProperty("AllowApparatusLogin", false);
        login.addProperty("OverrideSession", true);
        HttpResponse<String> reply = send("POST", "/api/tokens", login.toString(), null);
        assertEquals(200, reply.statusCode());
        token = JsonParser.parseString(reply.body()).getAsJsonObject().get("Token").getAsString();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    private HttpResponse<String> send(String method, String path, String body, String host) throws IOException, InterruptedException {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + server.port() + path))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body))
                .header("Content-Type", "application/json; charset=utf-8");
        if (token != null) b.header("Authorization", "Token " + token);
        return http.send(b.build(), HttpResponse.BodyHandlers.ofString());
    }

    private static JsonObject listParameters(Integer limit, int hideOlderThanDays, int... aliasesToExclude) {
        JsonObject p = new JsonObject();
        p.addProperty("MemberId", 2001);
        p.addProperty("ViewerType", 1);
        p.addProperty("HideolderThan", hideOlderThanDays);
        p.addProperty("NumberOfIncidents", limit);
        p.addProperty("Subscriberid", "1001");
        p.addProperty("ShowAllBody", true);
        p.addProperty("HasLineBreaks", false);
        JsonArray aliases = new JsonArray();
        for (int a : aliasesToExclude) aliases.add(a);
        p.add("AliasToExclude", aliases);
        return p;
    }

    private static long[] ids(JsonArray incidents) {
        long[] ids = new long[incidents.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = incidents.get(i).getAsJsonObject().get("Id").getAsLong();
        return ids;
    }

    @Test
    public void memberIncidentsComeNewestFirstLessExcludedAliasesAndOldOnes() throws Exception {
        HttpResponse<String> all = send("POST", "/api/members/2001/incidents", listParameters(null, 0).toString(), null);
        assertEquals(200, all.statusCode());
        assertEquals("[70001, 70002, 70003, 70004]", java.util.Arrays.toString(ids(JsonParser.parseString(all.body()).getAsJsonArray())));

        JsonArray filtered = JsonParser.parseString(send("POST", "/api/members/2001/incidents",
                listParameters(null, 7, 302).toString(), null).body()).getAsJsonArray();
        assertEquals("[70001, 70003]", java.util.Arrays.toString(ids(filtered)));
        // Without HasLineBreaks the body comes on one line.
        assertTrue(filtered.get(0).getAsJsonObject().get("Body").getAsString().startsWith("STRUCTURE FIRE 120 MAIN ST"));

        JsonArray limited = JsonParser.parseString(send("POST", "/api/members/2001/incidents",
                listParameters(1, 0).toString(), null).body()).getAsJsonArray();
        assertEquals(1, limited.size());

        assertEquals(403, send("POST", "/api/members/2002/incidents", listParameters(null, 0).toString(), null).statusCode());
    }

    @Test
    public void incidentDetailRadEAndBodyBelongToTheCallersAgency() throws Exception {
        JsonObject detail = JsonParser.parseString(send("GET", "/api/incidentmessages/70001?viewertype=1", null, null).body()).getAsJsonObject();
        assertEquals("120 Main St, Springfield", detail.get("Address").getAsString());
        assertTrue(detail.getAsJsonObject("incidentExtraInformation").has("incidentLat"));

        JsonObject rade = JsonParser.parseString(send("GET", "/api/RADEData/70001", null, null).body()).getAsJsonObject();
        assertEquals(1001, rade.get("subscriberId").getAsInt());
        assertEquals(404, send("GET", "/api/RADEData/70002", null, null).statusCode());

        assertEquals("\"MEDICAL EMERGENCY 45 OAK AVE Fall victim, conscious\"",
                send("GET", "/api/MessageBodyText?incidentId=70002", null, null).body());
        // Another agency's incident is not found.
        assertEquals(404, send("GET", "/api/incidentmessages/71001?viewertype=1", null, null).statusCode());
    }

    @Test
    public void savedAliasesToExcludeAreReturnedAndUnknownOnesRefused() throws Exception {
        JsonObject put = new JsonObject();
        put.addProperty("memberId", 2001);
        put.add("apparatusId", null);
        JsonArray aliases = new JsonArray();
        aliases.add(302);
        put.add("aliasToExclude", aliases);
        assertEquals(200, send("PUT", "/api/members/update-alias-to-exclude", put.toString(), null).statusCode());
        JsonObject saved = JsonParser.parseString(send("GET", "/api/members/2001/alias-to-exclude", null, null).body()).getAsJsonObject();
        assertEquals("[302]", saved.get("aliasToExclude").toString());

        aliases.add(999);
        assertEquals(400, send("PUT", "/api/members/update-alias-to-exclude", put.toString(), null).statusCode());

        JsonArray destinations = JsonParser.parseString(send("GET", "/api/members/2001/incidentdestinations", null, null).body()).getAsJsonArray();
        assertEquals(2, destinations.size());
    }

    @Test
    public void searchPagesTheDateRangeInTheChosenOrder() throws Exception {
        JsonObject p = new JsonObject();
        p.addProperty("StartDate", "01/01/2020");
        p.addProperty("EndDate", "12/31/2099");
        p.addProperty("Subscriberid", 1001);
        p.addProperty("Page", 1);
        p.addProperty("Size", 3);
        p.addProperty("ViewerType", 1);
        p.addProperty("Sorted", 0);
        p.addProperty("HasLineBreaks", false);
        p.add("AliasToExclude", new JsonArray());
        JsonArray oldestFirst = JsonParser.parseString(send("POST", "/api/dispatcherMessages", p.toString(), null).body()).getAsJsonArray();
        assertEquals("[70004, 70003, 70002]", java.util.Arrays.toString(ids(oldestFirst)));
        assertEquals(4, oldestFirst.get(0).getAsJsonObject().get("totalRows").getAsInt());

        p.addProperty("Page", 2);
        JsonArray second = JsonParser.parseString(send("POST", "/api/dispatcherMessages", p.toString(), null).body()).getAsJsonArray();
        assertEquals("[70001]", java.util.Arrays.toString(ids(second)));

        p.addProperty("StartDate", "12/31/2099");
        p.addProperty("EndDate", "01/01/2020");
        assertEquals(400, send("POST", "/api/dispatcherMessages", p.toString(), null).statusCode());
    }

    @Test
    public void ttdAlertsAreThoseOfTheMembersSubscribedPagerGroups() throws Exception {
        String query = "query getTTDAlerts($subscriberId: Int, $deviceToken: String, $memberId: Int) { alerts(subscriberId: $subscriberId, "
                + "deviceToken: $deviceToken, memberId: $memberId) { _id createdDate audioUrl pagerGroup pagerGroupId preAlertId textAlert } }";
        JsonObject request = new JsonObject();
        request.addProperty("operationName", "getTTDAlerts");
        JsonObject variables = new JsonObject();
        variables.addProperty("subscriberId", 1001);
        variables.addProperty("deviceToken", "device-1");
        variables.addProperty("memberId", 2001);
        request.add("variables", variables);
        request.addProperty("query", query);
        HttpRequest post = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + server.port() + "/ttd"))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(request.toString())).build();
        JsonElement data = JsonParser.parseString(http.send(post, HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject().get("data");
        JsonArray alerts = data.getAsJsonObject().getAsJsonArray("alerts");
        assertEquals(1, alerts.size());
        assertEquals("pg-1001-1", alerts.get(0).getAsJsonObject().get("pagerGroupId").getAsString());
    }
}
