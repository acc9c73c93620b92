/*
 * Wraps a PopupWindow that shows a vertical RecyclerView list and an optional no-limit TextView,
 * pinned to the bottom-right of the hosting Activity's window. The constructor inflates the layout
 * and builds the window at once, so setAdapter, setNoLimitListener and setOnDismissListener can be
 * called before or after show. A private flag tracks explicit dismiss calls, while window-driven
 * dismissals reach the caller only through the forwarded dismiss listener.
 */
package com.lanvitor.segment.selector;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvitor.segment.R;
import com.lanvitor.videoplayer.screen.DensityUtils2;

/**
 * Selector弹出层
 */
public class SelectorPopup {

    /**
     * 全部按钮被点击监听
     */
    public interface NoLimitListener {
        void onNoLimitSelected();
    }

    private Context context;
    private NoLimitListener noLimitListener;
    private PopupWindow.OnDismissListener dismissListener;
    private PopupWindow popupWindow;
    private TextView noLimitView;
    private RecyclerView recyclerView;

    private boolean dismissed = false;
    private int width, height;

    public SelectorPopup(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        // Width and height are stored before initView because the PopupWindow is created there
        // with these sizes.
        this.height = height;

        initView();
    }

    private void initView() {
        View content = LayoutInflater.from(context).inflate(R.layout.segment_popup_listview, null);
        recyclerView = (RecyclerView) content.findViewById(R.id.lv_level);
        noLimitView = (TextView) content.findViewById(R.id.tv_nolimit);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);

        popupWindow = new PopupWindow(content, width, height);
        popupWindow.setAnimationStyle(R.style.Segment_Anim_RightSheet);
        popupWindow.setFocusable(true);
        // Focus, outside touch and a transparent background together let a touch outside the popup
        // close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // The window's listener reads dismissListener at dismiss time, so a listener set later
        // still gets the callback.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * 设置noLimit监听
     *
     * @param listener 监听
     */
    public void setNoLimitListener(NoLimitListener listener) {
        noLimitListener = listener;
        // Only this method makes the no-limit view visible and wires its click to the listener.
        noLimitView.setVisibility(View.VISIBLE);
        noLimitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noLimitListener.onNoLimitSelected();

            }
        });
    }

    /**
     * 显示
     */
    public void show() {
        if (popupWindow != null) {
            // The context must be an Activity, because its window's decor view is the anchor.
            popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM
                    | Gravity.RIGHT, 0, DensityUtils2.dpToPx(context, 0.0F));
            dismissed = false;
        }
    }

    /**
     * 是否显示
     *
     * @return 是否显示
     */
    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * 设置Adapter
     *
     * @param adapter Adapter
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 消失
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // Set only here, so isDismissed stays false when the window closes by an outside touch
            // or back press.
            dismissed = true;
        }
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }
}
