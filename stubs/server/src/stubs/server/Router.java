/*
 * Stand-in for the app's back end (test code, not part of the app): the request router of the
 * stand-in server. Each area class registers its routes here; one handler serves every host name
 * the app uses, telling the services apart by the request's host.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Router implements HttpHandler {

    /** The app's services (its RequestApi values, plus the GraphQL and SignalR hosts). */
    public enum Service {
        Api("api/"), Coordinator("api/"), Tracking("api/"), ApiGateway("api/"), MyLS("api/v1/"), Auth(""), GraphQL(""), SignalR("");

        final String pathPrefix;

        Service(String pathPrefix) {
            this.pathPrefix = pathPrefix;
        }

        /** The host names come from ServerCommunicationConfig; any other host counts as Api. */
        static Service fromHost(String host) {
            String h = host == null ? "" : host.toLowerCase(Locale.ROOT);
            if (h.startsWith("api-gateway.")) return ApiGateway;
            if (h.startsWith("auth.")) return Auth;
            if (h.startsWith("signalr.")) return SignalR;
            if (h.startsWith("ttd.") || h.startsWith("ttd-")) return GraphQL;
            if (h.startsWith("coordinator")) return Coordinator;
            if (h.startsWith("mylsapi.") || h.startsWith("communityapi")) return MyLS;
            if (h.startsWith("tracking")) return Tracking;
            return Api;
        }
    }

    /** Thrown by a handler to answer with an error status and a plain-text body. */
    public static class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;

        final int status;

        public Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public interface Handler {
        void handle(Call call) throws IOException;
    }

    /** Headers that each successful answer to a signed-in call carries (e.g. the latest content's dates). */
    public interface HeaderSource {
        void write(Call call, Store.Session session);
    }

    private static final class Route {
        final Service service;
        final String method;
        final String[] segments;
        final Handler handler;
        /** Runs outside the router's lock, e.g. a long poll that waits for messages. */
        boolean concurrent;

        Route(Service service, String method, String template, Handler handler) {
            this.service = service;
            this.method = method;
            this.segments = (service.pathPrefix + template).split("/");
            this.handler = handler;
        }

        /** Literal segments compare without regard to case; {name} takes one segment. */
        Map<String, String> match(String[] path) {
            if (path.length != segments.length) return null;
            Map<String, String> values = new LinkedHashMap<>();
            for (int i = 0; i < path.length; i++) {
                String t = segments[i];
                if (t.startsWith("{") && t.endsWith("}")) {
                    values.put(t.substring(1, t.length() - 1), path[i]);
                } else if (!t.equalsIgnoreCase(path[i])) {
                    return null;
                }
            }
            return values;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** HTTP date as the app parses it ("EEE, dd MMM yyyy HH:mm:ss Z", GMT accepted). */
    public static final DateTimeFormatter HTTP_DATE =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);

    private final List<Route> routes = new ArrayList<>();
    private final List<HeaderSource> headerSources = new ArrayList<>();
    private final Store store;

    public Router(Store store) {
        this.store = store;
    }

    /** template is the path below the service's base URL, as in the app's ServerMethod values. */
    public void add(Service service, String method, String template, Handler handler) {
        routes.add(new Route(service, method, template, handler));
    }

    public void addHeaders(HeaderSource source) {
        headerSources.add(source);
    }

    /** A route whose handler may wait: it runs beside the others, which run one at a time. */
    public void addConcurrent(Service service, String method, String template, Handler handler) {
        Route route = new Route(service, method, template, handler);
        route.concurrent = true;
        routes.add(route);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange, store);
        try {
            Route route = null;
            Map<String, String> values = null;
            String[] path = call.path.split("/");
            // The service's own routes first. A call to 127.0.0.1 itself (the fullApiOverride and
            // fullApiOverrideCoordinator settings) may be meant for any service, so it then tries
            // the others' routes.
            for (int pass = 0; pass < 2 && route == null; pass++) {
                for (Route r : routes) {
                    boolean serviceMatches = pass == 0 ? r.service == call.service : call.service == Service.Api;
                    if (!serviceMatches || !r.method.equalsIgnoreCase(call.method)) continue;
                    Map<String, String> m = r.match(path);
                    if (m != null) {
                        route = r;
                        values = m;
                        break;
                    }
                }
            }
            if (route == null) {
                throw new Failure(404, "No route for " + call.method + " " + call.service + " /" + call.path);
            }
            call.pathValues.putAll(values);
            if (route.concurrent) {
                route.handler.handle(call);
            } else {
                synchronized (this) {
                    route.handler.handle(call);
                    if (call.status >= 200 && call.status < 300 && call.session != null) {
                        Instant modified = store.profileModified(call.session.member);
                        call.header("Last-Modified-Device-Profile", HTTP_DATE.format(modified));
                        for (HeaderSource source : headerSources) source.write(call, call.session);
                    }
                }
            }
        } catch (Failure f) {
            call.text(f.status, f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            call.text(500, String.valueOf(e));
        }
        call.send();
    }

    /** One request and the answer being built for it. */
    public static class Call {
        private final HttpExchange exchange;
        private final Store store;
        public final Service service;
        public final String method;
        /** Path without the leading slash. */
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> pathValues = new LinkedHashMap<>();
        /** The request's own host name, e.g. for the OpenID endpoints' addresses. */
        public final String host;
        private byte[] body;
        private Store.Session session;

        private int status = 204;
        private byte[] responseBody = new byte[0];
        private final Map<String, String> responseHeaders = new LinkedHashMap<>();

        Call(HttpExchange exchange, Store store) {
            this.exchange = exchange;
            this.store = store;
            this.method = exchange.getRequestMethod();
            URI uri = exchange.getRequestURI();
            // A request sent through an HTTP proxy carries the absolute URI; otherwise the Host
            // header names the host.
            String hostHeader = uri.getHost() != null ? uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "")
                    : exchange.getRequestHeaders().getFirst("Host");
            this.host = hostHeader == null ? "127.0.0.1" : hostHeader;
            this.service = Service.fromHost(host.replaceFirst(":\\d+$", ""));
            String p = uri.getRawPath() == null ? "" : uri.getRawPath();
            while (p.startsWith("/")) p = p.substring(1);
            this.path = decode(p);
            String q = uri.getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    String v = eq < 0 ? "" : pair.substring(eq + 1);
                    // Query values decode as forms do ('+' is a space), as ASP.NET binding reads them.
                    query.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
                }
            }
        }

        /** Path segments keep '+' as it is. */
        private static String decode(String s) {
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        }

        public String requestHeader(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String path(String name) {
            return pathValues.get(name);
        }

        /** A query value, matched without regard to the name's case as ASP.NET binding does. */
        public String query(String name) {
            for (Map.Entry<String, String> e : query.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            }
            return null;
        }

        public String body() throws IOException {
            if (body == null) body = exchange.getRequestBody().readAllBytes();
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as sent (a multipart upload carries file bytes). */
        public byte[] bytes() throws IOException {
            body();
            return body;
        }

        public JsonElement json() throws IOException {
            String b = body();
            if (b.isBlank()) throw new Failure(400, "A JSON body is required");
            try {
                return JsonParser.parseString(b);
            } catch (RuntimeException e) {
                throw new Failure(400, "The body is not JSON: " + e.getMessage());
            }
        }

        /** Fields of an application/x-www-form-urlencoded body. */
        public Map<String, String> form() throws IOException {
            Map<String, String> fields = new LinkedHashMap<>();
            for (String pair : body().split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            return fields;
        }

        /**
         * The caller's session from the Authorization header: "Token <legacy token>", or for the
         * API gateway "Bearer <access token>". An unknown token is 401; a session that a newer
         * login replaced or a logout ended is 406, which the app answers by asking for the
         * credentials again.
         */
        public Store.Session session() {
            if (session != null) return session;
            String auth = requestHeader("Authorization");
            if (auth == null) throw new Failure(401, "Authorization is required");
            Store.Session s;
            if (auth.startsWith("Token ")) {
                s = store.sessionByLegacyToken(auth.substring(6).trim());
            } else if (auth.startsWith("Bearer ")) {
                s = store.sessionByAccessToken(auth.substring(7).trim());
            } else {
                s = null;
            }
            if (s == null) throw new Failure(401, "The token is not valid");
            if (!s.active) throw new Failure(406, "The session has ended. Please sign in again.");
            session = s;
            return s;
        }

        public void json(int status, JsonElement element) {
            this.status = status;
            this.responseBody = GSON.toJson(element).getBytes(StandardCharsets.UTF_8);
            responseHeaders.put("Content-Type", "application/json; charset=utf-8");
        }

        public void text(int status, String text) {
            this.status = status;
            this.responseBody = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
            responseHeaders.put("Content-Type", "text/plain; charset=utf-8");
        }

        /** A body of bytes, e.g. an uploaded file served back. */
        public void raw(int status, byte[] content) {
            this.status = status;
            this.responseBody = content;
            responseHeaders.put("Content-Type", "application/octet-stream");
        }

        public void status(int status) {
            this.status = status;
            this.responseBody = new byte[0];
        }

        /** A response header, sent with this exact spelling. */
        public void header(String name, String value) {
            responseHeaders.put(name, value);
        }

        void send() throws IOException {
            Headers headers = exchange.getResponseHeaders();
            Map<String, List<String>> exact = exactHeaders(headers);
            for (Map.Entry<String, String> h : responseHeaders.entrySet()) {
                if (exact != null) {
                    exact.put(h.getKey(), new ArrayList<>(List.of(h.getValue())));
                } else {
                    headers.set(h.getKey(), h.getValue());
                }
            }
            boolean noBody = responseBody.length == 0 || "HEAD".equalsIgnoreCase(method);
            exchange.sendResponseHeaders(status, noBody ? -1 : responseBody.length);
            if (!noBody) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(responseBody);
                }
            }
            exchange.close();
        }
    }

    /*
     * com.sun.net.httpserver.Headers turns every name into "Last-modified-device-profile", while
     * the app looks response headers up by their exact spelling in
     * HttpURLConnection.getHeaderFields(), which the JDK's client keeps case-sensitive. So the
     * names are put into the Headers' own map as they are. Without that access, names fall back
     * to the normalised spelling.
     */
    private static final Object UNSAFE;
    private static final long HEADERS_MAP_OFFSET;

    static {
        Object unsafe = null;
        long offset = -1;
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field f = unsafeClass.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            unsafe = f.get(null);
            offset = (long) unsafeClass.getMethod("objectFieldOffset", Field.class)
                    .invoke(unsafe, Headers.class.getDeclaredField("map"));
        } catch (ReflectiveOperationException | RuntimeException e) {
            unsafe = null;
        }
        UNSAFE = unsafe;
        HEADERS_MAP_OFFSET = offset;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, List<String>> exactHeaders(Headers headers) {
        if (UNSAFE == null) return null;
        try {
            Object map = UNSAFE.getClass().getMethod("getObject", Object.class, long.class)
                    .invoke(UNSAFE, headers, HEADERS_MAP_OFFSET);
            return map instanceof Map ? (Map<String, List<String>>) map : null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
