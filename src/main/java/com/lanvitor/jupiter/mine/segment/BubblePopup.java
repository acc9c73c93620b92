/*
 * Shows a tip inside a bubble PopupWindow dropped below an anchor view and shifted left relative
 * to the anchor's width. show measures the content unconstrained, sets the bubble's offset from
 * that width, then waits for the anchor's next global layout to read its width, compute the
 * horizontal offset and show the popup once. The shown flag and xOffset keep their values across
 * calls, so a later show can display at once using the offset from an earlier layout.
 */
package com.lanvitor.jupiter.mine.segment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bugtags.library.Bugtags;
import com.lanvitor.android.bubbleview.BubbleView;
import com.lanvitor.jupiter.mine.AppResources;
import com.lanvitor.jupiter.sdk.helper.ScreenUtils2;

public class BubblePopup {

    private final TextView tipText;
    private BubbleView bubbleView;
    private Context context;
    private View anchor;
    private PopupWindow popupWindow;
    private View contentView;

    private int xOffset, yOffset;
    private boolean shown;
    private int anchorWidth;

    public BubblePopup(Context context, View anchor) {
        this.shown = false;
        this.context = context;
        this.anchor = anchor;

        contentView = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.mine_layout_bubble_pop, null);
        tipText = (TextView) contentView.findViewById(AppResources.IdRes.tv_tip);
        bubbleView = (BubbleView) contentView.findViewById(AppResources.IdRes.bubble_view);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Vertical gap of 8 dp between the anchor's bottom and the popup.
        yOffset = ScreenUtils2.dp2px(context, 8);
    }

    public void setTip(String tip) {
        tipText.setText(tip);
    }

    public void show() {
        // Zero specs are UNSPECIFIED, giving the content's natural size before it is attached to
        // any window.
        contentView.measure(0, 0);
        final int measuredWidth = contentView.getMeasuredWidth();

        // Width minus 16 dp minus four radii; e.g. width 200 px, 16 dp = 32 px and radius 6 give
        // 200 - 32 - 24 = 144.
        bubbleView.setOffset(measuredWidth - ScreenUtils2.dp2px(context, 16) - bubbleView.getRadius() * 4);

        try {
            anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    anchorWidth = anchor.getMeasuredWidth();

                    // Example at 2 px per dp: popup 200, anchor 48, 22 dp = 44 gives xOffset 196,
                    // so the popup starts 196 px left of the anchor's left edge and ends 44 px
                    // short of its right edge.
                    xOffset = measuredWidth - anchorWidth + ScreenUtils2.dp2px(context, 22);//base off right-center

                    // Keeps a later layout callback from this object showing the popup a second
                    // time.
                    if (!shown) {
                        popupWindow.showAsDropDown(anchor, - xOffset, yOffset);
                        shown = true;
                    }
                    // One-shot: the listener removes itself after the first layout pass it sees.
                    anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            // xOffset is nonzero only once a layout callback has run in an earlier show, so the
            // popup can be shown right away with that offset.
            if (xOffset != 0) {
                popupWindow.showAsDropDown(anchor, - xOffset, yOffset);
            }
        } catch (Exception e) {
            // Failures are reported to Bugtags rather than thrown to the caller.
            Bugtags.sendException(e);
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
