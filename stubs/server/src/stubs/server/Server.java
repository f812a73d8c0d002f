/*
 * Stand-in for the app's back end (test code, not part of the app): one small HTTP server on
 * 127.0.0.1 that answers the app's REST calls (Api, Coordinator, Tracking, API gateway, community
 * API), its OpenID endpoints and its TTD GraphQL operations, from data kept in memory and seeded
 * from stubs/server/seed.json.
 *
 * The app is pointed at it by its own settings (the default SharedPreferences that
 * ManagementApiActivity writes: transferProtocolMA=http, fullApiOverride and
 * fullApiOverrideCoordinator = http://127.0.0.1:PORT). The services the app addresses by host
 * name (API gateway, Auth, Tracking, GraphQL, community API) tell themselves apart by the
 * request's host; they reach this server through its Proxy (http.proxyHost, https.proxyHost =
 * 127.0.0.1 and the ports = proxyPort()), which also takes https calls over TLS.
 *
 * Each area registers its routes in its own class (AuthRoutes, ProfileRoutes, AgencyRoutes,
 * TtdGraphql for GraphQL fields) and keeps its data in the shared Store.
 */
package stubs.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public final class Server {

    private final HttpServer http;
    private final Proxy proxy;
    private final SignalRHub hub;
    private final NotificationRoutes notifications;
    private final RespondRoutes respond;
    private final Store store;

    private Server(HttpServer http, Proxy proxy, SignalRHub hub, NotificationRoutes notifications, RespondRoutes respond, Store store) {
        this.store = store;
        this.http = http;
        this.proxy = proxy;
        this.hub = hub;
        this.notifications = notifications;
        this.respond = respond;
    }

    /**
     * Starts the server on 127.0.0.1. port 0 takes a free port; {@link #port()} tells which.
     * Handlers run one at a time, but for the SignalR hub's long polls.
     */
    public static Server start(int port, Path seed) throws IOException {
        Store store = new Store(seed);
        Router router = new Router(store);
        new AuthRoutes(store).register(router);
        // Before ProfileRoutes, whose members/{mid} would take Members/GetEmergencyContact.
        MainRoutes main = new MainRoutes(store, seed);
        main.register(router);
        new ProfileRoutes(store).register(router);
        new AgencyRoutes(store).register(router);
        new RecoveryRoutes(store).register(router);
        new IncidentRoutes(store).register(router);
        RespondRoutes respond = new RespondRoutes(store);
        respond.register(router);
        new ScheduleRoutes(store).register(router);
        new MessagingRoutes(store, seed).register(router);
        new TelemetryRoutes().register(router);
        new MapRoutes(store, main).register(router);
        NotificationRoutes notifications = new NotificationRoutes();
        notifications.register(router);
        Graphql graphql = new Graphql();
        new TtdGraphql(store).register(graphql);
        new TtdAlertsGraphql(store).register(graphql);
        graphql.register(router);
        SignalRHub hub = new SignalRHub();
        hub.register(router);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", router);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        Path keyStore = seed.toAbsolutePath().getParent().resolve("tls/server.p12");
        return new Server(http, new Proxy(http.getAddress().getPort(), keyStore), hub, notifications, respond, store);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The port of the proxy (plain and CONNECT) that leads the app's fixed host names here. */
    public int proxyPort() {
        return proxy.port();
    }

    /** The SignalR hub, through which a run sends the realtime events the back end sends. */
    public SignalRHub hub() {
        return hub;
    }

    /** The notification confirmations the app sent, oldest first. */
    public List<JsonObject> notificationConfirmations() {
        return notifications.confirmations;
    }

    /** The test notifications and pushes the app asked for, oldest first. */
    public List<JsonObject> testPushes() {
        return store.testNotifications;
    }

    /** The tracking markers (member and apparatus) being kept, oldest first, as last updated. */
    public List<JsonObject> trackingMarkers() {
        return new ArrayList<>(respond.trackingMarkers.values());
    }

    /** The data the server keeps, through which a run changes what the seed set (e.g. a flag). */
    public Store store() {
        return store;
    }

    public void stop() throws IOException {
        proxy.stop();
        http.stop(0);
    }

    /** Arguments: [port, default 0] [seed file, default stubs/server/seed.json]. Runs until stopped. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json");
        Server server = start(port, seed);
        System.out.println("Stand-in back end on http://127.0.0.1:" + server.port() + ", proxy on port "
                + server.proxyPort() + " (seed " + seed + ")");
    }
}
