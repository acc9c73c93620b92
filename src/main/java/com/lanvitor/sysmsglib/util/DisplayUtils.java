/*
 * Screen helpers for an Activity. One reads the status-bar height from the visible window frame.
 * The other treats a device as full-screen when its height-to-width ratio is at least 1.97.
 */
package com.lanvitor.sysmsglib.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class DisplayUtils {

    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        // The visible frame's top edge stands for the status bar height.
        return frame.top;
    }

    private static final double MIN_FULLSCREEN_DEVICE_RATIO = 1.97f;

    /**
     * 这里认为高宽比大于等于 1.97 的算是全面屏手机
     */
    public static boolean isFullScreenDevice(@NonNull Activity activity){

        boolean hasTheBangs = false;

        // Devices below Lollipop, and any missing window, window manager or display, report false.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) return false;

        Window window = activity.getWindow();
        if (window == null) return false;

        WindowManager windowManager = window.getWindowManager();
        if (windowManager == null) return false;

        Display display = windowManager.getDefaultDisplay();
        if (display == null) return false;

        DisplayMetrics dm = new DisplayMetrics();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(dm);

            Gson gson = new Gson();
            try {
                // Gson turns the DisplayMetrics fields into a name-to-number map so that an
                // "appHeight" field can be read if the platform has one. If that field is absent,
                // unboxing the null throws and the catch falls back to heightPixels.
                Map<String, Double> hashMap = gson.fromJson(gson.toJson(dm), new TypeToken<Map<String, Double>>() {}.getType());
                double ratio = hashMap.get("appHeight") / 1.0 / dm.widthPixels;
                if (ratio >= MIN_FULLSCREEN_DEVICE_RATIO) {
                    hasTheBangs = true;
                }
            }
            catch (Exception e) {
                int widthPixels = dm.widthPixels;
                if (widthPixels != 0) {
                    int realHeight = dm.heightPixels;
                    // Example: 2160 / 1080 = 2.0 counts as full-screen, while 1920 / 1080 ≈ 1.78
                    // does not; a zero width skips the check.
                    double ratio = realHeight / 1.0 / widthPixels;
                    if (ratio >= MIN_FULLSCREEN_DEVICE_RATIO) {
                        hasTheBangs = true;
                    }
                }
            }
        }
        return hasTheBangs;
    }

}
