/*
 * Same shape as ActionCallback: a ResultCallback that adds an abstract execute(), with
 * constructors that forward unchanged to ResultCallback.
 */
package com.lanvitor.android.rxvm2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Callback 对外公共的 接口.
 */
public abstract class TerminalCallback<T> extends ResultCallback<T> {

    public TerminalCallback(@NonNull Context context) {
        super(context);
    }

    /**
     * @param enableRelogin 如果传入false 依旧会被RxVMConfig.enableRelogin覆盖
     */
    public TerminalCallback(@Nullable Context context, boolean enableRelogin) {
        super(context, enableRelogin);
    }

    /**
     * An interceptor supplied here takes over relogin handling from the global handler.
     */
    public TerminalCallback(@Nullable Context context, ReloginInterceptor interceptor) {
        super(context, interceptor);
    }

    public abstract void execute();
}
