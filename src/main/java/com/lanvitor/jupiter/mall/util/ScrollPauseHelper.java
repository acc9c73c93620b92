/*
 * Pauses Fresco image loading while a RecyclerView coasts after a fast fling, and resumes it once
 * the user drags again or the list stops. The fling listener only raises a flag, and the
 * scroll-state listener acts on it.
 */
package com.lanvitor.jupiter.mall.util;

import android.support.v7.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;

public class ScrollPauseHelper {

    /**
     * Velocity threshold in dp per second, scaled by screen density: at density 3, a fling must
     * exceed 3000 px/s vertically.
     */
    private static short flingThreshold = 1000;//手滑一屏速度
    private boolean flingFlag = false;//惯性滑动标志位

    public interface FlingPositionListener {
        void onPosition(int position);
    }

    public ScrollPauseHelper(RecyclerView recyclerView) {
        bindRecyclerView(recyclerView);
    }

    /**
     * 绑定列表
     *
     * @param recyclerView 列表
     */
    private void bindRecyclerView(RecyclerView recyclerView) {
        final float density = recyclerView.getContext().getResources().getDisplayMetrics().density;
        // setOnFlingListener replaces any fling listener already set on this list.
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                if (Math.abs(velocityY) > flingThreshold * density) {
                    flingFlag = true;
                }
                return false;//返回false才会继续默认的惯性滑动
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Nothing happens for slow flings or plain drags, so loading is never paused for
                // them. After a fast fling, the next state, SETTLING, pauses the pipeline;
                // DRAGGING or IDLE then resumes it and clears the flag.
                if (flingFlag) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_IDLE) {
                        //手指滑动操作
                        Fresco.getImagePipeline().resume();
                        flingFlag = false;
                    } else {
                        //惯性滑动操作
                        flingFlag = true;
                        Fresco.getImagePipeline().pause();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

    }


}
