/*
 * The single callback the host implements; SplashScreenActivity calls it before finishing itself.
 */
package com.lanvitor.android.sdk.splash.interfaces;

import android.app.Activity;

/**
 * Told when the splash step ends: either no splash was shown (the activity is the one that asked
 * for it) or the splash screen closed (the activity is the splash screen).
 */
public interface SplashManager {

    void onSplashScreenFinish(Activity activity);
}
