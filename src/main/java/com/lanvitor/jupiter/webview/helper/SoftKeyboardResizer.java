/*
 * A global layout listener on the decor view compares the window's visible frame with the decor
 * height to find the keyboard's height. Each change is offered to the listener first. Only when
 * the listener declines does the content's first child get a fixed height, or MATCH_PARENT again
 * once the keyboard hides.
 */
package com.lanvitor.jupiter.webview.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出时调整页面高度
 * A screen laid out under a see-through status bar is not resized by the window when the soft
 * keyboard shows: this watches the visible part of the window and, unless the listener handles the
 * change, sizes the page's content to it.
 */
public class SoftKeyboardResizer {

    public interface KeyboardListener {
        /**
         * Returns true when the listener has handled the change and the page keeps its size.
         */
        boolean onKeyboardChanged(boolean visible, int keyboardHeight);
    }

    public static void attach(Activity activity, final KeyboardListener listener) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The page is taken once, at attach, so attach must follow setContentView. If content has
        // no child, page is null and only the listener is told.
        final View page = content.getChildAt(0);
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // -1 matches no real height, so the first layout is always handled.
            private int lastKeyboardHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                // For example, with a 2400 px decor and a visible bottom of 1500, the keyboard is
                // 900 px. That is above 2400 / 4 = 600, so it counts as shown and the page is set
                // 1500 px tall.
                int keyboardHeight = Math.max(0, root.getHeight() - visible.bottom);
                if (keyboardHeight == lastKeyboardHeight) return;
                lastKeyboardHeight = keyboardHeight;
                // Less than a quarter of the screen is taken for the navigation bar, not a keyboard.
                boolean shown = keyboardHeight > root.getHeight() / 4;
                if (!listener.onKeyboardChanged(shown, shown ? keyboardHeight : 0) && page != null) {
                    ViewGroup.LayoutParams params = page.getLayoutParams();
                    params.height = shown ? visible.bottom : ViewGroup.LayoutParams.MATCH_PARENT;
                    page.requestLayout();
                }
            }
        });
    }
}
