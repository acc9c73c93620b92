/*
 * Static fan-out of fragment lifecycle events to every registered VisibilityCallback, in
 * registration order, through one list shared by the whole process.
 */
package com.lanvitor.android.lazyfragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

public class VisibilityDispatcher {

    private static ArrayList<VisibilityCallback> callbacks = new ArrayList<>();

    public static void registerCallback(@NonNull VisibilityCallback listener) {
        // No duplicate check: a listener added twice is called twice, and one unregister removes
        // only one copy.
        callbacks.add(listener);
    }

    public static void unregisterCallback(@NonNull VisibilityCallback listener) {
        callbacks.remove(listener);
    }

    static void dispatchCreated(LazyFragment fragment, @Nullable Bundle savedInstanceState) {
        // A callback must not register or unregister during dispatch, because changing the list
        // while this loop iterates throws ConcurrentModificationException.
        for (VisibilityCallback callback : callbacks) {
            callback.onFragmentCreated(fragment, savedInstanceState);
        }
    }

    static void dispatchResumed(LazyFragment fragment) {
        for (VisibilityCallback callback : callbacks) {
            callback.onFragmentResumed(fragment);
        }
    }

    static void dispatchPaused(LazyFragment fragment) {
        for (VisibilityCallback callback : callbacks) {
            callback.onFragmentPaused(fragment);
        }
    }
}
