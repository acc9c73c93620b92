/*
 * Opens a picker screen chosen by an int type code.
 */
package com.lanvitor.android.sdk.media.core.listener;

import android.content.Context;

/**
 * Opens one of the picker's screens: 1 the picker, 2 the camera, 3 the browser.
 */
public interface Starter {
    void start(Context context, int type);
}
