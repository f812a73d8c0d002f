/*
 * Stand-in for the app's back end (test code, not part of the app): the TTD (two-tone detect)
 * GraphQL fields of the audio incident list and detail: alerts (getTTDAlerts), alert
 * (getTTDAlertDetail) and alertsByDate (getTTDAlertsByDate). Alerts are seeded per agency
 * (agencies[].ttdAlerts, each for one pager group, with how many minutes before the server's start
 * it was received).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import stubs.server.Router.Failure;

final class TtdAlertsGraphql {

    private static final DateTimeFormatter[] DATES = {
            DateTimeFormatter.ISO_LOCAL_DATE,
            DateTimeFormatter.ofPattern("M/d/yyyy", Locale.US),
            DateTimeFormatter.ofPattern("M-d-yyyy", Locale.US)};

    private final Store store;

    TtdAlertsGraphql(Store store) {
        this.store = store;
        Instant now = Instant.now().truncatedTo(ChronoUnit.MILLIS);
        for (JsonObject agency : store.agencies) {
            for (JsonObject alert : alerts(agency)) {
                if (!alert.has("createdDate")) {
                    long minutes = alert.has("minutesAgo") ? alert.get("minutesAgo").getAsLong() : 0;
                    alert.addProperty("createdDate", now.minus(minutes, ChronoUnit.MINUTES).toString());
                }
                if (!alert.has("ttdReceivedDate")) alert.add("ttdReceivedDate", alert.get("createdDate"));
                alert.addProperty("subscriberId", Store.subscriberId(agency));
                alert.addProperty("__typename", "alert");
            }
        }
    }

    void register(Graphql graphql) {
        graphql.query("alerts", this::memberAlerts);
        graphql.query("alert", this::alert);
        graphql.query("alertsByDate", this::alertsByDate);
    }

    /**
     * alerts(subscriberId, deviceToken, memberId): newest first, the alerts of the pager groups the
     * member takes alerts or pre-alerts from, the agency's own and those shared with it.
     */
    private JsonElement memberAlerts(JsonObject args) {
        JsonElement memberId = args.get("memberId");
        if (memberId == null || memberId.isJsonNull()) throw new Failure(400, "memberId is required");
        List<String> groups = new ArrayList<>();
        for (JsonObject s : store.pagerGroupSubscriptions) {
            boolean takes = s.get("alert").getAsBoolean() || s.get("prealert").getAsBoolean();
            if (takes && same(s.get("memberId"), memberId)) groups.add(Store.string(s, "pagerGroupId"));
        }
        JsonArray out = new JsonArray();
        for (JsonObject alert : newestFirst(all())) {
            if (groups.contains(Store.string(alert, "pagerGroupId"))) out.add(alert);
        }
        return out;
    }

    /** alert(id): one alert, or null. */
    private JsonElement alert(JsonObject args) {
        String id = Store.string(args, "id");
        for (JsonObject alert : all()) {
            if (alert.get("_id").getAsString().equals(id)) return alert;
        }
        return JsonNull.INSTANCE;
    }

    /**
     * alertsByDate(subscriberId, startDate, endDate, page, maxRows): one page (from 1) of the
     * agency's alerts received from startDate to endDate (whole days, UTC), newest first.
     */
    private JsonElement alertsByDate(JsonObject args) {
        String subscriberId = Store.string(args, "subscriberId");
        LocalDate start = date(Store.string(args, "startDate"));
        LocalDate end = date(Store.string(args, "endDate"));
        int page = args.has("page") && !args.get("page").isJsonNull() ? args.get("page").getAsInt() : 1;
        int maxRows = args.has("maxRows") && !args.get("maxRows").isJsonNull() ? args.get("maxRows").getAsInt() : 20;
        if (page < 1 || maxRows < 1) throw new Failure(400, "page and maxRows start at 1");
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject alert : newestFirst(all())) {
            if (subscriberId != null && !subscriberId.equals(Store.string(alert, "subscriberId"))) continue;
            LocalDate day = Instant.parse(Store.string(alert, "createdDate")).atZone(ZoneOffset.UTC).toLocalDate();
            if (start != null && day.isBefore(start)) continue;
            if (end != null && day.isAfter(end)) continue;
            matching.add(alert);
        }
        JsonArray pageAlerts = new JsonArray();
        for (int i = (page - 1) * maxRows; i < Math.min(matching.size(), page * maxRows); i++) pageAlerts.add(matching.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("totalAlerts", matching.size());
        out.add("alerts", pageAlerts);
        return out;
    }

    private List<JsonObject> all() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject agency : store.agencies) list.addAll(alerts(agency));
        return list;
    }

    private static List<JsonObject> alerts(JsonObject agency) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray a = agency.getAsJsonArray("ttdAlerts");
        if (a != null) {
            for (JsonElement e : a) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> alerts) {
        List<JsonObject> sorted = new ArrayList<>(alerts);
        sorted.sort(Comparator.comparing((JsonObject a) -> Instant.parse(Store.string(a, "createdDate"))).reversed());
        return sorted;
    }

    private static LocalDate date(String text) {
        if (text == null || text.isBlank()) return null;
        String day = text.length() > 10 && text.charAt(4) == '-' ? text.substring(0, 10) : text.trim();
        for (DateTimeFormatter f : DATES) {
            try {
                return LocalDate.parse(day, f);
            } catch (DateTimeParseException ignored) {
                // the next form
            }
        }
        throw new Failure(400, "Unreadable date: " + text);
    }

    private static boolean same(JsonElement a, JsonElement b) {
        if (a == null || b == null || a.isJsonNull() || b.isJsonNull()) return false;
        return a.getAsString().equals(b.getAsString());
    }
}
