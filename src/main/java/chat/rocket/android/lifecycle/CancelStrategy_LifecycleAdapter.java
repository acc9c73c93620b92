/*
 * Passes lifecycle events to a CancelStrategy: only a specific ON_DESTROY event, not an any-event
 * pass, calls its onDestroy.
 */
package chat.rocket.android.lifecycle;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class CancelStrategy_LifecycleAdapter implements GeneratedAdapter {
    final CancelStrategy cancelStrategy;

    CancelStrategy_LifecycleAdapter(CancelStrategy receiver) {
        this.cancelStrategy = receiver;
    }

    @Override // android.arch.lifecycle.GeneratedAdapter
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // With no logger, onDestroy runs directly. With a logger, approveCall must accept the call
        // first, so one dispatch does not invoke onDestroy twice.
        if (!onAny && event == Lifecycle.Event.ON_DESTROY && (!hasLogger || logger.approveCall("onDestroy", 1))) {
            this.cancelStrategy.onDestroy();
        }
    }
}
