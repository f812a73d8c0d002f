/*
 * Stand-in for the app's back end (test code, not part of the app): the stand-in server's data,
 * kept in memory and seeded from seed.json. Records are JSON objects whose field names are the
 * ones the app's Gson beans read, so a handler can hand them out as they are.
 *
 * Handlers run one at a time (the server uses HttpServer's default single dispatcher thread), so
 * nothing here needs locking.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HexFormat;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {

    /** A signed-in member: the legacy token of a login, and whether a later login or a logout ended it. */
    public static final class Session {
        public final String id;
        public final JsonObject agency;
        public final JsonObject member;
        /** The "Token" of the login reply: base64 of a GUID's bytes in .NET byte order. */
        public final String legacyToken;
        /** The same GUID in text form, as AuthRequests.oAuthLogin sends it as subject_token. */
        final String legacyGuid;
        public boolean active = true;

        Session(String id, JsonObject agency, JsonObject member, String legacyToken, String legacyGuid) {
            this.id = id;
            this.agency = agency;
            this.member = member;
            this.legacyToken = legacyToken;
            this.legacyGuid = legacyGuid;
        }

        public long memberId() {
            return Store.memberId(member);
        }

        public long subscriberId() {
            return Store.subscriberId(agency);
        }
    }

    /** An OAuth refresh token and what it was issued for. */
    static final class RefreshGrant {
        final String token;
        final Session session;
        final String clientId;
        final String scope;
        boolean active = true;

        RefreshGrant(String token, Session session, String clientId, String scope) {
            this.token = token;
            this.session = session;
            this.clientId = clientId;
            this.scope = scope;
        }
    }

    final SecureRandom random = new SecureRandom();
    /** Key of the HS256 access tokens; new on every start. */
    final byte[] jwtKey = new byte[32];

    final JsonObject oauth;
    final List<JsonObject> agencies = new ArrayList<>();
    final List<JsonObject> digitalAlertEventTypes = new ArrayList<>();
    final List<JsonObject> digitalAlerts = new ArrayList<>();
    final List<JsonObject> ergGuides = new ArrayList<>();
    final List<JsonObject> pagerGroups = new ArrayList<>();
    final List<JsonObject> pagerGroupSubscriptions = new ArrayList<>();
    /** DevicePreferences records of registered devices, with the owner's MemberId and SubscriberId. */
    final List<JsonObject> devices = new ArrayList<>();
    /** TTD deviceSettings records (GraphQL). */
    final List<JsonObject> ttdDeviceSettings = new ArrayList<>();
    /** The test notifications members asked for (REST and GraphQL), in order. */
    final List<JsonObject> testNotifications = Collections.synchronizedList(new ArrayList<>());
    /** Stored files by their "id/name" path under azurestoragefiles/: the seed's "files" and uploaded documents. */
    final Map<String, byte[]> files = new LinkedHashMap<>();

    final List<Session> sessions = new ArrayList<>();
    final Map<String, RefreshGrant> refreshGrants = new LinkedHashMap<>();

    private final Map<JsonObject, JsonObject> agencyOfMember = new IdentityHashMap<>();
    private final Map<JsonObject, Instant> profileModified = new IdentityHashMap<>();
    private long nextNumber = 1;

    public Store(Path seedFile) throws IOException {
        random.nextBytes(jwtKey);
        JsonObject seed = JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject();
        oauth = seed.getAsJsonObject("oauth");
        addAll(agencies, seed.getAsJsonArray("agencies"));
        addAll(digitalAlertEventTypes, seed.getAsJsonArray("digitalAlertEventTypes"));
        addAll(digitalAlerts, seed.getAsJsonArray("digitalAlerts"));
        addAll(ergGuides, seed.getAsJsonArray("ergGuides"));
        addAll(pagerGroups, seed.getAsJsonArray("pagerGroups"));
        addAll(pagerGroupSubscriptions, seed.getAsJsonArray("pagerGroupSubscriptions"));
        if (seed.has("files")) {
            for (Map.Entry<String, JsonElement> f : seed.getAsJsonObject("files").entrySet()) {
                if (!f.getKey().startsWith("_")) files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
            }
        }
        Instant start = Instant.now();
        for (JsonObject agency : agencies) {
            for (JsonElement m : agency.getAsJsonArray("members")) {
                JsonObject member = m.getAsJsonObject();
                agencyOfMember.put(member, agency);
                profileModified.put(member, start);
                nextNumber = Math.max(nextNumber, memberId(member) + 1);
                // A member seeded as signed in elsewhere makes the next login answer 406.
                if (member.has("signedInElsewhere") && member.get("signedInElsewhere").getAsBoolean()) {
                    openSession(agency, member);
                }
            }
        }
    }

    private static void addAll(List<JsonObject> list, JsonArray array) {
        if (array == null) return;
        for (JsonElement e : array) list.add(e.getAsJsonObject());
    }

    // ---- agencies and members

    /** The agency's settings object, the "Subscriber" of the device profile. */
    public static JsonObject subscriber(JsonObject agency) {
        return agency.getAsJsonObject("subscriber");
    }

    public static long subscriberId(JsonObject agency) {
        return subscriber(agency).get("SubscriberId").getAsLong();
    }

    /** The member's profile object, the "Member" of the device profile (UserProfileResponse). */
    public static JsonObject profile(JsonObject member) {
        return member.getAsJsonObject("profile");
    }

    public static long memberId(JsonObject member) {
        return profile(member).get("MemberId").getAsLong();
    }

    public static String string(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public JsonObject agencyByLoginName(String loginName) {
        for (JsonObject agency : agencies) {
            if (loginName.equalsIgnoreCase(string(subscriber(agency), "LoginName"))) return agency;
        }
        return null;
    }

    public JsonObject agencyById(long subscriberId) {
        for (JsonObject agency : agencies) {
            if (subscriberId(agency) == subscriberId) return agency;
        }
        return null;
    }

    public List<JsonObject> members(JsonObject agency) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement m : agency.getAsJsonArray("members")) list.add(m.getAsJsonObject());
        return list;
    }

    public JsonObject memberByUsername(JsonObject agency, String username) {
        for (JsonObject member : members(agency)) {
            if (username.equalsIgnoreCase(string(profile(member), "Username"))) return member;
        }
        return null;
    }

    public JsonObject memberById(JsonObject agency, long memberId) {
        for (JsonObject member : members(agency)) {
            if (memberId(member) == memberId) return member;
        }
        return null;
    }

    public JsonObject agencyOf(JsonObject member) {
        return agencyOfMember.get(member);
    }

    public Instant profileModified(JsonObject member) {
        return profileModified.getOrDefault(member, Instant.EPOCH);
    }

    /** Marks the member's device profile as changed; the app fetches it again on its next call. */
    public void touchProfile(JsonObject member) {
        profileModified.put(member, Instant.now());
    }

    // ---- sessions and tokens

    /** Ends the member's earlier sessions and opens a new one. */
    public Session openSession(JsonObject agency, JsonObject member) {
        endSessions(member);
        UUID guid = UUID.randomUUID();
        String token = Base64.getEncoder().encodeToString(dotNetGuidBytes(guid));
        Session session = new Session(UUID.randomUUID().toString(), agency, member, token, guid.toString());
        sessions.add(session);
        return session;
    }

    public boolean hasActiveSession(JsonObject member) {
        for (Session s : sessions) {
            if (s.member == member && s.active) return true;
        }
        return false;
    }

    /** Ends the member's sessions and withdraws their refresh tokens. */
    public void endSessions(JsonObject member) {
        for (Session s : sessions) {
            if (s.member == member) s.active = false;
        }
        for (RefreshGrant g : refreshGrants.values()) {
            if (g.session.member == member) g.active = false;
        }
    }

    public Session sessionByLegacyToken(String token) {
        for (int i = sessions.size() - 1; i >= 0; i--) {
            if (sessions.get(i).legacyToken.equals(token)) return sessions.get(i);
        }
        return null;
    }

    Session sessionByLegacyGuid(String guid) {
        for (int i = sessions.size() - 1; i >= 0; i--) {
            if (sessions.get(i).legacyGuid.equalsIgnoreCase(guid)) return sessions.get(i);
        }
        return null;
    }

    Session sessionById(String id) {
        for (Session s : sessions) {
            if (s.id.equals(id)) return s;
        }
        return null;
    }

    /** The session of a valid, unexpired access token issued by this server. */
    public Session sessionByAccessToken(String jwt) {
        JsonObject claims = Jwt.verify(jwtKey, jwt);
        if (claims == null || !claims.has("sid")) return null;
        return sessionById(claims.get("sid").getAsString());
    }

    /**
     * GUID bytes in the order .NET's Guid.ToByteArray writes them: the first three groups little
     * endian. AuthRequests.oAuthLogin swaps them back before it builds the UUID.
     */
    static byte[] dotNetGuidBytes(UUID guid) {
        byte[] b = ByteBuffer.allocate(16).putLong(guid.getMostSignificantBits()).putLong(guid.getLeastSignificantBits()).array();
        byte[] out = b.clone();
        out[0] = b[3]; out[1] = b[2]; out[2] = b[1]; out[3] = b[0];
        out[4] = b[5]; out[5] = b[4];
        out[6] = b[7]; out[7] = b[6];
        return out;
    }

    // ---- ids

    /** A new numeric id, above every seeded member id. */
    public long nextNumber() {
        return nextNumber++;
    }

    /** A new 24-hex-digit id, the form of the TTD records' _id. */
    public String nextObjectId() {
        byte[] b = new byte[12];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    String randomToken(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }
}
