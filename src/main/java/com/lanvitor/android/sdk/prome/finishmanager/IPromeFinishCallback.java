/*
 * For callers that only need to know the flow has ended; the check's outcome is not passed.
 */
package com.lanvitor.android.sdk.prome.finishmanager;

/**
 * Told once when an upgrade check and its prompt are over.
 */
public interface IPromeFinishCallback {

    void onFinishCheck();
}
