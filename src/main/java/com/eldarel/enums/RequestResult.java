/*
 * Turns an HTTP status code, and optionally the server method that produced it, into a request
 * outcome; codes not matched fall back to RequestResultError.
 */
package com.eldarel.enums;

public enum RequestResult {
    RequestResultError,
    RequestResultSuccess,
    RequestResultUnauthorized,
    RequestResultAgencySuspended,
    RequestResultUnexpected,
    RequestResultConflict,
    RequestResultUnavailable,
    RequestResultNotAcceptable,
    RequestResultNotFound;

    /**
     * Any 2xx code is Success. Because && binds tighter than ||, 401 is always Unauthorized, while
     * 403 is Unauthorized for any method but TOKEN, null included. So 403 with TOKEN skips the
     * second branch and becomes AgencySuspended.
     */
    public static RequestResult getResult(int statusCode, ServerMethod method) {

        if (statusCode >= 200 && statusCode < 300) {
            return RequestResultSuccess;
        } else if (statusCode == 401 || statusCode == 403 && method != ServerMethod.TOKEN) {
            return RequestResultUnauthorized;
        } else if (statusCode == 403 && method == ServerMethod.TOKEN) {
            return RequestResultAgencySuspended;
        } else if (statusCode >= 500 && statusCode < 600) {
            return RequestResultUnexpected;
        } else if (statusCode == 406) {
            return RequestResultNotAcceptable;
        } else if (statusCode == 409) {
            return RequestResultConflict;
        } else if (statusCode == 410) {
            return RequestResultUnavailable;
        } else if (statusCode == 404) {
            return RequestResultNotFound;
        }

        return RequestResultError;
    }

    /**
     * With no method given, a 403 always maps to Unauthorized.
     */
    public static RequestResult getResult(int statusCode) {
        return getResult(statusCode, null);
    }
}
