/*
 * Stand-in for the app's back end (test code, not part of the app): the API gateway's push
 * notification confirmations (POST v1/notificationconfirmation), which the app sends when a
 * digital alert's notification is opened. They are kept in memory, oldest first.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.Router.Call;
import stubs.server.Router.Failure;
import stubs.server.Router.Service;

final class NotificationRoutes {

    /** The stored confirmations, each with the caller's SubscriberId added. */
    final List<JsonObject> confirmations = Collections.synchronizedList(new ArrayList<>());

    void register(Router router) {
        router.add(Service.ApiGateway, "POST", "v1/notificationconfirmation", this::confirm);
    }

    private void confirm(Call call) throws IOException {
        Store.Session s = call.session();
        JsonObject body = call.json().getAsJsonObject();
        for (String name : new String[]{"notificationId", "notificationType", "deviceToken", "legacyUserId", "userType"}) {
            if (!body.has(name) || body.get(name).isJsonNull()) throw new Failure(400, "The confirmation has no " + name);
        }
        if (body.get("legacyUserId").getAsLong() != s.memberId()) throw new Failure(403, "Not the caller's notification");
        JsonObject stored = body.deepCopy();
        stored.addProperty("SubscriberId", s.subscriberId());
        confirmations.add(stored);
        call.status(201);
    }
}
