/*
 * Classifies a Retrofit result whose body carries an Integer code: null on success, otherwise a
 * ResponseError with error code 2 for a body-level failure or 1 for an HTTP failure or missing
 * body.
 */
package com.lanvitor.android.sdk.network.retrofit;

import retrofit2.Response;

public class StandRespI<T> extends StandResponse<Integer, T> {

    public static <T> ResponseError parseResponse(Response<StandRespI<T>> response) {
        if (response.isSuccessful() && response.body() != null) {
            StandRespI<T> body = response.body();
            if (body.isSuccess()) {
                return null;
            }
            // The code is passed on as it is, with no parsing step.
            return new ResponseError.Builder()
                    .setErrorCode(2)
                    .setServeErrorCode(body.getCode())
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
