/*
 * Static screen metrics for converting sizes; before init, density is 1 and width is 0.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and density, read once by init.
 */
public class ScreenUtil {
    private static float density = 1f;
    private static int screenWidth;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        screenWidth = dm.widthPixels;
    }

    public static int dip2px(float dipValue) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 + 0.5 = 28.
        return (int) (dipValue * density + 0.5f);
    }

    public static int getDisplayWidth() {
        return screenWidth;
    }
}
