/*
 * ResultCallback variant that adds an abstract execute() action; its three constructors pass their
 * arguments straight to the matching ResultCallback constructors.
 */
package com.lanvitor.android.rxvm2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 定义动作约束callback.
 */
public abstract class ActionCallback<T> extends ResultCallback<T> {

    public ActionCallback(@NonNull Context context) {
        super(context);
    }

    /**
     * @param enableRelogin 如果传入false 依旧会被RxVMConfig.enableRelogin覆盖
     */
    public ActionCallback(@Nullable Context context, boolean enableRelogin) {
        super(context, enableRelogin);
    }

    /**
     * With an interceptor, relogin handling goes only to the interceptor and not to the configured
     * global handler.
     */
    public ActionCallback(@Nullable Context context, ReloginInterceptor interceptor) {
        super(context, interceptor);
    }

    /**
     * Action event.
     */
    public abstract void execute();
}
