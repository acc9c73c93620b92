/*
 * ViewPager that plays its pages as a vertical sequence on a timer and ignores touches. It swaps
 * in a slower scroller by reflection and a transformer that turns the horizontal slide into a
 * vertical one with fading. startAutoPlay posts a runnable that advances one page, and each page
 * selection posts it again 3 seconds later, so the chain runs until the last page and then stops.
 * stopAutoPlay and detaching from the window remove the pending runnable.
 */
package com.lanvitor.jupiter.webview.ui.segment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class AutoPlayVerticalViewPager extends ViewPager {

    private static final int AUTO_PLAY_DELAY = 3 * 1000;

    public AutoPlayVerticalViewPager(Context context) {
        super(context);
        init();
    }

    public AutoPlayVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        try {
            // mScroller is a private field of ViewPager; if reflection fails the stack trace is
            // printed and the stock scroller stays in place.
            Field e = ViewPager.class.getDeclaredField("mScroller");
            e.setAccessible(true);
            e.set(this, new AutoPlayScroller(this.getContext()));
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException ex) {
            ex.printStackTrace();
        }

        this.setPageTransformer(false, this.mPageTransformer);
        this.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every selection schedules the next step.
                AutoPlayVerticalViewPager.this.postDelayed(AutoPlayVerticalViewPager.this.mAutoPlayRunnable, AUTO_PLAY_DELAY);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    void startAutoPlay() {
        AutoPlayPagerAdapter adapter = this.getAdapter();
        if (adapter != null) {
            // The adapter's list always holds at least the initial null entry, so this check
            // passes whenever an adapter is set.
            if (adapter.getCount() > 0) {
                this.post(this.mAutoPlayRunnable);
            }
        }
    }

    void stopAutoPlay() {
        this.removeCallbacks(this.mAutoPlayRunnable);
    }

    /**
     * Both touch methods return false, so the pager never reacts to gestures and moves only
     * through the auto-play runnable.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    public final void setAdapter(@Nullable PagerAdapter adapter) {
        // null is rejected too, since it is not an AutoPlayPagerAdapter; this is what lets
        // getAdapter cast without checking.
        if (!(adapter instanceof AutoPlayPagerAdapter)) {
            throw new IllegalArgumentException("Adapter must be AutoPlayPagerAdapter");
        } else {
            super.setAdapter(adapter);
        }
    }

    @Nullable
    public final AutoPlayPagerAdapter getAdapter() {
        return (AutoPlayPagerAdapter) super.getAdapter();
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.stopAutoPlay();
    }

    private final PageTransformer mPageTransformer = new PageTransformer() {
        @Override
        public void transformPage(@NonNull View page, float position) {
            // position is the page's offset from the current page: 0 is current, -1 the page just
            // left, 1 the next one. translationX = width * -position cancels the horizontal slide,
            // and translationY = height * position places the page that many heights below.
            // Leaving pages fade, so at -0.5 alpha is 0.5, while pages at or after the current one
            // stay opaque.
            int pageWidth = page.getWidth();
            int pageHeight = page.getHeight();
            if (position < 0.0F) {
                page.setAlpha(1.0F + position / 1.0F);
            } else {
                page.setAlpha(1.0F);
            }

            page.setTranslationX((float) pageWidth * -position);
            page.setTranslationY((float) pageHeight * position);
        }
    };
    private final Runnable mAutoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            AutoPlayPagerAdapter adapter = AutoPlayVerticalViewPager.this.getAdapter();
            int nextItem = AutoPlayVerticalViewPager.this.getCurrentItem() + 1;
            if (adapter != null) {
                // At the last index nothing happens and the chain ends, because no further page
                // gets selected.
                if (nextItem < adapter.getCount()) {
                    AutoPlayVerticalViewPager.this.setCurrentItem(nextItem, true);
                }
            }
        }
    };

    /**
     * Ignores any requested duration and scrolls over 1500 ms, which slows every page change.
     */
    public class AutoPlayScroller extends Scroller {

        private static final int DEFAULT_DURATION = 1500;

        public AutoPlayScroller(Context context) {
            super(context);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, DEFAULT_DURATION);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, DEFAULT_DURATION);
        }
    }
}
