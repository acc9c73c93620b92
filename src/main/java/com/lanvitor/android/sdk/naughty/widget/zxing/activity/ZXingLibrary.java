/*
 * A static holder of the display's pixel width, pixel height and density, filled by
 * initDisplayOpinion. All three are 0 until it is called, so it must run before anything reads
 * them.
 */
package com.lanvitor.android.sdk.naughty.widget.zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The scanner's display settings: the screen size the scan frame is laid out on.
 */
public class ZXingLibrary {
    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    public static void initDisplayOpinion(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }
}
