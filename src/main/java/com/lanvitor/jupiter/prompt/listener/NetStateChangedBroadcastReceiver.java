package com.lanvitor.jupiter.prompt.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Passes each connectivity change on to its listener.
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
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && listener != null) {
            listener.onNetStateChanged();
        }
    }
}
