/*
 * Reads an auth error body and turns its error code into an AuthErrorType.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName
import com.eldarel.enums.AuthErrorType

data class AuthErrorResponse(
    @SerializedName("error")
    private val error: String? = null,
    @SerializedName(value = "error_description")
    val errorDescription: String? = null
) {
    /**
     * Computed on every read; null when no error key was present, otherwise whatever
     * AuthErrorType.fromValue gives for it.
     */
    val errorType
        get() = if (error != null ) {
            AuthErrorType.fromValue(error)
        } else {
            null
        }
}
