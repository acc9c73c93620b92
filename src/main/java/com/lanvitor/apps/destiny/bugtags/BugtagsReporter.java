/*
 * Forwards report events to the Bugtags library, sending user data as one call per map entry and
 * sending exceptions both to Bugtags and to the Android error log. ReportManager delegates to this
 * class.
 */
package com.lanvitor.apps.destiny.bugtags;

import android.util.Log;

import com.bugtags.library.Bugtags;
import com.lanvitor.apps.destiny.listener.ReportListener;

import java.util.Iterator;
import java.util.Map;

public class BugtagsReporter implements ReportListener {
    @Override
    public void onUserData(Map<String, String> data) {
        // Each key is looked up again with data.get, so a null value stored under a key is passed
        // on as null.
        Iterator<String> iterator = data.keySet().iterator();
        for (; iterator.hasNext(); ) {
            String key = iterator.next();
            String value = data.get(key);
            Bugtags.setUserData(key, value);
        }
    }

    @Override
    public void onException(Exception e) {
        Bugtags.sendException(e);
        // Logged after sending, under a fixed tag and with only toString, so no stack trace
        // reaches logcat.
        Log.e("====", e.toString());
    }
}
