/*
 * Turns a Retrofit result for StandResp into one of two outcomes: onResponse classifies it with
 * parseResponse and calls onSuccess with the body's data or onFailed with a ResponseError, while
 * onFailure reports a network error and drops the Throwable.
 */
package com.lanvitor.android.sdk.network.retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class StandCallback<T> implements Callback<StandResp<T>> {
    @Override
    public void onResponse(Call<StandResp<T>> call, Response<StandResp<T>> response) {
        ResponseError responseError = parseResponse(response);
        if (responseError == null) {
            onSuccess(response.body().getData());
        } else {
            onFailed(responseError);
        }
    }

    @Override
    public void onFailure(Call<StandResp<T>> call, Throwable t) {
        onFailed(ResponseError.networkError());
    }

    /**
     * Error code 2 means HTTP succeeded but the body reports failure; 1 means a non-2xx status or
     * an empty body, e.g. a 204 with no content gives 1 with HTTP code 204.
     */
    private ResponseError parseResponse(Response<StandResp<T>> response) {
        if (response.isSuccessful() && response.body() != null) {
            StandResp<T> body = response.body();
            if (body.isSuccess()) {
                return null;
            }
            int errCode;
            try {
                // A non-numeric or null code becomes -1, so "1003" gives 1003 and "E01" gives -1.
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

    protected abstract void onSuccess(T data);

    protected abstract void onFailed(ResponseError responseError);

    @SuppressWarnings("all")
    public void callOnSuccess(T data) {
        onSuccess(data);
    }

    @SuppressWarnings("all")
    public void callOnFailed(ResponseError responseError) {
        onFailed(responseError);
    }
}
