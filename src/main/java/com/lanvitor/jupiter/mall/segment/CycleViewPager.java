/*
 * A ViewPager that lets swiping past either end land on the item at the opposite end. CycleAdapter
 * adds one extra page on each side of the data and maps each pager position to a data position
 * with toRealPosition before subclasses build the page. A page listener is added in both
 * constructors. Once scrolling stops on an edge page, it jumps without animation to the matching
 * inner page. getCycleAdapter caches the current adapter for that listener.
 */
package com.lanvitor.jupiter.mall.segment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.List;

public class CycleViewPager extends ViewPager {
    public CycleViewPager(@NonNull Context context) {
        super(context);
        setupPageListener();
    }

    public CycleViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupPageListener();
    }

    /**
     * Cache of the last CycleAdapter seen by getCycleAdapter.
     */
    private CycleAdapter cycleAdapter;

    public static abstract class CycleAdapter<T> extends PagerAdapter {
        private List<T> data;

        public CycleAdapter(List<T> data) {
            this.data = data;
        }

        public int getDataSize() {
            return data == null ? 0 : data.size();
        }

        @Override
        public int getCount() {
            // More than one item: one extra page on each side so paging can wrap around
            if (data == null || data.size() == 0) {
                return 0;
            } else {
                // Example: 3 items give 5 pages; a single item gives 1 page and no wrap padding.
                return data.size() == 1 ? 1 : data.size() + 2;
            }
        }

        public int toRealPosition(int position) {
            if (data == null) {
                return 0;
            }
            // Mapping only applies with more than one item. For 3 items, position 3 maps to 0,
            // position 4 maps to 1, and the rest stay unchanged.
            if (data.size() > 1) {
                if (position == data.size()) {
                    position = 0;
                } else if (position == data.size() + 1) {
                    position = 1;
                }
            }
            return position;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The subclass receives both the mapped position and the raw pager position.
            return instantiateRealItem(container, toRealPosition(position), position);
        }

        public abstract Object instantiateRealItem(@NonNull ViewGroup container, int position, int actualPosition);
    }

    private CycleAdapter getCycleAdapter() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null) {
            return null;
        } else if (cycleAdapter == adapter) {
            return cycleAdapter;
        } else if (adapter instanceof CycleAdapter) {
            //noinspection unchecked
            return cycleAdapter = (CycleAdapter) CycleAdapter.class.cast(adapter);
        } else {
            // If the adapter is not a CycleAdapter, the previous cache is returned, which is null
            // if none was ever seen.
            return cycleAdapter;
        }
    }

    private void setupPageListener() {
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                CycleAdapter cycleAdapter = getCycleAdapter();
                // Waiting for the idle state lets the settle animation finish before the jump, and
                // a single page never jumps.
                if (cycleAdapter != null && cycleAdapter.getCount() > 1 && state == SCROLL_STATE_IDLE) {
                    int currentItem = getCurrentItem();
                    // With 5 pages, settling on page 4 jumps to page 1, and settling on page 0
                    // jumps to page 3. Smooth scrolling is off, so the jump looks like no
                    // movement.
                    if (currentItem == cycleAdapter.getCount() - 1) {
                        CycleViewPager.super.setCurrentItem(1, false);
                    } else if (cycleAdapter.getCount() > 1 && currentItem == 0) {
                        CycleViewPager.super.setCurrentItem(cycleAdapter.getCount() - 2, false);
                    }
                }
            }
        });
    }
}
