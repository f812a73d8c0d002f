/*
 * Holds one HTTP call's status code, body, headers and error text, set only through the secondary
 * constructor; the outcome is derived from the status code via RequestResult.getResult.
 */
package com.eldarel.implementations

import com.eldarel.enums.RequestResult

class HTTPRequestResponse() {
    var statusCode: Int = 0
        private set

    var  responseString: String? = null
        private set

    private var headers: Map<String, List<String>>? = null

    var errorMessage: String? = null
        private set

    constructor(statusCode: Int, responseString: String?,  headers: Map<String, List<String>>?, errorMessage: String?)
            : this() {
        this.statusCode     = statusCode
        this.responseString = responseString
        this.headers        = headers
        this.errorMessage   = errorMessage
    }

    fun getFirstHeaderValue(key: String): String? {
        // Null when headers are missing, the key is absent (exact-case match) or its list is
        // empty.
        return headers?.get(key)?.firstOrNull()
    }

    fun getResponseStatus(): RequestResult {
        return RequestResult.getResult(this.statusCode)
    }

    val isSuccessful: Boolean
        get() = getResponseStatus() == RequestResult.RequestResultSuccess


}
