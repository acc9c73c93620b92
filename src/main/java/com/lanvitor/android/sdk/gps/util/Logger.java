/*
 * Writes location warnings to logcat and, when LocationSDK says the log file is on, appends them
 * as lines to its file.
 */
package com.lanvitor.android.sdk.gps.util;

import android.util.Log;

import com.lanvitor.android.sdk.gps.LocationSDK;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The location SDK's warnings: to the log, and to the day's log file when LocationSDK's log file
 * is on.
 */
public final class Logger {

    private static final String TAG = "LocationSDK";

    private Logger() {
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
        // File lines take the form "tag: msg", each ending with a newline.
        toFile(tag + ": " + msg);
    }

    public static void w(Throwable throwable) {
        Log.w(TAG, throwable);
        toFile(Log.getStackTraceString(throwable));
    }

    private static void toFile(String line) {
        // LocationSDK is checked on every call, so switching the log file on or off takes effect
        // on the next warning.
        if (!LocationSDK.getInstance().isLogFile()) {
            return;
        }
        File file = LocationSDK.getInstance().getLogFile();
        // The file is opened in append mode and closed after each line. A write failure is only
        // logged and never reaches the caller.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(line + "\n");
        } catch (IOException e) {
            Log.w(TAG, e);
        }
    }
}
