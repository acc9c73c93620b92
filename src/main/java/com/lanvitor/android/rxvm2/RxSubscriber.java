/*
 * Observer that adapts an RxJava stream to a ResultCallback: it forwards items, turns failures
 * into user-facing messages and calls onTerminate after either terminal event. It is its own
 * Disposable and keeps the upstream Disposable in the AtomicReference it extends. The DISPOSED
 * marker in that reference makes isDisposed true and stops later events. The application context
 * from RxVMConfig is read once in the constructor and later used to resolve message strings.
 */
package com.lanvitor.android.rxvm2;

import android.content.Context;

import com.lanvitor.android.rxvm2.exception.ReloginException;
import com.lanvitor.android.rxvm2.exception.ServerErrorException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * {@link #onSubscribe} {@link #onNext} {@link #onError} 中将会捕捉
 * {@code throwable} 以及对订阅进行反订阅.
 *
 */
public class RxSubscriber<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {

    private ResultCallback<T> mCallback;
    private Context mContext;

    public RxSubscriber(ResultCallback<T> callback) {
        this.mContext = RxVMConfig.getAppContext();
        // Construction fails when RxVMConfig.init has not supplied an application context, since
        // onError needs it to look up strings.
        if (mContext == null) {
            throw new RuntimeException("Please make sure to called RxVM.init().");
        }
        this.mCallback = callback;
    }


    /**
     * Rx subscribe hook.
     */
    public void _onStart() {

    }

    /**
     * In current observe thread.
     */
    public void _onNext(T result) {
        mCallback.onNext(result);
    }

    /**
     * In current observe thread.
     */
    public void _onError(String errorMsg, Throwable throwable) {
        mCallback.onError(errorMsg, throwable);
    }

    /**
     * Rx method 3, in current observe thread.
     **/
    public void _onComplete() {

    }

    /**
     * 订阅时回调 {@link #_onStart()}.
     **/
    @Override
    public void onSubscribe(Disposable d) {
        // Only the first Disposable is stored; if one is already set, setOnce returns false and
        // _onStart does not run.
        if (DisposableHelper.setOnce(this, d)) {
            try {
                _onStart();
            } catch (Throwable e) {
                // Exceptions.throwIfFatal is called before anything else in each catch block, the same way
                // every time.
                Exceptions.throwIfFatal(e);
                // Upstream is cancelled before the failure goes through onError, so no further
                // items arrive.
                d.dispose();
                onError(e);
            }
        }
    }

    @Override
    public void onNext(T t) {
        // Items arriving after disposal or termination are dropped.
        if (!isDisposed()) {
            try {
                _onNext(t);
            } catch (Throwable e) {
                // A throwing callback cancels upstream and sends the failure down the error path,
                // where onError reports it.
                Exceptions.throwIfFatal(e);
                get().dispose();
                onError(e);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (!isDisposed()) {
            // Marking the reference DISPOSED first makes isDisposed true, so any terminal event
            // that follows is ignored.
            lazySet(DisposableHelper.DISPOSED); //进入终点..
            try {
                dispose();
                String msg = "";
                e.printStackTrace();
                // Relogin errors keep their own message and also start the callback's relogin flow
                // before onError.
                if (e instanceof ReloginException) { // 可以拦截并做相关操作
                    msg = e.getMessage();
                    mCallback.onRelogin();
                } else {
                    // Example: an UnknownHostException yields the rxmvvm_no_net string, a
                    // SocketTimeoutException the server-timeout string, and any other non-server
                    // throwable the generic server-error string.
                    if (e instanceof ServerErrorException) {
                        msg = e.getMessage();
                    } else if (e instanceof UnknownHostException) {
                        msg = mContext.getString(ResourceIds.StringIds.rxmvvm_no_net);
                    } else if (e instanceof SocketTimeoutException) {
                        msg = mContext.getString(ResourceIds.StringIds.rxmvvm_server_timeout);
                    } else {
                        msg = mContext.getString(ResourceIds.StringIds.rxmvvm_server_error);
                    }
                }

                // Exceptions from the callback are printed and swallowed here, so onTerminate is
                // skipped if onError throws.
                try {
                    _onError(msg, e);
                    mCallback.onTerminate();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } catch (Throwable t) {
                Exceptions.throwIfFatal(t);
                // can't call onError because no way to know if a Disposable has been set or not
                // can't call onComplete because no way to know if onError was called or not
                RxJavaPlugins.onError(new CompositeException(e, t));
            }
        }
    }

    @Override
    public void onComplete() {
        if (!isDisposed()) {
            // Same terminal marking as in onError; a failure in the callback here goes to
            // RxJavaPlugins.onError.
            lazySet(DisposableHelper.DISPOSED); // 进入终点..
            try {
                dispose(); // 内部检查 进入终点..
                _onComplete();
                mCallback.onComplete();
                mCallback.onTerminate();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
        }
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        // Only the DISPOSED marker counts; a null reference before onSubscribe reads as not
        // disposed.
        return this.get() == DisposableHelper.DISPOSED;
    }
}
