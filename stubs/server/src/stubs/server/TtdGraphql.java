/*
 * Stand-in for the app's back end (test code, not part of the app): the TTD (two-tone detect)
 * GraphQL fields that the agency flow uses: a device's alert settings (getTTDDeviceSettings,
 * saveTTDDeviceSettings, editTTDDeviceSettings, deleteTTDDeviceSettings) and the member's pager
 * group subscriptions (getPagerGroupSubscriptions, updatePagerGroupSubscriptions), and the
 * member's Do-Not-Disturb record (memberDND, saveMemberDND), and the test notification a member
 * asks for its device (sendTestNotification), kept with the others of Store.testNotifications.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import stubs.server.Router.Failure;

final class TtdGraphql {

    private static final String[] SETTINGS_FIELDS = {"memberId", "deviceToken", "isPreAlertActive", "isAlertActive",
            "ringtonePreAlert", "ringtoneAlert", "alertsLimit", "fingerprintID"};

    private final Store store;

    /** memberDND records by member id. */
    private final java.util.Map<String, JsonObject> memberDnd = new java.util.HashMap<>();

    TtdGraphql(Store store) {
        this.store = store;
    }

    void register(Graphql graphql) {
        graphql.query("deviceSettings", this::deviceSettings);
        graphql.mutation("saveDeviceSettings", this::saveDeviceSettings);
        graphql.mutation("deleteDeviceSettings", this::deleteDeviceSettings);
        graphql.query("pagerGroupSubscription", args -> pagerGroups(args, false));
        graphql.query("sharedPagerGroupSubscription", args -> pagerGroups(args, true));
        graphql.mutation("updatePagerGroupSubscriptions", this::updatePagerGroupSubscriptions);
        graphql.query("memberDND", this::memberDnd);
        graphql.mutation("saveMemberDND", this::saveMemberDnd);
        graphql.mutation("sendTestNotification", this::sendTestNotification);
    }

    /** sendTestNotification(type, deviceToken, memberId): kept for the device; true once it is. */
    private JsonElement sendTestNotification(JsonObject args) {
        String token = Store.string(args, "deviceToken");
        if (token == null || token.isEmpty() || !args.has("memberId") || !args.has("type")) {
            throw new Failure(400, "type, deviceToken and memberId are required");
        }
        JsonObject notification = new JsonObject();
        notification.addProperty("kind", "ttd");
        notification.add("type", args.get("type"));
        notification.addProperty("deviceToken", token);
        notification.add("memberId", args.get("memberId"));
        store.testNotifications.add(notification);
        return new JsonPrimitive(true);
    }

    /** deviceSettings(deviceToken, memberId): the settings of that device, or null. */
    private JsonElement deviceSettings(JsonObject args) {
        JsonObject found = findSettings(args.get("memberId"), Store.string(args, "deviceToken"));
        return found == null ? JsonNull.INSTANCE : found;
    }

    private JsonObject findSettings(JsonElement memberId, String deviceToken) {
        for (JsonObject s : store.ttdDeviceSettings) {
            if (same(s.get("memberId"), memberId) && deviceToken != null && deviceToken.equals(Store.string(s, "deviceToken"))) return s;
        }
        return null;
    }

    /**
     * saveDeviceSettings: with _id it edits those settings; without, it stores the device's
     * settings, replacing any the same member and device token already had.
     */
    private JsonElement saveDeviceSettings(JsonObject args) {
        String id = Store.string(args, "_id");
        JsonObject settings;
        if (id != null) {
            settings = byId(id);
            if (settings == null) throw new Failure(404, "No device settings with _id " + id);
        } else {
            settings = findSettings(args.get("memberId"), Store.string(args, "deviceToken"));
            if (settings == null) {
                settings = new JsonObject();
                settings.addProperty("_id", store.nextObjectId());
                settings.addProperty("__typename", "deviceSetting");
                store.ttdDeviceSettings.add(settings);
            }
        }
        for (String field : SETTINGS_FIELDS) {
            if (args.has(field) && !args.get(field).isJsonNull()) settings.add(field, args.get(field));
        }
        return settings;
    }

    /** deleteDeviceSettings(id): whether settings with that _id existed. */
    private JsonElement deleteDeviceSettings(JsonObject args) {
        JsonObject settings = byId(Store.string(args, "id"));
        if (settings != null) store.ttdDeviceSettings.remove(settings);
        return new JsonPrimitive(settings != null);
    }

    private JsonObject byId(String id) {
        for (JsonObject s : store.ttdDeviceSettings) {
            if (s.get("_id").getAsString().equals(id)) return s;
        }
        return null;
    }

    /**
     * Every pager group of the agency (or, for shared, every group other agencies share with it)
     * with the member's choices; _id is null where the member has not saved a subscription yet.
     */
    private JsonElement pagerGroups(JsonObject args, boolean shared) {
        JsonElement memberId = args.get("memberId");
        JsonElement subscriberId = args.get("subscriberId");
        JsonArray list = new JsonArray();
        for (JsonObject group : store.pagerGroups) {
            boolean belongs;
            if (shared) {
                JsonArray sharedWith = group.getAsJsonArray("sharedWith");
                belongs = sharedWith != null && subscriberId != null && !subscriberId.isJsonNull() && contains(sharedWith, subscriberId);
            } else {
                belongs = subscriberId == null || subscriberId.isJsonNull() || same(group.get("subscriberId"), subscriberId);
            }
            if (!belongs) continue;
            JsonObject subscription = null;
            for (JsonObject s : store.pagerGroupSubscriptions) {
                if (same(s.get("memberId"), memberId) && same(s.get("pagerGroupId"), group.get("pagerGroupId"))) subscription = s;
            }
            JsonObject row = new JsonObject();
            row.add("_id", subscription == null ? JsonNull.INSTANCE : subscription.get("_id"));
            row.addProperty("__typename", "pagerGroupSubscription");
            row.add("pagerGroupId", group.get("pagerGroupId"));
            row.add("pagerGroupName", group.get("pagerGroupName"));
            row.addProperty("alert", subscription != null && subscription.get("alert").getAsBoolean());
            row.addProperty("prealert", subscription != null && subscription.get("prealert").getAsBoolean());
            list.add(row);
        }
        return list;
    }

    /**
     * updatePagerGroupSubscriptions(input: [pagerGroupSubscriptionI]): each entry with an _id
     * edits that subscription, one without creates the member's subscription to that group (or
     * edits the one they have). Answers the stored subscriptions.
     */
    private JsonElement updatePagerGroupSubscriptions(JsonObject args) {
        JsonArray result = new JsonArray();
        JsonElement input = args.get("input");
        if (input == null || !input.isJsonArray()) return result;
        for (JsonElement e : input.getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            JsonObject group = null;
            for (JsonObject g : store.pagerGroups) {
                if (same(g.get("pagerGroupId"), in.get("pagerGroupId"))) group = g;
            }
            if (group == null) throw new Failure(404, "No pager group " + Store.string(in, "pagerGroupId"));
            JsonObject subscription = null;
            String id = Store.string(in, "_id");
            for (JsonObject s : store.pagerGroupSubscriptions) {
                boolean match = id != null ? id.equals(Store.string(s, "_id"))
                        : same(s.get("memberId"), in.get("memberId")) && same(s.get("pagerGroupId"), in.get("pagerGroupId"));
                if (match) subscription = s;
            }
            if (subscription == null) {
                if (id != null) throw new Failure(404, "No pager group subscription with _id " + id);
                subscription = new JsonObject();
                subscription.addProperty("_id", store.nextObjectId());
                subscription.add("memberId", in.get("memberId"));
                subscription.add("subscriberId", in.get("subscriberId"));
                subscription.add("pagerGroupId", group.get("pagerGroupId"));
                store.pagerGroupSubscriptions.add(subscription);
            }
            subscription.addProperty("alert", in.has("alert") && in.get("alert").getAsBoolean());
            subscription.addProperty("prealert", in.has("prealert") && in.get("prealert").getAsBoolean());
            JsonObject row = new JsonObject();
            row.add("_id", subscription.get("_id"));
            row.addProperty("__typename", "pagerGroupSubscription");
            row.add("pagerGroupId", group.get("pagerGroupId"));
            row.add("pagerGroupName", group.get("pagerGroupName"));
            row.add("alert", subscription.get("alert"));
            row.add("prealert", subscription.get("prealert"));
            result.add(row);
        }
        return result;
    }

    /** memberDND(memberId): the member's saved record, or null if they never saved one. */
    private JsonElement memberDnd(JsonObject args) {
        JsonObject saved = memberDnd.get(Store.string(args, "memberId"));
        if (saved == null) return JsonNull.INSTANCE;
        JsonObject dnd = saved.deepCopy();
        dnd.addProperty("isActive", isActive(saved));
        return dnd;
    }

    /**
     * saveMemberDND(input: memberDNDInput): replaces the member's record. The devices and the
     * alert and pre-alert pager group ids come as comma-separated lists; the groups are kept as
     * memberPagerGroupId entries.
     */
    private JsonElement saveMemberDnd(JsonObject args) {
        JsonObject in = args.getAsJsonObject("input");
        if (in == null || !in.has("memberId") || in.get("memberId").isJsonNull()) throw new Failure(400, "memberId is required");
        JsonObject dnd = new JsonObject();
        for (String field : new String[]{"memberId", "subscriberId", "doNotDisturb", "hourBegin", "hourEnd", "permanent", "isActive",
                "modifiedMemberId", "dndPrimaryEmailAddress", "dndSecondaryEmailAddress", "dndTextMessageAddress", "dndPushNotification"}) {
            dnd.add(field, in.has(field) ? in.get(field) : JsonNull.INSTANCE);
        }
        JsonArray devices = new JsonArray();
        for (String d : split(Store.string(in, "devices"))) devices.add(d);
        dnd.add("devices", devices);
        java.util.LinkedHashMap<String, JsonObject> groups = new java.util.LinkedHashMap<>();
        for (String id : split(Store.string(in, "dndAlertPagerGroupIds"))) pagerGroupEntry(groups, in, id).addProperty("alert", true);
        for (String id : split(Store.string(in, "dndPreAlertPagerGroupIds"))) pagerGroupEntry(groups, in, id).addProperty("preAlert", true);
        JsonArray entries = new JsonArray();
        for (JsonObject g : groups.values()) entries.add(g);
        dnd.add("memberPagerGroupId", entries);
        memberDnd.put(Store.string(in, "memberId"), dnd);
        return dnd;
    }

    private static JsonObject pagerGroupEntry(java.util.Map<String, JsonObject> groups, JsonObject in, String id) {
        return groups.computeIfAbsent(id, k -> {
            JsonObject g = new JsonObject();
            g.addProperty("pagerGroupId", k);
            g.add("memberId", in.get("memberId"));
            g.add("subscriberId", in.has("subscriberId") ? in.get("subscriberId") : JsonNull.INSTANCE);
            g.addProperty("alert", false);
            g.addProperty("preAlert", false);
            return g;
        });
    }

    private static java.util.List<String> split(String list) {
        java.util.List<String> parts = new java.util.ArrayList<>();
        if (list == null) return parts;
        for (String p : list.split(",")) {
            if (!p.trim().isEmpty()) parts.add(p.trim());
        }
        return parts;
    }

    /**
     * On when doNotDisturb is set and it is permanent or now lies between hourBegin and hourEnd
     * (local date-times as the app sends them, e.g. 2026-01-01T08:00:00); times that do not parse
     * leave the flag the app sent.
     */
    private static boolean isActive(JsonObject dnd) {
        if (!dnd.has("doNotDisturb") || dnd.get("doNotDisturb").isJsonNull() || !dnd.get("doNotDisturb").getAsBoolean()) return false;
        if (dnd.has("permanent") && !dnd.get("permanent").isJsonNull() && dnd.get("permanent").getAsBoolean()) return true;
        try {
            java.time.LocalDateTime begin = java.time.LocalDateTime.parse(Store.string(dnd, "hourBegin"));
            java.time.LocalDateTime end = java.time.LocalDateTime.parse(Store.string(dnd, "hourEnd"));
            java.time.LocalDateTime now = java.time.LocalDateTime.now();
            return !now.isBefore(begin) && now.isBefore(end);
        } catch (RuntimeException e) {
            return dnd.has("isActive") && !dnd.get("isActive").isJsonNull() && dnd.get("isActive").getAsBoolean();
        }
    }

    private static boolean contains(JsonArray array, JsonElement value) {
        for (JsonElement e : array) {
            if (same(e, value)) return true;
        }
        return false;
    }

    /** Equal as text, so 2001 and "2001" match. */
    private static boolean same(JsonElement a, JsonElement b) {
        if (a == null || b == null || a.isJsonNull() || b.isJsonNull()) return false;
        return a.getAsString().equals(b.getAsString());
    }
}
