/*
 * Stand-in for the app's back end (test code, not part of the app): HS256 JSON Web Tokens for the
 * stand-in server's OpenID token endpoint. The app reads "sub" and "exp" (manager/JWTHelper.kt).
 */
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Jwt {

    private Jwt() {
    }

    /*
     * JWTHelper decodes the payload with android.util.Base64.DEFAULT, which knows '+' and '/' but
     * not the URL-safe '-' and '_'. Base64url of ASCII text yields '-' or '_' only where '>', '?',
     * '~' or DEL is the last byte of a three-byte group, so claim values must not contain these
     * characters; then the payload reads the same in both alphabets.
     */
    static String sign(byte[] key, JsonObject claims) {
        String header = encode("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = encode(Router.GSON.toJson(claims).getBytes(StandardCharsets.UTF_8));
        String signingInput = header + "." + payload;
        return signingInput + "." + encode(hmac(key, signingInput));
    }

    /** The claims of a token this key signed, or null when the signature is wrong or it has expired. */
    static JsonObject verify(byte[] key, String token) {
        String[] parts = token.split("\\.");
        if (parts.length != 3) return null;
        byte[] expected = hmac(key, parts[0] + "." + parts[1]);
        byte[] actual;
        JsonObject claims;
        try {
            actual = Base64.getUrlDecoder().decode(parts[2]);
            claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
        if (!MessageDigest.isEqual(expected, actual)) return null;
        if (!claims.has("exp") || claims.get("exp").getAsLong() <= System.currentTimeMillis() / 1000) return null;
        return claims;
    }

    private static String encode(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static byte[] hmac(byte[] key, String input) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(input.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
