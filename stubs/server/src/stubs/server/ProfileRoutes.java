/*
 * Stand-in for the app's back end (test code, not part of the app): the member's device profile
 * (GET member/device/profile, the MemberDeviceProfile bean), the member record (GET members/{mid},
 * UserProfileResponse), the profile screens' saves and the activated devices list, the member's
 * incident destinations, the agency's SMS carrier setting, the member's digital-alert
 * subscriptions and the member's Do-Not-Disturb settings (members/DNDSettings).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Iterator;

import stubs.server.Router.Call;
import stubs.server.Router.Failure;
import stubs.server.Router.Service;

final class ProfileRoutes {

    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(ZoneOffset.UTC);

    private final Store store;

    ProfileRoutes(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.add(Service.Api, "GET", "member/device/profile", this::deviceProfile);
        router.add(Service.Api, "GET", "members/{mid}", this::member);
        router.add(Service.Api, "POST", "member/device/profile/ContactInformation", c -> save(c, this::contactInformation));
        router.add(Service.Api, "POST", "member/device/profile/AddressInformation", c -> save(c, this::addressInformation));
        router.add(Service.Api, "POST", "member/device/profile/SaveMemberShipInformation", c -> save(c, this::membershipInformation));
        router.add(Service.Api, "POST", "member/device/profile/NotificationAddresses", c -> save(c, this::notificationAddresses));
        router.add(Service.Api, "POST", "member/device/profile/CustomFields", c -> save(c, this::customFields));
        router.add(Service.Api, "POST", "member/device/profile/SaveEmergencyContact", c -> save(c, this::emergencyContact));
        router.add(Service.Api, "POST", "member/device/profile/DispatchInformation", c -> save(c, this::dispatchInformation));
        router.add(Service.Api, "POST", "member/device/profile/SaveReceiveImportantUpdates", c -> save(c, this::importantUpdates));
        router.add(Service.Api, "POST", "member/device/profile/SaveNfirs", c -> save(c, this::nfirs));
        router.add(Service.Api, "DELETE", "member/device/profile/DeleteMembershipStatus", this::deleteMembershipStatus);
        router.add(Service.Api, "DELETE", "member/device/profile/DeleteMembershipCategory", this::deleteMembershipCategory);
        router.add(Service.Api, "GET", "member/device/profile/devices", this::activatedDevices);
        router.add(Service.Api, "POST", "member/device/profile/devices", this::saveActivatedDevices);
        router.add(Service.Api, "GET", "members/{mid}/incidentdestinations", this::incidentDestinations);
        router.add(Service.ApiGateway, "GET", "subscribersetting/{sid}/allow-sms-carrier", this::smsCarrierSetting);
        router.add(Service.ApiGateway, "GET", "v1/digitalalerts/subscriptions/members/{mid}", this::digitalAlertSubscriptions);
        router.add(Service.ApiGateway, "POST", "v1/digitalalerts/subscriptions/members", c -> saveDigitalAlertSubscriptions(c, false));
        router.add(Service.ApiGateway, "PUT", "v1/digitalalerts/subscriptions/members", c -> saveDigitalAlertSubscriptions(c, true));
        router.add(Service.Api, "GET", "members/DNDSettings/{sid}/{mid}", this::dndSettings);
        router.add(Service.Api, "POST", "members/DNDSettings/{sid}/{mid}", this::saveDndSettings);
    }

    /** The MemberDeviceProfile of the caller: agency-wide lists, the agency, the member and their preferences. */
    private void deviceProfile(Call call) {
        Store.Session s = call.session();
        JsonObject profile = s.agency.getAsJsonObject("deviceProfile").deepCopy();
        profile.add("Subscriber", Store.subscriber(s.agency));
        profile.add("ResponseCodes", s.agency.getAsJsonArray("responseCodes"));
        profile.add("Member", Store.profile(s.member));
        profile.add("MemberPreferences", s.member.getAsJsonObject("preferences"));
        profile.add("MessagingMembers", messagingMembers(s.agency));
        profile.add("SubscriberChatList", chatAgencies(s.agency));
        call.json(200, profile);
    }

    /** MutualAidAgenciesResponse rows of the agency's mutual aid partners ("mutualAidAgencies"). */
    private JsonArray chatAgencies(JsonObject agency) {
        JsonArray list = new JsonArray();
        JsonArray partners = agency.getAsJsonArray("mutualAidAgencies");
        if (partners == null) return list;
        for (JsonElement id : partners) {
            JsonObject partner = store.agencyById(id.getAsLong());
            if (partner == null) continue;
            JsonObject sub = Store.subscriber(partner);
            JsonObject item = new JsonObject();
            item.addProperty("SubscriberId", Store.subscriberId(partner));
            item.add("Name", sub.get("Name"));
            item.add("FullName", sub.get("Name"));
            item.add("LoginName", sub.get("LoginName"));
            list.add(item);
        }
        return list;
    }

    /** MemberItem rows of the agency's members (apparatus accounts are not members). */
    private JsonArray messagingMembers(JsonObject agency) {
        JsonArray list = new JsonArray();
        for (JsonObject m : store.members(agency)) {
            if (m.get("userType").getAsInt() != 3) continue;
            JsonObject p = Store.profile(m);
            JsonObject item = new JsonObject();
            item.addProperty("MemberId", String.valueOf(Store.memberId(m)));
            item.addProperty("MemberFullName", (Store.string(p, "FirstName") + " " + Store.string(p, "LastName")).trim());
            item.addProperty("MemberFName", Store.string(p, "FirstName"));
            item.addProperty("MemberLName", Store.string(p, "LastName"));
            item.addProperty("LastName", Store.string(p, "LastName"));
            item.addProperty("Name", Store.string(p, "FirstName"));
            item.addProperty("MemberUserName", Store.string(p, "Username"));
            item.addProperty("MemberEmail", Store.string(p, "Email"));
            item.addProperty("MobileNumber", Store.string(p, "MobilePhone"));
            item.addProperty("TelNumber", Store.string(p, "Phone"));
            item.addProperty("HomeTelNumber", Store.string(p, "HomePhone"));
            item.addProperty("MemberStation", Store.string(p, "Station"));
            item.addProperty("MemberCat", Store.string(p, "MembershipCategory"));
            item.addProperty("AgencyId", Store.subscriberId(agency));
            list.add(item);
        }
        return list;
    }

    private void member(Call call) {
        Store.Session s = call.session();
        JsonObject member = store.memberById(s.agency, parseLong(call.path("mid")));
        if (member == null) throw new Failure(404, "No member " + call.path("mid"));
        call.json(200, Store.profile(member));
    }

    private interface Change {
        void apply(Store.Session session, JsonObject profile, JsonObject body);
    }

    /** Applies one profile screen's post to the caller's profile and answers the changed profile. */
    private void save(Call call, Change change) throws IOException {
        Store.Session s = call.session();
        JsonObject body = call.json().getAsJsonObject();
        JsonObject profile = Store.profile(s.member);
        change.apply(s, profile, body);
        store.touchProfile(s.member);
        call.json(200, profile);
    }

    private static void copy(JsonObject from, JsonObject to, String... names) {
        for (String name : names) {
            if (from.has(name)) to.add(name, from.get(name));
        }
    }

    /** ContactInformationPost. */
    private void contactInformation(Store.Session s, JsonObject profile, JsonObject body) {
        copy(body, profile, "Email", "SecondaryEmail", "SmsAddress", "PagerAddress", "Phone", "MobilePhone", "HomePhone",
                "AdditionalPhone1", "AdditionalPhone2", "AdditionalPhone3", "SmsPhoneNumber", "IsSmsAgreed");
    }

    /** AddressInformationPost. */
    private void addressInformation(Store.Session s, JsonObject profile, JsonObject body) {
        copy(body, profile, "Street", "City", "State", "ZipCode");
    }

    /**
     * MembershipInformationPost. The status comes as an id (with a name for a new one), the
     * profile keeps the name; a status or category the agency's lists lack (the screen's "Other"
     * entry) is added to them.
     */
    private void membershipInformation(Store.Session s, JsonObject profile, JsonObject body) {
        copy(body, profile, "AvatarFileName", "AvatarTinyURL", "AvatarFileLocation", "Station", "DefaultResponse",
                "MaxResponseTime", "DutyLocation", "DutyCategory", "DutyShift", "ShiftReminders", "NumberID", "BirthDate",
                "JoinedDate", "RetiredDate", "CarColor");
        if (body.has("DefaultRespondNow") && !body.get("DefaultRespondNow").isJsonNull()) {
            profile.addProperty("DefaultRespondNow", body.get("DefaultRespondNow").getAsString());
        }
        JsonObject lists = s.agency.getAsJsonObject("deviceProfile");
        boolean listsChanged = false;

        String statusName = Store.string(body, "MembershipStatusName");
        if (statusName != null && !statusName.isEmpty()) {
            JsonArray statuses = lists.getAsJsonArray("MembershipStatuses");
            if (find(statuses, "StatusName", statusName) == null) {
                JsonObject status = new JsonObject();
                status.addProperty("MembershipStatusID", store.nextNumber());
                status.addProperty("SubscriberID", s.subscriberId());
                status.addProperty("StatusName", statusName);
                status.addProperty("IsDefault", false);
                statuses.add(status);
                listsChanged = true;
            }
            profile.addProperty("MembershipStatus", statusName);
        } else if (body.has("MembershipStatus") && !body.get("MembershipStatus").isJsonNull()) {
            JsonObject status = find(lists.getAsJsonArray("MembershipStatuses"), "MembershipStatusID", Store.string(body, "MembershipStatus"));
            if (status != null) profile.add("MembershipStatus", status.get("StatusName"));
        }

        String categoryName = Store.string(body, "MembershipCategory");
        if (categoryName != null && !categoryName.isEmpty()) {
            JsonArray categories = lists.getAsJsonArray("MembershipCategory");
            JsonObject category = find(categories, "categoryname", categoryName);
            if (category == null) {
                category = new JsonObject();
                category.addProperty("categoryid", store.nextNumber());
                category.addProperty("SubscriberId", s.subscriberId());
                category.addProperty("categoryname", categoryName);
                category.addProperty("IsDefault", false);
                categories.add(category);
                listsChanged = true;
            }
            profile.addProperty("MembershipCategory", categoryName);
            profile.add("CategoryId", category.get("categoryid"));
        }
        if (listsChanged) touchAgency(s.agency);
    }

    /** NotifyOthersPost: the list replaces the member's; new entries (id 0) get an id. */
    private void notificationAddresses(Store.Session s, JsonObject profile, JsonObject body) {
        JsonArray addresses = new JsonArray();
        for (JsonElement e : body.getAsJsonArray("NotificationAddresses")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            if (!a.has("AddressNotificationId") || a.get("AddressNotificationId").getAsLong() <= 0) {
                a.addProperty("AddressNotificationId", store.nextNumber());
            }
            a.addProperty("MemberId", s.memberId());
            addresses.add(a);
        }
        profile.add("NotificationAddresses", addresses);
    }

    /** CustomFieldsPost: values of the member's fields, matched by CustomFieldId. */
    private void customFields(Store.Session s, JsonObject profile, JsonObject body) {
        mergeCustomFields(profile, body.getAsJsonArray("CustomFields"));
    }

    private static void mergeCustomFields(JsonObject profile, JsonArray posted) {
        if (posted == null) return;
        JsonArray fields = profile.getAsJsonArray("CustomFields");
        for (JsonElement e : posted) {
            JsonObject p = e.getAsJsonObject();
            JsonObject field = find(fields, "CustomFieldId", Store.string(p, "CustomFieldId"));
            if (field != null && p.has("Value")) field.add("Value", p.get("Value"));
        }
    }

    /** EmergencyContactPost; its "CellPhone" fields are the profile's "MobilePhone" ones. */
    private void emergencyContact(Store.Session s, JsonObject profile, JsonObject body) {
        copy(body, profile, "FirstContactName", "FirstContactHomePhone", "FirstContactWorkPhone", "FirstContactTexMessageAddress",
                "FirstContactEmailAddress", "SecondContactName", "SecondContactHomePhone", "SecondContactWorkPhone",
                "SecondContactTexMessageAddress", "SecondContactEmailAddress");
        if (body.has("FirstContactCellPhone")) profile.add("FirstContactMobilePhone", body.get("FirstContactCellPhone"));
        if (body.has("SecondContactCellPhone")) profile.add("SecondContactMobilePhone", body.get("SecondContactCellPhone"));
        mergeCustomFields(profile, body.getAsJsonArray("CustomFields"));
    }

    /** DispatchInformationPost: where dispatches go, and the member's incident destinations. */
    private void dispatchInformation(Store.Session s, JsonObject profile, JsonObject body) {
        JsonObject addresses = body.getAsJsonObject("Member");
        if (addresses != null) {
            copy(addresses, profile, "IncidentSendToPrimaryAddress", "IncidentSendToSecondaryAddress", "IncidentSendToTextMessage",
                    "IncidentSendToPager", "IncidentSendToPriorityMessaging", "PriorityMessagingAddress");
        }
        if (body.has("IncidentDestinationList")) s.member.add("incidentDestinations", body.get("IncidentDestinationList"));
    }

    /** ImportantUpdatesPost. */
    private void importantUpdates(Store.Session s, JsonObject profile, JsonObject body) {
        copy(body, profile, "ReceiveImportantUpdates");
    }

    /** NfirsPost. A personnel id another member of the agency holds is refused with 412. */
    private void nfirs(Store.Session s, JsonObject profile, JsonObject body) {
        JsonElement id = body.get("PersonnelId");
        String personnelId = id == null || id.isJsonNull() ? null : id.getAsString();
        if (personnelId != null) {
            for (JsonObject other : store.members(s.agency)) {
                if (other != s.member && personnelId.equals(Store.string(Store.profile(other), "PersonnelId"))) {
                    throw new Failure(412, "The personnel id is already in use");
                }
            }
        }
        profile.add("PersonnelId", personnelId == null ? JsonNull.INSTANCE : new JsonPrimitive(personnelId));
        copy(body, profile, "NfirsUserType");
    }

    private void deleteMembershipStatus(Call call) {
        Store.Session s = call.session();
        JsonArray statuses = s.agency.getAsJsonObject("deviceProfile").getAsJsonArray("MembershipStatuses");
        if (!remove(statuses, "MembershipStatusID", call.query("membershipStatusID"))) {
            throw new Failure(404, "No membership status " + call.query("membershipStatusID"));
        }
        touchAgency(s.agency);
        call.status(200);
    }

    private void deleteMembershipCategory(Call call) {
        Store.Session s = call.session();
        JsonArray categories = s.agency.getAsJsonObject("deviceProfile").getAsJsonArray("MembershipCategory");
        if (!remove(categories, "categoryname", call.query("categoryName"))) {
            throw new Failure(404, "No membership category " + call.query("categoryName"));
        }
        touchAgency(s.agency);
        call.status(200);
    }

    /** ActivatedDevice rows of the devices the caller registered (POST devices), dates with milliseconds. */
    private void activatedDevices(Call call) {
        Store.Session s = call.session();
        JsonArray list = new JsonArray();
        for (JsonObject d : store.devices) {
            if (AgencyRoutes.owns(s, d)) list.add(activatedDevice(s, d));
        }
        call.json(200, list);
    }

    private static JsonObject activatedDevice(Store.Session s, JsonObject d) {
        JsonObject a = new JsonObject();
        a.addProperty("Active", true);
        a.add("DeviceID", d.get("DeviceID"));
        a.add("DeviceModel", d.get("DeviceModel"));
        a.add("DeviceToken", d.get("DeviceToken"));
        a.add("DeviceTokenHash", JsonNull.INSTANCE);
        a.add("DispatchNotificationsEnabled", d.get("DispatchNotificationsEnabled"));
        a.addProperty("DisplayDispatcherOutboundNotifications", flag(d, "DisplayDispatcherOutboundNotifications"));
        a.addProperty("DisplayEventReminderNotifications", flag(d, "DisplayEventReminderNotifications"));
        a.add("IncidentAlert", d.get("IncidentAlert"));
        a.add("MemberId", d.get("MemberId"));
        a.add("MessageAlert", d.get("MessageAlert"));
        a.add("OutboundNotificationsEnabled", d.get("OutboundNotificationsEnabled"));
        a.add("SubscriberId", d.get("SubscriberId"));
        a.add("Type", d.get("Type"));
        a.add("Version", d.get("version"));
        a.addProperty("dispatchCriticalEnabled", flag(d, "dispatchCriticalEnabled"));
        Instant registered = Instant.parse(Store.string(d, "registered") + "Z");
        a.addProperty("expirationRegistrationDate", ISO.format(registered.plus(365, ChronoUnit.DAYS)) + ".000");
        a.addProperty("lastUpdate", Store.string(d, "lastUpdate") + ".000");
        a.add("notificationHub", JsonNull.INSTANCE);
        a.addProperty("registered", Store.string(d, "registered") + ".000");
        a.add("registrationId", JsonNull.INSTANCE);
        a.add("userType", s.member.get("userType"));
        a.add("versionOS", d.get("VersionOS"));
        return a;
    }

    /** The activated devices screen posts its whole list; the devices it unchecked are removed. */
    private void saveActivatedDevices(Call call) throws IOException {
        Store.Session s = call.session();
        JsonArray posted = call.json().getAsJsonArray();
        for (JsonElement e : posted) {
            JsonObject a = e.getAsJsonObject();
            if (a.has("Active") && !a.get("Active").getAsBoolean()) {
                String id = Store.string(a, "DeviceID");
                store.devices.removeIf(d -> AgencyRoutes.owns(s, d) && Store.string(d, "DeviceID").equals(id));
            }
        }
        activatedDevices(call);
    }

    /**
     * The agency's dispatch centers (seed "incidentDestinations": Id, Name, assignedMembers), each
     * with IsAssigned: whether the member gets incidents from it. A DispatchInformation post
     * replaces the member's choices.
     */
    private void incidentDestinations(Call call) {
        Store.Session s = call.session();
        JsonObject member = store.memberById(s.agency, parseLong(call.path("mid")));
        if (member == null) throw new Failure(404, "No member " + call.path("mid"));
        call.json(200, destinationsOf(s.agency, member));
    }

    private static JsonArray destinationsOf(JsonObject agency, JsonObject member) {
        JsonArray list = new JsonArray();
        JsonArray all = agency.getAsJsonArray("incidentDestinations");
        if (all == null) return list;
        JsonArray chosen = member.has("incidentDestinations") ? member.getAsJsonArray("incidentDestinations") : null;
        for (JsonElement e : all) {
            JsonObject d = e.getAsJsonObject();
            boolean assigned;
            if (chosen != null) {
                JsonObject c = find(chosen, "Id", Store.string(d, "Id"));
                assigned = c != null && flag(c, "IsAssigned");
            } else {
                JsonArray members = d.getAsJsonArray("assignedMembers");
                assigned = members != null && members.contains(new JsonPrimitive(Store.memberId(member)));
            }
            JsonObject row = new JsonObject();
            row.add("Id", d.get("Id"));
            row.add("Name", d.get("Name"));
            row.addProperty("IsAssigned", assigned);
            list.add(row);
        }
        return list;
    }

    /** SmsFeatureFlags of the caller's agency (seed subscriber setting "allowSmsCarrier"). */
    private void smsCarrierSetting(Call call) {
        Store.Session s = call.session();
        if (parseLong(call.path("sid")) != s.subscriberId()) throw new Failure(403, "Not your agency");
        JsonObject setting = s.agency.getAsJsonObject("smsCarrierSetting");
        JsonObject reply = new JsonObject();
        reply.addProperty("legacyId", String.valueOf(s.subscriberId()));
        reply.addProperty("allowSmsCarrier", setting != null && flag(setting, "allowSmsCarrier"));
        reply.addProperty("allowGlobalSmsCarrier", setting != null && flag(setting, "allowGlobalSmsCarrier"));
        reply.addProperty("id", "sms-" + s.subscriberId());
        call.json(200, reply);
    }

    /** UserDigitalAlertSubscriptions of a member of the caller's agency; 404 until first saved. */
    private void digitalAlertSubscriptions(Call call) {
        Store.Session s = call.session();
        JsonObject member = store.memberById(s.agency, parseLong(call.path("mid")));
        if (member == null || !member.has("digitalAlertSubscriptions")) {
            throw new Failure(404, "No subscriptions for member " + call.path("mid"));
        }
        call.json(200, member.get("digitalAlertSubscriptions"));
    }

    /** POST stores a member's first subscriptions (409 if there are some), PUT replaces them (404 if none). */
    private void saveDigitalAlertSubscriptions(Call call, boolean update) throws IOException {
        Store.Session s = call.session();
        JsonObject body = call.json().getAsJsonObject();
        JsonObject member = store.memberById(s.agency, parseLong(Store.string(body, "id")));
        if (member == null) throw new Failure(404, "No member " + Store.string(body, "id"));
        if (update && !member.has("digitalAlertSubscriptions")) throw new Failure(404, "No subscriptions to update");
        if (!update && member.has("digitalAlertSubscriptions")) throw new Failure(409, "Subscriptions exist already");
        body.addProperty("subscriberId", s.subscriberId());
        member.add("digitalAlertSubscriptions", body);
        call.json(200, body);
    }

    /**
     * The member's DoNotDisturb settings: what was saved, with the lists of devices and dispatch
     * destinations and the has* flags brought up to date from the member's current devices,
     * destinations and addresses. Each device and destination keeps its isChecked from the saved
     * settings. The app reads the reply as a list of one.
     */
    private void dndSettings(Call call) {
        JsonArray list = new JsonArray();
        list.add(dndOf(dndMember(call), call.session()));
        call.json(200, list);
    }

    private JsonObject dndMember(Call call) {
        Store.Session s = call.session();
        if (parseLong(call.path("sid")) != s.subscriberId()) throw new Failure(403, "Not your agency");
        JsonObject member = store.memberById(s.agency, parseLong(call.path("mid")));
        if (member == null) throw new Failure(404, "No member " + call.path("mid"));
        return member;
    }

    private JsonObject dndOf(JsonObject member, Store.Session s) {
        JsonObject saved = member.has("dndSettings") ? member.getAsJsonObject("dndSettings") : new JsonObject();
        JsonObject dnd = saved.deepCopy();
        if (!dnd.has("DoNotDisturb")) dnd.addProperty("DoNotDisturb", 0);
        JsonObject profile = Store.profile(member);
        dnd.addProperty("hasPrimaryEmailAddress", filled(profile, "Email"));
        dnd.addProperty("hasSecondaryEmailAddress", filled(profile, "SecondaryEmail"));
        dnd.addProperty("hasTextMessageAddress", filled(profile, "SmsAddress"));
        dnd.addProperty("hasPagerAddress", filled(profile, "PagerAddress"));
        dnd.addProperty("hasPriorityAddress", filled(profile, "PriorityMessagingAddress"));

        JsonArray savedDevices = saved.has("devicePropertieList") && saved.get("devicePropertieList").isJsonArray()
                ? saved.getAsJsonArray("devicePropertieList") : new JsonArray();
        JsonArray devices = new JsonArray();
        long memberId = Store.memberId(member);
        for (JsonObject d : store.devices) {
            if (d.get("MemberId").getAsLong() != memberId || d.get("SubscriberId").getAsLong() != s.subscriberId()) continue;
            JsonObject row = new JsonObject();
            row.add("token", d.get("DeviceToken"));
            row.add("model", d.get("DeviceModel"));
            JsonObject before = find(savedDevices, "token", Store.string(d, "DeviceToken"));
            row.addProperty("isChecked", before != null && flag(before, "isChecked"));
            devices.add(row);
        }
        dnd.add("devicePropertieList", devices);

        JsonArray savedDestinations = saved.has("destinationAdressesPropertieList") && saved.get("destinationAdressesPropertieList").isJsonArray()
                ? saved.getAsJsonArray("destinationAdressesPropertieList") : new JsonArray();
        JsonArray destinations = new JsonArray();
        for (JsonElement e : destinationsOf(s.agency, member)) {
            JsonObject d = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("name", d.get("Name"));
            row.add("isEnabled", d.get("IsAssigned"));
            JsonObject before = find(savedDestinations, "name", Store.string(d, "Name"));
            row.addProperty("isChecked", d.get("IsAssigned").getAsBoolean() && before != null && flag(before, "isChecked"));
            destinations.add(row);
        }
        dnd.add("destinationAdressesPropertieList", destinations);
        return dnd;
    }

    /** Stores the posted DoNotDisturb (the app posts only the checked devices and destinations). */
    private void saveDndSettings(Call call) throws IOException {
        JsonObject member = dndMember(call);
        JsonObject body = call.json().getAsJsonObject();
        for (String derived : new String[]{"hasPrimaryEmailAddress", "hasSecondaryEmailAddress", "hasTextMessageAddress",
                "hasPagerAddress", "hasPriorityAddress"}) {
            body.remove(derived);
        }
        member.add("dndSettings", body);
        call.json(200, dndOf(member, call.session()));
    }

    private static boolean filled(JsonObject o, String name) {
        String v = Store.string(o, name);
        return v != null && !v.trim().isEmpty();
    }

    private static boolean flag(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() && o.get(name).getAsBoolean();
    }

    /** The agency-wide lists are part of every member's device profile. */
    private void touchAgency(JsonObject agency) {
        for (JsonObject m : store.members(agency)) store.touchProfile(m);
    }

    private static JsonObject find(JsonArray array, String field, String value) {
        if (array == null || value == null) return null;
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (value.equalsIgnoreCase(Store.string(o, field))) return o;
        }
        return null;
    }

    private static boolean remove(JsonArray array, String field, String value) {
        if (value == null) return false;
        for (Iterator<JsonElement> it = array.iterator(); it.hasNext(); ) {
            if (value.equalsIgnoreCase(Store.string(it.next().getAsJsonObject(), field))) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            throw new Failure(400, "Not a number: " + s);
        }
    }
}
