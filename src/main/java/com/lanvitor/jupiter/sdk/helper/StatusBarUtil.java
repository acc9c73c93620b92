package com.lanvitor.jupiter.sdk.helper;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Status bar colour and style of a screen.
 */
public class StatusBarUtil {

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
