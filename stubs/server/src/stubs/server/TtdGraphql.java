/*
 * Stand-in for the app's back end (test code, not part of the app): the TTD (two-tone detect)
 * GraphQL fields that the agency flow uses: a device's alert settings (getTTDDeviceSettings,
 * saveTTDDeviceSettings, editTTDDeviceSettings, deleteTTDDeviceSettings) and the member's pager
 * group subscriptions (getPagerGroupSubscriptions).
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

    TtdGraphql(Store store) {
        this.store = store;
    }

    void register(Graphql graphql) {
        graphql.query("deviceSettings", this::deviceSettings);
        graphql.mutation("saveDeviceSettings", this::saveDeviceSettings);
        graphql.mutation("deleteDeviceSettings", this::deleteDeviceSettings);
        graphql.query("pagerGroupSubscription", args -> pagerGroups(args, false));
        graphql.query("sharedPagerGroupSubscription", args -> pagerGroups(args, true));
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
