/*
 * Base for popups that place content in a FrameLayout inside a PopupWindow and show it through
 * DialogPopupHelper, which first shows a dimming dialog and then the popup. The constructor builds
 * everything: it asks the subclass for content, lets it configure the window, then makes the
 * window focusable with a transparent background. createContentView runs from this constructor,
 * before subclass field initializers and setters. For that reason attachContent tries again later
 * when the first call returned null.
 */
package com.lanvitor.widgets.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * 弹出层基类
 * <p>
 * 先弹出一个dialog，然后在OnShowListener里面弹出popupwindow
 */
abstract class BasePopup {
    protected DialogPopupHelper helper;
    protected PopupWindow popupWindow;
    protected Context context;
    protected FrameLayout container;
    protected boolean contentAttached;

    protected BasePopup(Context context) {
        this.context = context;
        initPopup();
    }

    private void initPopup() {
        container = new FrameLayout(context);
        popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = createContentView();
        if (contentView != null) {
            container.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Records that the content is in place, so attachContent will not inflate or add it a
            // second time.
            contentAttached = true;
        }
        configureWindow();

        // 设置popupwindow属性
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Built last, so the helper attaches its dismiss listener to a window that is already
        // fully configured.
        helper = new DialogPopupHelper(context, popupWindow);
    }

    // 提取出来的方便子类使用
    protected ViewGroup getContainer() {
        return this.container;
    }


    @Deprecated
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        // This replaces the dismiss listener that the helper set on the same window.
        popupWindow.setOnDismissListener(onDismissListener);
    }


    /**
     * Does anything only when the constructor's createContentView returned null. For example,
     * CustomViewPopup gets its view only after construction, so the view is added here on show.
     */
    protected void attachContent() {
        if (!contentAttached) {
            View contentView = createContentView();
            if (contentView != null) {
                container.removeAllViews();
                container.addView(contentView);
            }
        }
    }

    protected abstract void configureWindow();

    public abstract void show();

    public abstract void dismiss();

    protected abstract View createContentView();

}
