package com.eldarel.manager

import android.util.Base64
import com.auth0.android.jwt.JWT
import org.json.JSONObject
import java.nio.charset.StandardCharsets
import java.util.Date
import java.util.concurrent.TimeUnit

object JWTHelper {
    @JvmStatic
    @JvmOverloads
    fun isJWTExpired(jwtToken: String?, minutesToCompare: Long = 0): Boolean {
        // A missing token always counts as expired.
        if (jwtToken == null) {
            return true
        }
        return try {
            val parts = jwtToken.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (parts.size != 3) return true
            val payload =
                Base64.decode(
                    parts[1],
                    Base64.DEFAULT
                )
            val json = String(payload, charset = StandardCharsets.UTF_8)
            val obj = JSONObject(json)
            // A payload without "exp" is treated as expired.
            val exp = obj.optLong("exp", -1L)
            if (exp == -1L) return true
            val now = Date().time/1000
            // The margin is in seconds. With minutesToCompare 2 and 90 seconds left, 90 <= 120, so
            // the token already counts as expired.
            val minDiff = 60// 1 minute
            (exp - now) <= (minutesToCompare*minDiff)
        } catch (e: Exception) {
            // Parsing failure is treated as expired
            true
        }
    }

    /**
     * Returns the milliseconds until expiry, negative once expired. 0 stands for a missing or
     * unreadable token, so a token expiring exactly now cannot be told apart from that case.
     */
    fun getJWTExpirationTime(jwtToken: String?): Long {
        if (jwtToken == null) {
            return 0L
        }
        return try {
            // JWT has three parts separated by dots: header.payload.signature
            val parts = jwtToken.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (parts.size != 3) return 0L
            val payload =
                Base64.decode(
                    parts[1],
                    Base64.DEFAULT
                )
            val json = String(payload, charset = StandardCharsets.UTF_8)
            val obj = JSONObject(json)
            val exp = obj.optLong("exp", -1L)
            if (exp == -1L) return 0L  // 0 is used as indicator that the expiration time is unavailable

            val now = Date().time
            return TimeUnit.SECONDS.toMillis(exp) - now  // if the time is < 0 then the token is expired
        } catch (e: Exception) {
            return 0L
        }
    }


    @JvmStatic
    fun getSubject(jwtToken: String?): String? {
        // Unlike the other helpers, this method catches no exception from parsing.
        if (jwtToken == null) {
            return null
        }
        // To get the data from the JWT token easily
        return JWT(jwtToken).subject
    }
}
