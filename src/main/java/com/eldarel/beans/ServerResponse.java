/*
 * Holds the outcome of one server call: the method and HTTP type used, the status code, the body
 * text and an error message. Success is not stored; it is worked out on each call from the status
 * code and method through RequestResult.getResult.
 */
package com.eldarel.beans;

import com.eldarel.enums.HttpType;
import com.eldarel.enums.RequestResult;
import com.eldarel.enums.ServerMethod;

public class ServerResponse {

    private ServerMethod method;
    private int responseCode;
    private String responseString;
    private String errorMessage;
    private HttpType requestType;

    /**
     * Leaves every field unset: method, type and the strings are null and the status code is 0.
     */
    public ServerResponse() {

    }

    public ServerResponse(ServerMethod method, HttpType requestType, int responseCode, String responseString, String errorMessage) {
        this.method = method;
        this.responseCode = responseCode;
        this.responseString = responseString;
        this.requestType = requestType;
        this.errorMessage = errorMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseString() {
        return responseString;
    }

    public RequestResult getRequestResult(){
        return RequestResult.getResult(responseCode, method);
    }

    public boolean isSuccessful() {
        return getRequestResult() == RequestResult.RequestResultSuccess;
    }

    public ServerMethod getMethod() {
        return method;
    }

    public HttpType getRequestType() {
        return requestType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
