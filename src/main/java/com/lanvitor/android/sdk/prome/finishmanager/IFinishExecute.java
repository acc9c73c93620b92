/*
 * Single-method hook whose one call runs a finish callback; it takes no arguments and returns
 * nothing.
 */
package com.lanvitor.android.sdk.prome.finishmanager;

public interface IFinishExecute {

    void executeFinishCallback();
}
