/*
 * Static, process-wide configuration that init fills with the application context, relogin handler
 * and upload listener. The package-private getters pass these to ResultCallback, RxSubscriber,
 * FieldVerifier and RxStreamHelper. Until init runs, each getter returns null.
 */
package com.lanvitor.android.rxvm2;

import android.app.Application;
import android.content.Context;

import com.lanvitor.android.dataexceptionuploader.FieldAssert;

import java.util.ArrayList;

public class RxVMConfig {

    private static ReloginHandler reloginHandler;//做默认的跳转动作

    private static UploadListener2 uploadListener;//做数据监控

    private static Context appContext;

    /**
     * Defaults to true and is ORed with each callback's own flag, so while it is true, navigation
     * is on for every ResultCallback built through a boolean-taking constructor.
     */
    public static boolean enableRelogin =true;

    /**
     * Placed between a message and its detail in exception messages, for example between a server
     * message and its trace id.
     */
    public static String separator = "^%#!0*.@965";

    public static void init(Application application, ReloginHandler reloginHandler, UploadListener2 uploadListener) {
        RxVMConfig.appContext = application;
        RxVMConfig.reloginHandler = reloginHandler;
        RxVMConfig.uploadListener = uploadListener;
    }

    static ReloginHandler getReloginHandler() {
        return reloginHandler;
    }

    static UploadListener2 getUploadListener(){
        return uploadListener;
    }

    static Context getAppContext() {
        return appContext;
    }

    /**
     * Receives field-assertion failures, non-success server codes and exceptions raised while
     * transforming verified responses.
     */
    public static interface UploadListener2 {
        /**
         *
         * @param tag 请求tag
         * @param field request/response
         * @param errors 混乱的字段值
         */
        void uploadFieldErrors(String tag, String field, ArrayList<FieldAssert> errors);

        /**
         *
         * @param tag 请求tag
         * @param exceptionType 异常类型
         * @param exceptionInfo 异常信息
         */
        void reportServerError(String tag, String exceptionType, String exceptionInfo);

        /**
         *
         * @param tag 请求tag
         * @param throwable 错误堆栈
         */
        void reportException(String tag, Throwable throwable);
    }
    public static interface ReloginHandler {
        /**
         * 登录预处理，如清理缓存等
         */
        void prepareRelogin(Context context);

        /**
         * 处理登录的跳转和传值
         */
        void navigateToLogin(Context context);
    }

}
