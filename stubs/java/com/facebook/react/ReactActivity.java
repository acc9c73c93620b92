/*
 * Stand-in for React Native's Java package (com.facebook.react: no release whose classes this code
 * calls is served here, and its JavaScript runtime cannot load on this host). Only what the code
 * calls; no JavaScript runs, so no React context is ever started.
 */
package com.facebook.react;

import android.app.Activity;

public abstract class ReactActivity extends Activity {

    private final ReactActivityDelegate mDelegate;

    protected ReactActivity() {
        mDelegate = createReactActivityDelegate();
    }

    protected String getMainComponentName() {
        return null;
    }

    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName());
    }
}
