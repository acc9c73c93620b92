/*
 * A thin ImageSpan subclass that only forwards its constructor arguments.
 */
package com.lanvitor.sysmsglib.ui;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.style.ImageSpan;

/**
 * A drawable in a line of text (the new-message mark before an unread title).
 */
public class IconSpan extends ImageSpan {

    /**
     * verticalAlignment takes ImageSpan's ALIGN_BOTTOM or ALIGN_BASELINE.
     */
    public IconSpan(Context context, @DrawableRes int drawableRes, int verticalAlignment) {
        super(context, drawableRes, verticalAlignment);
    }
}
