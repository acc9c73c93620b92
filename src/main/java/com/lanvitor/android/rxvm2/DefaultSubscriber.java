/*
 * Thin ResultCallback subclass that only passes constructor arguments up and leaves onNext
 * abstract. The one-argument form requires a context; the two-argument form also accepts a null
 * context and sets relogin.
 */
package com.lanvitor.android.rxvm2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * The plain ResultCallback a screen passes to its model; only onNext is left to write.
 */
public abstract class DefaultSubscriber<T> extends ResultCallback<T> {

    public DefaultSubscriber(@NonNull Context context) {
        super(context);
    }

    public DefaultSubscriber(@Nullable Context context, boolean enableRelogin) {
        // Relogin navigation stays on if either this flag or the global flag is true.
        super(context, enableRelogin);
    }
}
