/*
 * Decides whether the activity shows a navigation bar and returns the bar's height in pixels, or 0
 * when it decides there is none. On API 23+ it first checks the bottom system-window inset.
 * Otherwise it compares the display's real and usable heights. Before API 17 it infers a bar from
 * the absence of both hardware menu and back keys.
 */
package com.lanvitor.videoplayer.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowInsets;

public class NavigationBarUtils {

    @SuppressLint({"ObsoleteSdkInt", "NewApi"})
    public static boolean hasNavigationBar(Activity mActivity) {
        boolean hasNavigationBar = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = mActivity.getWindowManager().getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                WindowInsets windowInsets = mActivity.getWindow().getDecorView().getRootWindowInsets();
                // getRootWindowInsets returns null while the decor view is not attached, so the
                // check then falls through to the size comparison.
                if (windowInsets != null) {
                    return windowInsets.getSystemWindowInsetBottom() > 0;
                }
            }
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            // A bar shows as the gap between real and usable height, e.g. 2340 - 2214 = 126 px
            // means a bar. A gap of zero, or one equal to the cached screen width, counts as no
            // bar.
            int heightDiff = realSize.y - size.y;
            hasNavigationBar = heightDiff != 0 && heightDiff != DensityUtils2.getScreenWidth(mActivity);
        } else {
            boolean menu = ViewConfiguration.get(mActivity).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            if (!menu && !back) {
                hasNavigationBar = true;
            }
        }
        return hasNavigationBar;
    }

    public static int getNavigationBarHeight(Activity mActivity) {
        int resourceId;
        if (hasNavigationBar(mActivity)) {
            // Looks up the platform's navigation_bar_height dimension by name and returns it in
            // pixels.
            resourceId = mActivity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            return mActivity.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
