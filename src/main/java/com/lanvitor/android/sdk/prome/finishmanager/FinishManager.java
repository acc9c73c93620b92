/*
 * Holds a single finish callback through a weak reference, so the manager does not keep it alive,
 * and calls it at most once per init. executeFinishCallback clears the reference after firing.
 * Passing null to init leaves any earlier callback in place.
 */
package com.lanvitor.android.sdk.prome.finishmanager;

import java.lang.ref.WeakReference;

public class FinishManager implements IFinishExecute {
    private static WeakReference<IPromeFinishCallback> mCallbackWeakReference;

    public static final FinishManager INSTANCE = new FinishManager();

    private FinishManager() {

    }

    public void init(IPromeFinishCallback callback) {
        if (callback != null) {
            mCallbackWeakReference = new WeakReference<>(callback);
        }
    }

    @Override
    public void executeFinishCallback() {
        if (mCallbackWeakReference != null && mCallbackWeakReference.get() != null) {
            mCallbackWeakReference.get().onFinishCheck();
            mCallbackWeakReference.clear();
            mCallbackWeakReference = null;
        }
    }
}
