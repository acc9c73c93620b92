/*
 * Converts a dp value to whole pixels for a context by passing both to DensityUtils2.dpToPx in
 * that method's own argument order.
 */
package com.lanvitor.android.sdk.media.util;

import android.content.Context;

import com.lanvitor.videoplayer.screen.DensityUtils2;

/**
 * dp to pixels, in the picker's argument order; DensityUtils2 does the work.
 */
public final class DpUtils {

    private DpUtils() {
    }

    public static int dp2px(float dp, Context context) {
        return DensityUtils2.dpToPx(context, dp);
    }
}
