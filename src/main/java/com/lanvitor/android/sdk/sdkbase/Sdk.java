/*
 * Holds process-wide SDK state set by init: the host info and the lazy account provider. It also
 * hands out the two account event singletons, whose observable side registers listeners and whose
 * notifier side reports to them.
 */
package com.lanvitor.android.sdk.sdkbase;

import android.app.Application;
import android.support.annotation.NonNull;

import com.lanvitor.android.utils.ServiceLocator;

public final class Sdk {

    public interface LazyInitial {
        @NonNull AccountInfo getAccountInfo();
    }

    private static HostInfo sHostInfo;
    private static LazyInitial sLazyInitial;

    public static void init(Application app, BuildType buildType, LazyInitial lazyInitial) {
        sHostInfo = new HostInfo(app, buildType);
        sLazyInitial = Utils.requireNonNull(lazyInitial);
    }

    public static AccountLogEvent.Notifier accountNotifier() {
        return AccountLogEvent.Notifier.INSTANCE;
    }

    public static AccountLogEvent accountObservable() {
        return AccountLogEvent.INSTANCE;
    }

    /**
     * This and getLazyPattern return null until init has run, because both static fields start
     * unset.
     */
    public static HostInfo getHostInfo() {
        return sHostInfo;
    }

    public static LazyInitial getLazyPattern() {
        return sLazyInitial;
    }

    public static ServiceLocator defaultGroup() {
        return ServiceLocator.get("");
    }
}
