/*
 * Stand-in for the app's back end (test code, not part of the app): responding. A member's
 * response (POST responder on the Coordinator, POST members/{mid}/responses on the Api) is kept as
 * the member's current ResponderData row and listed by the next ResponderList/ResponderListForApps
 * fetch, sorted by the fields and orders the app asks for; mutual aid lists the rows of the
 * agencies named in the caller agency's "mutualAidAgencies". Unlinking takes a row off its
 * incident, the agency's Clear setting empties its board. Also the agency's Subscriber record, the
 * responder preferences, the apparatus list and status changes, apparatus response statuses and the
 * tracking markers.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.Router.Call;
import stubs.server.Router.Failure;
import stubs.server.Router.Service;

final class RespondRoutes {

    /** ISO time in UTC, as the rows' calledAt and etaBefore (Tools.convertDate reads it). */
    static final DateTimeFormatter UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);

    /** The sort fields in the order of the app's ResponderPreferencesField (the query sends ordinals). */
    private static final String[] SORT_FIELDS = {"lastName", "position", "respondingTo", "calledAt", "etaBefore"};

    private final Store store;
    /** Current responder rows of each agency, by member id. */
    private final Map<Long, Map<Long, JsonObject>> boards = new LinkedHashMap<>();
    /** ResponderPreferences and mutual aid preferences of each member. */
    private final Map<Long, JsonObject> responderPreferences = new LinkedHashMap<>();
    private final Map<Long, JsonObject> mutualAidPreferences = new LinkedHashMap<>();
    /** Tracking markers by their id (member and apparatus markers). */
    final Map<String, JsonObject> trackingMarkers = new LinkedHashMap<>();

    RespondRoutes(Store store) {
        this.store = store;
        for (JsonObject agency : store.agencies) {
            Map<Long, JsonObject> board = new LinkedHashMap<>();
            boards.put(Store.subscriberId(agency), board);
            JsonArray seeded = agency.getAsJsonArray("responders");
            if (seeded == null) continue;
            for (JsonElement e : seeded) {
                JsonObject r = e.getAsJsonObject();
                JsonObject member = store.memberById(agency, r.get("memberId").getAsLong());
                if (member == null) continue;
                long minutesAgo = r.has("minutesAgo") ? r.get("minutesAgo").getAsLong() : 0;
                JsonObject row = row(agency, member, Store.string(r, "respondingTo"), Instant.now().minusSeconds(minutesAgo * 60));
                if (r.has("incidentId")) row.addProperty("incidentId", r.get("incidentId").getAsLong());
                if (r.has("messageBody")) row.addProperty("messageBody", Store.string(r, "messageBody"));
                board.put(Store.memberId(member), row);
            }
        }
    }

    void register(Router router) {
        router.add(Service.Coordinator, "POST", "responder", this::multiMemberResponse);
        router.add(Service.Api, "POST", "members/{mid}/responses", this::memberResponse);
        router.add(Service.Coordinator, "GET", "ResponderList/ResponderListForApps", this::responders);
        router.add(Service.Coordinator, "GET", "MutualAid/MutualRespondersForApps", this::mutualAidResponders);
        router.add(Service.Coordinator, "DELETE", "Responder/UnlinkingResponder", this::unlink);
        router.add(Service.Coordinator, "GET", "Responder/GetMemberById/{mid}", this::memberCurrentResponse);
        router.add(Service.Coordinator, "GET", "ResponderPreferences", this::getResponderPreferences);
        router.add(Service.Coordinator, "POST", "ResponderPreferences", this::saveResponderPreferences);
        router.add(Service.Coordinator, "GET", "MutualAidPreferences", this::getMutualAidPreferences);
        router.add(Service.Coordinator, "PUT", "MutualAidPreferences", this::saveMutualAidPreferences);
        router.add(Service.Api, "POST", "subscribers/{sid}/settings", this::settings);
        router.add(Service.Api, "GET", "subscribers/{sid}/responsecodes", this::responseCodes);
        router.add(Service.Api, "GET", "subscribers/{sid}", this::subscriber);
        router.add(Service.Api, "GET", "subscribers/{sid}/apparatus", this::apparatusList);
        router.add(Service.Api, "POST", "members/{mid}/ApparatusStatusChanges", this::apparatusStatusChange);
        router.add(Service.Api, "GET", "subscribers/{sid}/ApparatusActiveMarkersNewUX/{mid}", this::apparatusCurrentResponse);
        router.add(Service.Api, "GET", "subscribers/{sid}/apparatusactivemarkers/{mid}", this::apparatusActiveMarker);
        router.add(Service.Api, "GET", "ApparatusResponseDefault", this::apparatusDefaultResponse);
        router.add(Service.Api, "GET", "apparatustypesprogressive", this::apparatusProgressive);
        for (String kind : new String[] {"membermarkers", "apparatusmarkers"}) {
            router.add(Service.Tracking, "POST", kind, c -> startTracking(c, kind));
            router.add(Service.Tracking, "PUT", kind, c -> updateTracking(c, kind));
            router.add(Service.Tracking, "DELETE", kind, c -> stopTracking(c, kind));
        }
    }

    // ---- responses

    /** A ResponderData row of the member's response now. */
    private JsonObject row(JsonObject agency, JsonObject member, String respondingTo, Instant calledAt) {
        JsonObject p = Store.profile(member);
        JsonObject code = responseCode(agency, respondingTo);
        JsonObject row = new JsonObject();
        row.addProperty("id", store.nextObjectId());
        row.addProperty("name", Store.string(p, "FirstName"));
        row.addProperty("lastName", Store.string(p, "LastName"));
        row.addProperty("position", Store.string(p, "MembershipCategory"));
        row.addProperty("respondingTo", respondingTo);
        row.addProperty("calledAt", UTC.format(calledAt));
        long maxMinutes = maxResponseMinutes(Store.string(p, "MaxResponseTime"));
        row.addProperty("etaBefore", UTC.format(calledAt.plusSeconds(maxMinutes * 60)));
        row.addProperty("subscriberName", Store.string(Store.subscriber(agency), "Name"));
        row.addProperty("subscriberId", Store.subscriberId(agency));
        row.addProperty("order", code == null ? 0 : code.get("CustomSortOrder").getAsInt());
        row.addProperty("imageUrl", "");
        row.addProperty("colorBorder", 0);
        row.addProperty("memberId", Store.memberId(member));
        row.addProperty("expired", "false");
        row.addProperty("timeZoneId", 0);
        row.addProperty("isDst", false);
        row.addProperty("responseCodeId", code == null ? 0 : code.get("Id").getAsLong());
        row.addProperty("incidentDate", "");
        row.addProperty("incidentId", 0);
        row.add("messageBody", null);
        row.add("isStructured", null);
        row.add("mainData", null);
        return row;
    }

    private static JsonObject responseCode(JsonObject agency, String keyEntry) {
        JsonArray codes = agency.getAsJsonArray("responseCodes");
        if (codes == null || keyEntry == null) return null;
        for (JsonElement e : codes) {
            if (keyEntry.equalsIgnoreCase(Store.string(e.getAsJsonObject(), "KeyEntry"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The MultiMemberResponse of the respond-now screen: one row for each member named. */
    private void multiMemberResponse(Call call) throws IOException {
        Store.Session s = call.session();
        JsonObject body = call.json().getAsJsonObject();
        String ids = Store.string(body, "memberIds");
        String respondingTo = Store.string(body, "respondingTo");
        if (ids == null || ids.isBlank() || respondingTo == null || respondingTo.isBlank()) {
            throw new Failure(400, "memberIds and respondingTo are required");
        }
        List<JsonObject> members = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject member = store.memberById(s.agency, parseLong(id.trim(), -1));
            if (member == null) throw new Failure(400, "Member " + id.trim() + " is not in the agency");
            members.add(member);
        }
        for (JsonObject member : members) {
            JsonObject row = row(s.agency, member, respondingTo, Instant.now());
            JsonElement incidentId = body.get("incidentId");
            if (incidentId != null && !incidentId.isJsonNull()) {
                row.addProperty("incidentId", incidentId.getAsLong());
                row.add("incidentDate", body.get("incidentDate"));
                row.add("messageBody", body.get("messageBody"));
            }
            board(s).put(Store.memberId(member), row);
        }
        call.status(200);
    }

    /** Response{AgencyId,MemberId,RespondingTo,IncidentId} of the legacy screen and the notification button. */
    private void memberResponse(Call call) throws IOException {
        Store.Session s = call.session();
        JsonObject body = call.json().getAsJsonObject();
        long memberId = parseLong(call.path("mid"), -1);
        JsonObject member = store.memberById(s.agency, memberId);
        String respondingTo = Store.string(body, "RespondingTo");
        if (member == null) throw new Failure(404, "No member " + call.path("mid"));
        if (respondingTo == null || respondingTo.isBlank()) throw new Failure(400, "RespondingTo is required");
        JsonObject row = row(s.agency, member, respondingTo, Instant.now());
        long incidentId = body.has("IncidentId") ? body.get("IncidentId").getAsLong() : 0;
        row.addProperty("incidentId", incidentId);
        for (JsonObject incident : IncidentRoutes.incidents(s.agency)) {
            if (incident.get("Id").getAsLong() != incidentId) continue;
            row.add("incidentDate", incident.get("ArrivedOn"));
            row.add("messageBody", incident.get("Body"));
        }
        board(s).put(memberId, row);
        call.status(200);
    }

    private Map<Long, JsonObject> board(Store.Session s) {
        return boards.computeIfAbsent(s.subscriberId(), k -> new LinkedHashMap<>());
    }

    private void responders(Call call) {
        Store.Session s = call.session();
        List<JsonObject> rows = new ArrayList<>(board(s).values());
        rows.sort(comparator(intQuery(call, "firstSort"), intQuery(call, "firstOrder"))
                .thenComparing(comparator(intQuery(call, "secondSort"), intQuery(call, "secondOrder"))));
        call.json(200, array(rows));
    }

    private void mutualAidResponders(Call call) {
        Store.Session s = call.session();
        List<JsonObject> rows = new ArrayList<>();
        JsonArray partners = s.agency.getAsJsonArray("mutualAidAgencies");
        if (partners != null) {
            for (JsonElement id : partners) {
                Map<Long, JsonObject> board = boards.get(id.getAsLong());
                if (board != null) rows.addAll(board.values());
            }
        }
        int order = intQuery(call, "order");
        rows.sort(Comparator.comparing((JsonObject r) -> Store.string(r, "subscriberName"))
                .thenComparing(comparator(intQuery(call, "firstSort"), order))
                .thenComparing(comparator(intQuery(call, "secondSort"), order)));
        call.json(200, array(rows));
    }

    /**
     * Sort field as the ordinal of ResponderPreferencesField, order as the ordinal of
     * ResponderPreferencesOrder: asc, desc, num_asc, num_desc. Responding-to sorts numerically by
     * the response code's custom sort order.
     */
    static Comparator<JsonObject> comparator(int field, int order) {
        String name = SORT_FIELDS[field >= 0 && field < SORT_FIELDS.length ? field : 0];
        Comparator<JsonObject> c;
        if ("respondingTo".equals(name) && order >= 2) {
            c = Comparator.comparingInt((JsonObject r) -> r.get("order").getAsInt());
        } else {
            c = Comparator.comparing((JsonObject r) -> {
                String v = Store.string(r, name);
                return v == null ? "" : v.toLowerCase(Locale.ROOT);
            });
        }
        return order == 1 || order == 3 ? c.reversed() : c;
    }

    private static int intQuery(Call call, String name) {
        return (int) parseLong(call.query(name), 0);
    }

    /** UnlinkingResponder{memberId,incidentId}: the member's row stays on the board without the incident. */
    private void unlink(Call call) throws IOException {
        Store.Session s = call.session();
        JsonObject body = call.json().getAsJsonObject();
        JsonObject row = board(s).get(body.get("memberId").getAsLong());
        if (row == null || row.get("incidentId").getAsLong() != body.get("incidentId").getAsLong()) {
            throw new Failure(404, "The responder is not linked to that incident");
        }
        row.addProperty("incidentId", 0);
        row.addProperty("incidentDate", "");
        row.add("messageBody", null);
        call.status(200);
    }

    /** {respondingTo} of the member's current response; 204 when there is none. */
    private void memberCurrentResponse(Call call) {
        Store.Session s = call.session();
        JsonObject row = board(s).get(parseLong(call.path("mid"), -1));
        if (row == null) {
            call.status(204);
            return;
        }
        JsonObject out = new JsonObject();
        out.add("respondingTo", row.get("respondingTo"));
        call.json(200, out);
    }

    /** Subscribersettings{Clear}: Clear true empties the agency's board. */
    private void settings(Call call) throws IOException {
        Store.Session s = call.session();
        if (parseLong(call.path("sid"), -1) != s.subscriberId()) throw new Failure(403, "Not the caller's agency");
        JsonObject body = call.json().getAsJsonObject();
        if (body.has("Clear") && body.get("Clear").getAsBoolean()) board(s).clear();
        call.status(200);
    }

    private void responseCodes(Call call) {
        Store.Session s = call.session();
        if (parseLong(call.path("sid"), -1) != s.subscriberId()) throw new Failure(403, "Not the caller's agency");
        call.json(200, s.agency.getAsJsonArray("responseCodes"));
    }

    /** The caller agency's Subscriber record (its phone numbers for the respond control's call button). */
    private void subscriber(Call call) {
        Store.Session s = call.session();
        if (parseLong(call.path("sid"), -1) != s.subscriberId()) throw new Failure(403, "Not the caller's agency");
        call.json(200, Store.subscriber(s.agency));
    }

    // ---- preferences

    private void getResponderPreferences(Call call) {
        Store.Session s = call.session();
        call.json(200, responderPreferences.computeIfAbsent(s.memberId(), k -> defaultResponderPreferences(s)));
    }

    private JsonObject defaultResponderPreferences(Store.Session s) {
        JsonObject p = new JsonObject();
        p.addProperty("id", store.nextObjectId());
        p.addProperty("memberId", s.memberId());
        p.addProperty("nowRespondingSort", "memberlname asc,RespondingTo asc");
        p.addProperty("firstSort", 0);
        p.addProperty("secondSort", 2);
        p.addProperty("order", 0);
        p.addProperty("firstOrder", 0);
        p.addProperty("secondOrder", 0);
        p.addProperty("autoScrollEnabled", false);
        p.addProperty("autoScrollSpeed", 1);
        p.add("filteredStatus", null);
        p.add("responderFilters", new JsonArray());
        p.add("showColumns", null);
        p.addProperty("showAllFilters", true);
        return p;
    }

    private void saveResponderPreferences(Call call) throws IOException {
        Store.Session s = call.session();
        JsonObject body = call.json().getAsJsonObject();
        JsonObject stored = responderPreferences.computeIfAbsent(s.memberId(), k -> defaultResponderPreferences(s));
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getKey().equals("id") && !e.getKey().equals("memberId")) stored.add(e.getKey(), e.getValue());
        }
        call.json(200, stored);
    }

    private void getMutualAidPreferences(Call call) {
        Store.Session s = call.session();
        call.json(200, mutualAidPreferences.computeIfAbsent(s.memberId(), k -> defaultMutualAidPreferences(s)));
    }

    private JsonObject defaultMutualAidPreferences(Store.Session s) {
        JsonObject p = new JsonObject();
        p.addProperty("memberId", s.memberId());
        p.addProperty("firstSort", 0);
        p.addProperty("secondSort", 2);
        p.addProperty("order", 0);
        return p;
    }

    private void saveMutualAidPreferences(Call call) throws IOException {
        Store.Session s = call.session();
        JsonObject body = call.json().getAsJsonObject();
        JsonObject stored = mutualAidPreferences.computeIfAbsent(s.memberId(), k -> defaultMutualAidPreferences(s));
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getKey().equals("memberId")) stored.add(e.getKey(), e.getValue());
        }
        call.json(200, stored);
    }

    // ---- apparatus

    private static JsonArray apparatus(JsonObject agency) {
        JsonArray list = agency.getAsJsonArray("apparatus");
        return list == null ? new JsonArray() : list;
    }

    /** The apparatus record of an apparatus account (its member id is the apparatus id). */
    private static JsonObject apparatusById(JsonObject agency, long id) {
        for (JsonElement e : apparatus(agency)) {
            if (e.getAsJsonObject().get("Id").getAsLong() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private void apparatusList(Call call) {
        Store.Session s = call.session();
        if (parseLong(call.path("sid"), -1) != s.subscriberId()) throw new Failure(403, "Not the caller's agency");
        call.json(200, apparatus(s.agency));
    }

    /**
     * ApparatusStatusChanges{Id, NewStatusKey, Reason}: the apparatus takes the status of the
     * agency's "apparatusStatuses" with that key; the reason is kept with it.
     */
    private void apparatusStatusChange(Call call) throws IOException {
        Store.Session s = call.session();
        JsonObject body = call.json().getAsJsonObject();
        JsonObject apparatus = body.has("Id") ? apparatusById(s.agency, body.get("Id").getAsLong()) : null;
        if (apparatus == null) throw new Failure(404, "No such apparatus");
        long statusId = body.has("NewStatusKey") ? body.get("NewStatusKey").getAsLong() : -1;
        JsonArray statuses = s.agency.getAsJsonArray("apparatusStatuses");
        for (JsonElement e : statuses == null ? new JsonArray() : statuses) {
            JsonObject st = e.getAsJsonObject();
            if (st.get("StatusId").getAsLong() == statusId) {
                apparatus.addProperty("StatusId", statusId);
                apparatus.add("Status", st.get("Status"));
                apparatus.add("StatusReason", body.get("Reason"));
                call.json(200, apparatus);
                return;
            }
        }
        throw new Failure(400, "No such status");
    }

    /**
     * {ResponseStatus}: the apparatus account's current response, the status its running tracking
     * marker was started with; null when it has none.
     */
    private void apparatusCurrentResponse(Call call) {
        Store.Session s = call.session();
        JsonObject marker = currentMarker(s, "apparatusmarkers");
        JsonObject out = new JsonObject();
        out.add("ResponseStatus", marker == null ? null : codeById(s.agency, marker.get("ApparatusTypeStatusID").getAsLong()).get("KeyEntry"));
        call.json(200, out);
    }

    /** {defaultResponseId, defaultResponse}: the first code of the apparatus type's progressive list. */
    private void apparatusDefaultResponse(Call call) {
        Store.Session s = call.session();
        List<JsonObject> steps = progressive(s, parseLong(call.query("apparatusId"), -1));
        if (steps.isEmpty()) throw new Failure(404, "No progressive statuses for the apparatus");
        JsonObject out = new JsonObject();
        out.addProperty("defaultResponseId", steps.get(0).get("responseId").getAsString());
        out.add("defaultResponse", steps.get(0).get("response"));
        call.json(200, out);
    }

    private void apparatusProgressive(Call call) {
        Store.Session s = call.session();
        call.json(200, array(progressive(s, parseLong(call.query("apparatusId"), -1))));
    }

    /**
     * The progressive statuses of the apparatus's type: the agency's "progressiveResponses" (code
     * ids in order) chained, each step naming the next.
     */
    private static List<JsonObject> progressive(Store.Session s, long apparatusId) {
        JsonObject apparatus = apparatusById(s.agency, apparatusId);
        List<JsonObject> steps = new ArrayList<>();
        JsonObject chains = s.agency.getAsJsonObject("progressiveResponses");
        if (apparatus == null || chains == null) return steps;
        JsonArray chain = chains.getAsJsonArray(apparatus.get("TypeId").getAsString());
        if (chain == null) return steps;
        for (int i = 0; i < chain.size(); i++) {
            JsonObject code = codeById(s.agency, chain.get(i).getAsLong());
            JsonObject next = i + 1 < chain.size() ? codeById(s.agency, chain.get(i + 1).getAsLong()) : null;
            JsonObject step = new JsonObject();
            step.add("typeId", apparatus.get("TypeId"));
            step.add("responseId", code.get("Id"));
            step.add("response", code.get("KeyEntry"));
            step.add("nextResponseId", next == null ? null : next.get("Id"));
            step.add("nextResponse", next == null ? null : next.get("KeyEntry"));
            steps.add(step);
        }
        return steps;
    }

    private static JsonObject codeById(JsonObject agency, long id) {
        for (JsonElement e : agency.getAsJsonArray("responseCodes")) {
            if (e.getAsJsonObject().get("Id").getAsLong() == id) return e.getAsJsonObject();
        }
        throw new Failure(500, "Seed names response code " + id + " that the agency lacks");
    }

    // ---- tracking

    /**
     * A tracking start: the marker is kept, and the reply is the tracking parameters
     * (MemberTrackingParameters / ApparatusTrackingParameters) from the agency's "tracking"
     * settings, with the marker's id as TrackingGuid and a new response id.
     */
    private void startTracking(Call call, String kind) throws IOException {
        Store.Session s = call.session();
        JsonObject body = call.json().getAsJsonObject();
        String id = store.nextObjectId();
        long responseId = store.nextNumber();
        body.addProperty("MarkerId", id);
        body.addProperty("kind", kind);
        body.addProperty("ResponseId", responseId);
        body.addProperty("SubscriberId", s.subscriberId());
        body.addProperty("MemberId", s.memberId());
        trackingMarkers.put(id, body);
        JsonObject settings = s.agency.getAsJsonObject("tracking");
        if (settings == null) throw new Failure(403, "Tracking is not enabled for the agency");
        JsonObject params = new JsonObject();
        params.add("StopTrackingTime", settings.get("stopAfterSeconds"));
        params.add("TrackingIdleTime", settings.get("idleSeconds"));
        params.add("TrackingDistance", settings.get("distanceMeters"));
        params.addProperty("TrackingGuid", id);
        params.addProperty(kind.equals("membermarkers") ? "MemberResponseID" : "ApparatusResponseID", responseId);
        call.json(200, params);
    }

    /**
     * The apparatus account's running response (the ResponseStatus it started tracking with; its
     * MarkerID is the number the app keeps as the ApparatusResponseID), or null when it has none.
     */
    private void apparatusActiveMarker(Call call) {
        Store.Session s = call.session();
        if (parseLong(call.path("mid"), -1) != s.memberId()) throw new Failure(403, "Not the caller's marker");
        JsonObject marker = currentMarker(s, "apparatusmarkers");
        if (marker == null) {
            call.json(200, JsonNull.INSTANCE);
            return;
        }
        JsonObject out = marker.deepCopy();
        out.add("MarkerID", marker.get("ResponseId"));
        // The linked incident's text and time, as the status screen shows them.
        long incidentId = out.has("MessageID") && !out.get("MessageID").isJsonNull() ? out.get("MessageID").getAsLong() : 0;
        for (JsonObject incident : IncidentRoutes.incidents(s.agency)) {
            if (incidentId <= 0 || incident.get("Id").getAsLong() != incidentId) continue;
            out.add("MessageBody", incident.get("Body"));
            out.add("ArrivedOn", incident.get("ArrivedOn"));
        }
        call.json(200, out);
    }

    /** A position update: the caller's marker of that kind takes the new fields. */
    private void updateTracking(Call call, String kind) throws IOException {
        Store.Session s = call.session();
        JsonObject body = call.json().getAsJsonObject();
        JsonObject marker = currentMarker(s, kind);
        if (marker == null) throw new Failure(404, "Tracking was not started");
        for (Map.Entry<String, JsonElement> e : body.entrySet()) marker.add(e.getKey(), e.getValue());
        call.status(200);
    }

    private void stopTracking(Call call, String kind) {
        Store.Session s = call.session();
        JsonObject marker = currentMarker(s, kind);
        if (marker == null) throw new Failure(404, "Tracking was not started");
        trackingMarkers.values().remove(marker);
        call.status(200);
    }

    private JsonObject currentMarker(Store.Session s, String kind) {
        JsonObject found = null;
        for (JsonObject m : trackingMarkers.values()) {
            if (kind.equals(Store.string(m, "kind")) && m.get("MemberId").getAsLong() == s.memberId()) found = m;
        }
        return found;
    }

    // ----

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }

    /** Minutes of the profile's maximum response time, a time of day ("yyyy-MM-dd'T'HH:mm:ss"). */
    private static long maxResponseMinutes(String time) {
        if (time == null || time.indexOf('T') < 0) return parseLong(time, 0);
        String[] hm = time.substring(time.indexOf('T') + 1).split(":");
        return parseLong(hm[0], 0) * 60 + (hm.length > 1 ? parseLong(hm[1], 0) : 0);
    }

    static long parseLong(String s, long fallback) {
        try {
            return s == null ? fallback : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
