/*
 * Turns Rx subscriber events into ViewObserver callbacks. Each item goes to onNext, completion
 * calls onComplete and then onFinally, and an error is first turned into a user message and then
 * passed to onError, followed by onFinally. The methods dismissLoading, deliverResult and
 * deliverError are hooks a subclass can override, and the default dismissLoading does nothing.
 */
package com.lanvitor.android.rxvm;

import android.content.Context;

import com.lanvitor.android.rxvm.exception.ReloginException;
import com.lanvitor.android.rxvm.exception.ServerErrorException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import rx.Subscriber;

public class ResultSubscriber<T> extends Subscriber<T> {
    private ViewObserver<T> view;
    private Context context;

    /**
     * Needs RxVMConfig.init to have run first, because the application context is used to look up
     * the error strings. Without it, the constructor throws.
     */
    public ResultSubscriber(ViewObserver<T> view) {
        this.context = RxVMConfig.getAppContext();
        if (context != null) {
            this.view = view;
        } else {
            throw new RuntimeException("Please make sure to called RxVM.init().");
        }
    }

    @Override
    public void onCompleted() {
        dismissLoading();
        view.onComplete();
        view.onFinally();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // error first(before finish) then done
        String msg;
        // Relogin and server errors keep their own message. A missing host and a socket timeout
        // map to fixed string resources, and any other error maps to a generic server-error
        // string. Only a relogin error also calls release on the view.
        if (e instanceof ReloginException) {
            msg = e.getMessage();
            view.release();

        } else if (e instanceof ServerErrorException) {
            msg = e.getMessage();
        } else if (e instanceof UnknownHostException) {
            msg = context.getString(RxvmResources.StringIds.rxmvvm_no_net);
        } else if (e instanceof SocketTimeoutException) {
            msg = context.getString(RxvmResources.StringIds.rxmvvm_server_timeout);
        } else {
            msg = context.getString(RxvmResources.StringIds.rxmvvm_server_error);
        }
        // Exceptions thrown by the hooks or by the view callbacks are printed and swallowed. If
        // deliverError throws, onFinally is not reached.
        try {
            dismissLoading();
            deliverError(msg, e);
            view.onFinally();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onNext(T t) {
        deliverResult(t);
    }

    /**
     * override the function in your own way:
     */
    public void dismissLoading() {
    }

    /**
     * override the function in your own way:
     */
    public void deliverResult(T data) {
        view.onNext(data);
    }

    /**
     * override the function in your own way:
     */
    public void deliverError(String errMsg, Throwable cause) {
        view.onError(errMsg, cause);
    }
}
