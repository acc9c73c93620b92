/*
 * Builds reusable Rx transformers for responses wrapped in StdResponse. Each one checks the
 * response code, emits the data on success and fails the stream otherwise. A relogin code becomes
 * a ReloginException carrying the trace id. Any other failure code becomes a ServerErrorException
 * built from the server message, RxVMConfig.separator and the trace id. The validator variants
 * also run a FormValidator and send field failures, plain failure codes and transform errors to
 * the configured reporter, keyed by the response tag. Thread switching is handled by separate
 * transformers that the caller composes.
 */
package com.lanvitor.android.rxvm;

import android.support.annotation.NonNull;

import com.lanvitor.android.rxvm.contract.Transformable2;
import com.lanvitor.android.rxvm.core.JobExecutor;
import com.lanvitor.android.rxvm.core.ResponseCodes;
import com.lanvitor.android.rxvm.exception.ReloginException;
import com.lanvitor.android.rxvm.exception.ServerErrorException;

import retrofit2.ext.bean.StdResponse;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Rx transformers
 */
public class RxTransformers {

    /**
     * Unwraps and converts the response, subscribing on the io scheduler. With no observeOn,
     * results arrive on the thread that emits them. transform runs only for data from a success
     * code.
     */
    public static <T extends Transformable2<R>, R> Observable.Transformer<StdResponse<T>, R> transformResponse() {
        return new Observable.Transformer<StdResponse<T>, R>() {
            @Override
            public Observable<R> call(Observable<StdResponse<T>> source) {
                return source.subscribeOn(Schedulers.io())
                        .flatMap(new Func1<StdResponse<T>, Observable<T>>() {
                            @Override
                            public Observable<T> call(StdResponse<T> stdResponse) {
                                return toObservable(stdResponse);
                            }
                        })
                        .map(new Func1<T, R>() {
                            @Override
                            public R call(T t) {
                                return t.transform();
                            }
                        });
            }
        };
    }


    /**
     * Subscribes on the io scheduler and delivers on the Android main thread, so the downstream
     * callbacks can touch views.
     */
    public static <T> Observable.Transformer<T, T> ioMain() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> source) {
                return source.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Same as ioMain, except that the upstream work runs on JobExecutor.EXECUTOR instead of the
     * shared io pool.
     */
    public static <T> Observable.Transformer<T, T> ioExecutorMain() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> source) {
                return source.subscribeOn(Schedulers.from(JobExecutor.EXECUTOR))
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Only unwraps by response code, with no scheduling, validation or reporting. The error
     * mapping is in toObservable.
     */
    public static <T> Observable.Transformer<StdResponse<T>, T> unwrapResponse() {
        return new Observable.Transformer<StdResponse<T>, T>() {
            @Override
            public Observable<T> call(Observable<StdResponse<T>> source) {
                return source.flatMap(new Func1<StdResponse<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(StdResponse<T> stdResponse) {
                        return toObservable(stdResponse);
                    }
                });
            }
        };
    }

    /**
     * Runs the given validator for every response and then transforms the data from a success
     * code. Passing null skips request validation, which is the same as
     * transformResponseNoValidator.
     */
    public static <T extends Transformable2<R>, R> Observable.Transformer<StdResponse<T>, R> transformWithValidator(final FormValidator validator) {
        return new Observable.Transformer<StdResponse<T>, R>() {
            @Override
            public Observable<R> call(Observable<StdResponse<T>> source) {
                return source.flatMap(new Func1<StdResponse<T>, Observable<R>>() {
                    @Override
                    public Observable<R> call(StdResponse<T> stdResponse) {
                        return handleResponseWithTransform(stdResponse, validator);
                    }
                });
            }
        };
    }

    /**
     * Same as transformWithValidator(null). Response data that is itself a FormValidator is still
     * validated and reported.
     */
    public static <T extends Transformable2<R>, R> Observable.Transformer<StdResponse<T>, R> transformResponseNoValidator() {
        return new Observable.Transformer<StdResponse<T>, R>() {
            @Override
            public Observable<R> call(Observable<StdResponse<T>> source) {
                return source.flatMap(new Func1<StdResponse<T>, Observable<R>>() {
                    @Override
                    public Observable<R> call(StdResponse<T> stdResponse) {
                        return handleResponseWithTransform(stdResponse, null);
                    }
                });
            }
        };
    }


    /**
     * Like unwrapResponse, but it validates and reports through handleResponse, and the data is
     * emitted untransformed.
     */
    public static <T> Observable.Transformer<StdResponse<T>, T> unwrapWithValidator(final FormValidator validator) {
        return new Observable.Transformer<StdResponse<T>, T>() {
            @Override
            public Observable<T> call(Observable<StdResponse<T>> source) {
                return source.flatMap(new Func1<StdResponse<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(StdResponse<T> stdResponse) {
                        return handleResponse(stdResponse, validator);
                    }
                });
            }
        };
    }

    /**
     * Converts items that are already unwrapped by calling transform, for sources that do not emit
     * StdResponse.
     */
    public static <T extends Transformable2<R>, R> Observable.Transformer<T, R> mapTransform() {
        return new Observable.Transformer<T, R>() {
            @Override
            public Observable<R> call(Observable<T> source) {
                return source.map(new Func1<T, R>() {
                    @Override
                    public R call(T t) {
                        return t.transform();
                    }
                });
            }
        };
    }


    // Unsubscribes only if the subscription is non-null and still subscribed.
    public static void unsubscribeQuietly(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @NonNull
    private static <T> Observable<T> toObservable(StdResponse<T> resp) {
        // The raw type lets one variable hold either the just result or the error result.
        Observable rv;
        int code = resp.getCode();
        if (ResponseCodes.isSuccessCode(code)) {
            rv = Observable.just(resp.getData());
        } else if (ResponseCodes.isReloginCode(code)) {
            rv = Observable.error(new ReloginException(resp.getTraceId()));
        } else {
            // Example: message "Bad token" with trace id "abc" builds the text "Bad token", then
            // the separator, then "abc". ResultSubscriber shows that exception's message to the
            // user.
            rv = Observable.error(new ServerErrorException(resp.getMsg() + RxVMConfig.separator + resp.getTraceId()));

        }
        return rv;
    }


    @NonNull
    private static <T> Observable<T> handleResponse(StdResponse<T> stdResponse, final FormValidator validator) {
        final Observable rv;
        int code = stdResponse.getCode();
        // The tag's toString is the key for every report, so a null tag makes this throw a
        // NullPointerException before any code is checked.
        final String primaryKey = stdResponse.getTag().toString();
        // Validation and its report run before the response code is looked at. Request failures
        // are therefore reported even when the server response fails.
        validator.validate();
        validator.reportFailures(primaryKey, "request");

        if (ResponseCodes.isSuccessCode(code)) {
            rv = Observable.just(stdResponse.getData())
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                             RxVMConfig.getReporter().reportError(primaryKey, throwable);
                        }
                    });
        } else if (ResponseCodes.isReloginCode(code)) {
            rv = Observable.error(new ReloginException(stdResponse.getTraceId()));
        } else {
            // Only plain failure codes are reported, with the code as decimal text. Relogin codes
            // go straight to the error and are not reported.
            RxVMConfig.getReporter().reportResponse(primaryKey, Integer.toString(code), stdResponse.getMsg());
            rv = Observable.error(new ServerErrorException(stdResponse.getMsg() + RxVMConfig.separator + stdResponse.getTraceId()));
        }
        return rv;
    }

    /**
     * Follows the same flow as handleResponse, but validator may be null, the response data may
     * validate itself, and data from a success code is mapped through transform.
     */
    @NonNull
    private static <T extends Transformable2<R>, R> Observable<R> handleResponseWithTransform(StdResponse<T> stdResponse, final FormValidator validator) {
        final Observable<R> rv;
        int code = stdResponse.getCode();
        final String primaryKey = stdResponse.getTag().toString();

        if (validator != null) {
            validator.validate();
            validator.reportFailures(primaryKey, "request");
        }

        if (ResponseCodes.isSuccessCode(code)) {

            final T t = stdResponse.getData();
            // Data that extends FormValidator reports its own failures under the "response" label,
            // next to the request validator's "request" label.
            if (t instanceof FormValidator) {
                ((FormValidator) t).validate();
                ((FormValidator) t).reportFailures(primaryKey, "response");
            }

            // Running transform inside map turns any exception it throws into an onError.
            // doOnError then reports that error under the tag and passes it on downstream.
            rv = Observable.just(t)
                    .map(new Func1<T, R>() {
                        @Override
                        public R call(T t) {
                            return t.transform();
                        }
                    }).doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            RxVMConfig.getReporter().reportError(primaryKey, throwable);
                        }
                    });
        } else if (ResponseCodes.isReloginCode(code)) {
            rv = Observable.error(new ReloginException(stdResponse.getTraceId()));
        } else {
            RxVMConfig.getReporter().reportResponse(primaryKey, Integer.toString(code), stdResponse.getMsg());
            rv = Observable.error(new ServerErrorException(stdResponse.getMsg() + RxVMConfig.separator + stdResponse.getTraceId()));
        }
        return rv;
    }

}
