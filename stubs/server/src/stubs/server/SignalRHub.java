/*
 * Stand-in for the app's back end (test code, not part of the app): the SignalR hub at
 * {signalr host}/globalhub that manager/RealtimeDataManager.kt connects to. It speaks the SignalR
 * JSON hub protocol over the long-polling transport (negotiate, handshake, invocations and their
 * completions, close): SubscribeUser records which member and agency a connection is for, Pong is
 * acknowledged, and publish() sends a ProcessNotification {topic, payload} to every connection of
 * an agency, as the back end does for new and updated incidents.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class SignalRHub {

    private static final char RECORD_SEPARATOR = '\u001e';
    private static final long POLL_SECONDS = 20;

    /** One client connection: what it subscribed as, and the messages waiting for its next poll. */
    private static final class Connection {
        final LinkedBlockingQueue<String> outbox = new LinkedBlockingQueue<>();
        volatile boolean closed;
        /** The transport's first poll only opens the connection and is answered at once. */
        volatile boolean opened;
        volatile long tenantId = -1;
        volatile long userId = -1;
    }

    private final Map<String, Connection> connections = new ConcurrentHashMap<>();
    /** Every Pong received, as {userId, connectionId}. */
    public final List<Map<String, Object>> pongs = new ArrayList<>();

    void register(Router router) {
        router.add(Router.Service.SignalR, "POST", "globalhub/negotiate", this::negotiate);
        router.addConcurrent(Router.Service.SignalR, "GET", "globalhub", this::poll);
        router.add(Router.Service.SignalR, "POST", "globalhub", this::receive);
        router.add(Router.Service.SignalR, "DELETE", "globalhub", this::close);
    }

    /** Sends ProcessNotification {topic, payload as JSON text} to the agency's connections. */
    public void publish(long tenantId, String topic, Object payload) {
        Map<String, String> results = new LinkedHashMap<>();
        results.put("topic", topic);
        results.put("payload", Router.GSON.toJson(payload));
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("type", 1);
        message.put("target", "ProcessNotification");
        message.put("arguments", List.of(results));
        for (Connection c : connections.values()) {
            if (!c.closed && c.tenantId == tenantId) {
                c.outbox.add(Router.GSON.toJson(message) + RECORD_SEPARATOR);
            }
        }
    }

    /** The number of open connections subscribed for the agency. */
    public int subscribers(long tenantId) {
        return (int) connections.values().stream().filter(c -> !c.closed && c.tenantId == tenantId).count();
    }

    private void negotiate(Router.Call call) {
        String token = UUID.randomUUID().toString();
        connections.put(token, new Connection());
        Map<String, Object> transport = new LinkedHashMap<>();
        transport.put("transport", "LongPolling");
        transport.put("transferFormats", List.of("Text"));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("negotiateVersion", 1);
        reply.put("connectionId", UUID.randomUUID().toString());
        reply.put("connectionToken", token);
        reply.put("availableTransports", List.of(transport));
        call.json(200, Router.GSON.toJsonTree(reply));
    }

    private Connection connection(Router.Call call) {
        Connection c = connections.get(call.query.get("id"));
        if (c == null) throw new Router.Failure(404, "No connection " + call.query.get("id"));
        return c;
    }

    /**
     * A long poll: the waiting messages, or an empty 200 after POLL_SECONDS (at once for the first
     * poll); 204 once closed.
     */
    private void poll(Router.Call call) throws IOException {
        Connection c = connection(call);
        StringBuilder body = new StringBuilder();
        try {
            String first = c.closed ? null : c.outbox.poll(c.opened ? POLL_SECONDS : 0, TimeUnit.SECONDS);
            c.opened = true;
            if (first != null) {
                body.append(first);
                List<String> more = new ArrayList<>();
                c.outbox.drainTo(more);
                more.forEach(body::append);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (c.closed && body.length() == 0) {
            call.text(204, "");
        } else {
            call.text(200, body.toString());
        }
    }

    /** The client's messages: the handshake, then invocations, pings and close. */
    private void receive(Router.Call call) throws IOException {
        Connection c = connection(call);
        for (String record : call.body().split(String.valueOf(RECORD_SEPARATOR))) {
            if (record.isBlank()) continue;
            JsonObject message = JsonParser.parseString(record).getAsJsonObject();
            if (message.has("protocol")) {
                c.outbox.add("{}" + RECORD_SEPARATOR);
                continue;
            }
            int type = message.get("type").getAsInt();
            if (type == 7) {
                c.closed = true;
            } else if (type == 1) {
                invoke(c, message);
            }
        }
        call.text(200, "");
    }

    private void invoke(Connection c, JsonObject message) {
        String target = message.get("target").getAsString();
        JsonElement argument = message.getAsJsonArray("arguments").get(0);
        Map<String, Object> result = new LinkedHashMap<>();
        if ("SubscribeUser".equals(target)) {
            JsonObject user = argument.getAsJsonObject();
            c.tenantId = user.get("LegacyTenantId").getAsLong();
            c.userId = user.get("LegacyUserId").getAsLong();
            result.put("subscribed", true);
            result.put("userId", c.userId);
        } else if ("Pong".equals(target)) {
            @SuppressWarnings("unchecked")
            Map<String, Object> pong = Router.GSON.fromJson(argument, Map.class);
            synchronized (pongs) {
                pongs.add(pong);
            }
            result.put("received", true);
        } else {
            complete(c, message, null, "Unknown hub method " + target);
            return;
        }
        complete(c, message, result, null);
    }

    private void complete(Connection c, JsonObject message, Object result, String error) {
        if (!message.has("invocationId")) return;
        Map<String, Object> completion = new LinkedHashMap<>();
        completion.put("type", 3);
        completion.put("invocationId", message.get("invocationId").getAsString());
        if (error != null) completion.put("error", error);
        else completion.put("result", result);
        c.outbox.add(Router.GSON.toJson(completion) + RECORD_SEPARATOR);
    }

    private void close(Router.Call call) {
        Connection c = connection(call);
        c.closed = true;
        call.text(202, "");
    }
}
