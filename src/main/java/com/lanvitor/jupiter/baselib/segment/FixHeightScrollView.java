/*
 * A ScrollView whose height can be capped: once setMaxHeight gets a positive value, each measure
 * pass replaces the parent's height constraint with an AT_MOST limit of that many pixels.
 */
package com.lanvitor.jupiter.baselib.segment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class FixHeightScrollView extends ScrollView {
    private int maxHeight;

    public void setMaxHeight(int height) {
        this.maxHeight = height;
    }

    public FixHeightScrollView(Context context) {
        super(context);
    }

    public FixHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With maxHeight 300, content needing 500 px is measured at most 300 tall and scrolls. Zero or
     * a negative value, the default, keeps the parent's spec unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //如果最大高度大于0限制高度
        if (this.maxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
