package com.lanvitor.android.sdk.media.util;

import com.lanvitor.videoplayer.screen.DensityUtils2;

/**
 * The picker's name for the screen helpers, which DensityUtils2 holds.
 */
public class ScreenUtils extends DensityUtils2 {
}
