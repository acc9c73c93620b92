/*
 * Writes one line to the Android log at a level picked by a one-letter code, with an optional
 * timestamp prefix and optional exception text.
 */
package com.lanvitor.android.sdk.scclog;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SCCLog {

    /**
     * A null level drops the message, and a null tag or message becomes an empty string. Codes v,
     * i, d, w and e map to the matching Log calls and f to Log.wtf. Any other code logs at debug
     * under tag@level, so level "x" with tag "Net" uses "Net@x".
     */
    public static void open(String level, String tag, String message, String exMessage, Long time) {
        if (null == level) {
            return;
        }

        if (null == tag) {
            tag = "";
        }

        if (null == message) {
            message = "";
        }

        if (null != time) {
            // The time is read as epoch milliseconds and placed before the message, so exception
            // text appended below follows both.
            String prefix = new SimpleDateFormat("yyyy/MM/dd_HH:mm:ss.SSS: ", Locale.US).format(time);
            message = prefix + message;
        }

        if (null != exMessage) {
            message += "\nException: " + exMessage;
        }

        switch (level) {
            case "v":
                Log.v(tag, message);
                break;
            case "i":
                Log.i(tag, message);
                break;
            case "d":
                Log.d(tag, message);
                break;
            case "w":
                Log.w(tag, message);
                break;
            case "e":
                Log.e(tag, message);
                break;
            case "f":
                Log.wtf(tag, message);
                break;
            default:
                Log.d(tag + "@" + level, message);
                break;
        }
    }
}
