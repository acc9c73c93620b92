/*
 * Stand-in for React Native's Java package (com.facebook.react: no release whose classes this code
 * calls is served here, and its JavaScript runtime cannot load on this host). Only what the code
 * calls; no JavaScript runs, so no React context is ever started.
 */
package com.facebook.react;

import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final List<ReactInstanceEventListener> listeners = new ArrayList<>();

    /** Kept for the context's start, which never comes without a JavaScript runtime. */
    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.remove(listener);
    }
}
