/*
 * Detects whether the activity's window shows a navigation bar and gives its height in pixels. The
 * height is 0 when no bar is detected, because the height lookup runs the detection first.
 */
package com.lanvitor.jupiter.mall.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowInsets;

import com.lanvitor.jupiter.sdk.helper.StatusBarUtil;

public class NavigationBarUtils {



    public static boolean hasNavigationBar(Activity activity){
        boolean flag = true;
        if(Build.VERSION.SDK_INT >= 17) {
            // On API 23 and later, the bottom system window inset decides when the decor view has
            // root insets. While those insets are null, the display comparison below runs instead.
            if (Build.VERSION.SDK_INT >= 23) {
                WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
                if (insets != null) {
                    return insets.getSystemWindowInsetBottom() > 0;
                }
            }
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            // Real display height minus usable height, for example 1920 - 1794 = 126 px, counts as
            // a bar unless it is 0 or equals the status bar height.
            int heightDiff = realSize.y - size.y;
            // 高度差为0或仅为状态栏高度时视为没有导航栏
            if (heightDiff == 0 || heightDiff == StatusBarUtil.getStatusBarHeight(activity)) {
                flag = false;
            }
        }else {
            // Below API 17, a bar is assumed only when the device has neither a permanent menu key
            // nor a back key.
            boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            flag = !hasMenuKey && !hasBackKey;
        }
        return flag;
    }

    public static  int getNavigationBarHeight(Activity activity){
        int height = 0;
        if(hasNavigationBar(activity)) {
            Resources resources = activity.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }
}
