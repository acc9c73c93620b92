/*
 * LinearLayoutManager whose smoothScrollToPosition uses a LinearSmoothScroller with its own
 * per-pixel speed. The scroll direction is still computed by this layout manager, and all other
 * behavior is inherited.
 */
package com.lanvitor.apps.destiny.imageviwer.helper;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

/**
 * 可设置快速的LinearLayoutManager布局
 */
public class SpeedyLinearLayoutManager extends LinearLayoutManager
{
    /**
     * Time in milliseconds to scroll one inch of screen distance.
     */
    private static final float MILLISECONDS_PER_INCH = 50f;

    public SpeedyLinearLayoutManager(Context context)
    {
        super(context);
    }

    /**
     * @param orientation   布局滚动方向
     * @param reverseLayout false-添加到数据尾部 true-添加到数据头部
     */
    public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout)
    {
        super(context, orientation, reverseLayout);
    }

    public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                     int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position)
    {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext())
                {
                    @Nullable
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition)
                    {
                        // The direction comes from this layout manager, which knows its
                        // orientation and whether the layout is reversed.
                        return SpeedyLinearLayoutManager.this
                                .computeScrollVectorForPosition(targetPosition);
                    }

                    //This returns the milliseconds it takes to
                    //scroll one pixel.
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics)
                    {
                        // Milliseconds per pixel is 50 divided by the screen density; e.g. at 480
                        // dpi that is about 0.104 ms, so 1000 px take roughly 104 ms.
                        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                    }
                };

        // The target must be set before the scroll starts.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
