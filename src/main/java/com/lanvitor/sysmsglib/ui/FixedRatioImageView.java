/*
 * Sizes an image view from the width it is offered, and from nothing else.
 */
package com.lanvitor.sysmsglib.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

/**
 * An image view whose height follows its width: height = width / ratio.
 */
public class FixedRatioImageView extends AppCompatImageView {

    private final float ratio;

    public FixedRatioImageView(Context context, float ratio) {
        super(context);
        this.ratio = ratio;
    }

    /**
     * The height spec and the image's own size are ignored. For example, a width spec of 300 with
     * a ratio of 1.5 measures 300 x 200.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width / ratio);
        setMeasuredDimension(width, height);
    }
}
