/*
 * Overlay popup whose window drops directly under an anchor view. On API 24 and above it places
 * the window at the anchor's bottom screen coordinate. Above API 24 it also sizes the window to
 * fill the rest of the screen minus the navigation bar. Older versions use showAsDropDown.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.segment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lanvitor.jupiter.mall.util.NavigationBarUtils;
import com.lanvitor.segment.popup.OverlayPopup;

public class ScreenAwarePopup extends OverlayPopup {
    public ScreenAwarePopup(Context context) {
        super(context);
    }

    @Override public void show(View anchor) {
        PopupWindow window = getPopupWindow();
        // Without a window, the parent class handles showing entirely.
        if (window == null) {
            super.show(anchor);
            return;
        }
        if (Build.VERSION.SDK_INT >= 24) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int yOnScreen = location[1];
            int dropTopY = yOnScreen + anchor.getHeight();
            if (Build.VERSION.SDK_INT > 24) {
                WindowManager wm = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
                Point realSize = new Point();
                wm.getDefaultDisplay().getRealSize(realSize);
                int screenHeight = realSize.y;
                int windowHeight = adjustForStatusBar(anchor.getContext(), screenHeight);
                // Example: a real height of 2340, a navigation bar of 126 and an anchor bottom of
                // 300 give a window height of 1914.
                window.setHeight(windowHeight - dropTopY);
            }
            window.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, dropTopY);
        } else {
            window.showAsDropDown(anchor);
        }
        fadeInBackground();
        animateIn();
    }

    private int adjustForStatusBar(Context context, int screenHeight) {
        // Only an Activity context can report the navigation bar height; any other context keeps
        // the full real height.
        if (context instanceof Activity) {
            screenHeight = screenHeight - NavigationBarUtils.getNavigationBarHeight((Activity) Activity.class.cast(context));
        }
        return screenHeight;
    }
}
