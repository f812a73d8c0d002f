/*
 * Stand-in for the app's back end (test code, not part of the app): an agency's data as the agency
 * list and splash screens load it (the API gateway's subscribers/{id} and digital-alert event
 * types, the feature whitelist), device registration (requests/DeviceRequests.kt) and leaving an
 * agency (POST subscriptions with a DeleteAgencyPost). A run reads every registered device through
 * GET _standin/devices (a stand-in-only path).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import stubs.server.Router.Call;
import stubs.server.Router.Failure;
import stubs.server.Router.Service;

final class AgencyRoutes {

    /** The DevicePreferences fields a device registration keeps. */
    private static final String[] DEVICE_FIELDS = {"DeviceToken", "Type", "IncidentAlert", "DigitalAlertRingtone", "MessageAlert",
            "DispatchNotificationsEnabled", "DigitalAlertNotification", "OutboundNotificationsEnabled", "DeviceModel", "version",
            "VersionOS", "FingerprintId", "regionalNoticeRingtone", "regionalNoticeEnable"};

    private final Store store;

    AgencyRoutes(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.add(Service.ApiGateway, "GET", "subscribers/{sid}", this::subscriberData);
        router.add(Service.ApiGateway, "GET", "v1/digitalalerts/eventtypes", this::digitalAlertEventTypes);
        router.add(Service.Api, "GET", "subscriberswhitelist", this::features);
        router.add(Service.Api, "POST", "subscriptions", this::leaveAgency);
        router.add(Service.Api, "POST", "devices", this::saveDevice);
        router.add(Service.Api, "GET", "devices", this::devices);
        router.add(Service.Api, "GET", "devices/DevicePreferenceGetDeviceId/{id}", this::deviceById);
        router.add(Service.Api, "GET", "_standin/devices", this::allDevices);
    }

    /**
     * SubscriberData: the agency's location and its digital-alert preferences. The app asks for it
     * without a token (SubscriberRequests.getSubscriberData).
     */
    private void subscriberData(Call call) {
        JsonObject agency = store.agencyById(ProfileRoutes.parseLong(call.path("sid")));
        if (agency == null) throw new Failure(404, "No subscriber " + call.path("sid"));
        JsonObject data = new JsonObject();
        data.addProperty("legacyId", Store.subscriberId(agency));
        data.add("latitude", agency.get("latitude"));
        data.add("longitude", agency.get("longitude"));
        data.add("digitalAlertPreferences", agency.get("digitalAlertPreferences"));
        call.json(200, data);
    }

    /**
     * SubscriberFeaturesData of ?subscriberId=. The app asks for it without a token
     * (SubscriberRequests.getSubscriberFeatures).
     */
    private void features(Call call) {
        String id = call.query("subscriberId");
        JsonObject agency = id == null ? null : store.agencyById(ProfileRoutes.parseLong(id));
        if (agency == null) throw new Failure(404, "No subscriber " + id);
        JsonObject features = agency.getAsJsonObject("features").deepCopy();
        features.addProperty("subscriberId", Store.subscriberId(agency));
        call.json(200, features);
    }

    /**
     * A page of DigitalAlertType. filters holds comma-separated "field==a|b" terms (any of the
     * values matches); page counts from 1.
     */
    private void digitalAlertEventTypes(Call call) {
        call.session();
        List<JsonObject> matching = new ArrayList<>();
        String filters = call.query("filters");
        for (JsonObject type : store.digitalAlertEventTypes) {
            if (filters == null || matches(type, filters)) matching.add(type);
        }
        int pageSize = call.query("pageSize") == null ? 10 : (int) ProfileRoutes.parseLong(call.query("pageSize"));
        int page = call.query("page") == null ? 1 : (int) ProfileRoutes.parseLong(call.query("page"));
        if (pageSize < 1 || page < 1) throw new Failure(400, "page and pageSize start at 1");
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(matching.size(), page * pageSize); i++) {
            results.add(matching.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("currentPage", page);
        reply.addProperty("pageSize", pageSize);
        reply.addProperty("pageCount", (matching.size() + pageSize - 1) / pageSize);
        reply.addProperty("rowCount", matching.size());
        reply.add("results", results);
        call.json(200, reply);
    }

    private static boolean matches(JsonObject item, String filters) {
        for (String term : filters.split(",")) {
            int op = term.indexOf("==");
            if (op < 0) throw new Failure(400, "Unsupported filter: " + term);
            String field = term.substring(0, op).trim();
            String value = null;
            for (String key : item.keySet()) {
                if (key.equalsIgnoreCase(field)) value = Store.string(item, key);
            }
            boolean any = false;
            for (String wanted : term.substring(op + 2).split("\\|")) {
                if (wanted.trim().equalsIgnoreCase(value)) any = true;
            }
            if (!any) return false;
        }
        return true;
    }

    /**
     * DeleteAgencyPost{username, agency, DeviceToken, password, UserType}: the credentials are
     * checked again, the device's registration goes and the member's session ends.
     */
    private void leaveAgency(Call call) throws IOException {
        JsonObject post = call.json().getAsJsonObject();
        String agencyName = Store.string(post, "agency");
        String username = Store.string(post, "username");
        JsonObject agency = agencyName == null ? null : store.agencyByLoginName(agencyName.trim());
        JsonObject member = agency == null || username == null ? null : store.memberByUsername(agency, username.trim());
        if (member == null || !String.valueOf(Store.string(member, "password")).equals(Store.string(post, "password"))) {
            throw new Failure(401, "Invalid agency, username or password.");
        }
        String deviceToken = Store.string(post, "DeviceToken");
        long memberId = Store.memberId(member);
        long subscriberId = Store.subscriberId(agency);
        store.devices.removeIf(d -> d.get("MemberId").getAsLong() == memberId && d.get("SubscriberId").getAsLong() == subscriberId
                && deviceToken != null && deviceToken.equals(Store.string(d, "DeviceToken")));
        store.endSessions(member);
        call.status(200);
    }

    static boolean owns(Store.Session s, JsonObject device) {
        return device.get("MemberId").getAsLong() == s.memberId() && device.get("SubscriberId").getAsLong() == s.subscriberId();
    }

    /**
     * DevicePreferences of the caller's device: a new registration gets a DeviceID; one with a
     * known DeviceID or DeviceToken is updated. Answers the stored preferences.
     */
    private void saveDevice(Call call) throws IOException {
        Store.Session s = call.session();
        JsonObject post = call.json().getAsJsonObject();
        String id = Store.string(post, "DeviceID");
        String token = Store.string(post, "DeviceToken");
        JsonObject device = null;
        for (JsonObject d : store.devices) {
            if (!owns(s, d)) continue;
            if (id != null && !"0".equals(id) && id.equals(Store.string(d, "DeviceID"))) device = d;
            else if (device == null && token != null && !token.isEmpty() && token.equals(Store.string(d, "DeviceToken"))) device = d;
        }
        String now = ProfileRoutes.ISO.format(Instant.now());
        if (device == null) {
            device = new JsonObject();
            device.addProperty("DeviceID", store.nextNumber());
            device.addProperty("MemberId", s.memberId());
            device.addProperty("SubscriberId", s.subscriberId());
            device.addProperty("registered", now);
            store.devices.add(device);
        }
        for (String field : DEVICE_FIELDS) {
            if (post.has(field)) device.add(field, post.get(field));
        }
        device.addProperty("lastUpdate", now);
        call.json(200, device);
    }

    /** Every registered device, whoever owns it. */
    private void allDevices(Call call) {
        JsonArray list = new JsonArray();
        store.devices.forEach(list::add);
        call.json(200, list);
    }

    /** The caller's registrations, narrowed to ?deviceToken= when one is given. */
    private void devices(Call call) {
        Store.Session s = call.session();
        String memberId = call.query("memberId");
        if (memberId != null && !memberId.equals(String.valueOf(s.memberId()))) {
            throw new Failure(403, "Devices of another member");
        }
        String token = call.query("deviceToken");
        JsonArray list = new JsonArray();
        for (JsonObject d : store.devices) {
            if (owns(s, d) && (token == null || token.isEmpty() || token.equals(Store.string(d, "DeviceToken")))) list.add(d);
        }
        call.json(200, list);
    }

    private void deviceById(Call call) {
        Store.Session s = call.session();
        JsonArray list = new JsonArray();
        for (JsonObject d : store.devices) {
            if (owns(s, d) && call.path("id").equals(Store.string(d, "DeviceID"))) list.add(d);
        }
        call.json(200, list);
    }
}
