/*
 * Stand-in for the app's back end (test code, not part of the app): scheduling and on duty. Shifts
 * are Scheduling records of each agency, seeded from its "shifts" (times in hours from the server's
 * start) and added by POST Scheduling/PostShift, which lays out the recurrence the app sends
 * (daily, weekly, monthly; ended by a date or a number of occurrences). A saved shift comes back in
 * the next GetSchedulingsPagination page of its member, a deleted one is gone, a transferred one
 * moves to the other member. Who is on duty is read from the shifts that cover the present.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import stubs.server.Router.Call;
import stubs.server.Router.Failure;
import stubs.server.Router.Service;

final class ScheduleRoutes {

    static final int PAGE_SIZE = 20;
    /** More occurrences than this are refused, as a recurrence without a usable end would never stop. */
    static final int MAX_OCCURRENCES = 500;

    private final Store store;
    private long nextSchedulingId = 1;

    ScheduleRoutes(Store store) {
        this.store = store;
        Instant now = Instant.now().truncatedTo(ChronoUnit.HOURS);
        for (JsonObject agency : store.agencies) {
            JsonArray seeded = agency.getAsJsonArray("shifts");
            JsonArray shifts = new JsonArray();
            if (seeded != null) {
                for (JsonElement e : seeded) {
                    JsonObject seed = e.getAsJsonObject();
                    JsonObject member = store.memberById(agency, seed.get("memberId").getAsLong());
                    if (member == null) continue;
                    Instant start = now.plus(seed.get("startsInHours").getAsLong(), ChronoUnit.HOURS);
                    Instant end = start.plus(seed.get("hours").getAsLong(), ChronoUnit.HOURS);
                    shifts.add(shift(agency, member, start, end, Store.string(seed, "onDutyFor"), Store.string(seed, "onDutyAt"), ""));
                }
            }
            agency.add("scheduledShifts", shifts);
            JsonArray events = new JsonArray();
            JsonArray seededEvents = agency.getAsJsonArray("events");
            if (seededEvents != null) {
                for (JsonElement e : seededEvents) {
                    JsonObject seed = e.getAsJsonObject();
                    Instant start = now.plus(seed.get("startsInHours").getAsLong(), ChronoUnit.HOURS);
                    JsonObject event = new JsonObject();
                    event.add("Subject", seed.get("Subject"));
                    event.add("Location", seed.get("Location"));
                    event.add("Description", seed.get("Description"));
                    event.addProperty("EventStart", iso(start));
                    event.addProperty("EventEnd", iso(start.plus(seed.get("hours").getAsLong(), ChronoUnit.HOURS)));
                    events.add(newEvent(event));
                }
            }
            agency.add("scheduledEvents", events);
        }
    }

    void register(Router router) {
        router.add(Service.Api, "GET", "subscribertile/{sid}", this::agencyTile);
        router.add(Service.Coordinator, "GET", "SchedulingReports/GetSchedulingsPagination", this::shiftsPage);
        router.add(Service.Coordinator, "POST", "Scheduling/PostShift", this::postShift);
        router.add(Service.Coordinator, "PUT", "Scheduling/PutShift", this::putShift);
        router.add(Service.Coordinator, "DELETE", "Scheduling/DeleteShift", this::deleteShift);
        router.add(Service.Coordinator, "DELETE", "Scheduling/TransferShiftMember", this::transferShift);
        router.add(Service.Api, "GET", "members/{mid}/onduties", this::onDuties);
        router.add(Service.Coordinator, "GET", "MutualAidOnDuty", this::mutualAidOnDuty);
        router.add(Service.Api, "POST", "members/{mid}/preferences", this::savePreferences);
        router.add(Service.Api, "GET", "subscribers/{sid}/shifts/today/{date}", this::todayShifts);
        router.add(Service.Api, "GET", "members/{mid}/shifts/custom/{date}", this::customShifts);
        router.add(Service.Api, "GET", "members/{mid}/specialshifts", this::specialShifts);
        router.add(Service.Api, "POST", "members/{mid}/specialshifts", this::postSpecialShift);
        router.add(Service.Api, "PUT", "members/{mid}/specialshifts", this::putSpecialShift);
        router.add(Service.Api, "GET", "Appointment/GetAppointmentList", this::upcomingEvents);
        router.add(Service.Api, "GET", "Appointment", this::searchEvents);
        router.add(Service.Api, "GET", "Appointment/GetDetailAppoimentEvent", this::eventDetail);
        router.add(Service.Api, "POST", "subscribers/{sid}/PostAppoimentEvent", this::saveEvent);
        // The app's path ends with a space, which java.net.URL trims and an encoder sends as %20.
        router.add(Service.Api, "PUT", "subscribers/{sid}/PutAppoimentEvent", this::saveEvent);
        router.add(Service.Api, "PUT", "subscribers/{sid}/PutAppoimentEvent ", this::saveEvent);
        router.add(Service.Api, "DELETE", "Appointment/DeleteAppointment", this::deleteEvent);
        // The occurrence date is the last segment; the app leaves it empty for a single event.
        router.add(Service.Api, "GET", "members/{mid}/response/{r}/RespondtoEvent/{a}/{b}/{id}/{date}", this::respondToEvent);
        router.add(Service.Api, "GET", "members/{mid}/response/{r}/RespondtoEvent/{a}/{b}/{id}", this::respondToEvent);
    }

    static String iso(Instant t) {
        return RespondRoutes.UTC.format(t);
    }

    /** Reads the app's dates: ISO with or without 'Z' (taken as UTC), seconds optional. */
    static Instant parse(String text) {
        if (text == null || text.isBlank()) throw new Failure(400, "A date is required");
        String t = text.trim();
        try {
            if (t.endsWith("Z")) return Instant.parse(t.length() == 17 ? t.replace("Z", ":00Z") : t);
            return LocalDateTime.parse(t).toInstant(ZoneOffset.UTC);
        } catch (RuntimeException e) {
            throw new Failure(400, "Unreadable date " + text);
        }
    }

    private JsonArray shifts(JsonObject agency) {
        return agency.getAsJsonArray("scheduledShifts");
    }

    /** A Scheduling record (the fields the app's Scheduling and MutualAidOnDuty beans read). */
    private JsonObject shift(JsonObject agency, JsonObject member, Instant start, Instant end, String onDutyFor, String onDutyAt, String seriesId) {
        JsonObject p = Store.profile(member);
        LocalDateTime s = LocalDateTime.ofInstant(start, ZoneOffset.UTC);
        LocalDateTime e = LocalDateTime.ofInstant(end, ZoneOffset.UTC);
        JsonObject shift = new JsonObject();
        shift.addProperty("id", store.nextObjectId());
        shift.addProperty("schedulingId", nextSchedulingId++);
        shift.addProperty("subscriberId", Store.subscriberId(agency));
        JsonObject subscriber = new JsonObject();
        subscriber.addProperty("subscriberFullName", Store.string(Store.subscriber(agency), "Name"));
        subscriber.addProperty("subscriberId", Store.subscriberId(agency));
        shift.add("subscriber", subscriber);
        setMember(shift, member);
        shift.addProperty("shiftStart", iso(start));
        shift.addProperty("shiftEnd", iso(end));
        shift.addProperty("start", DateTimeFormatter.ofPattern("hh:mm a", Locale.US).format(s));
        shift.addProperty("until", DateTimeFormatter.ofPattern("hh:mm a", Locale.US).format(e));
        shift.addProperty("dayStart", s.getDayOfMonth());
        shift.addProperty("monthStart", s.getMonthValue());
        shift.addProperty("monthNameStart", s.getMonth().getDisplayName(TextStyle.SHORT, Locale.US));
        shift.addProperty("yearStart", s.getYear());
        shift.addProperty("dayEnd", e.getDayOfMonth());
        shift.addProperty("monthEnd", e.getMonthValue());
        shift.addProperty("yearEnd", e.getYear());
        shift.addProperty("timeZone", 0);
        shift.addProperty("timeZoneEnd", 0);
        shift.addProperty("timeZoneId", 0);
        shift.addProperty("isDst", false);
        shift.addProperty("onDutyCategoryId", 0);
        // OnDutyCategory as the app reads and sends it.
        JsonObject category = new JsonObject();
        category.addProperty("onDutyCategoryId", 0);
        category.addProperty("onDutyFor", onDutyFor == null ? "" : onDutyFor);
        shift.add("onDutyCategory", category);
        shift.addProperty("onDutyFor", onDutyFor == null ? "" : onDutyFor);
        shift.addProperty("onDutyAt", onDutyAt == null ? "" : onDutyAt);
        shift.addProperty("isSpecialShift", false);
        shift.addProperty("recurrenceShiftId", 0);
        shift.addProperty("recurrentShiftMongoId", seriesId);
        shift.addProperty("recurrentDays", "");
        shift.add("recurrenceList", new JsonArray());
        shift.addProperty("imageUrl", "");
        shift.addProperty("colorBorder", 0);
        return shift;
    }

    /** The category id that the posted shift's onDutyCategory names. */
    private static JsonObject withCategory(JsonObject shift, JsonObject posted) {
        JsonElement category = posted.get("onDutyCategory");
        if (category != null && category.isJsonObject() && category.getAsJsonObject().has("onDutyCategoryId")) {
            JsonElement id = category.getAsJsonObject().get("onDutyCategoryId");
            shift.add("onDutyCategoryId", id);
            shift.getAsJsonObject("onDutyCategory").add("onDutyCategoryId", id);
        }
        return shift;
    }

    private static void setMember(JsonObject shift, JsonObject member) {
        JsonObject p = Store.profile(member);
        shift.addProperty("memberId", Store.memberId(member));
        shift.addProperty("name", Store.string(p, "FirstName"));
        shift.addProperty("lastName", Store.string(p, "LastName"));
        JsonObject m = new JsonObject();
        m.addProperty("lastName", Store.string(p, "LastName"));
        m.addProperty("memberId", Store.memberId(member));
        m.addProperty("name", Store.string(p, "FirstName"));
        shift.add("member", m);
        shift.addProperty("position", Store.string(p, "MembershipCategory"));
        shift.addProperty("positionId", p.has("CategoryId") ? p.get("CategoryId").getAsInt() : 0);
        JsonObject position = new JsonObject();
        position.addProperty("description", Store.string(p, "MembershipCategory"));
        position.addProperty("id", p.has("CategoryId") ? p.get("CategoryId").getAsInt() : 0);
        shift.add("memberPosition", position);
    }

    private static Instant start(JsonObject shift) {
        return parse(Store.string(shift, "shiftStart"));
    }

    private static Instant end(JsonObject shift) {
        return parse(Store.string(shift, "shiftEnd"));
    }

    // ---- agency tile

    /** AgencyTile from the agency's settings. */
    private void agencyTile(Call call) {
        Store.Session s = call.session();
        if (RespondRoutes.parseLong(call.path("sid"), -1) != s.subscriberId()) throw new Failure(403, "Not the caller's agency");
        JsonObject sub = Store.subscriber(s.agency);
        JsonObject tile = new JsonObject();
        tile.addProperty("SubscriberId", s.subscriberId());
        tile.add("Name", sub.get("Name"));
        tile.add("ScreenName", sub.get("ScreenName"));
        tile.add("AssignedPhone", sub.get("AssignedPhone"));
        tile.add("City", sub.get("PhysicalCity"));
        tile.add("State", sub.get("PhysicalState"));
        tile.addProperty("Country", "US");
        tile.addProperty("CountryCode", "1");
        tile.addProperty("TimeZone", 0);
        tile.addProperty("TimeZoneId", 0);
        tile.addProperty("StatusID", 1);
        tile.addProperty("AutoClear", false);
        tile.addProperty("MinutesToClearEtaExpired", 60);
        tile.addProperty("LogoImage", "");
        call.json(200, tile);
    }

    // ---- my schedule

    /**
     * One page (20) of the member's shifts: with isPast false those not ended at startDate, soonest
     * first; with isPast true those ended before it, latest first.
     */
    private void shiftsPage(Call call) {
        Store.Session s = call.session();
        Instant from = parse(call.query("startDate"));
        long memberId = RespondRoutes.parseLong(call.query("memberId"), s.memberId());
        int page = (int) Math.max(1, RespondRoutes.parseLong(call.query("page"), 1));
        boolean past = Boolean.parseBoolean(call.query("isPast"));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : shifts(s.agency)) {
            JsonObject shift = e.getAsJsonObject();
            if (shift.get("memberId").getAsLong() != memberId) continue;
            if (past == end(shift).isBefore(from)) mine.add(shift);
        }
        Comparator<JsonObject> byStart = Comparator.comparing(ScheduleRoutes::start);
        mine.sort(past ? byStart.reversed() : byStart);
        int first = (page - 1) * PAGE_SIZE;
        call.json(200, RespondRoutes.array(mine.subList(Math.min(first, mine.size()), Math.min(first + PAGE_SIZE, mine.size()))));
    }

    /**
     * SchedulingPost: each Scheduling of schedulingList, laid out by the recurrence when
     * hasRecurrence. A first try that overlaps a shift of the member (isOverlapped null) is
     * answered with isOverlapped true and nothing saved; a retry with false saves.
     */
    private void postShift(Call call) throws IOException {
        Store.Session s = call.session();
        JsonObject body = call.json().getAsJsonObject();
        JsonArray list = body.getAsJsonArray("schedulingList");
        if (list == null || list.isEmpty()) throw new Failure(400, "schedulingList is required");
        JsonObject recurrence = body.has("hasRecurrence") && body.get("hasRecurrence").getAsBoolean() && body.get("recurrences").isJsonObject()
                ? body.getAsJsonObject("recurrences") : null;
        boolean overlapChecked = body.has("isOverlapped") && !body.get("isOverlapped").isJsonNull();
        List<JsonObject> created = new ArrayList<>();
        for (JsonElement e : list) {
            JsonObject in = e.getAsJsonObject();
            JsonObject member = store.memberById(s.agency, in.get("memberId").getAsLong());
            if (member == null) throw new Failure(400, "Member " + in.get("memberId") + " is not in the agency");
            Instant start = parse(Store.string(in, "shiftStart"));
            Instant end = parse(Store.string(in, "shiftEnd"));
            if (!start.isBefore(end)) throw new Failure(400, "The shift must start before it ends");
            String series = recurrence == null ? "" : store.nextObjectId();
            Duration length = Duration.between(start, end);
            for (Instant t : occurrences(start, recurrence)) {
                created.add(withCategory(shift(s.agency, member, t, t.plus(length), Store.string(in, "onDutyFor"), Store.string(in, "onDutyAt"), series), in));
            }
        }
        if (!overlapChecked) {
            for (JsonObject c : created) {
                if (overlaps(s.agency, c)) {
                    JsonObject reply = body.deepCopy();
                    reply.addProperty("isOverlapped", true);
                    call.json(200, reply);
                    return;
                }
            }
        }
        for (JsonObject c : created) shifts(s.agency).add(c);
        JsonObject reply = body.deepCopy();
        reply.addProperty("isOverlapped", false);
        reply.add("schedulingList", RespondRoutes.array(created));
        call.json(200, reply);
    }

    private boolean overlaps(JsonObject agency, JsonObject candidate) {
        for (JsonElement e : shifts(agency)) {
            JsonObject other = e.getAsJsonObject();
            if (other.get("memberId").getAsLong() != candidate.get("memberId").getAsLong()) continue;
            if (start(candidate).isBefore(end(other)) && start(other).isBefore(end(candidate))) return true;
        }
        return false;
    }

    /**
     * The starts of a shift's occurrences (UTC days). recurrence is the app's Recurrences:
     * {day{everyDay,isEveryWeekDay} | week{daysOfTheWeek["sun".."sat"],everyWeek} |
     * month{simple{dayNumber,everyMonth} | complex{dayPosition,dayDescription,everyMonth}},
     * end{endDate,isEndDate,ocurrences}}. The first occurrence is the shift itself.
     */
    static List<Instant> occurrences(Instant first, JsonObject recurrence) {
        List<Instant> out = new ArrayList<>();
        if (recurrence == null) {
            out.add(first);
            return out;
        }
        JsonObject end = recurrence.getAsJsonObject("end");
        boolean byDate = end != null && end.has("isEndDate") && end.get("isEndDate").getAsBoolean();
        int count = end == null || !end.has("ocurrences") ? 0 : end.get("ocurrences").getAsInt();
        LocalDate lastDay = byDate ? LocalDate.ofInstant(parse(Store.string(end, "endDate")), ZoneOffset.UTC) : null;
        if (!byDate && count <= 0) throw new Failure(400, "The recurrence needs an end date or a number of occurrences");
        LocalDateTime start = LocalDateTime.ofInstant(first, ZoneOffset.UTC);
        LocalDate day = start.toLocalDate();
        JsonObject daily = object(recurrence, "day");
        JsonObject weekly = object(recurrence, "week");
        JsonObject monthly = object(recurrence, "month");
        // Walks the days from the first; each rule says whether a day holds an occurrence.
        for (int guard = 0; guard < 366 * 20; guard++, day = day.plusDays(1)) {
            if (byDate ? day.isAfter(lastDay) : out.size() >= count) break;
            boolean hit;
            long daysFromFirst = ChronoUnit.DAYS.between(start.toLocalDate(), day);
            if (daily != null) {
                if (daily.has("isEveryWeekDay") && daily.get("isEveryWeekDay").getAsBoolean()) {
                    hit = day.getDayOfWeek().getValue() <= 5;
                } else {
                    int every = Math.max(1, daily.get("everyDay").getAsInt());
                    hit = daysFromFirst % every == 0;
                }
            } else if (weekly != null) {
                int every = Math.max(1, weekly.get("everyWeek").getAsInt());
                LocalDate weekOfFirst = start.toLocalDate().with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
                long weeks = ChronoUnit.WEEKS.between(weekOfFirst, day.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)));
                hit = weeks % every == 0 && contains(weekly.getAsJsonArray("daysOfTheWeek"), day.getDayOfWeek());
            } else if (monthly != null) {
                long months = ChronoUnit.MONTHS.between(start.toLocalDate().withDayOfMonth(1), day.withDayOfMonth(1));
                JsonObject simple = object(monthly, "simple");
                JsonObject complex = object(monthly, "complex");
                if (simple != null) {
                    hit = months % Math.max(1, simple.get("everyMonth").getAsInt()) == 0
                            && day.getDayOfMonth() == simple.get("dayNumber").getAsInt();
                } else if (complex != null) {
                    hit = months % Math.max(1, complex.get("everyMonth").getAsInt()) == 0
                            && day.equals(nthDay(day, Store.string(complex, "dayPosition"), Store.string(complex, "dayDescription")));
                } else {
                    throw new Failure(400, "The monthly recurrence has no rule");
                }
            } else {
                throw new Failure(400, "The recurrence has no rule");
            }
            if (hit && !day.isBefore(start.toLocalDate())) {
                out.add(day.atTime(start.toLocalTime()).toInstant(ZoneOffset.UTC));
            }
            if (out.size() > MAX_OCCURRENCES) throw new Failure(400, "Too many occurrences");
        }
        if (out.isEmpty()) out.add(first);
        return out;
    }

    private static JsonObject object(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static boolean contains(JsonArray days, DayOfWeek dow) {
        if (days == null) return false;
        String name = dow.getDisplayName(TextStyle.SHORT, Locale.US).toLowerCase(Locale.ROOT);
        for (JsonElement d : days) {
            if (d.getAsString().toLowerCase(Locale.ROOT).startsWith(name)) return true;
        }
        return false;
    }

    /**
     * The day of day's month that a monthly "the first/second/third/fourth/last
     * day/weekday/weekend day/Sunday..Saturday" rule names.
     */
    static LocalDate nthDay(LocalDate inMonth, String position, String description) {
        String pos = position == null ? "first" : position.toLowerCase(Locale.ROOT);
        String kind = description == null ? "day" : description.toLowerCase(Locale.ROOT);
        List<LocalDate> matches = new ArrayList<>();
        for (LocalDate d = inMonth.withDayOfMonth(1); d.getMonth() == inMonth.getMonth(); d = d.plusDays(1)) {
            int dow = d.getDayOfWeek().getValue();
            boolean match;
            switch (kind) {
                case "day": match = true; break;
                case "weekday": match = dow <= 5; break;
                case "weekend day": match = dow >= 6; break;
                default: match = d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US).equalsIgnoreCase(kind);
            }
            if (match) matches.add(d);
        }
        if (matches.isEmpty()) return null;
        if (pos.equals("last")) return matches.get(matches.size() - 1);
        int index = List.of("first", "second", "third", "fourth").indexOf(pos);
        return index >= 0 && index < matches.size() ? matches.get(index) : null;
    }

    private JsonObject findShift(Store.Session s, JsonObject body) {
        String id = Store.string(body, "id");
        long schedulingId = body.has("schedulingId") ? body.get("schedulingId").getAsLong() : -1;
        for (JsonElement e : shifts(s.agency)) {
            JsonObject shift = e.getAsJsonObject();
            if ((id != null && !id.isEmpty() && id.equals(Store.string(shift, "id")))
                    || ((id == null || id.isEmpty()) && shift.get("schedulingId").getAsLong() == schedulingId)) {
                return shift;
            }
        }
        throw new Failure(404, "No such shift");
    }

    /** SchedulePut: new times and duty of the shift; with updateAll the series takes the duty too. */
    private void putShift(Call call) throws IOException {
        Store.Session s = call.session();
        JsonObject body = call.json().getAsJsonObject();
        JsonObject shift = findShift(s, body);
        Instant start = parse(Store.string(body, "shiftStart"));
        Instant end = parse(Store.string(body, "shiftEnd"));
        if (!start.isBefore(end)) throw new Failure(400, "The shift must start before it ends");
        JsonObject member = store.memberById(s.agency, shift.get("memberId").getAsLong());
        JsonObject updated = withCategory(shift(s.agency, member, start, end, Store.string(body, "onDutyFor"), Store.string(body, "onDutyAt"),
                Store.string(shift, "recurrentShiftMongoId")), body);
        updated.add("id", shift.get("id"));
        updated.add("schedulingId", shift.get("schedulingId"));
        for (String k : updated.keySet()) shift.add(k, updated.get(k));
        String series = Store.string(shift, "recurrentShiftMongoId");
        if (body.has("updateAll") && body.get("updateAll").getAsBoolean() && series != null && !series.isEmpty()) {
            for (JsonElement e : shifts(s.agency)) {
                JsonObject other = e.getAsJsonObject();
                if (series.equals(Store.string(other, "recurrentShiftMongoId"))) {
                    other.add("onDutyFor", shift.get("onDutyFor"));
                    other.add("onDutyCategoryId", shift.get("onDutyCategoryId"));
                    other.add("onDutyCategory", shift.get("onDutyCategory").deepCopy());
                    other.add("onDutyAt", shift.get("onDutyAt"));
                }
            }
        }
        call.json(200, shift);
    }

    /** SchedulingDelete: the shift, or with deleteAll the series from startDate on. */
    private void deleteShift(Call call) throws IOException {
        Store.Session s = call.session();
        JsonObject body = call.json().getAsJsonObject();
        JsonObject shift = findShift(s, body);
        String series = Store.string(shift, "recurrentShiftMongoId");
        boolean all = body.has("deleteAll") && body.get("deleteAll").getAsBoolean() && series != null && !series.isEmpty();
        Instant from = all && body.has("startDate") && !Store.string(body, "startDate").isEmpty() ? parse(Store.string(body, "startDate")) : Instant.MIN;
        JsonArray kept = new JsonArray();
        for (JsonElement e : shifts(s.agency)) {
            JsonObject other = e.getAsJsonObject();
            boolean gone = other == shift || (all && series.equals(Store.string(other, "recurrentShiftMongoId")) && !start(other).isBefore(from));
            if (!gone) kept.add(other);
        }
        s.agency.add("scheduledShifts", kept);
        call.status(200);
    }

    /** SchedulingTransferShift: the shift goes to memberId. */
    private void transferShift(Call call) throws IOException {
        Store.Session s = call.session();
        JsonObject body = call.json().getAsJsonObject();
        JsonObject shift = findShift(s, body);
        JsonObject member = store.memberById(s.agency, body.get("memberId").getAsLong());
        if (member == null) throw new Failure(400, "The member is not in the agency");
        setMember(shift, member);
        call.json(200, shift);
    }

    // ---- on duty

    private List<JsonObject> onDutyNow(JsonObject agency) {
        Instant now = Instant.now();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : shifts(agency)) {
            JsonObject shift = e.getAsJsonObject();
            if (!start(shift).isAfter(now) && end(shift).isAfter(now)) list.add(shift);
        }
        return list;
    }

    /** The shift field of an on-duty sort field the app saves (OnDutyPreferencesField), null for another. */
    private static String sortField(String field) {
        switch (field) {
            case "memberlname": return "lastName";
            case "membercat": return "position";
            case "instationorhome": return "onDutyFor";
            case "memberstation": return "onDutyAt";
            case "untilat": return "shiftEnd";
            default: return null;
        }
    }

    /**
     * The member's saved OnScheduleSort, as OnDutyFragment writes it ("memberlname asc,membercat
     * asc"): each term a field and its direction, the first term first.
     */
    private static Comparator<JsonObject> onDutyOrder(JsonObject member) {
        Comparator<JsonObject> order = null;
        String sorts = Store.string(member.getAsJsonObject("preferences"), "OnScheduleSort");
        if (sorts != null && !sorts.isBlank()) {
            for (String term : sorts.split(",")) {
                String[] parts = term.trim().split("\\s+");
                String field = sortField(parts[0]);
                if (field == null) continue;
                Comparator<JsonObject> c = Comparator.comparing(shift -> String.valueOf(Store.string(shift, field)).toLowerCase(Locale.ROOT));
                if (parts.length > 1 && parts[1].equalsIgnoreCase("desc")) c = c.reversed();
                order = order == null ? c : order.thenComparing(c);
            }
        }
        return order;
    }

    /** OnDutyResponse rows of the members whose shift covers the present, in the caller's saved order. */
    private void onDuties(Call call) {
        Store.Session s = call.session();
        JsonArray rows = new JsonArray();
        List<JsonObject> onDuty = onDutyNow(s.agency);
        Comparator<JsonObject> order = onDutyOrder(s.member);
        if (order != null) onDuty.sort(order);
        for (JsonObject shift : onDuty) {
            JsonObject row = new JsonObject();
            row.add("Name", shift.get("name"));
            row.add("LastName", shift.get("lastName"));
            row.add("Position", shift.get("position"));
            row.add("OnDutyFor", shift.get("onDutyFor"));
            row.add("OnDutyAt", shift.get("onDutyAt"));
            row.add("Until", shift.get("shiftEnd"));
            row.addProperty("IsMutualAid", 0);
            row.addProperty("Order", rows.size());
            row.add("SubscriberName", shift.getAsJsonObject("subscriber").get("subscriberFullName"));
            rows.add(row);
        }
        call.json(200, rows);
    }

    /** The on-duty shifts (MutualAidOnDuty records) of the agencies in "mutualAidAgencies". */
    private void mutualAidOnDuty(Call call) {
        Store.Session s = call.session();
        JsonArray rows = new JsonArray();
        JsonArray partners = s.agency.getAsJsonArray("mutualAidAgencies");
        if (partners != null) {
            for (JsonElement id : partners) {
                JsonObject agency = store.agencyById(id.getAsLong());
                if (agency != null) for (JsonObject shift : onDutyNow(agency)) rows.add(shift);
            }
        }
        call.json(200, rows);
    }

    /** MemberPreferences: the fields sent replace the member's stored ones. */
    private void savePreferences(Call call) throws IOException {
        Store.Session s = call.session();
        if (RespondRoutes.parseLong(call.path("mid"), -1) != s.memberId()) throw new Failure(403, "Not the caller");
        JsonObject body = call.json().getAsJsonObject();
        JsonObject prefs = s.member.getAsJsonObject("preferences");
        for (String k : body.keySet()) {
            if (!body.get(k).isJsonNull()) prefs.add(k, body.get(k));
        }
        store.touchProfile(s.member);
        call.json(200, prefs);
    }
    // ---- today's and custom schedule, availability

    /** The UTC day of a "yyyy-MM-dd" path value. */
    private static Instant dayStart(String date) {
        try {
            return LocalDate.parse(date.trim().substring(0, 10)).atStartOfDay().toInstant(ZoneOffset.UTC);
        } catch (RuntimeException e) {
            throw new Failure(400, "Unreadable date " + date);
        }
    }

    /** TodayShiftResponse rows: each half hour of the day that has members on shift, with their names. */
    private void todayShifts(Call call) {
        Store.Session s = call.session();
        if (RespondRoutes.parseLong(call.path("sid"), -1) != s.subscriberId()) throw new Failure(403, "Not the caller's agency");
        Instant day = dayStart(call.path("date"));
        JsonArray rows = new JsonArray();
        for (int slot = 0; slot < 48; slot++) {
            Instant from = day.plus(slot * 30L, ChronoUnit.MINUTES);
            Instant to = from.plus(30, ChronoUnit.MINUTES);
            List<String> names = new ArrayList<>();
            for (JsonElement e : shifts(s.agency)) {
                JsonObject shift = e.getAsJsonObject();
                if (start(shift).isBefore(to) && end(shift).isAfter(from)) {
                    names.add(Store.string(shift, "name") + " " + Store.string(shift, "lastName"));
                }
            }
            if (names.isEmpty()) continue;
            JsonObject row = new JsonObject();
            row.addProperty("HalfHour", iso(from));
            row.addProperty("Members", String.join(",", names));
            rows.add(row);
        }
        call.json(200, rows);
    }

    /** CustomShiftResponse rows: the agency's shifts that touch the day, by start. */
    private void customShifts(Call call) {
        Store.Session s = call.session();
        Instant day = dayStart(call.path("date"));
        Instant next = day.plus(1, ChronoUnit.DAYS);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : shifts(s.agency)) {
            JsonObject shift = e.getAsJsonObject();
            if (start(shift).isBefore(next) && end(shift).isAfter(day)) found.add(shift);
        }
        found.sort(Comparator.comparing(ScheduleRoutes::start));
        JsonArray rows = new JsonArray();
        for (JsonObject shift : found) {
            JsonObject row = new JsonObject();
            row.add("Start", shift.get("shiftStart"));
            row.add("End", shift.get("shiftEnd"));
            row.addProperty("Name", Store.string(shift, "name") + " " + Store.string(shift, "lastName"));
            row.add("Position", shift.get("position"));
            row.add("OnDutyFor", shift.get("onDutyFor"));
            row.add("OnDutyAt", shift.get("onDutyAt"));
            row.add("EarlierDate", null);
            row.add("LaterDate", null);
            rows.add(row);
        }
        call.json(200, rows);
    }

    private JsonObject caller(Call call) {
        Store.Session s = call.session();
        if (RespondRoutes.parseLong(call.path("mid"), -1) != s.memberId()) throw new Failure(403, "Not the caller");
        return s.member;
    }

    /** SpecialShiftsGet rows: the caller's availability shifts that have not ended. */
    private void specialShifts(Call call) {
        Store.Session s = call.session();
        caller(call);
        Instant now = Instant.now();
        JsonArray rows = new JsonArray();
        for (JsonElement e : shifts(s.agency)) {
            JsonObject shift = e.getAsJsonObject();
            if (!shift.get("isSpecialShift").getAsBoolean() || shift.get("memberId").getAsLong() != s.memberId() || !end(shift).isAfter(now)) continue;
            JsonObject row = new JsonObject();
            row.add("ShiftId", shift.get("schedulingId"));
            row.add("MemberId", shift.get("memberId"));
            row.add("Position", shift.get("position"));
            row.add("Start", shift.get("shiftStart"));
            row.add("End", shift.get("shiftEnd"));
            row.add("OnDutyAt", shift.get("onDutyAt"));
            row.add("OnDutyFor", shift.get("onDutyFor"));
            rows.add(row);
        }
        call.json(200, rows);
    }

    /** SpecialShiftsPost: a new availability shift of the caller. */
    private void postSpecialShift(Call call) throws IOException {
        Store.Session s = call.session();
        JsonObject member = caller(call);
        JsonObject body = call.json().getAsJsonObject();
        Instant start = parse(Store.string(body, "ShiftStart"));
        Instant end = parse(Store.string(body, "ShiftEnd"));
        if (!start.isBefore(end)) throw new Failure(400, "The shift must start before it ends");
        JsonObject shift = shift(s.agency, member, start, end, Store.string(body, "OnDutyForDescription"), Store.string(body, "OnDutyAt"), "");
        shift.addProperty("isSpecialShift", true);
        shifts(s.agency).add(shift);
        call.json(200, shift);
    }

    /** SpecialShiftsPut: the caller's availability shift ends at End. */
    private void putSpecialShift(Call call) throws IOException {
        Store.Session s = call.session();
        caller(call);
        JsonObject body = call.json().getAsJsonObject();
        long id = body.get("ShiftId").getAsLong();
        for (JsonElement e : shifts(s.agency)) {
            JsonObject shift = e.getAsJsonObject();
            if (shift.get("schedulingId").getAsLong() == id && shift.get("memberId").getAsLong() == s.memberId()) {
                Instant end = parse(Store.string(body, "End"));
                if (end.isBefore(start(shift))) end = start(shift);
                shift.addProperty("shiftEnd", iso(end));
                call.json(200, shift);
                return;
            }
        }
        throw new Failure(404, "No such shift");
    }

    // ---- events

    private long nextEventId = 1;

    /** An event record (UpcomingEventDetailResponse fields) with a new id and nobody answered yet. */
    private JsonObject newEvent(JsonObject fields) {
        JsonObject event = fields.deepCopy();
        event.addProperty("MongoId", store.nextObjectId());
        event.addProperty("EventId", nextEventId++);
        if (!event.has("HasRecurrence")) event.addProperty("HasRecurrence", false);
        if (!event.has("EventReminderMembers")) event.add("EventReminderMembers", new JsonArray());
        if (!event.has("EventReminderGroups")) event.add("EventReminderGroups", new JsonArray());
        event.add("answers", new JsonObject());
        return event;
    }

    private JsonArray events(JsonObject agency) {
        return agency.getAsJsonArray("scheduledEvents");
    }

    /** The list row (UpcomingEventResponse) of an event. */
    private static JsonObject eventRow(JsonObject event) {
        JsonObject row = new JsonObject();
        row.add("MongoId", event.get("MongoId"));
        row.add("EventID", event.get("EventId"));
        row.add("Subject", event.get("Subject"));
        row.add("Location", event.get("Location"));
        row.add("EventStart", event.get("EventStart"));
        row.add("EventEnd", event.get("EventEnd"));
        row.add("RecurrenceRule", event.get("RecurrenceRule"));
        row.add("RecurrenceId", null);
        row.add("RecurrenceParentId", event.get("RecurrenceParentId"));
        row.add("SelectedRecurrenceStartDate", null);
        return row;
    }

    private List<JsonObject> eventsBetween(JsonObject agency, Instant from, Instant to) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : events(agency)) {
            JsonObject event = e.getAsJsonObject();
            Instant start = parse(Store.string(event, "EventStart"));
            if (parse(Store.string(event, "EventEnd")).isAfter(from) && start.isBefore(to)) list.add(event);
        }
        list.sort(Comparator.comparing(ev -> parse(Store.string(ev, "EventStart"))));
        return list;
    }

    /** The agency's events of the next `days` days, soonest first. */
    private void upcomingEvents(Call call) {
        Store.Session s = call.session();
        long days = RespondRoutes.parseLong(call.query("days"), 7);
        Instant now = Instant.now();
        JsonArray rows = new JsonArray();
        for (JsonObject event : eventsBetween(s.agency, now, now.plus(days, ChronoUnit.DAYS))) rows.add(eventRow(event));
        call.json(200, rows);
    }

    /** {TotalRows, Appointment[]}: one page of the events between two days (yyyy-MM-dd or MM-dd-yyyy). */
    private void searchEvents(Call call) {
        Store.Session s = call.session();
        Instant from = day(call.query("startDate"));
        Instant to = day(call.query("endDate")).plus(1, ChronoUnit.DAYS);
        int page = (int) Math.max(1, RespondRoutes.parseLong(call.query("page"), 1));
        int size = (int) Math.max(1, RespondRoutes.parseLong(call.query("size"), 10));
        List<JsonObject> found = eventsBetween(s.agency, from, to);
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) rows.add(eventRow(found.get(i)));
        JsonObject reply = new JsonObject();
        reply.addProperty("TotalRows", String.valueOf(found.size()));
        reply.add("Appointment", rows);
        call.json(200, reply);
    }

    private static Instant day(String text) {
        if (text == null) throw new Failure(400, "A date is required");
        String t = text.trim().replace('/', '-');
        try {
            if (t.matches("\\d{4}-\\d{2}-\\d{2}.*")) return LocalDate.parse(t.substring(0, 10)).atStartOfDay().toInstant(ZoneOffset.UTC);
            return LocalDate.parse(t.substring(0, 10), DateTimeFormatter.ofPattern("MM-dd-yyyy")).atStartOfDay().toInstant(ZoneOffset.UTC);
        } catch (RuntimeException e) {
            throw new Failure(400, "Unreadable date " + text);
        }
    }

    private JsonObject eventById(Store.Session s, String mongoId) {
        for (JsonElement e : events(s.agency)) {
            if (e.getAsJsonObject().get("MongoId").getAsString().equals(mongoId)) return e.getAsJsonObject();
        }
        throw new Failure(404, "No such event");
    }

    /** The event's detail with the answers counted and the caller's own answer as Response. */
    private void eventDetail(Call call) {
        Store.Session s = call.session();
        JsonObject event = eventById(s, call.query("eventMongoId"));
        JsonObject detail = event.deepCopy();
        JsonObject answers = detail.remove("answers").getAsJsonObject();
        String[] keys = {"Unsure", "Attending", "NotAttending"};
        List<List<String>> names = List.of(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        for (String memberId : answers.keySet()) {
            int answer = answers.get(memberId).getAsInt();
            JsonObject member = store.memberById(s.agency, Long.parseLong(memberId));
            if (member != null && answer >= 0 && answer <= 2) {
                JsonObject p = Store.profile(member);
                names.get(answer).add(Store.string(p, "FirstName") + " " + Store.string(p, "LastName"));
            }
        }
        for (int i = 0; i < 3; i++) {
            detail.addProperty(keys[i], String.valueOf(names.get(i).size()));
            detail.addProperty(keys[i] + "Members", String.join(", ", names.get(i)));
        }
        String own = String.valueOf(s.memberId());
        // The app indexes its answers (0 not sure, 1 attending, 2 not attending) by Response.
        detail.addProperty("Response", answers.has(own) ? answers.get(own).getAsString() : "0");
        detail.addProperty("SelectedRecurrenceStartDate", call.query("recurrenceStartDate"));
        call.json(200, detail);
    }

    /** Post (no MongoId) or put (MongoId of an event) of an event's fields. */
    private void saveEvent(Call call) throws IOException {
        Store.Session s = call.session();
        if (RespondRoutes.parseLong(call.path("sid"), -1) != s.subscriberId()) throw new Failure(403, "Not the caller's agency");
        JsonObject body = call.json().getAsJsonObject();
        String subject = Store.string(body, "Subject");
        if (subject == null || subject.isBlank()) throw new Failure(400, "Subject is required");
        if (!parse(Store.string(body, "EventStart")).isBefore(parse(Store.string(body, "EventEnd")))) {
            throw new Failure(400, "The event must start before it ends");
        }
        String mongoId = Store.string(body, "MongoId");
        JsonObject event;
        if (mongoId == null || mongoId.isEmpty()) {
            event = newEvent(body);
            events(s.agency).add(event);
        } else {
            event = eventById(s, mongoId);
            for (String k : body.keySet()) {
                if (!k.equals("MongoId") && !k.equals("EventId")) event.add(k, body.get(k));
            }
        }
        JsonObject reply = event.deepCopy();
        reply.remove("answers");
        call.json(200, reply);
    }

    private void deleteEvent(Call call) {
        Store.Session s = call.session();
        JsonObject event = eventById(s, call.query("eventMongoId"));
        events(s.agency).remove(event);
        call.status(200);
    }

    /** An RSVP: r is 1 attending, 2 not attending, 0 maybe; the member's earlier answer is replaced. */
    private void respondToEvent(Call call) {
        Store.Session s = call.session();
        long memberId = RespondRoutes.parseLong(call.path("mid"), -1);
        if (store.memberById(s.agency, memberId) == null) throw new Failure(404, "No member " + call.path("mid"));
        int r = (int) RespondRoutes.parseLong(call.path("r"), -1);
        if (r < 0 || r > 2) throw new Failure(400, "The response must be 0, 1 or 2");
        JsonObject event = eventById(s, call.path("id"));
        event.getAsJsonObject("answers").addProperty(String.valueOf(memberId), r);
        call.status(200);
    }
}
