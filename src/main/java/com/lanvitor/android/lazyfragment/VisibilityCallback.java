/*
 * Listener for fragment creation, resume and pause events that VisibilityDispatcher fans out for
 * LazyFragment instances.
 */
package com.lanvitor.android.lazyfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

public interface VisibilityCallback {
    void onFragmentCreated(LazyFragment fragment, @Nullable Bundle savedInstanceState);
    void onFragmentResumed(LazyFragment fragment);
    void onFragmentPaused(LazyFragment fragment);
}
