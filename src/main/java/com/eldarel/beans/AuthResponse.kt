/*
 * Holds a token response as Gson reads it, mapping snake_case keys such as access_token onto
 * camelCase fields.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable var with a default, so a missing key stays null.
 */
data class AuthResponse(
    @SerializedName(value = "access_token") var accessToken: String? = null,
    @SerializedName(value = "expires_in") var expiresIn: Int? = null,
    @SerializedName(value = "token_type") var tokenType: String? = null,
    @SerializedName(value = "refresh_token") var refreshToken: String? = null,
    @SerializedName(value = "scope") var scope: String? = null
)
