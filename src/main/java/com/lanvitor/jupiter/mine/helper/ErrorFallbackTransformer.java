/*
 * An RxJava operator, applied with lift, that turns an upstream error into one fallback value
 * followed by completion, while ReloginException still passes as an error. apply wraps the given
 * observer and forwards subscription, items and completion unchanged; only onError behaves
 * differently.
 */
package com.lanvitor.jupiter.mine.helper;

import com.lanvitor.android.rxvm2.exception.ReloginException;

import io.reactivex.ObservableOperator;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;

/**
 * 当所绑定的 Observable 发生异常时（ReloginException 除外，原样传递），用 fallback 的值作为数据填充下去。
 *
 * @param <T> the value type
 */
public class ErrorFallbackTransformer<T> implements ObservableOperator<T, T> {
    /**
     * Maps the error to the value emitted in its place; it must not return null.
     */
    private final Function<? super Throwable, ? extends T> fallback;

    public ErrorFallbackTransformer(Function<? super Throwable, ? extends T> fallback) {
        this.fallback = fallback;
    }

    @Override public Observer<? super T> apply(final Observer<? super T> upstream)
            throws Exception {
        return new Observer<T>() {

            @Override public void onSubscribe(Disposable d) {
                upstream.onSubscribe(d);
            }

            @Override public void onNext(T t) {
                upstream.onNext(t);
            }

            @Override public void onError(Throwable e) {
                if (e instanceof ReloginException) {
                    // A new ReloginException is sent, so the original's message and cause are not
                    // passed on.
                    upstream.onError(new ReloginException());
                } else {
                    T v;
                    try {
                        v = fallback.apply(e);
                    } catch (Throwable ex) {
                        // Fatal errors are rethrown; any other failure of the fallback is reported
                        // together with the original error.
                        Exceptions.throwIfFatal(ex);
                        upstream.onError(new CompositeException(e, ex));
                        return;
                    }

                    // A null fallback becomes an error whose cause is the original error.
                    if (v == null) {
                        NullPointerException npe = new NullPointerException("The supplied value is null");
                        npe.initCause(e);
                        upstream.onError(npe);
                    } else {
                        // The stream ends normally after the fallback; for example, items A and B
                        // followed by an error yield A, B, the fallback, then completion.
                        upstream.onNext(v);
                        upstream.onComplete();
                    }
                }
            }

            @Override public void onComplete() {
                upstream.onComplete();
            }
        };
    }
}
