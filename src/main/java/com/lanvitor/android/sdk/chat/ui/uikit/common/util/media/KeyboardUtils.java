/*
 * Watches the soft keyboard by listening for layout passes on the activity's content view and
 * reporting the keyboard height whenever it changes. registerSoftInputChangedListener stores its
 * layout listener as a tag on the content view. unregisterSoftInputChangedListener reads that tag
 * back to find and remove the listener.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.util.media;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;

/**
 * Soft keyboard height watch: the part of the window's content view that the visible frame no
 * longer covers is taken as the keyboard's height (0 when it is closed).
 */
public class KeyboardUtils {

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }

    public static void registerSoftInputChangedListener(Activity activity, final OnSoftInputChangedListener listener) {
        final View content = activity.findViewById(android.R.id.content);
        // A one-element array lets the anonymous listener update the last height. The starting
        // height is read here, so no call is made at registration.
        final int[] last = {keyboardHeight(content)};
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = keyboardHeight(content);
                if (height != last[0]) {
                    last[0] = height;
                    listener.onSoftInputChanged(height);
                }
            }
        };
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Kept under this tag key so unregister can read it back.
        content.setTag(-8, layoutListener);
    }

    public static void unregisterSoftInputChangedListener(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        Object layoutListener = content.getTag(-8);
        // Does nothing when no listener is stored under the tag.
        if (layoutListener instanceof ViewTreeObserver.OnGlobalLayoutListener) {
            content.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) layoutListener);
            content.setTag(-8, null);
        }
    }

    private static int keyboardHeight(View content) {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int navigationBar = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowInsets insets = content.getRootWindowInsets();
            if (insets != null) {
                navigationBar = insets.getStableInsetBottom();
            }
        }
        // Root height minus the visible frame's bottom minus the stable bottom inset (API 23 and
        // up), e.g. 2000 - 1200 - 100 = 700. Clamped so the closed state is 0, never negative.
        return Math.max(0, content.getRootView().getHeight() - visible.bottom - navigationBar);
    }
}
