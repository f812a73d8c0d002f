/*
 * Stand-in for the app's back end (test code, not part of the app): sign-in. The legacy login
 * (POST tokens, LoginActivity and ServerCommunication) and the OpenID endpoints that
 * requests/AuthRequests.kt uses: discovery, token exchange, refresh and revocation.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stubs.server.Router.Call;
import stubs.server.Router.Failure;
import stubs.server.Router.Service;

final class AuthRoutes {

    static final String LEGACY_TOKEN_TYPE = "iar:legacy_token";
    static final String REFRESH_TOKEN_TYPE = "urn:ietf:params:oauth:token-type:refresh_token";
    static final String TOKEN_EXCHANGE = "urn:ietf:params:oauth:grant-type:token-exchange";

    private final Store store;

    AuthRoutes(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.add(Service.Api, "POST", "tokens", this::login);
        router.add(Service.Auth, "GET", ".well-known/openid-configuration", this::discovery);
        router.add(Service.Auth, "POST", "connect/token", this::token);
        router.add(Service.Auth, "POST", "connect/revocation", this::revoke);
    }

    /**
     * LoginData{Username, Agency, Password, AllowApparatusLogin, OverrideSession} in, Token out.
     * 401 carries the text LoginActivity shows; 403 is a suspended agency, 409 a blocked account
     * and 406 a member signed in elsewhere, unless OverrideSession ends that session.
     */
    private void login(Call call) throws IOException {
        JsonObject data = call.json().getAsJsonObject();
        String agencyName = Store.string(data, "Agency");
        String username = Store.string(data, "Username");
        String password = Store.string(data, "Password");
        boolean allowApparatus = data.has("AllowApparatusLogin") && data.get("AllowApparatusLogin").getAsBoolean();
        boolean override = data.has("OverrideSession") && data.get("OverrideSession").getAsBoolean();
        String wrong = "Invalid agency, username or password.";
        if (agencyName == null || username == null || password == null) throw new Failure(401, wrong);

        JsonObject agency = store.agencyByLoginName(agencyName.trim());
        if (agency == null) throw new Failure(401, wrong);
        if (agency.has("suspended") && agency.get("suspended").getAsBoolean()) {
            throw new Failure(403, "The agency is suspended. Please contact the administrator.");
        }
        JsonObject member = store.memberByUsername(agency, username.trim());
        if (member == null) throw new Failure(401, wrong);
        if (member.has("blocked") && member.get("blocked").getAsBoolean()) {
            throw new Failure(409, "This account is blocked. Please contact your agency administrator.");
        }
        int failed = member.has("failedAttempts") ? member.get("failedAttempts").getAsInt() : 0;
        if (!password.equals(Store.string(member, "password"))) {
            failed++;
            member.addProperty("failedAttempts", failed);
            int limit = agency.has("maxFailedAttempts") ? agency.get("maxFailedAttempts").getAsInt() : 0;
            if (limit > 0 && failed >= limit) {
                member.addProperty("blocked", true);
                throw new Failure(409, "This account is blocked. Please contact your agency administrator.");
            }
            throw new Failure(401, wrong);
        }
        int userType = member.get("userType").getAsInt();
        if (userType == 5 && !allowApparatus) throw new Failure(401, "Apparatus accounts cannot sign in here.");
        if (store.hasActiveSession(member) && !override) {
            throw new Failure(406, "This account is signed in on another device.");
        }

        Store.Session session = store.openSession(agency, member);
        member.addProperty("failedAttempts", 0);
        JsonObject profile = Store.profile(member);
        JsonObject token = new JsonObject();
        token.addProperty("Token", session.legacyToken);
        token.addProperty("MemberId", String.valueOf(session.memberId()));
        token.addProperty("SubscriberId", String.valueOf(session.subscriberId()));
        token.addProperty("SubscriberName", Store.string(Store.subscriber(agency), "Name"));
        token.addProperty("DisplayName", (Store.string(profile, "FirstName") + " " + Store.string(profile, "LastName")).trim());
        token.addProperty("FailedAttempts", String.valueOf(failed));
        token.addProperty("UserType", userType);
        call.json(200, token);
    }

    /** The endpoints are given on the host the app asked, so they reach this server the same way. */
    private void discovery(Call call) {
        String base = "http://" + call.host;
        JsonObject doc = new JsonObject();
        doc.addProperty("issuer", base);
        doc.addProperty("token_endpoint", base + "/connect/token");
        doc.addProperty("revocation_endpoint", base + "/connect/revocation");
        JsonArray grants = new JsonArray();
        grants.add(TOKEN_EXCHANGE);
        doc.add("grant_types_supported", grants);
        JsonArray authMethods = new JsonArray();
        authMethods.add("client_secret_post");
        doc.add("token_endpoint_auth_methods_supported", authMethods);
        JsonArray scopes = new JsonArray();
        for (JsonObject client : clients()) {
            for (JsonElement s : client.getAsJsonArray("scopes")) {
                if (!scopes.contains(s)) scopes.add(s);
            }
        }
        doc.add("scopes_supported", scopes);
        call.json(200, doc);
    }

    /**
     * Token exchange (RFC 8693) of either the legacy login token, sent as its GUID, or a refresh
     * token, which is then used up and replaced.
     */
    private void token(Call call) throws IOException {
        Map<String, String> form = call.form();
        JsonObject client = client(form);
        if (client == null) {
            oauthError(call, 401, "invalid_client");
            return;
        }
        if (!TOKEN_EXCHANGE.equals(form.get("grant_type"))) {
            oauthError(call, 400, "unsupported_grant_type");
            return;
        }
        String subjectToken = form.get("subject_token");
        String subjectType = form.get("subject_token_type");
        if (subjectToken == null || subjectToken.isEmpty() || subjectType == null) {
            oauthError(call, 400, "invalid_request");
            return;
        }

        Store.Session session;
        String grantedBefore = null;
        if (LEGACY_TOKEN_TYPE.equals(subjectType)) {
            session = store.sessionByLegacyGuid(subjectToken);
        } else if (REFRESH_TOKEN_TYPE.equals(subjectType)) {
            Store.RefreshGrant grant = store.refreshGrants.get(subjectToken);
            boolean usable = grant != null && grant.active && grant.clientId.equals(Store.string(client, "clientId"));
            session = usable ? grant.session : null;
            if (usable) {
                grant.active = false;
                grantedBefore = grant.scope;
            }
        } else {
            oauthError(call, 400, "invalid_request");
            return;
        }
        if (session == null || !session.active) {
            oauthError(call, 400, "invalid_grant");
            return;
        }

        Set<String> allowed = new LinkedHashSet<>();
        for (JsonElement s : client.getAsJsonArray("scopes")) allowed.add(s.getAsString());
        String requested = form.get("scope");
        Set<String> scopes = new LinkedHashSet<>();
        if (requested == null || requested.isBlank()) {
            scopes.addAll(grantedBefore != null ? Arrays.asList(grantedBefore.split(" ")) : allowed);
        } else {
            scopes.addAll(Arrays.asList(requested.trim().split("\\s+")));
        }
        if (!allowed.containsAll(scopes)) {
            oauthError(call, 400, "invalid_scope");
            return;
        }
        String scope = String.join(" ", scopes);

        long lifetime = store.oauth.get("accessTokenLifetimeSeconds").getAsLong();
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", "http://" + call.host);
        claims.addProperty("sub", subject(session));
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + lifetime);
        claims.addProperty("jti", UUID.randomUUID().toString());
        claims.addProperty("client_id", Store.string(client, "clientId"));
        claims.addProperty("scope", scope);
        claims.addProperty("sid", session.id);
        claims.addProperty("legacy_user_id", session.memberId());
        claims.addProperty("legacy_tenant_id", session.subscriberId());
        claims.addProperty("user_type", session.member.get("userType").getAsInt());

        String refreshToken = store.randomToken(32);
        store.refreshGrants.put(refreshToken, new Store.RefreshGrant(refreshToken, session, Store.string(client, "clientId"), scope));

        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", Jwt.sign(store.jwtKey, claims));
        reply.addProperty("expires_in", lifetime);
        reply.addProperty("token_type", "Bearer");
        reply.addProperty("refresh_token", refreshToken);
        reply.addProperty("scope", scope);
        call.json(200, reply);
    }

    /** RFC 7009: the token stops working; an unknown token is answered the same way. */
    private void revoke(Call call) throws IOException {
        Map<String, String> form = call.form();
        JsonObject client = client(form);
        if (client == null) {
            oauthError(call, 401, "invalid_client");
            return;
        }
        String token = form.get("token");
        if (token == null) {
            oauthError(call, 400, "invalid_request");
            return;
        }
        Store.RefreshGrant grant = store.refreshGrants.get(token);
        // Only refresh grants can be revoked here, so an access token sent to this endpoint still
        // gets 200 and stays valid until its exp. A refresh token issued to another client also
        // gets 200 and stays active, whereas RFC 7009 has the server refuse that request with an
        // error.
        if (grant != null && grant.clientId.equals(Store.string(client, "clientId"))) grant.active = false;
        call.status(200);
    }

    /** The user's id at the identity provider: the same for every login of one member. */
    private static String subject(Store.Session session) {
        return UUID.nameUUIDFromBytes(("member:" + session.subscriberId() + ":" + session.memberId()).getBytes(StandardCharsets.UTF_8)).toString();
    }

    private List<JsonObject> clients() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement c : store.oauth.getAsJsonArray("clients")) list.add(c.getAsJsonObject());
        return list;
    }

    private JsonObject client(Map<String, String> form) {
        for (JsonObject c : clients()) {
            if (Store.string(c, "clientId").equals(form.get("client_id"))
                    && Store.string(c, "clientSecret").equals(form.get("client_secret"))) return c;
        }
        return null;
    }

    private static void oauthError(Call call, int status, String error) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        call.json(status, body);
    }
}
