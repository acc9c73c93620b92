/*
 * Stand-in for React Native's Java package (com.facebook.react: no release whose classes this code
 * calls is served here, and its JavaScript runtime cannot load on this host). Only what the code
 * calls; no JavaScript runs, so no React context is ever started.
 */
package com.facebook.react.bridge;

public interface CatalystInstance {
    <T> T getNativeModule(Class<T> nativeModuleInterface);
}
