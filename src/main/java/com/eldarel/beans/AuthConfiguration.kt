package com.eldarel.beans

import com.google.gson.annotations.SerializedName

/**
 * The parts of the OpenID Connect discovery document that the app reads.
 */
data class AuthConfiguration(
    @SerializedName(value = "token_endpoint") var tokenEndpoint: String? = null,
    @SerializedName(value = "revocation_endpoint") var revocationEndpoint: String? = null
)
