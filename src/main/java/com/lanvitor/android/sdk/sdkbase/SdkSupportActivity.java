/*
 * Forwards an activity's lifecycle, result and input events to the notifier from
 * ActivityEventDelegate, around the matching super call.
 */
package com.lanvitor.android.sdk.sdkbase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * An AppCompatActivity that reports its creation, destruction, new intents, results, touch and key
 * events to the callbacks registered on ActivityEventDelegate. A callback that answers a null
 * event consumes it.
 */
public class SdkSupportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Notified before super.onCreate, so callbacks see the activity before its own creation
        // runs.
        ActivityEventDelegate.getNotifier().onActivityCreating(this, savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Notified before super.onDestroy, while the activity is not yet torn down.
        ActivityEventDelegate.getNotifier().onActivityDestroying(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Here super runs first, and the callbacks come after it.
        super.onNewIntent(intent);
        ActivityEventDelegate.getNotifier().onActivityNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityEventDelegate.getNotifier().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        MotionEvent event = ActivityEventDelegate.getNotifier().onDispatchingTouchEvent(this, ev);
        // The notifier may hand back a different event, and that one is what super dispatches; a
        // null returns true without dispatching.
        return null == event || super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        KeyEvent event = ActivityEventDelegate.getNotifier().onDispatchingKeyEvent(this, ev);
        return null == event || super.dispatchKeyEvent(event);
    }
}
