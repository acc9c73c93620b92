/*
 * Non-touchable popup that shows a fixed tip layout centred above an anchor view. showTip inflates
 * and measures the tip once. It then posts the placement to the anchor's queue, so it runs after
 * the work already pending there. dismissTip and isTipShowing wrap the same PopupWindow.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.segment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.lanvitor.jupiter.mall.AppResources;

/**
 * 周边城市tip
 */

public class TipPopupWindow{
    private Context context;
    private PopupWindow popup;
    private View tipView;
    public TipPopupWindow(Context context) {
        this.context = context;
        this.popup = new PopupWindow(context);
    }

    public void dismissTip() {
        if (popup != null) {
            popup.dismiss();
        }
    }
    public boolean isTipShowing() {
        return popup != null && popup.isShowing();
    }
    public void showTip(final View anchor) {
        ensureTipView();
        anchor.post(new Runnable() {
            @Override
            public void run() {
                popup.setContentView(tipView);
                popup.setTouchable(false);
                popup.setOutsideTouchable(true);
                popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Centres the tip horizontally: a 200px tip over an 80px anchor gives xOffset -60.
                int xOffset = -tipView.getMeasuredWidth() / 2 + anchor.getMeasuredWidth() / 2;
                // Moves up from the anchor's bottom by both heights, so the tip's bottom sits at
                // the anchor's top.
                int yOffset = - tipView.getMeasuredHeight() -anchor.getMeasuredHeight();
                popup.showAsDropDown(anchor,xOffset, yOffset, Gravity.BOTTOM | Gravity.START);
            }
        });
    }

    private void ensureTipView() {
        if (tipView == null) {
            tipView = LayoutInflater.from(context).inflate(AppResources.Layout2.mall_carlist_around_tip, null);
            // Measured once without limits here, because the offsets in showTip need the tip's
            // size before it is first shown.
            tipView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
    }
}
