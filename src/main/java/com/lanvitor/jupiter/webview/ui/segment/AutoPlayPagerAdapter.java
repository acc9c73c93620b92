/*
 * Base adapter for AutoPlayVerticalViewPager that keeps the page data in a list and builds pages
 * through the subclass hooks. A null entry stands for an empty placeholder page, and appending
 * data pauses the pager's auto-play around the change.
 */
package com.lanvitor.jupiter.webview.ui.segment;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedList;
import java.util.List;

public abstract class AutoPlayPagerAdapter<Data, VH extends ViewHolder> extends PagerAdapter {

    /**
     * Starts as [null]; appendItems([a, b]) turns it into [null, a, b, null], four pages with a
     * placeholder at each end.
     */
    private LinkedList<Data> mItems = new LinkedList<>();
    private AutoPlayVerticalViewPager mPager;

    public AutoPlayPagerAdapter(AutoPlayVerticalViewPager pager) {
        this.mPager = pager;
        mItems.add(null);
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page key handed to the pager is the page view itself.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager recreate every page after notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public final int getCount() {
        return mItems.size();
    }

    @NonNull
    @Override
    public final Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View itemView;
        // Null entries get a plain FrameLayout; real items get a new holder that is bound and
        // added to the container.
        if (mItems.get(position) == null) {
            itemView = createPlaceholderView(container);
        } else {
            VH holder = this.createViewHolder(container);
            this.bindViewHolder(container, holder, mItems.get(position));
            container.addView(holder.itemView);
            itemView = holder.itemView;
        }

        return itemView;
    }

    public void appendItems(List<Data> items) {
        // Pending auto-play steps are removed before the list changes and a fresh one is posted
        // afterwards.
        mPager.stopAutoPlay();

        mItems.addAll(items);
        mItems.add(null);
        this.notifyDataSetChanged();

        mPager.startAutoPlay();
    }

    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public View createPlaceholderView(ViewGroup container) {
        return new FrameLayout(container.getContext());
    }

    public abstract VH createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(ViewGroup parent, VH holder, Data item);
}
