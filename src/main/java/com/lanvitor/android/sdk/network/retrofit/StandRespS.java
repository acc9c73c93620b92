/*
 * Applies the same classification as StandRespI to a body whose code is a String: null on success,
 * error code 2 for a body-level failure, 1 for an HTTP failure or missing body.
 */
package com.lanvitor.android.sdk.network.retrofit;

import retrofit2.Response;

public class StandRespS<T> extends StandResponse<String, T> {

    public static <T> ResponseError parseResponse(Response<StandRespS<T>> response) {
        if (response.isSuccessful() && response.body() != null) {
            StandRespS<T> body = response.body();
            if (body.isSuccess()) {
                return null;
            }
            int errCode;
            try {
                // The String code must be parsed; a non-numeric or null code yields -1, so "404"
                // becomes 404 and "ok" becomes -1.
                errCode = Integer.parseInt(body.getCode());
            } catch (Exception e) {
                errCode = -1;
            }
            return new ResponseError.Builder()
                    .setErrorCode(2)
                    .setServeErrorCode(errCode)
                    .setServeErrorMsg(body.getMessage())
                    .build();
        } else {
            return new ResponseError.Builder()
                    .setErrorCode(1)
                    .setHttpErrorCode(response.code())
                    .setHttpErrorMsg(response.message())
                    .build();
        }
    }

}
