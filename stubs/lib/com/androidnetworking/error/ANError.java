/*
 * Stand-in for the Fast Android Networking library's error (see AndroidNetworking): the HTTP status
 * (0 when no answer came) and the body of the answer. The message is that body for an HTTP error,
 * "connectionError" when the server can't be reached and "parseError" for an answer that isn't
 * the JSON asked for.
 */
package com.androidnetworking.error;

public class ANError extends Exception {

    private final int errorCode;
    private final String errorBody;

    public ANError(int errorCode, String errorBody, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }
}
