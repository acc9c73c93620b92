/*
 * Adds a "load complete" footer to a multi-item quick adapter and shows or hides it depending on
 * whether the list overflows the screen. The adapter keeps the RecyclerView it is attached to, and
 * uses it to inflate the footer, post updates and measure scrollability. updateFooter first ends
 * the base class's load-more state and then, unless auto-load suppresses it, decides whether to
 * show the footer. loadMoreFail briefly turns on auto-load, so any non-forced footer update made
 * while it runs returns early.
 */
package com.lanvitor.jupiter.mall.segment;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lanvitor.jupiter.mall.AppResources;
import com.lanvitor.videoplayer.screen.DensityUtils2;

import java.util.List;

public abstract class LoadMoreAdapter<T extends MultiItemEntity> extends BaseQuickAdapter<T> {

    /**
     * Inflated lazily by getFooterView and then reused; whether it is attached is read from its
     * parent rather than stored in a flag.
     */
    private View footerView;

    /**
     * Set on attach and cleared on detach; while it is null, updateFooter runs the state check at
     * once and showFooter adds nothing.
     */
    private RecyclerView recyclerView;

    private boolean autoLoadEnabled = false;

    /**
     * Given in dp and converted to pixels only when the footer is first inflated, so a later
     * change does not affect a footer that already exists.
     */
    private int footerTopPadding = 0;

    /**
     * Applied each time showFooter adds the footer, so a colour set after creation takes effect
     * the next time the footer is shown.
     */
    private int footerBackground = Color.TRANSPARENT;

    public LoadMoreAdapter(List<T> data) {
        super(data);
    }

    public LoadMoreAdapter<T> setFooterTopPadding(int top) {
        footerTopPadding = top;
        return this;
    }

    /**
     * 开启后，非强制的footer刷新将被忽略。
     */
    public LoadMoreAdapter<T> setAutoLoadEnabled(boolean autoLoadEnabled) {
        this.autoLoadEnabled = autoLoadEnabled;
        return this;
    }

    /**
     * 刷新footer状态。
     */
    public void refreshFooter() {
        updateFooter(false);
    }

    /**
     * 更新footer的状态
     *
     * @param forceRefresh
     *              true: 强制刷新，忽略自动加载设置
     */
    public void updateFooter(final boolean forceRefresh) {
        // The base load-more state is ended before the auto-load check, so it ends even when the
        // footer update itself is skipped.
        super.loadMoreEnd();
        if (autoLoadEnabled && !forceRefresh) {
            return;
        }
        if (recyclerView != null) {
            // Posting runs the check in a later main-thread message, so the visible positions it
            // reads can reflect data that was just set.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // A forced refresh passes complete=false, which always shows the footer; a
                    // normal refresh passes true and shows it only when the content is scrollable.
                    updateFooterState(forceRefresh == false);
                }
            });
        } else {
            updateFooterState(forceRefresh == false);
        }
    }

    public void setFooterBackgroundColor(int backgroundColor) {
        footerBackground = backgroundColor;
    }

    public View getFooterView() {
        if (footerView == null) {
            // The first call needs an attached RecyclerView, because its context and the view
            // itself are used as the parent for inflation.
            footerView = LayoutInflater.from(recyclerView.getContext()).inflate(
                AppResources.Layout2.mall_layout_load_complete_footer,
                recyclerView, false);
            footerView.setPadding(footerView.getPaddingLeft(),
                DensityUtils2.dpToPx(recyclerView.getContext(), footerTopPadding),
                footerView.getPaddingRight(), footerView.getPaddingBottom());
        }
        return footerView;
    }

    /**
     * A footer that has a parent counts as added, which keeps showFooter from adding it a second
     * time.
     */
    private boolean isFooterAttached() {
        return footerView != null && footerView.getParent() != null;
    }

    private void showFooter() {
        if (!isFooterAttached() && recyclerView != null) {
            addFooterView(getFooterView());
            if (footerView != null) {
                footerView.setBackgroundColor(footerBackground);
            }
        }
    }

    public void hideFooter() {
        if (isFooterAttached() && footerView != null) {
            removeFooterView(footerView);
        }
    }

    /**
     * Outcomes: a forced refresh shows the footer; otherwise a list that can scroll shows it and
     * one that fits on screen hides it.
     */
    private void updateFooterState(boolean complete) {
        // With zero items the footer is left as it is, neither added nor removed.
        if (getItemCount() > 0) {
            if (!complete) {
                showFooter();
            } else if (isContentScrollable()) {
                showFooter();
            } else {
                // 去除展示完成footer
                hideFooter();
            }
        }
    }

    /**
     * For a LinearLayoutManager it compares the fully visible positions with the data range, then
     * falls back to canScrollVertically; when detached it returns false.
     */
    protected boolean isContentScrollable() {
        boolean scrollable = false;
        if (recyclerView != null) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                LinearLayoutManager llm = (LinearLayoutManager) LinearLayoutManager.class.cast(lm);
                int lvi = llm.findLastCompletelyVisibleItemPosition();
                // The last fully visible position falls short of the last data item (data size - 1
                // plus the header count), so part of the list is off screen. Example: 10 items,
                // 1 header, last visible 8 < 10.
                if (lvi < (getData().size() - 1) + getHeaderLayoutCount()) {
                    return true;
                }
                // If the first fully visible position is past 0, the top of the list has scrolled
                // off, so the content is longer than the screen even though its end is visible.
                lvi = llm.findFirstCompletelyVisibleItemPosition();
                if (lvi > 0) {
                    return true;
                }
            }
            // Reached when both ends are fully visible or the layout manager is not linear; -1
            // checks upward scrolling and 1 checks downward.
            scrollable = recyclerView.canScrollVertically(-1) || recyclerView.canScrollVertically(1);
        }
        return scrollable;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * 调用父类方法期间暂时开启autoLoadEnabled，其间的非强制footer刷新将被忽略。
     */
    @Override
    public void loadMoreFail() {
        // The flag is set back to false, not to its earlier value, so an auto-load setting made
        // with setAutoLoadEnabled does not survive this call.
        autoLoadEnabled = true;
        super.loadMoreFail();
        autoLoadEnabled = false;
    }

}
