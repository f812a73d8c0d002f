/*
 * Stand-in for the app's back end (test code, not part of the app): the incident calls of the
 * incident lists and details (requests/IncidentRequests.kt, requests/MemberRequests.kt alias calls,
 * SearchIncidentsFragment, CADIncidentsFilterDialog, CADIncidentDetailFragment, MapFragment): the member's
 * incident list, one incident's messages and its extra information, its RadE data and parsed body, the aliases a member or
 * apparatus excludes (of the dispatch destinations that ProfileRoutes lists), the incident
 * search, and a structured incident's main and counter data, and the incident map feedback
 * (IncidentMappingFeedbackFragment, a multipart form), kept on the agency (mapFeedback), and the
 * digital alerts (DigitalAlertRequests: the list by event type, time span and distance, paged
 * and sorted, and one alert by its id).
 *
 * Incidents are seeded per agency (agencies[].incidents, each with the dispatcher alias it came
 * through and how many minutes before the server's start it arrived); a member's excluded aliases
 * are kept on the member record.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import stubs.server.Router.Call;
import stubs.server.Router.Failure;
import stubs.server.Router.Service;

final class IncidentRoutes {

    /** ArrivedOn as the app reads incidents (InterfaceIaR.formatsDateTime[7]), in UTC. */
    static final DateTimeFormatter ARRIVED_ON = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);

    /** Date forms of the search's StartDate/EndDate: the filter screens' and the legacy search's. */
    private static final DateTimeFormatter[] SEARCH_DATES = {
            DateTimeFormatter.ofPattern("M/d/yyyy", Locale.US),
            DateTimeFormatter.ofPattern("M-d-yyyy", Locale.US),
            DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US)};

    /** Fields of an Incident that the search's SearchIncidentItem carries under the same name. */
    private static final String[] SEARCH_ITEM_FIELDS = {"Id", "ArrivedOn", "Body", "Provider", "MainData", "CallerInfoData", "CounterData", "IsStructured"};

    /** A digital alert's timestamp as DigitalAlertData reads it, in UTC. */
    private static final DateTimeFormatter ALERT_TIMESTAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).withZone(ZoneOffset.UTC);

    private static final double EARTH_RADIUS_MILES = 3958.8;

    private final Store store;

    IncidentRoutes(Store store) {
        this.store = store;
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        for (JsonObject agency : store.agencies) {
            for (JsonObject incident : incidents(agency)) {
                incident.addProperty("SubscriberId", Store.subscriberId(agency));
                if (incident.has("incidentExtraInformation")) incident.getAsJsonObject("incidentExtraInformation").addProperty("subscriberId", Store.subscriberId(agency));
                if (!incident.has("ArrivedOn")) {
                    long minutes = incident.has("minutesAgo") ? incident.get("minutesAgo").getAsLong() : 0;
                    incident.addProperty("ArrivedOn", ARRIVED_ON.format(now.minusMinutes(minutes)));
                }
                if (!incident.has("UpdatedOn")) incident.add("UpdatedOn", incident.get("ArrivedOn"));
            }
        }
        for (JsonObject alert : store.digitalAlerts) {
            Instant at = Instant.now().minusSeconds(60 * alert.get("minutesAgo").getAsLong());
            alert.addProperty("timestamp", ALERT_TIMESTAMP.format(at));
            alert.getAsJsonObject("payload").addProperty("timestamp", at.toEpochMilli());
        }
    }

    void register(Router router) {
        router.add(Service.Api, "POST", "members/{mid}/incidents", this::memberIncidents);
        router.add(Service.Api, "POST", "IncidentListDetailed", this::detailedIncidents);
        router.add(Service.Api, "GET", "incidentmessages/{id}", this::incidentMessages);
        router.add(Service.Api, "GET", "incidentmessages/{id}/{sid}", this::incidentExtraInformation);
        router.add(Service.Api, "GET", "MessageBodyText", this::messageBodyText);
        router.add(Service.Coordinator, "GET", "RADEData/{id}", this::radeData);
        router.add(Service.ApiGateway, "GET", "members/{mid}/alias-to-exclude", this::aliasToExclude);
        router.add(Service.ApiGateway, "GET", "v1/apparatus/{mid}/alias-to-exclude", this::aliasToExclude);
        router.add(Service.ApiGateway, "PUT", "members/update-alias-to-exclude", this::saveAliasToExclude);
        router.add(Service.ApiGateway, "PUT", "v1/apparatus/update-alias-to-exclude", this::saveAliasToExclude);
        router.add(Service.Api, "POST", "dispatcherMessages", this::searchIncidents);
        router.add(Service.ApiGateway, "GET", "v1/digitalalerts", this::digitalAlerts);
        router.add(Service.ApiGateway, "GET", "v1/digitalalerts/{id}", this::digitalAlert);
        router.add(Service.ApiGateway, "GET", "v1/ergguide", this::ergGuides);
        router.add(Service.Api, "GET", "dispatcherMessages", this::latestIncidents);
        router.add(Service.ApiGateway, "GET", "v1/structuredincident/{id}", this::structuredMainData);
        router.add(Service.ApiGateway, "GET", "v1/incidentscard", this::incidentCard);
        router.add(Service.Api, "POST", "FeedbackApp", this::mapFeedback);
    }

    // ---- lists

    /** IncidentsAliasesParameters; memberId of the path must be the caller's. */
    private void memberIncidents(Call call) throws IOException {
        Store.Session s = call.session();
        if (ProfileRoutes.parseLong(call.path("mid")) != s.memberId()) throw new Failure(403, "Not the caller's incidents");
        call.json(200, list(s, call.json().getAsJsonObject(), false));
    }

    /** The same parameters, the incidents with their extra information. */
    private void detailedIncidents(Call call) throws IOException {
        Store.Session s = call.session();
        call.json(200, list(s, call.json().getAsJsonObject(), true));
    }

    /**
     * The agency's incidents, newest first, less those that came through an alias in
     * AliasToExclude and those older than HideolderThan days (0: none hidden), at most
     * NumberOfIncidents (null: all). Without HasLineBreaks the bodies come on one line.
     */
    private JsonArray list(Store.Session s, JsonObject p, boolean detailed) {
        Set<Long> excluded = longs(p.get("AliasToExclude"));
        long hideOlderThanDays = p.has("HideolderThan") && !p.get("HideolderThan").isJsonNull() ? p.get("HideolderThan").getAsLong() : 0;
        Integer limit = p.has("NumberOfIncidents") && !p.get("NumberOfIncidents").isJsonNull() ? p.get("NumberOfIncidents").getAsInt() : null;
        boolean lineBreaks = p.has("HasLineBreaks") && p.get("HasLineBreaks").getAsBoolean();
        LocalDateTime oldest = hideOlderThanDays > 0 ? LocalDateTime.now(ZoneOffset.UTC).minusDays(hideOlderThanDays) : null;

        JsonArray out = new JsonArray();
        for (JsonObject incident : newestFirst(incidents(s.agency))) {
            if (excluded.contains(alias(incident))) continue;
            if (oldest != null && arrivedOn(incident).isBefore(oldest)) continue;
            if (limit != null && out.size() >= limit) break;
            out.add(reply(incident, detailed, lineBreaks));
        }
        return out;
    }

    // ---- one incident

    /** incidentmessages/{id}?viewertype=: the incident with its extra information. */
    private void incidentMessages(Call call) {
        Store.Session s = call.session();
        call.json(200, reply(incident(s, call.path("id")), true, true));
    }

    /** incidentmessages/{id}/{subscriberId}: the incident's extra information alone (the caller's, breadcrumbs). */
    private void incidentExtraInformation(Call call) {
        Store.Session s = call.session();
        if (ProfileRoutes.parseLong(call.path("sid")) != s.subscriberId()) throw new Failure(403, "Not the caller's agency");
        JsonObject incident = incident(s, call.path("id"));
        if (!incident.has("incidentExtraInformation")) throw new Failure(404, "Incident " + call.path("id") + " has no extra information");
        call.json(200, incident.get("incidentExtraInformation"));
    }

    /** The incident's body as a JSON string, on one line. */
    private void messageBodyText(Call call) {
        Store.Session s = call.session();
        JsonObject incident = incident(s, call.query("incidentId"));
        call.json(200, new JsonPrimitive(oneLine(Store.string(incident, "Body"))));
    }

    /** RadEData of one of the caller's incidents; 204 with no body when the incident has none. */
    private void radeData(Call call) {
        Store.Session s = call.session();
        JsonObject incident = incident(s, call.path("id"));
        for (JsonElement e : array(s.agency, "radeData")) {
            JsonObject rade = e.getAsJsonObject();
            if (rade.get("incidentId").getAsLong() == incident.get("Id").getAsLong()) {
                JsonObject out = rade.deepCopy();
                out.addProperty("subscriberId", s.subscriberId());
                call.json(200, out);
                return;
            }
        }
        call.status(204);
    }

    /** {mainData, counterData} of a structured incident, by its legacy id. */
    private void structuredMainData(Call call) {
        Store.Session s = call.session();
        JsonObject incident = incident(s, call.path("id"));
        if (!incident.has("IsStructured") || !incident.get("IsStructured").getAsBoolean()) {
            throw new Failure(404, "Incident " + call.path("id") + " is not structured");
        }
        JsonObject out = new JsonObject();
        out.add("mainData", incident.get("MainData"));
        out.add("counterData", incident.get("CounterData"));
        call.json(200, out);
    }

    /** A structured incident's card, its data with their metadata: filters=DispatchMessageId==id. */
    private void incidentCard(Call call) {
        Store.Session s = call.session();
        String filters = call.query("filters");
        if (filters == null || !filters.startsWith("DispatchMessageId==")) throw new Failure(400, "filters=DispatchMessageId==id is required");
        JsonObject incident = incident(s, filters.substring("DispatchMessageId==".length()));
        if (!incident.has("card")) throw new Failure(404, "Incident " + incident.get("Id") + " has no card");
        call.json(200, incident.get("card"));
    }

    // ---- destinations and aliases

    /** AliasToExcludePut of the member or apparatus. */
    private void aliasToExclude(Call call) {
        Store.Session s = call.session();
        JsonObject member = store.memberById(s.agency, ProfileRoutes.parseLong(call.path("mid")));
        if (member == null) throw new Failure(404, "No member " + call.path("mid"));
        boolean apparatus = call.path.toLowerCase(Locale.ROOT).contains("apparatus");
        JsonObject out = new JsonObject();
        out.add("memberId", apparatus ? null : new JsonPrimitive(Store.memberId(member)));
        out.add("apparatusId", apparatus ? new JsonPrimitive(Store.memberId(member)) : null);
        out.add("aliasToExclude", member.has("aliasToExclude") ? member.get("aliasToExclude").deepCopy() : new JsonArray());
        call.json(200, out);
    }

    /** AliasToExcludePut{memberId | apparatusId, aliasToExclude}: only the caller's own. */
    private void saveAliasToExclude(Call call) throws IOException {
        Store.Session s = call.session();
        JsonObject put = call.json().getAsJsonObject();
        JsonElement id = put.has("memberId") && !put.get("memberId").isJsonNull() ? put.get("memberId") : put.get("apparatusId");
        if (id == null || id.isJsonNull()) throw new Failure(400, "memberId or apparatusId is required");
        if (id.getAsLong() != s.memberId()) throw new Failure(403, "Not the caller's aliases");
        Set<Long> known = new HashSet<>();
        for (JsonElement d : array(s.agency, "incidentDestinations")) known.add(d.getAsJsonObject().get("Id").getAsLong());
        JsonArray aliases = new JsonArray();
        for (long alias : longs(put.get("aliasToExclude"))) {
            // The app ends a list of excluded dispatchers with a 0 (CADIncidentsFilterDialog).
            if (alias != 0 && !known.contains(alias)) throw new Failure(400, "Unknown alias " + alias);
            aliases.add(alias);
        }
        s.member.add("aliasToExclude", aliases);
        call.json(200, put);
    }

    // ---- map feedback

    /**
     * multipart/form-data: the field "request" holds IncidentMapFeedbackData as JSON, file0..n the
     * attachments. The feedback is stored with the attachments' names and sizes.
     */
    private void mapFeedback(Call call) throws IOException {
        Store.Session s = call.session();
        String type = call.requestHeader("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) throw new Failure(400, "A multipart form is required");
        JsonObject feedback = null;
        JsonArray files = new JsonArray();
        String delimiter = "--" + type.substring(b + 9).replace("\"", "").trim();
        for (String part : call.body().split(java.util.regex.Pattern.quote(delimiter))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String headers = part.substring(0, end);
            String content = part.substring(end + 4).replaceFirst("\r\n$", "");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                JsonObject f = new JsonObject();
                f.addProperty("name", file.group(1));
                f.addProperty("size", content.length());
                files.add(f);
            } else if (name.find() && name.group(1).equals("request")) {
                try {
                    feedback = com.google.gson.JsonParser.parseString(content).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new Failure(400, "The request field is not JSON: " + e.getMessage());
                }
            }
        }
        if (feedback == null) throw new Failure(400, "The request field is required");
        feedback.add("files", files);
        feedback.addProperty("memberId", s.memberId());
        if (!s.agency.has("mapFeedback")) s.agency.add("mapFeedback", new JsonArray());
        s.agency.getAsJsonArray("mapFeedback").add(feedback);
        call.json(200, new JsonPrimitive(s.agency.getAsJsonArray("mapFeedback").size()));
    }

    // ---- search

    /**
     * SearchIncidentsWithAliasParameters{StartDate, EndDate, Subscriberid, Page (from 1), Size,
     * Sorted (0 oldest first, 1 newest first), HasLineBreaks, AliasToExclude}: one page of the
     * agency's incidents that arrived from StartDate to EndDate (whole days), each with totalRows.
     */
    private void searchIncidents(Call call) throws IOException {
        Store.Session s = call.session();
        JsonObject p = call.json().getAsJsonObject();
        if (p.has("Subscriberid") && !p.get("Subscriberid").isJsonNull() && p.get("Subscriberid").getAsLong() != s.subscriberId()) {
            throw new Failure(403, "Not the caller's agency");
        }
        LocalDate start = searchDate(Store.string(p, "StartDate"));
        LocalDate end = searchDate(Store.string(p, "EndDate"));
        int page = p.has("Page") ? p.get("Page").getAsInt() : 1;
        int size = p.has("Size") ? p.get("Size").getAsInt() : 20;
        boolean newestFirst = p.has("Sorted") && p.get("Sorted").getAsInt() == 1;
        boolean lineBreaks = p.has("HasLineBreaks") && p.get("HasLineBreaks").getAsBoolean();
        call.json(200, search(s, start, end, page, size, newestFirst, longs(p.get("AliasToExclude")), lineBreaks));
    }

    /** The legacy search's GET carries no parameters: the first page of every incident, newest first. */
    private void latestIncidents(Call call) {
        Store.Session s = call.session();
        call.json(200, search(s, null, null, 1, 20, true, Set.of(), false));
    }

    private JsonArray search(Store.Session s, LocalDate start, LocalDate end, int page, int size, boolean newestFirst, Set<Long> excluded, boolean lineBreaks) {
        if (page < 1 || size < 1) throw new Failure(400, "Page and Size start at 1");
        if (start != null && end != null && end.isBefore(start)) throw new Failure(400, "EndDate is before StartDate");
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject incident : newestFirst(incidents(s.agency))) {
            LocalDate day = arrivedOn(incident).toLocalDate();
            if (start != null && day.isBefore(start)) continue;
            if (end != null && day.isAfter(end)) continue;
            if (excluded.contains(alias(incident))) continue;
            matching.add(incident);
        }
        if (!newestFirst) java.util.Collections.reverse(matching);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
            JsonObject incident = matching.get(i);
            JsonObject item = new JsonObject();
            for (String f : SEARCH_ITEM_FIELDS) {
                if (incident.has(f)) item.add(f, incident.get(f));
            }
            item.addProperty("Body", lineBreaks ? Store.string(incident, "Body") : oneLine(Store.string(incident, "Body")));
            item.addProperty("closed", incident.has("Closed") && incident.get("Closed").getAsBoolean());
            // The search's verifiedStatus is a flag: the address was verified (status 1) or corrected (3).
            long status = incident.has("VerifiedAddressStatus") ? incident.get("VerifiedAddressStatus").getAsLong() : 0;
            item.addProperty("verifiedStatus", status == 1 || status == 3);
            item.addProperty("totalRows", matching.size());
            out.add(item);
        }
        return out;
    }

    private static LocalDate searchDate(String text) {
        if (text == null || text.isBlank()) return null;
        for (DateTimeFormatter f : SEARCH_DATES) {
            try {
                return LocalDate.parse(text.trim(), f);
            } catch (DateTimeParseException ignored) {
                // the next form
            }
        }
        throw new Failure(400, "Unreadable date: " + text);
    }

    // ---- helpers

    static List<JsonObject> incidents(JsonObject agency) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(agency, "incidents")) list.add(e.getAsJsonObject());
        return list;
    }

    private static JsonArray array(JsonObject agency, String name) {
        JsonArray a = agency.getAsJsonArray(name);
        return a == null ? new JsonArray() : a;
    }

    /**
     * DigitalAlertsPaginatedListResponse: the alerts matching every group of filters (comma
     * separated: EventType==a|b, Timestamp>=t, Timestamp<=t, GeoWithin==lon|lat[|miles]), sorted
     * by sorts (Timestamp or -Timestamp), one page of pageSize.
     */
    private void digitalAlerts(Call call) {
        call.session();
        List<JsonObject> matching = new ArrayList<>();
        String filters = call.query("filters");
        for (JsonObject alert : store.digitalAlerts) {
            if (filters == null || alertMatches(alert, filters.split(","))) matching.add(alert);
        }
        String sorts = call.query("sorts");
        if (sorts != null) {
            Comparator<JsonObject> byTime = Comparator.comparing(a -> Instant.parse(Store.string(a, "timestamp")));
            matching.sort(sorts.startsWith("-") ? byTime.reversed() : byTime);
        }
        int pageSize = call.query("pageSize") == null ? 10 : (int) ProfileRoutes.parseLong(call.query("pageSize"));
        int page = call.query("page") == null ? 1 : (int) ProfileRoutes.parseLong(call.query("page"));
        if (pageSize < 1 || page < 1) throw new Failure(400, "page and pageSize start at 1");
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(matching.size(), page * pageSize); i++) {
            results.add(alertReply(matching.get(i)));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("currentPage", page);
        reply.addProperty("pageSize", pageSize);
        reply.addProperty("pageCount", Math.max(1, (matching.size() + pageSize - 1) / pageSize));
        reply.addProperty("rowCount", matching.size());
        reply.add("results", results);
        call.json(200, reply);
    }

    private void digitalAlert(Call call) {
        call.session();
        for (JsonObject alert : store.digitalAlerts) {
            if (Store.string(alert, "id").equals(call.path("id"))) {
                call.json(200, alertReply(alert));
                return;
            }
        }
        throw new Failure(404, "No digital alert " + call.path("id"));
    }

    /** The ERG guides with the page of the guidebook each starts on; Filters=ErgGuideId==n for one. */
    private void ergGuides(Call call) {
        call.session();
        String filters = call.query("Filters");
        JsonArray results = new JsonArray();
        for (JsonObject guide : store.ergGuides) {
            if (filters == null || filters.equals("ErgGuideId==" + guide.get("ergGuideId").getAsInt())) results.add(guide);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("currentPage", 1);
        reply.addProperty("pageSize", results.size());
        reply.addProperty("pageCount", 1);
        reply.addProperty("rowCount", results.size());
        reply.add("results", results);
        call.json(200, reply);
    }

    private static boolean alertMatches(JsonObject alert, String[] filters) {
        for (String filter : filters) {
            if (filter.startsWith("EventType==")) {
                List<String> types = List.of(filter.substring("EventType==".length()).split("\\|"));
                if (!types.contains(Store.string(alert, "eventType"))) return false;
            } else if (filter.startsWith("Timestamp>=") || filter.startsWith("Timestamp<=")) {
                Instant at = Instant.parse(Store.string(alert, "timestamp"));
                Instant bound = Instant.parse(filter.substring("Timestamp>=".length()));
                if (filter.charAt(9) == '>' ? at.isBefore(bound) : at.isAfter(bound)) return false;
            } else if (filter.startsWith("GeoWithin==")) {
                String[] geo = filter.substring("GeoWithin==".length()).split("\\|");
                if (geo.length > 2 && milesBetween(Double.parseDouble(geo[1]), Double.parseDouble(geo[0]),
                        alert.get("latitude").getAsDouble(), alert.get("longitude").getAsDouble()) > Double.parseDouble(geo[2])) return false;
            } else {
                throw new Failure(400, "Unknown filter " + filter);
            }
        }
        return true;
    }

    private static double milesBetween(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_RADIUS_MILES * Math.asin(Math.sqrt(h));
    }

    /** The alert as DigitalAlertData reads it, without the seed's own fields. */
    private static JsonObject alertReply(JsonObject alert) {
        JsonObject out = alert.deepCopy();
        out.remove("minutesAgo");
        return out;
    }

    /** One of the agency's incidents by its id; 404 for an unknown id or another agency's. */
    private static JsonObject incident(Store.Session s, String id) {
        if (id == null) throw new Failure(400, "An incident id is required");
        long wanted = ProfileRoutes.parseLong(id);
        for (JsonObject incident : incidents(s.agency)) {
            if (incident.get("Id").getAsLong() == wanted) return incident;
        }
        throw new Failure(404, "No incident " + id);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> incidents) {
        List<JsonObject> sorted = new ArrayList<>(incidents);
        sorted.sort(Comparator.comparing(IncidentRoutes::arrivedOn).reversed());
        return sorted;
    }

    static LocalDateTime arrivedOn(JsonObject incident) {
        return LocalDateTime.parse(Store.string(incident, "ArrivedOn"), ARRIVED_ON);
    }

    private static long alias(JsonObject incident) {
        return incident.has("alias") ? incident.get("alias").getAsLong() : -1;
    }

    private static Set<Long> longs(JsonElement array) {
        Set<Long> set = new HashSet<>();
        if (array != null && array.isJsonArray()) {
            for (JsonElement e : array.getAsJsonArray()) set.add(e.getAsLong());
        }
        return set;
    }

    private static String oneLine(String body) {
        return body == null ? "" : body.replaceAll("\\s*\\n\\s*", " ").trim();
    }

    /** The incident as the app's Incident bean reads it, without the seed's own fields. */
    private static JsonObject reply(JsonObject incident, boolean detailed, boolean lineBreaks) {
        JsonObject out = incident.deepCopy();
        out.remove("alias");
        out.remove("minutesAgo");
        if (!detailed) out.remove("incidentExtraInformation");
        if (!lineBreaks) out.addProperty("Body", oneLine(Store.string(incident, "Body")));
        return out;
    }
}
