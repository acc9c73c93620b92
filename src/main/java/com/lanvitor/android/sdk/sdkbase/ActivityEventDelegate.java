/*
 * Fans activity lifecycle, input and result events out to a static, ordered list of callbacks.
 * Clients add or remove callbacks through the static methods. The package-private notifier
 * returned by getNotifier forwards each event to the callbacks in list order. Plain events are
 * broadcast to every callback, while touch and key events pass through a chain in which each
 * callback may replace or consume the event.
 */
package com.lanvitor.android.sdk.sdkbase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.LinkedList;

public final class ActivityEventDelegate {

    public interface ActivityEventCallbacks {
        void onActivityCreating(Activity activity, Bundle savedInstanceState);
        void onActivityDestroying(Activity activity);
        void onActivityNewIntent(Activity activity, Intent intent);

        MotionEvent onDispatchingTouchEvent(Activity activity, MotionEvent event);
        KeyEvent onDispatchingKeyEvent(Activity activity, KeyEvent event);

        void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    }

    /**
     * Its methods do nothing and return the dispatched event unchanged, so a subclass overrides
     * only the events it needs and passes the rest through.
     */
    public static abstract class ActivityEventCallbacksAdapter implements ActivityEventCallbacks {

        @Override
        public void onActivityCreating(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityDestroying(Activity activity) {}

        @Override
        public void onActivityNewIntent(Activity activity, Intent intent) {}

        @Override
        public MotionEvent onDispatchingTouchEvent(Activity activity, MotionEvent event) {
            return event;
        }

        @Override
        public KeyEvent onDispatchingKeyEvent(Activity activity, KeyEvent event) {
            return event;
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
    }

    /**
     * Order matters for touch and key dispatch: earlier entries see an event first and can consume
     * it before later ones get it.
     */
    private static final LinkedList<ActivityEventCallbacks> sCallbackList = new LinkedList<>();

    private static final ActivityEventCallbacks NOTIFIER = new ActivityEventCallbacks() {

        @Override
        public void onActivityCreating(Activity activity, Bundle savedInstanceState) {
            // Each broadcast walks a snapshot of the list, so a callback may add or remove
            // callbacks while being notified. Each callback's exception is caught, so one failure
            // does not stop the others.
            for (ActivityEventCallbacks callbacks : new ArrayList<>(sCallbackList)) {
                try {
                    callbacks.onActivityCreating(activity, savedInstanceState);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onActivityDestroying(Activity activity) {
            for (ActivityEventCallbacks callbacks : new ArrayList<>(sCallbackList)) {
                try {
                    callbacks.onActivityDestroying(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onActivityNewIntent(Activity activity, Intent intent) {
            for (ActivityEventCallbacks callbacks : new ArrayList<>(sCallbackList)) {
                try {
                    callbacks.onActivityNewIntent(activity, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public MotionEvent onDispatchingTouchEvent(Activity activity, MotionEvent event) {
            // Each callback receives whatever the previous one returned. Returning null consumes
            // the event, ends the loop and makes null the result. A callback that throws leaves
            // the event as it was, and the next callback still runs. For example, with callbacks A
            // then B, if A returns a new event, B gets that new event, and B's return value is the
            // result.
            for (ActivityEventCallbacks callbacks : new ArrayList<>(sCallbackList)) {
                try {
                    event = callbacks.onDispatchingTouchEvent(activity, event);
                    if (null == event) {
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return event;
        }

        @Override
        public KeyEvent onDispatchingKeyEvent(Activity activity, KeyEvent event) {
            for (ActivityEventCallbacks callbacks : new ArrayList<>(sCallbackList)) {
                try {
                    event = callbacks.onDispatchingKeyEvent(activity, event);
                    if (null == event) {
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return event;
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            for (ActivityEventCallbacks callbacks : new ArrayList<>(sCallbackList)) {
                try {
                    callbacks.onActivityResult(activity, requestCode, resultCode, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public static void appendActivityEventCallbacks(@NonNull ActivityEventCallbacks callbacks) {
        sCallbackList.addLast(callbacks);
    }

    /**
     * Putting a callback at the head gives it first look at touch and key events, ahead of
     * everything appended.
     */
    public static void addAsFirstActivityEventCallbacks(@NonNull ActivityEventCallbacks callbacks) {
        sCallbackList.addFirst(callbacks);
    }

    /**
     * LinkedList.remove drops only the first matching entry, so an instance added more than once
     * stays registered for its other entries.
     */
    public static void removeActivityEventCallbacks(@NonNull ActivityEventCallbacks callbacks) {
        sCallbackList.remove(callbacks);
    }

    @NonNull
    static ActivityEventCallbacks getNotifier() {
        return NOTIFIER;
    }
}
