/*
 * Abstract ResultCallback for login requests: the constructors pass through to the base class,
 * onNext is overridden to do nothing, and subclasses must supply onLoginSuccess and
 * onLoginFinished to react to the outcome.
 */
package com.lanvitor.jupiter.login.support;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanvitor.android.rxvm2.ResultCallback;

public abstract class LoginObserver<T> extends ResultCallback<T> {

    public LoginObserver(@NonNull Context context) {
        super(context);
    }

    public LoginObserver(@Nullable Context context, boolean showAnimation) {
        super(context, showAnimation);
    }

    public LoginObserver(@Nullable Context context, ReloginInterceptor reloginInterceptor) {
        super(context, reloginInterceptor);
    }

    @Override
    public void onNext(T t) {
    }

    public abstract void onLoginSuccess();

    public abstract void onLoginFinished();
}
