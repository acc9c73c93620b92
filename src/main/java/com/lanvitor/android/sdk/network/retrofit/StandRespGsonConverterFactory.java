/*
 * Retrofit converter factory that sends every request and response body conversion to a
 * GsonConverterFactory built from the caller's Gson. Envelopes and their data therefore go through
 * the same type adapters. It adds no logic of its own, and create is the only way to get one.
 */
package com.lanvitor.android.sdk.network.retrofit;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Reads and writes standard envelopes and their data with the given Gson, so its adapters (such
 * as NullStringToEmptyAdapterFactory) apply.
 */
public final class StandRespGsonConverterFactory extends Converter.Factory {

    /**
     * Register all adapters on the Gson before calling, because the wrapped factory keeps this
     * Gson for every later conversion.
     */
    public static StandRespGsonConverterFactory create(Gson gson) {
        return new StandRespGsonConverterFactory(GsonConverterFactory.create(gson));
    }

    private final GsonConverterFactory delegate;

    private StandRespGsonConverterFactory(GsonConverterFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Every body type goes to the delegate, not only StandResponse, so the factory also covers
        // plain data types.
        return delegate.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
