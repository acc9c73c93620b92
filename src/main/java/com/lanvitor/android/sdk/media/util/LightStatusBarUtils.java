/*
 * Switches an activity's status-bar icons between dark and light, picking a route from the integer
 * ROM code that RomUtils returns. Codes 1 and 2 use reflection on ROM-specific window fields and
 * methods. Codes 3 and 4 use the platform's SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. Any other code does
 * nothing. The isFullScreen argument is passed on as the "dark icons" switch. Results from the
 * reflective helpers are discarded.
 */
package com.lanvitor.android.sdk.media.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class LightStatusBarUtils {

    public static void setLightStatusBar(Activity activity, boolean isFullScreen) {

        switch (RomUtils.getLightStatausBarAvailableRomType()){

            // For codes 1 and 2 the switch is forced to false on API 19 and below, so icons are
            // cleared there whatever the caller passes.
            case 1:
                //noinspection PointlessBooleanExpression
                setMIUILightStatusBar(activity,Build.VERSION.SDK_INT > 19 ? isFullScreen : false);
                break;

            case 2:
                setFlymeLightStatusBar(activity, Build.VERSION.SDK_INT > 19 ? isFullScreen : false);
                break;

            case 3:
                setAndroidNativeLightStatusBar(activity, isFullScreen);
                break;

            // Codes 3 and 4 share the platform path with no version check here.
            case 4:
                setAndroidNativeLightStatusBar(activity, isFullScreen);
                break;
            default:
                break;
        }

    }

    /**
     * Reads an int flag from a ROM-specific LayoutParams class, then calls setExtraFlags(value,
     * mask) on the window, with that flag as the mask. The value is the flag to set it or 0 to
     * clear it. Returns false and prints the stack trace if the class, field or method cannot be
     * found or invoked.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static boolean setMIUILightStatusBar(Activity activity, boolean darkmode) {
        boolean result = true;

        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Reads a bit from a hidden static field and toggles it in a hidden int field of the window
     * attributes. Writes the attributes back, returning false for a null activity or any
     * reflection failure (failures are not logged).
     */
    private static boolean setFlymeLightStatusBar(Activity activity, boolean darkIcon) {
        boolean result = true;
        if (activity != null) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // Passing null is valid because the field is static.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (darkIcon) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Writing the attributes back is what makes the window apply the changed flags.
                activity.getWindow().setAttributes(lp);
            } catch (Exception e) {
                result = false;
            }
        }else {
            return false;
        }

        return result;
    }

    /**
     * setSystemUiVisibility replaces the whole flag set. Enabling dark icons therefore clears
     * every other system UI flag, and disabling clears them all by writing 0. Devices whose model
     * name starts with "Le" are left untouched when enabling.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        final View decorView = activity.getWindow().getDecorView();

        if (dark) {
            //型号以"Le"开头的设备不设置浅色状态栏
            String deviceInfo = Build.MODEL;
            if ((!TextUtils.isEmpty(deviceInfo)) && deviceInfo.startsWith("Le")) {
                //do nothing
            } else {
                int systemUi = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(systemUi);
            }
        } else {
            decorView.setSystemUiVisibility(0);
        }
    }
}
