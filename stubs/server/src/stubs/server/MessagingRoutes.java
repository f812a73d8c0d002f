/*
 * Stand-in for the app's back end (test code, not part of the app): outbound messaging. The
 * agency's sent messages (list, detail, dispatcher messages), sending a new one (which can also
 * save it as a template or schedule it), templates, scheduled messages, and the member and group
 * lists the recipients and chats are picked from, and the files attached to messages and chats
 * or uploaded as a member photo
 * (GenericUpload, served back from AzureStorageFiles). Messages, templates and scheduled messages
 * are seeded from the "messaging" object of the seed file and kept in memory.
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
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.Router.Call;
import stubs.server.Router.Failure;
import stubs.server.Router.Service;

final class MessagingRoutes {

    /** MessageType of a message sent by a dispatcher rather than a member. */
    private static final int DISPATCHER_MESSAGE = 4;

    private final Store store;
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<JsonObject> templates = new ArrayList<>();
    private final List<JsonObject> scheduled = new ArrayList<>();
    /** Uploaded files by "container/name" (name in lower case, as the app asks for them): type and content. */
    private final Map<String, String[]> files = new HashMap<>();
    private long nextId = 1;

    MessagingRoutes(Store store, Path seedFile) throws IOException {
        this.store = store;
        JsonObject seed = JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject messaging = seed.getAsJsonObject("messaging");
        if (messaging != null) {
            addAll(messages, messaging.getAsJsonArray("outboundMessages"), "MessageID");
            addAll(templates, messaging.getAsJsonArray("templates"), "MessageLogTemplateId");
            addAll(scheduled, messaging.getAsJsonArray("scheduledMessages"), "Id");
        }
    }

    private void addAll(List<JsonObject> list, JsonArray array, String idName) {
        if (array == null) return;
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            list.add(o);
            nextId = Math.max(nextId, o.get(idName).getAsLong() + 1);
        }
    }

    void register(Router router) {
        router.add(Service.Api, "GET", "subscribers/{sid}/outboundmessageslist/{mid}", this::messageList);
        router.add(Service.Api, "GET", "subscribers/{sid}/outboundmessageitem/{id}", this::messageDetail);
        router.add(Service.Api, "POST", "subscribers/{sid}/outboundmessageitem", this::send);
        router.add(Service.Api, "PUT", "subscribers/{sid}/outboundmessageitem", this::send);
        router.add(Service.Api, "GET", "dispatchers/{d}/dispatcheroutboundmessagesdetail/{id}", this::dispatcherMessageDetail);
        router.add(Service.Api, "GET", "subscribers/{sid}/memberslist/{mid}", c -> memberList(c, agencySession(c).agency));
        router.add(Service.Api, "GET", "subscribers/{sid}/messaginggroupslist", c -> groupList(c, agencySession(c).agency));
        router.add(Service.Api, "GET", "subscribers/{sid}/memberslistforchat/{group}", c -> groupMembers(c, agencySession(c).agency));
        router.add(Service.Api, "GET", "subscribers/{sid}/mutualaid/{m}/memberslist", c -> memberList(c, mutualAidAgency(c)));
        router.add(Service.Api, "GET", "subscribers/{sid}/mutualaid/{m}/messaginggroupslist", c -> groupList(c, mutualAidAgency(c)));
        router.add(Service.Api, "GET", "subscribers/{sid}/mutualaid/{m}/memberslistforchat/{group}", c -> groupMembers(c, mutualAidAgency(c)));
        router.add(Service.Api, "DELETE", "ScheduleMessageRecurrenceItem", this::deleteRecurrence);
        router.add(Service.Api, "GET", "members/getmembersposition/{ids}", c -> c.json(200, positions(c, c.path("ids"))));
        router.add(Service.Api, "POST", "memberslistforchat", c -> c.json(200, positions(c, positionsBody(c))));
        router.add(Service.Api, "GET", "subscribers/{sid}/GetTemplateList", this::templateList);
        router.add(Service.Api, "GET", "subscribers/{sid}/GetTemplateDetail/{id}", this::templateDetail);
        router.add(Service.Api, "DELETE", "subscribers/{sid}/GetTemplateDetail/{id}", this::deleteTemplate);
        router.add(Service.Api, "GET", "subscribers/{sid}/scheduledmessagelist/{n}", this::scheduledList);
        router.add(Service.Api, "GET", "subscribers/{sid}/scheduledmessagedetail/{id}", this::scheduledDetail);
        router.add(Service.Api, "DELETE", "subscribers/{sid}/scheduledmessagedetail/{id}", this::deleteScheduled);
        router.add(Service.Api, "POST", "GenericUpload", this::upload);
        router.add(Service.Api, "GET", "AzureStorageFiles/{name}/GetFile/{container}", this::download);
    }

    /** The session's agency, which must be the one in the path. */
    private Store.Session agencySession(Call call) {
        Store.Session s = call.session();
        if (parseLong(call.path("sid")) != s.subscriberId()) throw new Failure(403, "Not this agency");
        return s;
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new Failure(400, "Not a number: " + value);
        }
    }

    private static long subscriberOf(JsonObject o, String name) {
        return o.get(name).getAsLong();
    }

    // ---- outbound messages

    /**
     * The agency's messages, newest first, one page of them; hideolderthan (days, 0 for all)
     * leaves out older ones.
     */
    private void messageList(Call call) {
        Store.Session s = agencySession(call);
        int page = Math.max(1, Integer.parseInt(call.query("pagenum") == null ? "1" : call.query("pagenum")));
        int rows = Math.max(1, Integer.parseInt(call.query("rows") == null ? "100" : call.query("rows")));
        int days = Integer.parseInt(call.query("hideolderthan") == null ? "0" : call.query("hideolderthan"));
        LocalDateTime oldest = days > 0 ? LocalDateTime.ofInstant(Instant.now().minus(days, ChronoUnit.DAYS), ZoneOffset.UTC) : null;

        List<JsonObject> own = new ArrayList<>();
        for (JsonObject m : messages) {
            if (subscriberOf(m, "SubscriberID") != s.subscriberId()) continue;
            if (oldest != null && LocalDateTime.parse(m.get("DateSent").getAsString()).isBefore(oldest)) continue;
            own.add(m);
        }
        own.sort(Comparator.comparing((JsonObject m) -> m.get("DateSent").getAsString()).reversed());
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(own.size(), page * rows); i++) list.add(own.get(i));
        call.json(200, list);
    }

    private JsonObject message(long subscriberId, String id) {
        long messageId = parseLong(id);
        for (JsonObject m : messages) {
            if (m.get("MessageID").getAsLong() == messageId && subscriberOf(m, "SubscriberID") == subscriberId) return m;
        }
        throw new Failure(404, "No message " + id);
    }

    private void messageDetail(Call call) {
        Store.Session s = agencySession(call);
        call.json(200, message(s.subscriberId(), call.path("id")));
    }

    /** A dispatcher's message to the caller's agency. */
    private void dispatcherMessageDetail(Call call) {
        Store.Session s = call.session();
        JsonObject m = message(s.subscriberId(), call.path("id"));
        if (m.get("MessageType").getAsInt() != DISPATCHER_MESSAGE) throw new Failure(404, "No dispatcher message " + call.path("id"));
        call.json(200, m);
    }

    /**
     * NewMessage: ActionType 0 send, 1 send and save as template, 2 schedule, 3 schedule and save
     * as template, 4 send and update the template, 5 update the schedule, 6 schedule and update the
     * template. Recipients and Groups are comma-separated ids; the stored message names them.
     */
    private void send(Call call) throws IOException {
        Store.Session s = agencySession(call);
        JsonObject body = call.json().getAsJsonObject();
        int action = body.has("ActionType") ? body.get("ActionType").getAsInt() : 0;
        String text = Store.string(body, "MessageText");
        if (text == null || text.isBlank()) throw new Failure(400, "The message has no text");
        String memberIds = Store.string(body, "Recipients") == null ? "" : Store.string(body, "Recipients");
        String groupIds = Store.string(body, "Groups") == null ? "" : Store.string(body, "Groups");
        if (memberIds.isBlank() && groupIds.isBlank()) throw new Failure(400, "The message has no recipients");
        JsonObject sender = Store.profile(s.member);
        String senderName = (Store.string(sender, "FirstName") + " " + Store.string(sender, "LastName")).trim();
        String now = ProfileRoutes.ISO.format(Instant.now());

        boolean schedule = action == 2 || action == 3 || action == 5 || action == 6;
        boolean template = action == 1 || action == 3 || action == 4 || action == 6;
        long id;
        if (schedule) {
            JsonObject item = body.has("ScheduledMessage") && body.get("ScheduledMessage").isJsonObject()
                    ? body.getAsJsonObject("ScheduledMessage") : new JsonObject();
            JsonObject stored = action == 5 ? scheduledById(s.subscriberId(), Store.string(item, "Id")) : new JsonObject();
            if (action != 5) {
                stored.addProperty("Id", nextId++);
                scheduled.add(stored);
            }
            stored.addProperty("Title", Store.string(item, "Title"));
            stored.addProperty("RecurrenceId", item.has("RecurrenceId") ? item.get("RecurrenceId").getAsInt() : 0);
            stored.addProperty("SendDate", Store.string(item, "SendDate"));
            stored.addProperty("MessageText", text);
            stored.addProperty("MemberId", s.memberId());
            stored.addProperty("MemberIds", memberIds);
            stored.addProperty("GroupIds", groupIds);
            stored.addProperty("SubscriberId", s.subscriberId());
            stored.addProperty("DeliveryMethods", Store.string(body, "DeliveryMethod"));
            stored.addProperty("SenderFullName", senderName);
            stored.addProperty("userType", s.member.get("userType").getAsInt());
            stored.addProperty("SenderUserName", Store.string(sender, "Username"));
            stored.add("Attachments", attachments(body));
            stored.addProperty("OverrideDnd", body.has("allowOverrideDND") && body.get("allowOverrideDND").getAsBoolean());
            id = stored.get("Id").getAsLong();
        } else {
            JsonObject m = new JsonObject();
            id = nextId++;
            m.addProperty("MessageID", String.valueOf(id));
            m.addProperty("SubscriberID", String.valueOf(s.subscriberId()));
            m.addProperty("Recipients", memberNames(s.agency, memberIds));
            m.addProperty("Groups", groupNames(s.agency, groupIds));
            m.addProperty("MessageText", text);
            m.addProperty("DeliveryMethod", Store.string(body, "DeliveryMethod"));
            m.addProperty("SenderFullName", senderName);
            m.addProperty("SenderUserName", Store.string(sender, "Username"));
            m.addProperty("Email", Store.string(sender, "Email"));
            m.addProperty("DateSent", now);
            m.addProperty("TimeSent", now.substring(11));
            m.addProperty("MessageType", 0);
            m.add("Attachments", attachments(body));
            messages.add(m);
        }
        if (template && body.has("messageLogTemplateItem") && body.get("messageLogTemplateItem").isJsonObject()) {
            saveTemplate(s, body, action == 4 || action == 6, senderName, now);
        }
        JsonObject response = new JsonObject();
        response.addProperty("messageResponse", "");
        response.addProperty("messageId", id);
        call.json(200, response);
    }

    /**
     * The files a NewMessage attaches: the app puts them (FileName, Location: the uploaded file's
     * URL) in both its ScheduledMessage and its template item. Each is listed with its short link,
     * here its own URL.
     */
    private static JsonArray attachments(JsonObject body) {
        JsonArray list = new JsonArray();
        JsonObject item = body.has("ScheduledMessage") && body.get("ScheduledMessage").isJsonObject()
                ? body.getAsJsonObject("ScheduledMessage") : new JsonObject();
        if (!item.has("Attachments") || !item.get("Attachments").isJsonArray()) return list;
        for (JsonElement e : item.getAsJsonArray("Attachments")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            if (Store.string(a, "Location") == null) throw new Failure(400, "An attachment was not uploaded");
            a.addProperty("tinyURL", Store.string(a, "Location"));
            list.add(a);
        }
        return list;
    }

    private String memberNames(JsonObject agency, String ids) {
        StringBuilder names = new StringBuilder();
        for (String id : ids.split(",")) {
            if (id.isBlank()) continue;
            JsonObject member = store.memberById(agency, parseLong(id));
            if (member == null) throw new Failure(400, "No member " + id);
            JsonObject p = Store.profile(member);
            names.append(",").append((Store.string(p, "FirstName") + " " + Store.string(p, "LastName")).trim());
        }
        return names.toString();
    }

    private String groupNames(JsonObject agency, String ids) {
        StringBuilder names = new StringBuilder();
        for (String id : ids.split(",")) {
            if (id.isBlank()) continue;
            names.append(names.length() > 0 ? "," : "").append(group(agency, parseLong(id)).get("GroupTitle").getAsString());
        }
        return names.toString();
    }

    private static JsonObject group(JsonObject agency, long groupId) {
        for (JsonElement g : agency.getAsJsonObject("deviceProfile").getAsJsonArray("MessagingGroups")) {
            if (g.getAsJsonObject().get("GroupId").getAsLong() == groupId) return g.getAsJsonObject();
        }
        throw new Failure(404, "No group " + groupId);
    }

    // ---- members and groups

    /** MemberItem of a member of the agency. */
    private static JsonObject memberItem(JsonObject agency, JsonObject member) {
        JsonObject p = Store.profile(member);
        JsonObject item = new JsonObject();
        item.addProperty("MemberId", String.valueOf(Store.memberId(member)));
        item.addProperty("MemberFullName", (Store.string(p, "FirstName") + " " + Store.string(p, "LastName")).trim());
        item.addProperty("MemberFName", Store.string(p, "FirstName"));
        item.addProperty("MemberLName", Store.string(p, "LastName"));
        item.addProperty("LastName", Store.string(p, "LastName"));
        item.addProperty("Name", Store.string(p, "FirstName"));
        item.addProperty("Position", Store.string(p, "MembershipCategory"));
        item.addProperty("AgencyId", Store.subscriberId(agency));
        return item;
    }

    /** The agency's members that messages can go to (not apparatus accounts). */
    private List<JsonObject> messagingMembers(JsonObject agency) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : store.members(agency)) {
            if (m.get("userType").getAsInt() == 3) list.add(m);
        }
        return list;
    }

    /** Agency m of the path, which must be a mutual aid partner ("mutualAidAgencies") of the caller's. */
    private JsonObject mutualAidAgency(Call call) {
        Store.Session s = agencySession(call);
        long partnerId = parseLong(call.path("m"));
        JsonArray partners = s.agency.getAsJsonArray("mutualAidAgencies");
        if (partners != null) {
            for (JsonElement p : partners) {
                if (p.getAsLong() == partnerId) {
                    JsonObject partner = store.agencyById(partnerId);
                    if (partner != null) return partner;
                }
            }
        }
        throw new Failure(404, "No mutual aid agency " + partnerId);
    }

    private void memberList(Call call, JsonObject agency) {
        JsonArray list = new JsonArray();
        for (JsonObject m : messagingMembers(agency)) list.add(memberItem(agency, m));
        call.json(200, list);
    }

    private void groupList(Call call, JsonObject agency) {
        call.json(200, agency.getAsJsonObject("deviceProfile").getAsJsonArray("MessagingGroups"));
    }

    /**
     * The members of a messaging group. A group's members are the ones listed in its "Members"
     * ids, or every messaging member when it lists none.
     */
    private void groupMembers(Call call, JsonObject agency) {
        JsonObject group = group(agency, parseLong(call.path("group")));
        Set<Long> ids = new HashSet<>();
        if (group.has("Members")) {
            for (JsonElement id : group.getAsJsonArray("Members")) ids.add(id.getAsLong());
        }
        JsonArray list = new JsonArray();
        for (JsonObject m : messagingMembers(agency)) {
            if (ids.isEmpty() || ids.contains(Store.memberId(m))) list.add(memberItem(agency, m));
        }
        call.json(200, list);
    }

    /** The body of the group chat's positions call: a JSON array of comma-joined id lists. */
    private static String positionsBody(Call call) throws IOException {
        StringBuilder ids = new StringBuilder();
        for (JsonElement e : call.json().getAsJsonArray()) ids.append(',').append(e.getAsString());
        return ids.toString();
    }

    /**
     * MemberId and Position of each of the comma-separated member ids, from any agency (chats
     * take in mutual aid members); unknown ids are left out.
     */
    private JsonArray positions(Call call, String ids) {
        call.session();
        JsonArray list = new JsonArray();
        for (String id : ids.split(",")) {
            if (id.isBlank()) continue;
            long memberId = parseLong(id);
            for (JsonObject agency : store.agencies) {
                JsonObject member = store.memberById(agency, memberId);
                if (member == null) continue;
                JsonObject row = new JsonObject();
                row.addProperty("MemberId", memberId);
                row.addProperty("Position", Store.string(Store.profile(member), "MembershipCategory"));
                list.add(row);
            }
        }
        return list;
    }

    // ---- templates

    private static JsonArray idArray(String ids) {
        JsonArray array = new JsonArray();
        if (ids == null) return array;
        for (String id : ids.split(",")) {
            if (!id.isBlank()) array.add(Long.parseLong(id.trim()));
        }
        return array;
    }

    /**
     * Stores the message's MessageTemplatePost as a new template, or over the one with its id when
     * updating. The template part holds the title and flags; the text, medium and recipients are
     * the message's.
     */
    private void saveTemplate(Store.Session s, JsonObject message, boolean update, String senderName, String now) {
        JsonObject post = message.getAsJsonObject("messageLogTemplateItem");
        JsonObject t = update ? templateById(s.subscriberId(), Store.string(post, "MessageLogTemplateId")) : new JsonObject();
        if (!update) {
            t.addProperty("MessageLogTemplateId", nextId++);
            t.addProperty("SubscriberId", s.subscriberId());
            templates.add(t);
        }
        t.addProperty("MessageTemplateTitle", Store.string(post, "MessageTemplateTitle"));
        t.addProperty("Message", Store.string(message, "MessageText"));
        t.addProperty("DeliveryMethod", Store.string(message, "DeliveryMethod"));
        t.addProperty("DateSent", now);
        t.addProperty("SenderFullName", senderName);
        t.addProperty("IsFavorite", post.has("IsFavorite") && post.get("IsFavorite").getAsBoolean());
        t.add("Attachments", new JsonArray());
        t.addProperty("OverrideDnd", post.has("OverrideDnd") && post.get("OverrideDnd").getAsBoolean());
        t.addProperty("MessageScroll", post.has("MessageScroll") && post.get("MessageScroll").getAsBoolean());
        t.add("MembersId", idArray(Store.string(message, "Recipients")));
        t.add("GroupsId", idArray(Store.string(message, "Groups")));
    }

    private JsonObject templateById(long subscriberId, String id) {
        if (id == null) throw new Failure(400, "No template id");
        long templateId = parseLong(id);
        for (JsonObject t : templates) {
            if (t.get("MessageLogTemplateId").getAsLong() == templateId && subscriberOf(t, "SubscriberId") == subscriberId) return t;
        }
        throw new Failure(404, "No template " + id);
    }

    private void templateList(Call call) {
        Store.Session s = agencySession(call);
        JsonArray list = new JsonArray();
        for (JsonObject t : templates) {
            if (subscriberOf(t, "SubscriberId") == s.subscriberId()) list.add(t);
        }
        call.json(200, list);
    }

    private void templateDetail(Call call) {
        Store.Session s = agencySession(call);
        call.json(200, templateById(s.subscriberId(), call.path("id")));
    }

    private void deleteTemplate(Call call) {
        Store.Session s = agencySession(call);
        templates.remove(templateById(s.subscriberId(), call.path("id")));
        call.text(200, "true");
    }

    // ---- scheduled messages

    private JsonObject scheduledById(long subscriberId, String id) {
        if (id == null) throw new Failure(400, "No scheduled message id");
        long scheduledId = parseLong(id);
        for (JsonObject m : scheduled) {
            if (m.get("Id").getAsLong() == scheduledId && subscriberOf(m, "SubscriberId") == subscriberId) return m;
        }
        throw new Failure(404, "No scheduled message " + id);
    }

    /** The agency's scheduled messages due within the next n days (SendDate, local time), soonest first. */
    private void scheduledList(Call call) {
        Store.Session s = agencySession(call);
        LocalDateTime until = LocalDateTime.now().plusDays(Integer.parseInt(call.path("n")));
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject m : scheduled) {
            if (subscriberOf(m, "SubscriberId") != s.subscriberId()) continue;
            if (LocalDateTime.parse(Store.string(m, "SendDate")).isAfter(until)) continue;
            own.add(m);
        }
        own.sort(Comparator.comparing((JsonObject m) -> Store.string(m, "SendDate")));
        JsonArray list = new JsonArray();
        for (JsonObject m : own) list.add(m);
        call.json(200, list);
    }

    private void scheduledDetail(Call call) {
        Store.Session s = agencySession(call);
        call.json(200, scheduledById(s.subscriberId(), call.path("id")));
    }

    /** Deletes a recurring scheduled message (one record stands for all its occurrences). */
    private void deleteRecurrence(Call call) {
        Store.Session s = call.session();
        if (parseLong(call.query("subscriberId")) != s.subscriberId()) throw new Failure(403, "Not this agency");
        scheduled.remove(scheduledById(s.subscriberId(), call.query("messageId")));
        call.text(200, "true");
    }

    private void deleteScheduled(Call call) {
        Store.Session s = agencySession(call);
        scheduled.remove(scheduledById(s.subscriberId(), call.path("id")));
        call.text(200, "true");
    }

    // ---- attached files

    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]+)\"");
    private static final Pattern CONTENT_TYPE = Pattern.compile("Content-Type: (\\S+)");

    /**
     * GenericUpload, multipart/form-data: the field "request" holds FileUploadData (subscriberId,
     * memberId, containerName, provider) of the caller, each other part with a file name is a file.
     * The files are kept in the container with their content type, and the reply,
     * FileUploadResponse, gives each one's name and URL.
     */
    private void upload(Call call) throws IOException {
        Store.Session s = call.session();
        String type = call.requestHeader("Content-Type");
        if (type == null || !type.contains("boundary=")) throw new Failure(400, "A multipart form is required");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).trim();
        JsonObject request = null;
        Map<String, String[]> uploaded = new LinkedHashMap<>();
        // Parts are read as ISO-8859-1, which keeps each byte of a file as one char.
        for (String part : new String(call.bytes(), StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher fileName = FILE_NAME.matcher(head);
            Matcher contentType = CONTENT_TYPE.matcher(head);
            if (fileName.find()) {
                uploaded.put(fileName.group(1), new String[]{contentType.find() ? contentType.group(1) : "application/octet-stream", content});
            } else if (head.contains("name=\"request\"")) {
                request = JsonParser.parseString(content).getAsJsonObject();
            }
        }
        if (request == null) throw new Failure(400, "The request field is required");
        if (request.get("subscriberId").getAsLong() != s.subscriberId() || request.get("memberId").getAsLong() != s.memberId()) {
            throw new Failure(403, "Not the caller's agency or member");
        }
        String container = Store.string(request, "containerName");
        if (container == null || uploaded.isEmpty()) throw new Failure(400, "A container and a file are required");
        JsonArray fileData = new JsonArray();
        for (Map.Entry<String, String[]> file : uploaded.entrySet()) {
            files.put(container + "/" + file.getKey().toLowerCase(), file.getValue());
            JsonObject data = new JsonObject();
            data.addProperty("fileName", file.getKey());
            data.addProperty("url", "http://" + call.host + "/api/AzureStorageFiles/" + file.getKey() + "/GetFile/" + container);
            fileData.add(data);
        }
        JsonObject reply = new JsonObject();
        reply.add("fileData", fileData);
        call.json(200, reply);
    }

    /** An uploaded file, found by its name in any case, with the content type it was sent with. */
    private void download(Call call) {
        String[] file = files.get(call.path("container") + "/" + call.path("name").toLowerCase());
        if (file == null) throw new Failure(404, "No file " + call.path("name"));
        call.raw(200, file[1].getBytes(StandardCharsets.ISO_8859_1));
        call.header("Content-Type", file[0]);
    }
}
