/*
 * Forwards every broadcast it receives to its one listener without reading the intent; which
 * broadcasts arrive depends on the filter it is registered with.
 */
package com.lanvitor.jupiter.prompt.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes each connectivity broadcast it is registered for on to its listener.
 */
public class NetStateChangedBroadcastReceiver extends BroadcastReceiver {

    public interface OnNetStateChangedListener {
        void onNetStateChanged();
    }

    private final OnNetStateChangedListener listener;

    public NetStateChangedBroadcastReceiver(OnNetStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is ignored, so the listener learns nothing about the new state from this
        // call.
        listener.onNetStateChanged();
    }
}
