/*
 * Retrofit asks the factory once per service method. get claims only Observable return types and
 * returns an adapter whose adapt wraps each Call in a cold Observable. The converters get the
 * Observable's type argument as the response type, so a method returning Observable<Foo> has its
 * body converted to Foo.
 */
package com.lanvitor.network.adapter.factory;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Cancellable;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.ext.HttpFailureException;
import retrofit2.ext.bean.StdResponse;

/**
 * RxJava 2 adapter for service methods returning Observable&lt;T&gt;: each subscription runs the call
 * on the subscribing thread and emits the body once. A status outside 200..299 fails with
 * HttpFailureException; converter and transport errors (BizFailureException, timeouts...) pass
 * through as they are. Disposing cancels the call. A StdResponse body is tagged with its request's
 * path, the key under which rxvm2 reports what it verifies.
 */
public final class CallAdapterFactory extends CallAdapter.Factory {

    public static CallAdapterFactory create() {
        return new CallAdapterFactory();
    }

    private CallAdapterFactory() {
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit try the next call adapter factory for other return types.
        if (getRawType(returnType) != Observable.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            // A raw Observable has no type argument to convert the body to.
            throw new IllegalStateException("Observable return type must be parameterized as Observable<Foo>");
        }
        // The upper bound turns Observable<? extends Foo> into Foo.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, Observable<Object>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Observable<Object> adapt(final Call<Object> call) {
                return Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) {
                        // Each subscriber runs its own copy of the call.
                        final Call<Object> copy = call.clone();
                        // Registered before execute, so disposing while the blocking call runs
                        // cancels it.
                        emitter.setCancellable(new Cancellable() {
                            @Override
                            public void cancel() {
                                copy.cancel();
                            }
                        });
                        try {
                            Response<Object> response = copy.execute();
                            if (!response.isSuccessful()) {
                                // Unlike onError, tryOnError drops the error instead of reporting
                                // it as undeliverable when the subscriber has already disposed.
                                emitter.tryOnError(new HttpFailureException(response));
                            } else if (response.body() == null) {
                                // For example, a 204 reply has no body to convert, and RxJava 2
                                // does not allow emitting null.
                                emitter.tryOnError(new NullPointerException("Response body is null"));
                            } else {
                                if (response.body() instanceof StdResponse) {
                                    ((StdResponse<?>) response.body()).setTag(copy.request().url().encodedPath());
                                }
                                emitter.onNext(response.body());
                                emitter.onComplete();
                            }
                        } catch (Throwable t) {
                            // Fatal errors such as VirtualMachineError are rethrown instead of
                            // being sent downstream.
                            Exceptions.throwIfFatal(t);
                            emitter.tryOnError(t);
                        }
                    }
                });
            }
        };
    }
}
