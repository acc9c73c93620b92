/*
 * An immutable description of a failed call, built only through its Builder. The constructor
 * copies every field, so later changes to the Builder do not affect a built error. Unset fields
 * keep their defaults: 0 for codes and null for messages.
 */
package com.lanvitor.android.sdk.network.retrofit;

/**
 * Why a standard call failed: error code 0 for a transport failure, 1 for an HTTP failure or empty
 * body (with the HTTP code and message), 2 for a body reporting failure (with the server's code
 * and message).
 */
public final class ResponseError {

    /**
     * Which of the other fields carry meaning depends on errorCode; the rest stay 0 or null.
     */
    private final int errorCode;
    private final int serveErrorCode;
    private final String serveErrorMsg;
    private final int httpErrorCode;
    private final String httpErrorMsg;

    private ResponseError(Builder builder) {
        errorCode = builder.errorCode;
        serveErrorCode = builder.serveErrorCode;
        serveErrorMsg = builder.serveErrorMsg;
        httpErrorCode = builder.httpErrorCode;
        httpErrorMsg = builder.httpErrorMsg;
    }

    /**
     * A shortcut for the transport-failure case. A Builder built without setErrorCode gives the
     * same result, since 0 is also the int default.
     */
    public static ResponseError networkError() {
        return new Builder().setErrorCode(0).build();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getServeErrorCode() {
        return serveErrorCode;
    }

    public String getServeErrorMsg() {
        return serveErrorMsg;
    }

    public int getHttpErrorCode() {
        return httpErrorCode;
    }

    public String getHttpErrorMsg() {
        return httpErrorMsg;
    }

    /**
     * Each setter returns the Builder for chaining. A Builder can be reused and built more than
     * once, and each build takes a snapshot of its current values.
     */
    public static final class Builder {
        private int errorCode;
        private int serveErrorCode;
        private String serveErrorMsg;
        private int httpErrorCode;
        private String httpErrorMsg;

        public Builder setErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setServeErrorCode(int serveErrorCode) {
            this.serveErrorCode = serveErrorCode;
            return this;
        }

        public Builder setServeErrorMsg(String serveErrorMsg) {
            this.serveErrorMsg = serveErrorMsg;
            return this;
        }

        public Builder setHttpErrorCode(int httpErrorCode) {
            this.httpErrorCode = httpErrorCode;
            return this;
        }

        public Builder setHttpErrorMsg(String httpErrorMsg) {
            this.httpErrorMsg = httpErrorMsg;
            return this;
        }

        public ResponseError build() {
            return new ResponseError(this);
        }
    }
}
