/*
 * A banner of tabs above a description text that moves to the next tab every three seconds.
 * setData inflates one tab per item, selects the first one, and sets each tab's click to call
 * selectTab. selectTab restyles the old and new tabs, shows the item's introduction, records the
 * index and restarts the timer. run executes on the main-looper handler and clicks the next tab,
 * so automatic and user selection follow the same path. Attaching to a window restarts the timer
 * and detaching stops it.
 */
package com.lanvitor.jupiter.mall.segment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanvitor.jupiter.mall.AppResources;
import com.lanvitor.jupiter.mall.data.dto.FindCarDescItemDTO;

import java.util.List;

public class FindCarDescBanner extends FrameLayout implements Runnable {
    /**
     * Delay between automatic advances, in milliseconds.
     */
    private static final int DELAY = 3000;
    private TextView descView;
    private ViewGroup tabContainer;
    private View selectedView;
    /**
     * Bound to the main looper so run and the clicks it performs happen on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private int currentIndex = 0;

    public FindCarDescBanner(Context context) {
        super(context);
        init(context);
    }

    public FindCarDescBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FindCarDescBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(AppResources.Layout2.mall_layout_findcar_desc_banner, this, true);
        tabContainer = (ViewGroup) findViewById(AppResources.Id.ll_tab);
        descView = (TextView) findViewById(AppResources.Id.tv_desc);
    }

    private View createTab(LayoutInflater layoutInflater, FindCarDescItemDTO dto) {
        View view = layoutInflater.inflate(AppResources.Layout2.mall_item_findcar_desc_tab, tabContainer, false);
        TextView textView = (TextView) view.findViewById(AppResources.Id.tv_title);
        textView.setText(dto.getHeadlineName());
        textView.setEnabled(false);
        ImageView imageView = (ImageView) view.findViewById(AppResources.Id.img);
        Glide.with(getContext()).load(dto.getImg()).apply(RequestOptions.centerInsideTransform()).into(imageView);
        return view;
    }

    private void setTabSelected(View tab, boolean isSelect) {
        if (tab != null) {
            TextView tv = (TextView) tab.findViewById(AppResources.Id.tv_title);
            if (tv != null) {
                // Selected tabs use the accent color and show their indicator; unselected ones use
                // the other color with the indicator invisible.
                tv.setTextColor(ResourcesCompat.getColor(getResources(), !isSelect ? AppResources.ColorIds.mall_color_1b1c33 : AppResources.ColorIds.colorAccent, null));
            }
            View indicator = tab.findViewById(AppResources.Id.view_indicator);
            if (indicator != null) {
                indicator.setVisibility(!isSelect ? INVISIBLE : VISIBLE);
            }
        }
    }

    private void selectTab(View view, int index, FindCarDescItemDTO dto) {
        if (view != null && dto != null) {
            // Clearing every pending callback before posting again keeps one tick at most queued,
            // so a tap restarts the full three-second wait.
            handler.removeCallbacksAndMessages(null);
            if (selectedView != null) {
                setTabSelected(selectedView, false);
            }
            setTabSelected(view, true);
            descView.setText(dto.getIntroduction());
            selectedView = view;
            currentIndex = index;
            handler.postDelayed(this, DELAY);
        }
    }

    public void setData(List<FindCarDescItemDTO> list) {
        // A null list keeps the current tabs, while an empty list clears them.
        if (list == null) {
            return;
        }
        tabContainer.removeAllViews();
        selectedView = null;
        handler.removeCallbacksAndMessages(null);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        boolean selected = false;
        for (int i = 0; i < list.size(); i++) {
            FindCarDescItemDTO dto = list.get(i);
            View view = createTab(layoutInflater, dto);
            final int finalI = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(view, finalI, dto);
                }
            });
            if (!selected) {
                selected = true;
                // The first tab is selected before it is added, which already posts a tick.
                selectTab(view, i, dto);
            }
            tabContainer.addView(view);
        }
        // This posts a second tick. When the first one runs, its click goes through selectTab,
        // which clears the extra tick.
        handler.postDelayed(this, DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping before super clears queued ticks so none run after the view leaves the window.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    public void stopAutoScroll() {
        handler.removeCallbacksAndMessages(null);
    }

    public void startAutoScroll() {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this, DELAY);
    }

    @Override
    public void run() {
        // Advances and wraps by the tab count. Example: with 3 tabs and index 2, the next index is
        // 3 and child 3 % 3 = 0 is clicked. The click then resets currentIndex to 0 through
        // selectTab.
        currentIndex++;
        int count = tabContainer.getChildCount();
        // With no tabs nothing happens and nothing is re-posted, so advancing stops until the
        // timer is started again.
        if (count != 0) {
            View child = tabContainer.getChildAt(currentIndex % count);
            if (child != null) {
                child.performClick();
            }
        }
    }
}
