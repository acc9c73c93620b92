/*
 * Stand-in for React Native's Java package (com.facebook.react: no release whose classes this code
 * calls is served here, and its JavaScript runtime cannot load on this host). Only what the code
 * calls; no JavaScript runs, so no React context is ever started.
 */
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

public class ReactContext extends ContextWrapper {

    private CatalystInstance catalystInstance;

    public ReactContext(Context base) {
        super(base);
    }

    public void initializeWithInstance(CatalystInstance instance) {
        catalystInstance = instance;
    }

    public CatalystInstance getCatalystInstance() {
        return catalystInstance;
    }
}
