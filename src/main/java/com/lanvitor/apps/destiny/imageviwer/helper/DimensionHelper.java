/*
 * Takes the screen width from the application's metrics, derives a density from it, and writes
 * only density, scaledDensity and densityDpi into the activity's metrics.
 */
package com.lanvitor.apps.destiny.imageviwer.helper;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕适配
 * Sets an activity's density so that its screen is DESIGN_WIDTH_DP wide: sizes in dp keep their
 * share of the width on every screen. Call before the layout is inflated.
 */
public class DimensionHelper {
    private static final float DESIGN_WIDTH_DP = 375f;

    public static void adaptDimension(Activity activity) {
        DisplayMetrics appMetrics = activity.getApplication().getResources().getDisplayMetrics();
        // A 1080-pixel-wide screen gives 1080 / 375 = 2.88, so 375 dp spans the full width.
        float density = appMetrics.widthPixels / DESIGN_WIDTH_DP;
        // The user's font scale is kept.
        float scaledDensity = density * (appMetrics.scaledDensity / appMetrics.density);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        // 160 × 2.88 = 460.8, truncated to 460.
        metrics.densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * density);
    }
}
