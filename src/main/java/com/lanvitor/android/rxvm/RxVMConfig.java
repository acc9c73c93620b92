/*
 * Holds process-wide static settings that the rest of the package reads. The application context,
 * lifecycle hook and error reporter are set together by init. The message separator and the
 * default for automatic unsubscription are public fields.
 */
package com.lanvitor.android.rxvm;

import android.app.Application;
import android.content.Context;

import com.lanvitor.android.dataexceptionuploader.FieldAssert;

import java.util.ArrayList;

public class RxVMConfig {

    private static ViewLifecycle lifecycleHook;
    private static Context appContext;
    private static ErrorReporter reporter;

    public interface ViewLifecycle {
        void attach(Context ctx);

        void detach(Context ctx);
    }

    public interface ErrorReporter {
        void reportResponse(String primaryKey, String tag, String type);

        void reportFieldFailures(String primaryKey, String front, ArrayList<FieldAssert> failedAssertions);

        void reportError(String primaryKey, Throwable throwable);
    }

    /**
     * Placed between a server message and its trace id when a ServerErrorException message is
     * built.
     */
    public static String separator = "^%#!0*.@965";
    /**
     * While this is true, every ViewObserver built with the boolean constructor detaches on
     * release, whatever refCtx is.
     */
    public static boolean autoUnsubscribe = true;

    /**
     * Must run before any ResultSubscriber is created. A later call replaces all three values.
     */
    public static void init(Application application, ViewLifecycle hook, ErrorReporter reporter) {
        appContext = application;
        lifecycleHook = hook;
        RxVMConfig.reporter = reporter;
    }

    static ViewLifecycle getLifecycleHook() {
        return lifecycleHook;
    }

    static ErrorReporter getReporter() {
        return reporter;
    }

    static Context getAppContext() {
        return appContext;
    }

}
