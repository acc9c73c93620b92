/*
 * Tracks whether the app is in the foreground by counting activities that are started but not yet
 * stopped, using one lifecycle callback registered on the Application. Listeners are told the app
 * came forward when the count rises from 0 to 1, and that it went to the background when it falls
 * back to 0. The most recently started activity is held through a weak reference. All state lives
 * in one static Detector, so init must run before addListener, removeListener, isInBackground or
 * getForeActivity.
 */
package com.lanvitor.android.sdk.splash.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 检测App是否位于前台
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class GroundDetectUtil {

    /**
     * Stays null until the first init call.
     */
    private static Detector sDetector = null;

    public static void init(Application app) {
        // Repeated init calls register the callbacks only once, so the count is never doubled.
        if (sDetector == null) {
            sDetector = new Detector();
            app.registerActivityLifecycleCallbacks(sDetector);
        }
    }

    public static void init(Application app, OnGroundChangedListener listener) {
        init(app);
        addListener(listener);
    }

    public static void addListener(OnGroundChangedListener listener) {
        if (listener != null) {
            sDetector.mList.add(listener);
        }
    }

    public static void removeListener(OnGroundChangedListener listener) {
        if (listener != null) {
            sDetector.mList.remove(listener);
        }
    }

    public static boolean isInBackground() {
        return sDetector.isInBackground();
    }

    public static Activity getForeActivity() {
        WeakReference<Activity> reference = sDetector.mForeActivity;
        return reference == null ? null : reference.get();
    }

    private static final class Detector implements Application.ActivityLifecycleCallbacks {

        /**
         * Counts activities between onStart and onStop, and zero means background. For example, A
         * starts (1), B starts over it (2), A stops (1) with no callback, then B stops (0) and the
         * background callback fires.
         */
        final AtomicInteger mActiveCount = new AtomicInteger(0);
        /**
         * A weak reference, so a finished activity can still be garbage collected.
         */
        WeakReference<Activity> mForeActivity;
        /**
         * Duplicates are allowed, so a listener added twice is notified twice.
         */
        final List<OnGroundChangedListener> mList = new ArrayList<>();

        boolean isInBackground() {
            return mActiveCount.get() == 0;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Recorded before the count changes, so listeners and getForeActivity see the newest
            // activity.
            mForeActivity = new WeakReference<>(activity);
            // Only the step from 0 to 1 notifies listeners.
            if (mActiveCount.incrementAndGet() == 1) {
                for (OnGroundChangedListener listener : mList) {
                    // Each listener has its own try block, so one that throws does not stop the
                    // rest from being called.
                    try {
                        listener.onGroundChanged(false, activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Clears the reference only if it still points at this activity. When B started before
            // A stopped, A's stop leaves B recorded.
            if (mForeActivity != null && mForeActivity.get() == activity) {
                mForeActivity = null;
            }

            // Fires on the step to zero, passing the activity that just stopped.
            if (mActiveCount.decrementAndGet() == 0) {
                for (OnGroundChangedListener listener : mList) {
                    try {
                        listener.onGroundChanged(true, activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public interface OnGroundChangedListener {
        void onGroundChanged(boolean isInBackground, Activity latestActivity);
    }

    private GroundDetectUtil() {
        throw new UnsupportedOperationException();
    }
}
