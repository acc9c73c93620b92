/*
 * Loads the price typeface from assets once and caches it statically.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.filter;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typeface the car list shows prices in, loaded once from the app's assets.
 */
public class FontUtils {

    private static final String PRICE_FONT = "ITCAvantGardeStd-Demi.otf";
    private static Typeface typeface;

    /** The price typeface; the default one while the font asset is not in the app. */
    public static Typeface getTypeface(Context context) {
        if (typeface == null) {
            try {
                // Uses the application context, so the static cache holds no activity.
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), PRICE_FONT);
            } catch (RuntimeException e) {
                // The fallback is cached too, so a failed load is not retried while the process
                // lives.
                typeface = Typeface.DEFAULT;
            }
        }
        return typeface;
    }
}
