/*
 * Base view-side callback with no-op defaults for error, completion and finally, so a subclass
 * only has to implement onNext. release either delegates to the Callback2 given at construction
 * or, when none was given, goes through the lifecycle hook configured in RxVMConfig with the
 * stored context.
 */
package com.lanvitor.android.rxvm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Bind with android lifecycle
 */
public abstract class ViewObserver<T> implements ResultCallback<T> {
    public interface Callback2 {
        public void call();
    }

    private boolean unsubscribeOnDestroy = true;
    private Context context;
    private Callback2 viewModel;

    /**
     * Leaves unsubscribeOnDestroy at its default of true. That flag is only read when no Callback2
     * is set.
     */
    public ViewObserver(@Nullable Context context, Callback2 viewModel) {
        this.context = context;
        this.viewModel = viewModel;
    }

    public ViewObserver(@Nullable Context context, boolean refCtx) {
        this.context = context;
        // Example: with autoUnsubscribe true and refCtx false, the flag is still true. It becomes
        // false only when both are false.
        this.unsubscribeOnDestroy = RxVMConfig.autoUnsubscribe || refCtx;
    }

    public ViewObserver(@NonNull Context context) {
        this(context, true);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onError(String errMsg, @Nullable Throwable cause) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onFinally() {

    }

    @Override
    public abstract void onNext(T data);

    /**
     * ResultSubscriber calls this on a relogin error. Without a Callback2, it calls attach on the
     * hook, and then calls detach as well when unsubscribeOnDestroy is true.
     */
    public void release() {
        if (viewModel != null) {
            viewModel.call();
        } else {
            RxVMConfig.getLifecycleHook().attach(context);
            if (unsubscribeOnDestroy) {
                if (RxVMConfig.getLifecycleHook() != null) {
                    RxVMConfig.getLifecycleHook().detach(context);
                } else {
                    throw new RuntimeException("Please make sure to called RxVM.init().");
                }
            }
        }
    }
}
