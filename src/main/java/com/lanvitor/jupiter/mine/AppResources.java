package com.lanvitor.jupiter.mine;

import com.lanvitor.jupiter.R;

/**
 * Resource ids of the mine module, by the names its code uses.
 */
public final class AppResources {
    /**
     * Colours (the code reads these as colours).
     */
    public static final class StyleRes {
        public static final int style_green_1 = R.color.style_green_1;
        public static final int style_colorAccent2 = R.color.style_colorAccent2;
    }
}
