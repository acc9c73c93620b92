/*
 * Draws a row of dot drawables for a ViewPager and highlights the current page. setupWithViewPager
 * registers this view as a page listener and requests layout. onMeasure sizes the view to fit one
 * dot per page with gaps between them, and onDraw paints them left to right. Each page selection
 * triggers a redraw. For a CycleViewPager.CycleAdapter, the count is the real data size and
 * positions go through toRealPosition, so the padding pages get no dots.
 */
package com.lanvitor.jupiter.mall.segment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.lanvitor.jupiter.mall.AppResources;

public class CarPageIndicator extends View implements ViewPager.OnPageChangeListener {
    private Drawable normalDrawable;
    private Drawable selectedDrawable;
    private int itemGap;
    private ViewPager viewPager;

    public CarPageIndicator(Context context) {
        super(context);
        // Without attributes both drawables stay null, so they must be set in XML before measuring
        // or drawing can use them.
        initAttributes(context, null);
    }

    public CarPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CarPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The listener is added on every call, and requestLayout makes onMeasure recompute the
        // size for the new pager.
        attachPageListener();
        requestLayout();
    }

    /**
     * Taken from the normal drawable's intrinsic size in onMeasure; onDraw uses the same box for
     * the selected drawable too.
     */
    private int itemHeight;
    private int itemWidth;

    private void attachPageListener() {
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.mall_car_indicator);
            normalDrawable = typedArray.getDrawable(AppResources.Styleable.mall_car_indicator_mall_normal_drawable);
            selectedDrawable = typedArray.getDrawable(AppResources.Styleable.mall_car_indicator_mall_selected_drawable);
            itemGap = typedArray.getDimensionPixelSize(AppResources.Styleable.mall_car_indicator_mall_indicator_gap, 0);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewPager != null && viewPager.getAdapter() != null) {
            int count = getCount();
            itemHeight = normalDrawable.getIntrinsicHeight();
            itemWidth = normalDrawable.getIntrinsicWidth();
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
                // Width only changes when the parent does not fix it exactly. It is count × (width
                // + gap) − gap. Example: 5 dots of 10 px with a 6 px gap gives 5 × 16 − 6 = 74.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(count * (itemWidth + itemGap) - itemGap, MeasureSpec.EXACTLY);
            }
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
            }
        }
        // With no pager or adapter, the incoming specs are measured unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns 0 without an adapter. A cycle adapter reports its real item count, and any other
     * adapter reports its page count.
     */
    private int getCount() {
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        if (viewPager == null || adapter == null) {
            return 0;
        } else if (adapter instanceof CycleViewPager.CycleAdapter) {
            //noinspection unchecked
            return ((CycleViewPager.CycleAdapter) CycleViewPager.CycleAdapter.class.cast(adapter)).getDataSize();
        } else {
            return adapter.getCount();
        }
    }

    private int getCurrentPosition() {
        int position = 0;
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        if (viewPager != null && adapter != null) {
            position = viewPager.getCurrentItem();
            // Cycle adapters map the pager index through toRealPosition before it is compared with
            // dot indices.
            if (adapter instanceof CycleViewPager.CycleAdapter) {
                //noinspection unchecked
                position = ((CycleViewPager.CycleAdapter) CycleViewPager.CycleAdapter.class.cast(adapter)).toRealPosition(position);
            }
        }
        return position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int currentPosition = getCurrentPosition();
        int count = getCount();
        for (int i = 0; i < count; i++) {
            Drawable drawable = i == currentPosition ? selectedDrawable : normalDrawable;
            // Dots start at the left edge with no padding and step by width plus gap.
            int left = i * (itemWidth + itemGap) + 0;
            drawable.setBounds(left, 0, left + itemWidth, itemHeight);
            drawable.draw(canvas);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Redraws only on selection; scroll progress between pages is ignored.
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
