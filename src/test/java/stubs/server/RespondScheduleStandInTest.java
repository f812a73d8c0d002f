package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The stand-in's responding and scheduling routes: what the app's jobs rely on the back end to do. */
public class RespondScheduleStandInTest {

    private Server server;
    private String token;

    @Before
    public void start() throws IOException {
        server = Server.start(0, Paths.get("stubs/server/seed.json"));
        JsonObject login = call("POST", "tokens",
                "{\"Username\":\"jsmith\",\"Agency\":\"demofire\",\"Password\":\"Engine51!\",\"AllowApparatusLogin\":false,\"OverrideSession\":true}")
                .getAsJsonObject();
        token = login.get("Token").getAsString();
    }

    @After
    public void stop() throws IOException {
        server.stop();
    }

    private JsonElement call(String method, String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/api/" + path).openConnection();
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
        if (status >= 300) throw new IOException(status + " " + text);
        return text.isEmpty() ? null : JsonParser.parseString(text);
    }

    private List<String> responderNames(String query) throws IOException {
        List<String> names = new ArrayList<>();
        for (JsonElement e : call("GET", "ResponderList/ResponderListForApps?" + query, null).getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject();
            names.add(r.get("name").getAsString() + ":" + r.get("respondingTo").getAsString());
        }
        return names;
    }

    // ---- responding

    @Test
    public void storedResponseIsListedSortedAndClearedWithTheBoard() throws IOException {
        call("POST", "responder", "{\"memberIds\":\"2001,2003\",\"respondingTo\":\"Arrived\",\"responseCodeId\":10013,\"incidentId\":null}");
        // Responding-to, numerically (by the code's sort order), then last name.
        assertEquals(List.of("Maria:Responding to Scene", "John:Arrived", "Robert:Arrived"),
                responderNames("firstSort=2&secondSort=0&firstOrder=2&secondOrder=1"));
        // Last name ascending.
        assertEquals(List.of("Maria:Responding to Scene", "Robert:Arrived", "John:Arrived"),
                responderNames("firstSort=0&secondSort=2&firstOrder=0&secondOrder=0"));

        call("POST", "members/2001/responses", "{\"AgencyId\":1001,\"MemberId\":2001,\"RespondingTo\":\"Responding to Station\",\"IncidentId\":0}");
        assertEquals("Responding to Station",
                call("GET", "Responder/GetMemberById/2001", null).getAsJsonObject().get("respondingTo").getAsString());

        call("POST", "subscribers/1001/settings", "{\"Clear\":true}");
        assertEquals(List.of(), responderNames("firstSort=0&secondSort=2&firstOrder=0&secondOrder=0"));
    }

    @Test
    public void unlinkingTakesTheResponderOffTheIncident() throws IOException {
        call("POST", "responder", "{\"memberIds\":\"2001\",\"respondingTo\":\"Responding to Scene\",\"incidentId\":77,\"messageBody\":\"Fire\"}");
        call("DELETE", "Responder/UnlinkingResponder", "{\"memberId\":2001,\"incidentId\":77}");
        for (JsonElement e : call("GET", "ResponderList/ResponderListForApps?firstSort=0&secondSort=0&firstOrder=0&secondOrder=0", null).getAsJsonArray()) {
            assertEquals(0, e.getAsJsonObject().get("incidentId").getAsLong());
        }
        try {
            call("POST", "responder", "{\"memberIds\":\"9999\",\"respondingTo\":\"Arrived\"}");
            throw new AssertionError("a member of another agency was accepted");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().startsWith("400"));
        }
    }

    @Test
    public void mutualAidListsThePartnerAgencysResponders() throws IOException {
        JsonArray rows = call("GET", "MutualAid/MutualRespondersForApps?firstSort=0&secondSort=2&order=0", null).getAsJsonArray();
        assertEquals(1, rows.size());
        assertEquals("Oldtown Volunteer Fire Company", rows.get(0).getAsJsonObject().get("subscriberName").getAsString());
    }

    @Test
    public void apparatusProgressiveStatusesChainTheAgencysCodes() throws IOException {
        JsonArray steps = call("GET", "apparatustypesprogressive?apparatusId=2004", null).getAsJsonArray();
        assertEquals(3, steps.size());
        assertEquals("Responding to Scene", steps.get(0).getAsJsonObject().get("nextResponse").getAsString());
        assertTrue(steps.get(2).getAsJsonObject().get("nextResponse").isJsonNull());
        assertEquals("Responding to Station",
                call("GET", "ApparatusResponseDefault?apparatusId=2004", null).getAsJsonObject().get("defaultResponse").getAsString());

        call("POST", "members/2001/ApparatusStatusChanges", "{\"Id\":2004,\"NewStatusKey\":2,\"Reason\":\"Pump repair\"}");
        JsonObject engine = call("GET", "subscribers/1001/apparatus", null).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("Out of Service", engine.get("Status").getAsString());
    }

    // ---- scheduling

    private List<String> myShiftStarts(long memberId) throws IOException {
        List<String> starts = new ArrayList<>();
        for (JsonElement e : call("GET", "SchedulingReports/GetSchedulingsPagination?startDate=2026-12-31T00:00:00Z&memberId="
                + memberId + "&page=1&isPast=false&timeZone=0", null).getAsJsonArray()) {
            starts.add(e.getAsJsonObject().get("shiftStart").getAsString());
        }
        return starts;
    }

    @Test
    public void savedShiftComesBackAndDeletedOneIsGone() throws IOException {
        String shift = "{\"memberId\":2003,\"shiftStart\":\"2027-03-01T08:00:00Z\",\"shiftEnd\":\"2027-03-01T20:00:00Z\",\"onDutyFor\":\"EMT\",\"onDutyAt\":\"Station 1\"}";
        call("POST", "Scheduling/PostShift", "{\"hasRecurrence\":false,\"isOverlapped\":null,\"recurrences\":null,\"schedulingList\":[" + shift + "]}");
        assertEquals(List.of("2027-03-01T08:00:00Z"), myShiftStarts(2003));

        // The same time again overlaps: reported, not saved, until the app confirms with false.
        JsonObject overlap = call("POST", "Scheduling/PostShift", "{\"isOverlapped\":null,\"schedulingList\":[" + shift + "]}").getAsJsonObject();
        assertTrue(overlap.get("isOverlapped").getAsBoolean());
        assertEquals(1, myShiftStarts(2003).size());

        JsonObject saved = call("GET", "SchedulingReports/GetSchedulingsPagination?startDate=2026-12-31T00:00:00Z&memberId=2003&page=1&isPast=false&timeZone=0", null)
                .getAsJsonArray().get(0).getAsJsonObject();
        call("DELETE", "Scheduling/DeleteShift", "{\"deleteAll\":false,\"id\":\"" + saved.get("id").getAsString()
                + "\",\"recurrenceShiftId\":0,\"schedulingId\":" + saved.get("schedulingId") + ",\"startDate\":\"\"}");
        assertEquals(List.of(), myShiftStarts(2003));
    }

    @Test
    public void onDutyListsTheShiftsCoveringNow() throws IOException {
        JsonArray onDuty = call("GET", "members/2001/onduties", null).getAsJsonArray();
        List<String> names = new ArrayList<>();
        for (JsonElement e : onDuty) names.add(e.getAsJsonObject().get("LastName").getAsString());
        assertEquals(List.of("Smith", "Lee"), names);
        assertEquals(1, call("GET", "MutualAidOnDuty", null).getAsJsonArray().size());
    }

    @Test
    public void savedEventAndItsRsvpComeBackAndDeletedEventIsGone() throws IOException {
        JsonObject saved = call("POST", "subscribers/1001/PostAppoimentEvent",
                "{\"Subject\":\"Hazmat class\",\"Location\":\"Station 1\",\"EventStart\":\"2027-02-01T18:00:00\",\"EventEnd\":\"2027-02-01T20:00:00\"}")
                .getAsJsonObject();
        String id = saved.get("MongoId").getAsString();
        JsonObject page = call("GET", "Appointment?subscriberId=1001&startDate=2027-02-01&endDate=2027-02-01&page=1&size=10", null).getAsJsonObject();
        assertEquals("1", page.get("TotalRows").getAsString());
        assertEquals(id, page.getAsJsonArray("Appointment").get(0).getAsJsonObject().get("MongoId").getAsString());

        call("GET", "members/2001/response/1/RespondtoEvent/0/0/" + id + "/", null);
        JsonObject detail = call("GET", "Appointment/GetDetailAppoimentEvent?subscriberId=1001&eventMongoId=" + id
                + "&recurrenceStartDate=2027-02-01T18:00:00&fromTile=false", null).getAsJsonObject();
        assertEquals("1", detail.get("Attending").getAsString());
        assertEquals("John Smith", detail.get("AttendingMembers").getAsString());
        assertEquals("1", detail.get("Response").getAsString());

        call("DELETE", "Appointment/DeleteAppointment?eventMongoId=" + id + "&OccurrenceDate=&SelectedRecurrenceStartDate=&SendNotification=false", null);
        page = call("GET", "Appointment?subscriberId=1001&startDate=2027-02-01&endDate=2027-02-01&page=1&size=10", null).getAsJsonObject();
        assertEquals("0", page.get("TotalRows").getAsString());
    }

    @Test
    public void availabilityShiftShowsInOnDutyAndTodayUntilEnded() throws IOException {
        String now = Instant.now().minusSeconds(60).toString().substring(0, 19);
        String later = Instant.now().plusSeconds(7200).toString().substring(0, 19);
        call("POST", "members/2001/specialshifts", "{\"MemberId\":2001,\"SubscriberId\":1001,\"ShiftStart\":\"" + now
                + "\",\"ShiftEnd\":\"" + later + "\",\"OnDutyForDescription\":\"Available\",\"OnDutyAt\":\"Home\"}");
        JsonArray mine = call("GET", "members/2001/specialshifts", null).getAsJsonArray();
        assertEquals(1, mine.size());
        assertEquals(3, call("GET", "members/2001/onduties", null).getAsJsonArray().size());
        JsonArray today = call("GET", "subscribers/1001/shifts/today/" + now.substring(0, 10), null).getAsJsonArray();
        assertTrue(today.toString().contains("John Smith"));

        call("PUT", "members/2001/specialshifts", "{\"MemberId\":2001,\"ShiftId\":" + mine.get(0).getAsJsonObject().get("ShiftId") + ",\"End\":\"" + now + "\"}");
        assertEquals(0, call("GET", "members/2001/specialshifts", null).getAsJsonArray().size());
    }

    private static JsonObject recurrence(String rule, int occurrences) {
        JsonObject r = JsonParser.parseString(rule).getAsJsonObject();
        JsonObject end = new JsonObject();
        end.addProperty("endDate", "");
        end.addProperty("isEndDate", false);
        end.addProperty("ocurrences", occurrences);
        r.add("end", end);
        return r;
    }

    private static List<String> days(String rule, int occurrences) {
        List<String> days = new ArrayList<>();
        // 2027-01-04 is a Monday.
        for (Instant t : ScheduleRoutes.occurrences(Instant.parse("2027-01-04T08:00:00Z"), recurrence(rule, occurrences))) {
            days.add(t.toString().substring(0, 10));
        }
        return days;
    }

    @Test
    public void recurrenceRulesLayOutTheOccurrences() {
        assertEquals(List.of("2027-01-04", "2027-01-06", "2027-01-08"), days("{\"day\":{\"everyDay\":2,\"isEveryWeekDay\":false}}", 3));
        assertEquals(List.of("2027-01-04", "2027-01-05", "2027-01-06", "2027-01-07", "2027-01-08", "2027-01-11"),
                days("{\"day\":{\"everyDay\":0,\"isEveryWeekDay\":true}}", 6));
        assertEquals(List.of("2027-01-04", "2027-01-08", "2027-01-18", "2027-01-22"),
                days("{\"week\":{\"daysOfTheWeek\":[\"mon\",\"fri\"],\"everyWeek\":2}}", 4));
        assertEquals(List.of("2027-01-15", "2027-03-15"), days("{\"month\":{\"simple\":{\"dayNumber\":15,\"everyMonth\":2}}}", 2));
        assertEquals(List.of("2027-01-29", "2027-02-26"),
                days("{\"month\":{\"complex\":{\"dayPosition\":\"last\",\"dayDescription\":\"friday\",\"everyMonth\":1}}}", 2));
        assertEquals(LocalDate.of(2027, 1, 2), ScheduleRoutes.nthDay(LocalDate.of(2027, 1, 20), "first", "weekend day"));
        assertEquals(LocalDate.of(2027, 1, 3), ScheduleRoutes.nthDay(LocalDate.of(2027, 1, 20), "third", "day"));
    }
}
