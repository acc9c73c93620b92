/*
 * Switches an activity's status bar to dark text on a white background. The constructor probes
 * once for the MiuiWindowManager$LayoutParams class and records the result in supported. When that
 * class exists, applyStatusBarStyle takes the reflective setExtraFlags path. Otherwise, on API 23
 * and above, it sets a white status bar color through StatusBarUtil and adds the light-status-bar
 * system UI flag. Failures on either path are swallowed or reported to Bugtags and never reach the
 * caller.
 */
package com.lanvitor.jupiter.helper;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.bugtags.library.Bugtags;
import com.lanvitor.jupiter.sdk.helper.StatusBarUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Activity lifecycle
 */
public class ActivityLifecycleHelper {

    /**
     * The reflection results are cached here after the first successful lookup. While this is
     * still null or the flag is still zero, setDarkStatusBar repeats the lookup on the next call.
     */
    private Method setExtraFlagsMethod;
    private int extraFlagStatusBarDarkMode = 0;
    private boolean supported = false;

    public ActivityLifecycleHelper() {
        try {
            Class.forName("android.view.MiuiWindowManager$LayoutParams");
            supported = true;
        } catch (Exception ignore) {
            //ignore
        }
    }

    /**
     * Set status bar dark mode
     *
     * @return support mode
     */
    private boolean setDarkStatusBar(Window window, boolean dark) {
        if (null != window) {
            try {
                if (null == setExtraFlagsMethod || 0 == extraFlagStatusBarDarkMode) {
                    Class<?> windowClz = window.getClass();
                    Class<?> layoutParamsClz = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    Field field = layoutParamsClz.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                    extraFlagStatusBarDarkMode = field.getInt(layoutParamsClz);
                    setExtraFlagsMethod = windowClz.getMethod("setExtraFlags", int.class, int.class);
                }
                // For dark, the flag is passed as both arguments; for light, 0 is passed first
                // with the flag second.
                if (dark) {
                    setExtraFlagsMethod.invoke(window, extraFlagStatusBarDarkMode, extraFlagStatusBarDarkMode);
                } else {
                    setExtraFlagsMethod.invoke(window, 0, extraFlagStatusBarDarkMode);
                }
            } catch (Exception ignore) {
                // Any reflection failure, such as a missing class, field or method, returns false
                // and skips the color change below.
                return false;
            }
            try {
                // setStatusBarColor exists only from API 21, hence the version check; the color is
                // opaque white.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(0xffffffff);
                }
            } catch (Exception ignore) {
                //ignore
            }
            return true;
        }
        return false;
    }

    /**
     * Apply status bar style
     */
    public void applyStatusBarStyle(Activity activity, Bundle savedInstanceState) {
        // The fallback branch needs API 23 for SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, so below that,
        // without the probed class, nothing changes. The boolean from setDarkStatusBar is ignored
        // here.
        if (supported) {
            setDarkStatusBar(activity.getWindow(), true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                StatusBarUtil.setStatusBarColor(activity, Color.WHITE);
                View decorView = activity.getWindow().getDecorView();
                // OR-ing keeps any flags already set on the decor view.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } catch (Exception e) {
                e.printStackTrace();
                Bugtags.sendException(e);
            }
        }
    }

}
