/*
 * Sends the app's authentication requests: a direct login, and OAuth token exchange, refresh and
 * revocation against endpoints read from a configuration fetched first. Each OAuth call starts
 * with getOAuthConfiguration and continues only inside its callback, so every result reaches the
 * caller asynchronously, and a missing configuration ends the flow with null results.
 * oAuthRefreshToken reads the agency's stored refresh token, exchanges it, and writes new tokens
 * back through DataSource. It falls back to performOAuthLogin, which exchanges the legacy token
 * through oAuthLogin, when no refresh token is stored or the server rejects the grant or request.
 */
package com.eldarel.requests

import android.content.Context
import android.util.Base64
import com.eldarel.beans.Agency
import com.eldarel.beans.AuthConfiguration
import com.eldarel.beans.AuthErrorResponse
import com.eldarel.beans.AuthResponse
import com.eldarel.beans.LoginData
import com.eldarel.beans.Tools
import com.eldarel.database.DataSource
import com.eldarel.enums.AuthErrorType
import com.eldarel.enums.HttpType
import com.eldarel.enums.RequestApi
import com.eldarel.enums.ServerMethod
import com.eldarel.implementations.HTTPRequestResponse
import com.eldarel.implementations.ServerCommunication
import com.eldarel.implementations.ServerCommunicationV2
import java.nio.ByteBuffer
import java.util.UUID

object AuthRequests {

    /**
     * Posts the serialized LoginData to the TOKEN method and hands the response, possibly null, to
     * onFinished without parsing it.
     */
    @JvmStatic
    fun login(context: Context, loginData: LoginData, onFinished: (HTTPRequestResponse?) -> Unit) {
        ServerCommunicationV2.executeRequest(
            context,
            null,
            HttpType.Post,
            ServerMethod.TOKEN,
            json = Tools.getJsonFromObject(loginData),
            onRequestFinishListener = onFinished
        )
    }

    /**
     * Fetches the configuration from the Auth API. onFinished gets a parsed AuthConfiguration only
     * when a response exists and succeeded, and null otherwise, so callers need just one null
     * check.
     */
    private fun getOAuthConfiguration(context: Context, onFinished: (AuthConfiguration?) -> Unit) {
        ServerCommunicationV2.executeRequest(
            context,
            null,
            HttpType.Get,
            ServerMethod.GET_AUTH_CONFIG,
            requestApi = RequestApi.Auth
        ) { response ->
            val config = if (response?.isSuccessful == true) {
                Tools.getObjectFromJson(response.responseString, AuthConfiguration::class.java)
            } else {
                null
            }
            onFinished(config)
        }
    }

    /**
     * Exchanges a base64 legacy token for OAuth tokens. On success only the AuthResponse argument
     * is filled, and on failure only the AuthErrorResponse, parsed from the error message. Both
     * are null when no configuration could be loaded.
     */
    @JvmStatic
    fun oAuthLogin(
        context: Context,
        legacyToken: String,
        onFinish: (AuthResponse?, AuthErrorResponse?) -> Unit
    ) {
        getOAuthConfiguration(context) { config ->
            config?.let {
                oauthConfig ->
                val decoded = Base64.decode(legacyToken, Base64.DEFAULT)
                // Reorder the first eight bytes from GUID byte order before building the UUID
                val swapped = decoded.copyOf().also {
                    // The first four bytes are reversed, bytes 4–5 and 6–7 are each swapped, and
                    // the rest are copied unchanged. For example, bytes 00 01 02 03 04 05 06 07
                    // become 03 02 01 00 05 04 07 06. The decoded token needs at least eight bytes
                    // for this indexing.
                    it[0] = decoded[3]; it[1] = decoded[2]; it[2] = decoded[1]; it[3] = decoded[0]; it[4] = decoded[5]
                    it[5] = decoded[4]; it[6] = decoded[7]; it[7] = decoded[6]
                }
                val buffer = ByteBuffer.wrap(swapped)
                // Two big-endian longs read from the first 16 bytes form the UUID, and its string
                // form becomes the subject token. Fewer than 16 bytes makes the second read fail.
                val subjectToken = UUID(buffer.long, buffer.long).toString()
                mapOf(
                    "client_id" to "YOUR_CLIENT_ID",
                    "client_secret" to "YOUR_CLIENT_SECRET",
                    "grant_type" to "urn:ietf:params:oauth:grant-type:token-exchange",
                    "scope" to "openid profile email offline_access tenant legacy errs-api-gateway-api.fullaccess errs-subscriber-api.fullaccess errs-digital-alerts-api.fullaccess errs-push-notification-manager-api.fullaccess errs-members-api.fullaccess errs-apparatus-api.fullaccess",
                    "subject_token" to subjectToken,
                    "subject_token_type" to "iar:legacy_token"
                ).let { body ->
                    ServerCommunication.executeFormUrlEncodedRequest(
                        oauthConfig.tokenEndpoint,
                        HttpType.Post,
                        null,
                        body
                    ) { response ->
                        onFinish(
                            if (response.isSuccessful) {
                                Tools.getObjectFromJson(response.responseString, AuthResponse::class.java)
                            } else {
                                null
                            },
                            if (!response.isSuccessful) {
                                Tools.getObjectFromJson(response.errorMessage, AuthErrorResponse::class.java)
                            } else {
                                null
                            }
                        )
                    }
                }
            } ?: onFinish(null, null)
        }
    }

    /**
     * Refreshes the agency's tokens and reports the new access token, or null, to the optional
     * callback. DataSource is built once here and reused by the nested callbacks and the fallback
     * login.
     */
    @JvmStatic
    fun oAuthRefreshToken(
        context: Context,
        agencyLoginId: Int,
        onFinish: ((String?) -> Unit)? = null
    ) {
        val dataSource = DataSource(context)
        val agency = dataSource.getDecryptedAgency(agencyLoginId)
        // A null or empty stored refresh token skips the refresh, and the elvis branch at the end
        // goes straight to the legacy-token login.
        agency.authRefreshToken?.takeIf { it.isNotEmpty() }?.let {
            authToken ->
            getOAuthConfiguration(context) { config ->
                config?.let {
                    oauthConfig ->
                    mapOf(
                        "client_id" to "YOUR_CLIENT_ID",
                        "client_secret" to "YOUR_CLIENT_SECRET",
                        "grant_type" to "urn:ietf:params:oauth:grant-type:token-exchange",
                        "scope" to "openid profile email offline_access tenant legacy errs-api-gateway-api.fullaccess errs-subscriber-api.fullaccess errs-digital-alerts-api.fullaccess errs-push-notification-manager-api.fullaccess errs-members-api.fullaccess errs-apparatus-api.fullaccess",
                        "subject_token" to authToken,
                        "subject_token_type" to "urn:ietf:params:oauth:token-type:refresh_token"
                    ).let { body ->
                        ServerCommunication.executeFormUrlEncodedRequest(
                            oauthConfig.tokenEndpoint,
                            HttpType.Post,
                            null,
                            body
                        ) { response ->
                            val authResponse = if (response.isSuccessful) {
                                Tools.getObjectFromJson(response.responseString, AuthResponse::class.java)
                            } else {
                                null
                            }
                            val errorResponse = if (!response.isSuccessful) {
                                Tools.getObjectFromJson(response.errorMessage, AuthErrorResponse::class.java)
                            } else {
                                null
                            }
                            if (authResponse != null) {
                                // The new tokens are stored before the access token is reported,
                                // so later reads of the agency see them.
                                dataSource.updateAgencyAuthTokens(agency.idLogin, authResponse)
                                onFinish?.invoke(authResponse.accessToken)
                            } else if (errorResponse?.errorType == AuthErrorType.InvalidGrant || errorResponse?.errorType == AuthErrorType.InvalidRequest) {
                                performOAuthLogin(context, agency.token, dataSource, agency, onFinish)
                            } else {
                                onFinish?.invoke(null)
                            }
                        }
                    }
                } ?: onFinish?.invoke(null)
            }
        } ?: performOAuthLogin(context, agency.token, dataSource, agency, onFinish)
    }

    /**
     * Runs oAuthLogin with the legacy token and ignores its error response. It writes whatever
     * authResponse came back, null included, into the agency record, then passes the access token
     * or null on.
     */
    private fun performOAuthLogin(
        context: Context,
        legacyToken: String,
        dataSource: DataSource,
        agency: Agency,
        onFinish: ((String?) -> Unit)?
    ) {
        oAuthLogin(context, legacyToken) {
            authResponse, _ ->
            dataSource.updateAgencyAuthTokens(agency.idLogin, authResponse)
            onFinish?.invoke(authResponse?.accessToken)
        }
    }

    /**
     * Revokes the agency's stored refresh token at the revocation endpoint. onFinish runs once the
     * request completes, whatever its result, or at once when no configuration is available.
     */
    @JvmStatic
    fun oAuthLogOut(context: Context, subscriberId: Long, onFinish: () -> Unit) {
        getOAuthConfiguration(context) { config ->
            config?.let {
                oauthConfig ->
                val agency = DataSource(context).getDecryptedAgency(subscriberId)
                val token = agency.authRefreshToken
                mapOf(
                    "client_id" to "YOUR_CLIENT_ID",
                    "client_secret" to "YOUR_CLIENT_SECRET",
                    "token" to token,
                    "token_type_hint" to "refresh_token"
                ).let { body ->
                    ServerCommunication.executeFormUrlEncodedRequest(
                        oauthConfig.revocationEndpoint,
                        HttpType.Post,
                        null,
                        body
                    ) {
                        onFinish()
                    }
                }
            } ?: onFinish()
        }
    }

}
