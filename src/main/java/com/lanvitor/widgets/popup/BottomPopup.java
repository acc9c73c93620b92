/*
 * Bottom-anchored popup that applies the bottom-sheet animation. show adds any pending content and
 * then has the helper display it at bottom gravity with zero offset.
 */
package com.lanvitor.widgets.popup;

import android.content.Context;
import android.view.Gravity;

/**
 * 从屏幕底部弹出的弹出层
 */
abstract class BottomPopup extends BasePopup {

    protected BottomPopup(Context context) {
        super(context);
    }

    @Override
    protected void configureWindow() {
        popupWindow.setAnimationStyle(ResourceIds.StyleRes.dimpopwindow_segment_anim_bottom_sheet);
    }

    @Override
    public void show() {
        attachContent();
        helper.showAtLocation(Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void dismiss() {
        // Dismisses only when the window is showing; otherwise the call does nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
