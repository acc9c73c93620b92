package com.logging.core;

import android.util.Log;

/**
 * Stand-in for the logging facade's default adapter (on no registry): writes to logcat.
 */
public class DefaultLogAdapter implements LogFacade.LogAdapter {

    private static final String TAG = "LogFacade";

    @Override
    public void log(String message) {
        Log.d(TAG, message);
    }
}
