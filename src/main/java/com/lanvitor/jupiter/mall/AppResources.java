package com.lanvitor.jupiter.mall;

import com.lanvitor.jupiter.R;

/**
 * Resource ids of the car list, by kind; each one is the generated R value of the same name.
 */
public final class AppResources {

    public static final class ColorIds {
        public static final int style_white = R.color.style_white;
        public static final int mall_color_f7f8fa = R.color.mall_color_f7f8fa;
    }

    public static final class Layout2 {
        public static final int mall_layout_load_complete_footer = R.layout.mall_layout_load_complete_footer;
    }
}
