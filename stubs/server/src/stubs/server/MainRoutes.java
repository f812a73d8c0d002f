/*
 * Stand-in for the app's back end (test code, not part of the app): the content the main
 * container's drawer pages load: system-wide alerts and announcements (AlertListFragment), tips and
 * features (TipsFeaturesFragment), the agency's and the app's resource links (ResourceLinksFragment),
 * the secret list and its detail (SecretListFragment), the community-portal session token
 * (MyLSWebViewFragment, WebviewFragment), referrals (ReferralFragment) and contact messages
 * (TechSupportFragment), and a member's emergency contacts with the messages sent to them
 * (EmergencyContactFragment), the dispatchers' whiteboards (WhiteBoardFragment) and the test notifications a member asks for (DummyNotificationsFragment). The content is read from the "main" object of the seed file; referrals and
 * contact messages are kept in memory and listed back on GET.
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
import java.time.LocalDate;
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
    /** The test notifications asked for, in order; a push service would deliver them. */
    final List<JsonObject> testNotifications = new ArrayList<>();

    MainRoutes(Store store, Path seed) throws IOException {
        this.store = store;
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
        router.add(Service.Api, "GET", "Members/GetEmergencyContact", this::emergencyContact);
        router.add(Service.Api, "POST", "DummyNotification", this::testNotification);
        router.add(Service.Api, "POST", "Subscribers/{sid}/{status}/OutboundMessagesEmergencyContact", this::emergencyContactMessage);
        router.add(Service.Coordinator, "GET", "DispatcherContent/AssociatedDispatchers", this::associatedDispatchers);
        router.add(Service.Coordinator, "GET", "DispatcherContent", this::dispatcherWhiteboard);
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
