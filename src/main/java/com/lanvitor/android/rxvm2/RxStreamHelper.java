/*
 * Supplies reusable ObservableTransformers for RxJava streams of StdResponse, applied with
 * Observable.compose. They unwrap each response by its code, can run FieldVerifier checks and
 * report to the upload listener, call transform() on Transformer payloads, and move work between
 * schedulers. Every unwrapping path goes through toSource, toSourceVerified or
 * toSourceTransformed. These turn a success code into zero or one item, a relogin code into
 * ReloginException and any other code into ServerErrorException. Only unwrapAndTransform, ioToMain
 * and ioToMainOnJobExecutor choose threads; the others run wherever upstream delivers.
 */
package com.lanvitor.android.rxvm2;

import com.lanvitor.android.rxvm2.contract.Transformer;
import com.lanvitor.android.rxvm2.core.JobExecutor;
import com.lanvitor.android.rxvm2.core.ResultCodes;
import com.lanvitor.android.rxvm2.exception.ReloginException;
import com.lanvitor.android.rxvm2.exception.ServerErrorException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import retrofit2.ext.bean.StdResponse;

public class RxStreamHelper {

    /**
     * 切换线程并拦截response, 再转换数据.
     *
     * @param <T> = <? extends {@link Transformer}>
     */
    public static <T extends Transformer<R>, R> ObservableTransformer<StdResponse<T>, R> unwrapAndTransform() {
        // Upstream work is moved to the scheduler from Schedulers.io(), then the response is
        // unwrapped, then the data is transformed. No observeOn is applied, so downstream stays on
        // that worker thread.
        return new ObservableTransformer<StdResponse<T>, R>() {
            @Override
            public ObservableSource<R> apply(@NonNull Observable<StdResponse<T>> upstream) {
                // flatMap is needed instead of map because toSource may return an empty or failing
                // Observable instead of a single value.
                return upstream
                        .subscribeOn(Schedulers.io())
                        .flatMap(new Function<StdResponse<T>, ObservableSource<? extends T>>() {
                            @Override
                            public ObservableSource<? extends T> apply(@NonNull StdResponse<T> response) throws Exception {
                                return toSource(response);
                            }
                        })
                        .map(new Function<T, R>() {
                            @Override
                            public R apply(@NonNull T t) throws Exception {
                                // An exception thrown by transform() reaches downstream as
                                // onError, without the upload reporting that the verified variants
                                // add.
                                return t.transform();
                            }
                        });
            }
        };
    }

    /**
     * 拦截response.
     *
     * @param <T> {@link StdResponse#getData()} 解包后类型
     * @return 一个异步动作 注意: onError的时候只有 2个类型的异常, {@link ReloginException}
     * {@link ServerErrorException}; 得单独处理处理, 其他的异常直接在base里面已经简单处理了.
     */
    public static <T> ObservableTransformer<StdResponse<T>, T> unwrapResponse() {
        // Unlike unwrapAndTransform, no subscribeOn is applied here, so the caller picks the
        // threads, for example by composing ioToMain afterwards.
        return new ObservableTransformer<StdResponse<T>, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<StdResponse<T>> upstream) {
                return upstream
                        .flatMap(new Function<StdResponse<T>, ObservableSource<? extends T>>() {
                            @Override
                            public ObservableSource<? extends T> apply(@NonNull StdResponse<T> response) throws Exception {
                                // A success response with null data completes without emitting, so
                                // onNext never receives null.
                                return toSource(response);
                            }
                        });
            }
        };
    }

    /**
     * Like unwrapResponse, but before unwrapping each response it runs verifier.verify and uploads
     * failures with stage "request". The verifier must be non-null here, because toSourceVerified
     * calls it unconditionally.
     */
    public static <T> ObservableTransformer<StdResponse<T>, T> unwrapVerified(final FieldVerifier verifier) {
        return new ObservableTransformer<StdResponse<T>, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<StdResponse<T>> upstream) {
                return upstream
                        .flatMap(new Function<StdResponse<T>, ObservableSource<? extends T>>() {
                            @Override
                            public ObservableSource<? extends T> apply(@NonNull StdResponse<T> response) throws Exception {
                                // The same verifier instance serves every response this stream
                                // emits.
                                return toSourceVerified(response, verifier);
                            }
                        });
            }
        };
    }

    /**
     * 组合使用 {@link #unwrapResponse()}and{@link #transformData()} 且采用一定的检查机制.
     *
     * @param <T> = <? extends {@link Transformer}>
     */
    public static <T extends Transformer<R>, R> ObservableTransformer<StdResponse<T>, R> unwrapAndTransformVerified(final FieldVerifier verifier) {
        // Verification, unwrapping and transform() all happen inside one flatMap through
        // toSourceTransformed, so a payload that is itself a FieldVerifier is also checked with
        // stage "response".
        return new ObservableTransformer<StdResponse<T>, R>() {
            @Override
            public ObservableSource<R> apply(@NonNull Observable<StdResponse<T>> upstream) {
                return upstream
                        .flatMap(new Function<StdResponse<T>, ObservableSource<? extends R>>() {
                            @Override
                            public ObservableSource<? extends R> apply(@NonNull StdResponse<T> tStdResponse) throws Exception {
                                return toSourceTransformed(tStdResponse, verifier);
                            }
                        });
            }

        };
    }

    /**
     * 组合使用 {@link #unwrapResponse()}and{@link #transformData()} 且不采用检查机制.
     *
     * @param <T> = <? extends {@link Transformer}>
     */
    public static <T extends Transformer<R>, R> ObservableTransformer<StdResponse<T>, R> unwrapAndTransformSimple() {
        // Passing null as the verifier skips the request-stage check, but payloads that implement
        // FieldVerifier are still verified and uploaded with stage "response".
        return new ObservableTransformer<StdResponse<T>, R>() {
            @Override
            public ObservableSource<R> apply(@NonNull Observable<StdResponse<T>> upstream) {
                return upstream
                        .flatMap(new Function<StdResponse<T>, ObservableSource<? extends R>>() {
                            @Override
                            public ObservableSource<? extends R> apply(@NonNull StdResponse<T> tStdResponse) throws Exception {
                                return toSourceTransformed(tStdResponse, null);
                            }
                        });
            }
        };
    }

    enum Irrelevant {
        INSTANCE;
    }

    /**
     * 转换数据, 调用 {@link Transformer#transform()}.
     *
     * @param <T> = <? extends {@link Transformer}>
     */
    public static <T extends Transformer<R>, R> ObservableTransformer<T, R> transformData() {
        // Plain map over Transformer items that are already unwrapped; if transform() returns
        // null, RxJava 2 signals a NullPointerException.
        return new ObservableTransformer<T, R>() {
            @Override
            public ObservableSource<R> apply(@NonNull Observable<T> upstream) {
                return upstream
                        .map(new Function<T, R>() {
                            @Override
                            public R apply(@NonNull T t) throws Exception {
                                return t.transform();
                            }
                        });
            }
        };
    }

    /**
     * Do 'observable' + "io --> mainThread".
     *
     * @param <T> 事件流中的数据类型
     */
    public static <T> ObservableTransformer<T, T> ioToMain() {
        // The subscription runs on the scheduler from Schedulers.io(), and results are delivered on
        // the Android main thread.
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                return upstream
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Do 'observable' + "{@link JobExecutor} --> mainThread".
     *
     * @param <T> 事件流中的数据类型
     */
    public static <T> ObservableTransformer<T, T> ioToMainOnJobExecutor() {
        // Same as ioToMain, except that subscription work runs on a scheduler built from
        // JobExecutor.EXECUTOR instead of the shared io() pool.
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                return upstream
                        .subscribeOn(Schedulers.from(JobExecutor.EXECUTOR))
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }


    /**
     * Checked call.
     *
     * @param disposable can be {@code null}
     */
    public static void disposeQuietly(Disposable disposable) {
        // Accepts null or an already disposed Disposable, and then does nothing.
        if (null != disposable && !disposable.isDisposed()) disposable.dispose();
    }


    // ----------------------------------------inner use--------------------------------------

    /**
     * 界定r是否正常以及拦截异常.
     *
     * @return 把response数据分包
     */
    @android.support.annotation.NonNull
    private static <T> Observable<T> toSource(StdResponse<T> response) {
        // Example: a success code with data X emits X and completes, and a success code with null
        // data completes empty. A relogin code fails with ReloginException carrying the trace id.
        // Any other code fails with ServerErrorException whose message is the server message, then
        // the separator, then the trace id.
        int code = response.getCode();

        // 先做代码必要的类型检查；
        // 可以放这里，也可放 onError()里面区分
        if (ResultCodes.isSuccessCode(code)) {
            return response.getData() == null ? Observable.<T>empty() : Observable.just(response.getData());
        } else if (ResultCodes.isReloginCode(code)) {
            return Observable.error(new ReloginException(response.getTraceId()));
        } else {
            return Observable.error(new ServerErrorException(response.getMsg() +
                    RxVMConfig.separator + response.getTraceId()));
        }
    }

    /**
     * 界定r是否正常以及拦截异常.
     *
     * @return 把response数据分包
     */
    @android.support.annotation.NonNull
    private static <T> Observable<T> toSourceVerified(StdResponse<T> response, final FieldVerifier verifier) {
        int code = response.getCode();
        // getTag() is read before the code is checked, so each response passed here needs a
        // non-null tag; its toString() labels all uploads and reports.
        final String tag = response.getTag().toString();

        // Request-stage verification runs before the code is inspected, so it also happens for
        // failed responses.
        verifier.verify();
        verifier.upload(tag, "request");

        // 先做代码必要的类型检查；也可放 onError()里面区分
        Observable source = null;
        if (ResultCodes.isSuccessCode(code)) {
            source = response.getData() == null ? Observable.<T>empty() :
                    Observable.just(response.getData())
                            .doOnError(new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    RxVMConfig.getUploadListener().reportException(tag, throwable);
                                }
                            });
        } else if (ResultCodes.isReloginCode(code)) {
            source = Observable.error(new ReloginException(response.getTraceId()));
        } else {
            // Codes that are neither success nor relogin are reported to the upload listener
            // before the error is emitted; relogin codes are not reported.
            RxVMConfig.getUploadListener().reportServerError(tag, Integer.toString(code), response.getMsg());
            source = Observable.error(new ServerErrorException(response.getMsg() +
                    RxVMConfig.separator + response.getTraceId()));
        }
        return source;
    }

    /**
     * 界定r是否正常以及拦截异常.
     *
     * @return 把response数据分包
     */
    @android.support.annotation.NonNull
    private static <T extends Transformer<R>, R> Observable<R> toSourceTransformed(StdResponse<T> response, final FieldVerifier verifier) {
        int code = response.getCode();
        // As in toSourceVerified, the tag must be non-null; the verifier may be null here, which
        // skips the request-stage check.
        final String tag = response.getTag().toString();

        if (verifier != null) {
            verifier.verify();
            verifier.upload(tag, "request");
        }

        // 先做代码必要的类型检查；也可放 onError()里面区分
        Observable source = null;
        if (ResultCodes.isSuccessCode(code)) {
            // As in the non-transforming path, null data is mapped to an empty stream here,
            // so it never reaches just().
            final T data = response.getData();
            // A payload that implements FieldVerifier checks itself and is uploaded with stage
            // "response"; a null payload fails instanceof and is skipped.
            if (data instanceof FieldVerifier) {
                ((FieldVerifier) data).verify();
                ((FieldVerifier) data).upload(tag, "response");
            }
            // transform() runs inside map, so an exception it throws becomes onError, and
            // doOnError reports it to the upload listener with this response's tag before it
            // reaches the subscriber.
            source = data == null ? Observable.<R>empty() : Observable.just(data)
                    .map(new Function<T, R>() {
                        @Override
                        public R apply(@NonNull T t) throws Exception {
                            return t.transform();
                        }
                    })
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            RxVMConfig.getUploadListener().reportException(tag, throwable);
                        }
                    });
        } else if (ResultCodes.isReloginCode(code)) {
            // Relogin codes are not reported to the upload listener; only the ReloginException
            // with the trace id goes downstream.
            source = Observable.error(new ReloginException(response.getTraceId()));
        } else {
            // Example: for a code N that is neither success nor relogin, with message M, the
            // listener receives (tag, "N", M) and the stream fails with ServerErrorException of M
            // plus separator plus trace id.
            RxVMConfig.getUploadListener().reportServerError(tag, Integer.toString(code), response.getMsg());
            source = Observable.error(new ServerErrorException(response.getMsg() +
                    RxVMConfig.separator + response.getTraceId()));
        }
        return source;
    }
}
