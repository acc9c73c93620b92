/*
 * Base callback holding the Context and the relogin policy that RxSubscriber uses. Subclasses must
 * implement onNext; the other CallbackListener methods do nothing by default. onRelogin chooses
 * between a per-callback interceptor and the global handler from RxVMConfig.
 */
package com.lanvitor.android.rxvm2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class ResultCallback<T> implements CallbackListener<T> {

    private Context mContext;
    private ReloginInterceptor mReloginIntercepter;
    /**
     * Stays true when the interceptor constructor is used.
     */
    private boolean mEnableRelogin = true;

    public ResultCallback(@Nullable Context context, ReloginInterceptor reloginIntercepter) {
        this.mContext = context;
        this.mReloginIntercepter = reloginIntercepter;
    }

    public ResultCallback(@Nullable Context context, boolean enableRelogin){
        this.mContext = context;
        // Because the global flag is ORed in, passing false turns navigation off only when
        // RxVMConfig.enableRelogin is also false.
        this.mEnableRelogin=RxVMConfig.enableRelogin||enableRelogin;
    }

    public ResultCallback(@NonNull Context context) {
        this(context,true);
    }

    public Context getContext() {
        return this.mContext;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(String errorMsg, @Nullable Throwable throwable) {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public abstract void onNext(T model);

    /**
     * An interceptor, when set, replaces the default flow entirely. Otherwise prepareRelogin
     * always runs, and navigateToLogin runs only when mEnableRelogin is true.
     */
    public void onRelogin() {
        if (mReloginIntercepter != null) {
            mReloginIntercepter.intercept();
        } else {
            RxVMConfig.getReloginHandler().prepareRelogin(mContext);
            //给上NavigateToLogin条件
            if (mEnableRelogin) {
                if (RxVMConfig.getReloginHandler() == null) {
                    throw new RuntimeException("Please make sure to called RxVM.init().");
                }
                RxVMConfig.getReloginHandler().navigateToLogin(mContext);
            }
        }
    }

    public interface ReloginInterceptor {
        void intercept();

    }
}
