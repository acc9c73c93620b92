/*
 * Adjusts a screen's status bar through its window and the decor view's system UI flags. It can
 * set a bar colour, read the platform's status bar height, or lay the content under a black bar of
 * a given alpha. It can also restore the theme's bar colour and switch between dark and light
 * icons.
 */
package com.lanvitor.jupiter.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

/**
 * Status bar colour and style of a screen.
 */
public class StatusBarUtil {

    public static void setStatusBarColor(Activity activity, int color) {
        // setStatusBarColor takes effect only while the window draws the system bar backgrounds,
        // so that flag is added first.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The height is the platform's status_bar_height dimension, and 0 when that resource isn't
        // found.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * An alpha from 0 to 255 lays the screen under a black status bar of that alpha (0: see-through);
     * a negative alpha gives the theme's status bar back.
     */
    public static void setStatusBarAlpha(Activity activity, int alpha) {
        View decor = activity.getWindow().getDecorView();
        // LAYOUT_FULLSCREEN together with LAYOUT_STABLE lets the content draw under the status bar
        // while the insets stay fixed; the negative branch clears the same pair to go back.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (alpha >= 0) {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flags);
            // An alpha above 255 is clamped to 255; for example, 128 gives a half-transparent
            // black bar and 0 a fully see-through one.
            activity.getWindow().setStatusBarColor(Color.argb(Math.min(alpha, 255), 0, 0, 0));
        } else {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~flags);
            TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.statusBarColor});
            // The theme's statusBarColor is read back, with black when the theme doesn't set it,
            // and the TypedArray is recycled after use.
            activity.getWindow().setStatusBarColor(a.getColor(0, Color.BLACK));
            a.recycle();
        }
    }

    /** Lays the screen under a see-through status bar. */
    public static void setStatusBarTransparent(Activity activity) {
        setStatusBarAlpha(activity, 0);
    }

    /** Dark status bar icons on a light bar, or light icons. */
    public static void setStatusBarLightMode(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
