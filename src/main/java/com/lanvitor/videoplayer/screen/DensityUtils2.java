/*
 * Converts between dp and pixels using the display density, and reports the real screen size in
 * pixels, system decorations included. Width and height share one cached Point, filled from the
 * default display by whichever getter runs first. Later calls return that first reading and ignore
 * their context.
 */
package com.lanvitor.videoplayer.screen;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

public class DensityUtils2 {

    /**
     * dp转px
     */
    public static int dpToPx(Context context, float dp){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // applyDimension multiplies by the density and the cast truncates, e.g. 1.5 dp at density
        // 3 gives 4.5 and returns 4.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    /**
     * px转dp
     */
    public static int pxToDp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest integer, e.g. 45 px at density 2 gives
        // 22.5 + 0.5 = 23.
        return (int) (px/scale + 0.5f);
    }

    /**
     * Null until either getter first runs; after that it is never refreshed.
     */
    private static Point cachedScreenSize;
    public static int getScreenWidth(Context context) {
        int screenWidth = 0;
        if (cachedScreenSize != null) {
            screenWidth = cachedScreenSize.x;
        } else {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            cachedScreenSize = new Point();
            wm.getDefaultDisplay().getRealSize(cachedScreenSize);
            screenWidth = cachedScreenSize.x;
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        int screenHeight = 0;
        if (cachedScreenSize != null) {
            screenHeight = cachedScreenSize.y;
        } else {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            cachedScreenSize = new Point();
            wm.getDefaultDisplay().getRealSize(cachedScreenSize);
            screenHeight = cachedScreenSize.y;
        }
        return screenHeight;
    }
}
