/*
 * Stand-in for the app's back end (test code, not part of the app): the content the main
 * container's drawer pages load: system-wide alerts and announcements (AlertListFragment), tips and
 * features (TipsFeaturesFragment), the agency's and the app's resource links (ResourceLinksFragment),
 * the secret list and its detail (SecretListFragment), the community-portal session token
 * (MyLSWebViewFragment, WebviewFragment), referrals (ReferralFragment) and contact messages
 * (TechSupportFragment), and a member's emergency contacts with the messages sent to them
 * (EmergencyContactFragment), the dispatchers' whiteboards (WhiteBoardFragment) and the test notifications a member asks for (DummyNotificationsFragment). The content is read from the "main" object of the seed file; referrals and
 * contact messages are kept in memory (a run reads the contact messages through GET
 * _standin/contactmessages and the test notifications through GET _standin/testnotifications,
 * stand-in-only paths). Each answer to a signed-in call carries the dates of the latest content,
 * from which the app lights the drawer's badges (contentHeaders).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubs.server.Router.Call;
import stubs.server.Router.Failure;
import stubs.server.Router.Service;

final class MainRoutes {

    private final Store store;
    private final JsonObject content;
    /** Referrals and contact messages as they were posted, with the poster's ids. */
    final List<JsonObject> referrals = new ArrayList<>();
    final List<JsonObject> contactMessages = new ArrayList<>();
    /** The messages sent to members' emergency contacts, with the sender's ids. */
    final List<JsonObject> emergencyContactMessages = new ArrayList<>();
    /** The test notifications asked for, in order (also those of TtdGraphql); a push service would deliver them. */
    final List<JsonObject> testNotifications;

    MainRoutes(Store store, Path seed) throws IOException {
        this.store = store;
        this.testNotifications = store.testNotifications;
        JsonObject root = JsonParser.parseString(Files.readString(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        this.content = root.has("main") ? root.getAsJsonObject("main") : new JsonObject();
    }

    void register(Router router) {
        router.add(Service.Api, "GET", "alert", this::wideAlerts);
        router.add(Service.Api, "GET", "Alert/GetAnnouncementList", this::announcements);
        router.add(Service.Api, "GET", "FeatureTips", this::featureTips);
        router.add(Service.Api, "GET", "AgencyResources/GetAgencyAndIarResorces", this::resourceLinks);
        router.add(Service.Api, "GET", "SecretList", this::secretList);
        router.add(Service.Api, "GET", "SecretList/GetSecretListDetail", this::secretListDetail);
        router.add(Service.Api, "GET", "IarTokens/{sid}/{mid}", this::iarToken);
        router.add(Service.Api, "POST", "referral", this::referral);
        router.add(Service.Api, "POST", "contactmessage", this::contactMessage);
        router.add(Service.Api, "PUT", "subscribers/{id}/contactmessage", this::finishContactMessage);
        router.add(Service.Api, "GET", "_standin/contactmessages", c -> c.json(200, RespondRoutes.array(contactMessages)));
        router.add(Service.ApiGateway, "POST", "v1/testpush", c -> testPush(c, "digitalAlert"));
        router.add(Service.ApiGateway, "POST", "v1/testpush/test-structured-incident", c -> testPush(c, "structuredIncident"));
        router.add(Service.Api, "GET", "_standin/testnotifications", c -> c.json(200, RespondRoutes.array(testNotifications)));
        router.add(Service.Api, "POST", "_standin/widealerts", this::addWideAlert);
        router.add(Service.Api, "GET", "Members/GetEmergencyContact", this::emergencyContact);
        router.add(Service.Api, "POST", "DummyNotification", this::testNotification);
        router.add(Service.Api, "POST", "Subscribers/{sid}/{status}/OutboundMessagesEmergencyContact", this::emergencyContactMessage);
        router.add(Service.Coordinator, "GET", "DispatcherContent/AssociatedDispatchers", this::associatedDispatchers);
        router.add(Service.Coordinator, "GET", "DispatcherContent", this::dispatcherWhiteboard);
        router.addHeaders(this::contentHeaders);
    }

    /**
     * The dates of the latest content, in the forms ServerCommunication and ServerCommunicationV2
     * read: Last-System-Alert "subscriberId|memberId|0|secret list date|True or False|tips
     * date|features date", Last-Modified-Dispatcher "dispatcherId|date" of the agency's latest
     * whiteboard change, and Last-Content-Update {Alert, Annoucement: {LastAlert, OnGoing}} of the
     * latest system-wide alert and agency announcement.
     */
    private void contentHeaders(Call call, Store.Session s) {
        Instant secret = Instant.EPOCH;
        for (JsonObject entry : secretEntries(s)) secret = latest(secret, Store.string(entry, "CreatedDate"));
        boolean secretAllowed = content.has("secretListAllowed") && content.get("secretListAllowed").getAsBoolean();
        call.header("Last-System-Alert", s.subscriberId() + "|" + s.memberId() + "|0|" + Router.HTTP_DATE.format(secret) + "|"
                + (secretAllowed ? "True" : "False") + "|" + Router.HTTP_DATE.format(latest(Instant.EPOCH, Store.string(content, "tipsModified")))
                + "|" + Router.HTTP_DATE.format(latest(Instant.EPOCH, Store.string(content, "featuresModified"))));
        JsonObject dispatcher = null;
        Instant changed = Instant.EPOCH;
        for (JsonElement e : array("dispatchers")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("SubscriberId").getAsLong() != s.subscriberId()) continue;
            Instant modified = latest(Instant.EPOCH, Store.string(d, "modified"));
            if (dispatcher == null || modified.isAfter(changed)) {
                dispatcher = d;
                changed = modified;
            }
        }
        if (dispatcher != null) {
            call.header("Last-Modified-Dispatcher", Store.string(dispatcher, "dispatcherId") + "|" + Router.HTTP_DATE.format(changed));
        }
        List<JsonObject> alerts = new ArrayList<>();
        for (JsonElement e : array("wideAlerts")) alerts.add(e.getAsJsonObject());
        List<JsonObject> announcements = new ArrayList<>();
        for (JsonElement e : array("announcements")) {
            JsonObject a = e.getAsJsonObject();
            if (!a.has("SubscriberId") || a.get("SubscriberId").getAsLong() == s.subscriberId()) announcements.add(a);
        }
        JsonObject update = new JsonObject();
        update.add("Alert", lastOf(alerts));
        update.add("Annoucement", lastOf(announcements));
        call.header("Last-Content-Update", Router.GSON.toJson(update));
    }

    /** {LastAlert, OnGoing} of the latest "date" of the items. */
    private static JsonObject lastOf(List<JsonObject> items) {
        Instant last = Instant.EPOCH;
        for (JsonObject item : items) last = latest(last, Store.string(item, "date"));
        JsonObject o = new JsonObject();
        o.addProperty("LastAlert", Router.HTTP_DATE.format(last));
        o.addProperty("OnGoing", items.isEmpty() ? 0 : 1);
        return o;
    }

    /** The later of the instant and a seed's "yyyy-MM-ddTHH:mm:ss" or "yyyy-MM-ddTHH:mm" (UTC) date, if there is one. */
    private static Instant latest(Instant instant, String date) {
        if (date == null || date.isEmpty()) return instant;
        Instant other = LocalDateTime.parse(date.substring(0, Math.min(19, date.length()))).toInstant(ZoneOffset.UTC);
        return other.isAfter(instant) ? other : instant;
    }

    /** A new system-wide alert {message} from the back end's operators (a stand-in-only path), dated now, listed first. */
    private void addWideAlert(Call call) throws IOException {
        JsonObject alert = new JsonObject();
        alert.addProperty("alertID", store.nextNumber());
        alert.add("message", call.json().getAsJsonObject().get("message"));
        alert.addProperty("date", ProfileRoutes.ISO.format(Instant.now()));
        JsonArray alerts = new JsonArray();
        alerts.add(alert);
        alerts.addAll(array("wideAlerts"));
        content.add("wideAlerts", alerts);
        call.json(200, alert);
    }

    /** The dispatchers of the caller's agency: {subscriberId, dispatchers: [{centralizedId, dispatcherId, dispatcherName}]}. */
    private void associatedDispatchers(Call call) {
        Store.Session session = call.session();
        JsonArray dispatchers = new JsonArray();
        for (JsonElement e : array("dispatchers")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("SubscriberId").getAsLong() != session.subscriberId()) continue;
            JsonObject item = new JsonObject();
            item.add("centralizedId", d.get("centralizedId"));
            item.add("dispatcherId", d.get("dispatcherId"));
            item.add("dispatcherName", d.get("dispatcherName"));
            dispatchers.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("subscriberId", session.subscriberId());
        reply.add("dispatchers", dispatchers);
        call.json(200, reply);
    }

    /** The whiteboard HTML of one of the caller's dispatchers. */
    private void dispatcherWhiteboard(Call call) {
        Store.Session session = call.session();
        for (JsonElement e : array("dispatchers")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("SubscriberId").getAsLong() == session.subscriberId()
                    && d.get("dispatcherId").getAsString().equals(call.query("dispatcherId"))) {
                call.text(200, Store.string(d, "whiteboard"));
                return;
            }
        }
        throw new Failure(404, "No dispatcher " + call.query("dispatcherId"));
    }

    private JsonArray array(String name) {
        return content.has(name) ? content.getAsJsonArray(name) : new JsonArray();
    }

    /** The system-wide alerts, newest first as seeded: [{alertID, message, date}]. */
    private void wideAlerts(Call call) {
        call.session();
        call.json(200, array("wideAlerts"));
    }

    /** The announcements of the caller's agency: [{message}], the agency's own first. */
    private void announcements(Call call) {
        Store.Session session = call.session();
        JsonArray reply = new JsonArray();
        for (JsonElement e : array("announcements")) {
            JsonObject a = e.getAsJsonObject();
            if (!a.has("SubscriberId") || a.get("SubscriberId").getAsLong() == session.subscriberId()) {
                JsonObject item = new JsonObject();
                item.add("message", a.get("message"));
                reply.add(item);
            }
        }
        call.json(200, reply);
    }

    /** contentId 25 is the tips page, 26 the features page: {contentBody}. */
    private void featureTips(Call call) {
        call.session();
        String id = call.query("contentId");
        String name = "25".equals(id) ? "tips" : "26".equals(id) ? "features" : null;
        if (name == null || !content.has(name)) throw new Failure(404, "No content " + id);
        JsonObject reply = new JsonObject();
        reply.add("contentBody", content.get(name));
        call.json(200, reply);
    }

    /** The app's links and those of the asked agency (IsAgency), [{Title, URL, IsAgency}]. */
    private void resourceLinks(Call call) {
        Store.Session session = call.session();
        String sid = call.query("subscriberid");
        if (sid == null || ProfileRoutes.parseLong(sid) != session.subscriberId()) {
            throw new Failure(403, "Not a subscriber of this member");
        }
        JsonArray reply = new JsonArray();
        for (JsonElement e : array("resourceLinks")) {
            JsonObject link = e.getAsJsonObject();
            boolean agency = link.has("SubscriberId");
            if (agency && link.get("SubscriberId").getAsLong() != session.subscriberId()) continue;
            JsonObject item = new JsonObject();
            item.add("Title", link.get("Title"));
            item.add("URL", link.get("URL"));
            item.addProperty("IsAgency", agency);
            reply.add(item);
        }
        call.json(200, reply);
    }

    /** The agency's secret list entries, filtered by content and date, one page of them. */
    private List<JsonObject> secretEntries(Store.Session session) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement e : array("secretList")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("SubscriberId").getAsLong() == session.subscriberId()) entries.add(s);
        }
        return entries;
    }

    private void secretList(Call call) {
        Store.Session session = call.session();
        if (!content.has("secretListAllowed") || !content.get("secretListAllowed").getAsBoolean()) {
            throw new Failure(403, "The secret list is not enabled");
        }
        String text = call.query("content");
        LocalDate begin = date(call.query("beginDate"));
        LocalDate end = date(call.query("endDate"));
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject s : secretEntries(session)) {
            String title = Store.string(s, "Title") + " " + Store.string(s, "Content");
            if (text != null && !text.isEmpty() && !title.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) continue;
            LocalDate created = LocalDate.parse(Store.string(s, "CreatedDate").substring(0, 10));
            if (begin != null && created.isBefore(begin)) continue;
            if (end != null && created.isAfter(end)) continue;
            matching.add(s);
        }
        int page = call.query("page") == null ? 1 : Math.max(1, (int) ProfileRoutes.parseLong(call.query("page")));
        int size = call.query("size") == null ? matching.size() : Math.max(1, (int) ProfileRoutes.parseLong(call.query("size")));
        JsonArray reply = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
            JsonObject item = secretItem(matching.get(i));
            item.addProperty("TotalRows", matching.size());
            reply.add(item);
        }
        call.json(200, reply);
    }

    private static LocalDate date(String value) {
        if (value == null || value.isEmpty() || "null".equals(value)) return null;
        try {
            return LocalDate.parse(value.length() >= 10 ? value.substring(0, 10) : value);
        } catch (RuntimeException e) {
            throw new Failure(400, "Not a date: " + value);
        }
    }

    private static JsonObject secretItem(JsonObject s) {
        JsonObject item = new JsonObject();
        item.add("Id", s.get("Id"));
        item.add("Title", s.get("Title"));
        item.add("CreatedDate", s.get("CreatedDate"));
        item.add("Content", s.get("Content"));
        return item;
    }

    /** The detail reply is an array of the one entry. */
    private void secretListDetail(Call call) {
        Store.Session session = call.session();
        String id = call.query("id");
        for (JsonObject s : secretEntries(session)) {
            if (String.valueOf(s.get("Id").getAsLong()).equals(id)) {
                JsonArray reply = new JsonArray();
                reply.add(secretItem(s));
                call.json(200, reply);
                return;
            }
        }
        throw new Failure(404, "No secret list entry " + id);
    }

    /** The community portal's session token of the member: the caller's own ids only. */
    private void iarToken(Call call) {
        Store.Session session = call.session();
        if (ProfileRoutes.parseLong(call.path("sid")) != session.subscriberId()
                || ProfileRoutes.parseLong(call.path("mid")) != session.memberId()) {
            throw new Failure(403, "Not this member's token");
        }
        call.json(200, new com.google.gson.JsonPrimitive(session.id));
    }

    /** A referral is kept with the member who sent it. */
    private void referral(Call call) throws IOException {
        Store.Session session = call.session();
        JsonObject post = call.json().getAsJsonObject().deepCopy();
        post.addProperty("ReferredByMemberId", session.memberId());
        post.addProperty("SubscriberId", session.subscriberId());
        referrals.add(post);
        call.json(200, post);
    }

    /** A contact message (the help center's ticket) is kept and answered with its new id. */
    private void contactMessage(Call call) throws IOException {
        Store.Session session = call.session();
        JsonObject post = call.json().getAsJsonObject().deepCopy();
        if (post.size() == 0) throw new Failure(400, "The message is empty");
        long id = store.nextNumber();
        post.addProperty("Id", id);
        post.addProperty("MemberId", session.memberId());
        contactMessages.add(post);
        call.json(200, new com.google.gson.JsonPrimitive(id));
    }

    /**
     * The ticket's last save (CONTACT_US_FINISHED): the fields sent replace the stored ones, e.g.
     * visible 1 once its files are uploaded. Only the poster's own ticket.
     */
    private void finishContactMessage(Call call) throws IOException {
        Store.Session session = call.session();
        JsonObject ticket = contactMessage(ProfileRoutes.parseLong(call.path("id")));
        if (ticket == null || ticket.get("MemberId").getAsLong() != session.memberId()) throw new Failure(404, "No contact message " + call.path("id"));
        JsonObject put = call.json().getAsJsonObject();
        for (String key : put.keySet()) ticket.add(key, put.get(key));
        call.json(200, ticket);
    }

    JsonObject contactMessage(long id) {
        for (JsonObject m : contactMessages) {
            if (m.get("Id").getAsLong() == id) return m;
        }
        return null;
    }

    /**
     * A test push (DummyDigitalAlertData, DummyStructuredIncidentNotificationData) asked for
     * through the API gateway: kept with its kind and the caller's ids.
     */
    private void testPush(Call call, String kind) throws IOException {
        Store.Session session = call.session();
        JsonObject post = call.json().getAsJsonObject().deepCopy();
        post.addProperty("kind", kind);
        post.addProperty("requestedByMemberId", session.memberId());
        post.addProperty("requestedBySubscriberId", session.subscriberId());
        testNotifications.add(post);
        call.status(200);
    }

    private static final String[] CONTACT_FIELDS = {"Name", "HomePhone", "WorkPhone", "TexMessageAddress", "EmailAddress"};

    /**
     * The emergency contacts of a member of the caller's agency, as the member's profile holds
     * them; the profile's "MobilePhone" fields are the reply's "CellPhone" ones.
     */
    private void emergencyContact(Call call) {
        Store.Session session = call.session();
        String id = call.query("id");
        String sid = call.query("subscriberId");
        if (sid == null || ProfileRoutes.parseLong(sid) != session.subscriberId()) {
            throw new Failure(403, "Not a subscriber of this member");
        }
        JsonObject member = id == null ? null : store.memberById(session.agency, ProfileRoutes.parseLong(id));
        if (member == null) throw new Failure(404, "No member " + id);
        JsonObject profile = Store.profile(member);
        JsonObject reply = new JsonObject();
        for (String contact : new String[]{"FirstContact", "SecondContact"}) {
            for (String field : CONTACT_FIELDS) {
                reply.add(contact + field, profile.get(contact + field));
            }
            reply.add(contact + "CellPhone", profile.get(contact + "MobilePhone"));
        }
        reply.add("EmergencyContactCustomFieldList", new JsonArray());
        call.json(200, reply);
    }

    /** A message to the emergency contacts of the chosen members is kept with its sender. */
    private void emergencyContactMessage(Call call) throws IOException {
        Store.Session session = call.session();
        if (ProfileRoutes.parseLong(call.path("sid")) != session.subscriberId()) {
            throw new Failure(403, "Not a subscriber of this member");
        }
        JsonObject post = call.json().getAsJsonObject().deepCopy();
        post.addProperty("SenderMemberId", session.memberId());
        post.addProperty("MembershipStatus", call.path("status"));
        emergencyContactMessages.add(post);
        call.json(200, post);
    }

    /** A test notification for the caller's own device: its member and subscriber must be the caller's. */
    private void testNotification(Call call) throws IOException {
        Store.Session session = call.session();
        JsonObject post = call.json().getAsJsonObject().deepCopy();
        for (String key : post.keySet()) {
            String k = key.toLowerCase(Locale.ROOT);
            if ((k.equals("memberid") && post.get(key).getAsLong() != session.memberId())
                    || (k.equals("subscriberid") && post.get(key).getAsLong() != session.subscriberId())) {
                throw new Failure(403, "A test notification goes to the caller's own device");
            }
        }
        testNotifications.add(post);
        call.status(200);
    }
}
