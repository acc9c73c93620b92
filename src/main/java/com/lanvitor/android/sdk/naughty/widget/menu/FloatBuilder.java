/*
 * A process-wide singleton that hands out one FloatWindow per Activity. Each window is created on
 * first request and then cached in a WeakHashMap keyed by that activity, so later requests for the
 * same activity return the same window.
 */
package com.lanvitor.android.sdk.naughty.widget.menu;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The debug menu button of each page (debug mode only). In plugin mode the app's own debug tools
 * hold the menu and no page shows the button.
 */
public class FloatBuilder {
    private static final FloatBuilder INSTANCE = new FloatBuilder();

    private final Map<Activity, FloatWindow> mWindows = new WeakHashMap<>();
    private boolean mPlugin;

    public static FloatBuilder getInstance() {
        return INSTANCE;
    }

    public boolean isPlugin() {
        return mPlugin;
    }

    /**
     * Not synchronized, so it must always be called from one thread, the UI thread that creates
     * the views.
     */
    public FloatWindow getFloatWindow(Activity activity) {
        FloatWindow window = mWindows.get(activity);
        if (window == null) {
            window = new FloatWindow(activity);
            mWindows.put(activity, window);
        }
        return window;
    }
}
