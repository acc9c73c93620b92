/*
 * A ScrollView that forwards each scroll position change to a single optional listener after the
 * platform has handled it.
 */
package com.lanvitor.segment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动事件的 ScrollView
 */
public class ObservableScrollView extends ScrollView {

    private ScrollListener scrollListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollChanged(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public interface ScrollListener {
        /**
         * Despite the delta names, it receives the new and previous absolute scroll offsets (l, t,
         * oldl, oldt) passed to onScrollChanged.
         */
        void onScrolled(int deltaX, int deltaY, int oldDeltaX, int oldDeltaY);
    }
}
