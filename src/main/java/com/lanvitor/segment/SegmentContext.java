/*
 * Keeps the Application as a static context set by init, which also initialises Toaster;
 * getContext returns null before init.
 */
package com.lanvitor.segment;

import android.app.Application;
import android.content.Context;

import com.lanvitor.android.utils.Toaster;

public class SegmentContext {

    private static Context context;

    public static void init(Application application) {
        context = application;
        Toaster.init(application);
    }

    public static Context getContext() {
        return context;
    }
}
