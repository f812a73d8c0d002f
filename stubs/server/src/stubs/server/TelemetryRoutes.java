/*
 * Stand-in for the app's back end (test code, not part of the app): the API gateway's telemetry
 * log (POST v1/logs), which keeps the signed-in member's log events in memory, newest last.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubs.server.Router.Call;
import stubs.server.Router.Failure;
import stubs.server.Router.Service;

final class TelemetryRoutes {

    /** Event type LOG, which must carry a level. */
    private static final int LOG = 0;
    /** Log level ERROR, the only one that keeps an error level. */
    private static final int ERROR = 3;

    /** The stored events, each with the sender's MemberId and SubscriberId added. */
    final List<JsonObject> events = new ArrayList<>();

    void register(Router router) {
        router.add(Service.ApiGateway, "POST", "v1/logs", this::log);
    }

    private void log(Call call) throws IOException {
        Store.Session s = call.session();
        JsonObject event = call.json().getAsJsonObject();
        for (String name : new String[]{"traceId", "eventId", "type", "message", "timeStamp", "source"}) {
            if (!event.has(name) || event.get(name).isJsonNull()) throw new Failure(400, "The event has no " + name);
        }
        int type = event.get("type").getAsInt();
        if (type == LOG && !event.has("level")) throw new Failure(400, "A LOG event needs a level");
        if (event.has("errorLevel") && (type != LOG || event.get("level").getAsInt() != ERROR)) {
            throw new Failure(400, "Only an ERROR log has an error level");
        }
        JsonObject stored = event.deepCopy();
        stored.addProperty("MemberId", s.memberId());
        stored.addProperty("SubscriberId", s.subscriberId());
        events.add(stored);
        call.status(201);
    }
}
