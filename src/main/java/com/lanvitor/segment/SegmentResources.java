/*
 * Groups the segment widgets' resource ids into nested holder classes, one per kind (colours,
 * dimensions, drawables, view ids, layouts, styleable attributes), so callers reach them all
 * through one class; every member only copies a value from R, and nothing here has behaviour.
 */
package com.lanvitor.segment;

/**
 * Resource ids of the segment widgets, by kind; each one is the generated R value of the same name.
 */
public final class SegmentResources {

    public static final class ColorResource {
        public static final int segment_divider_dark = R.color.segment_divider_dark;
        public static final int segment_text_1 = R.color.segment_text_1;
        public static final int titlebar_default_divider_color = R.color.titlebar_default_divider_color;
    }

    public static final class DimenResource {
        public static final int titlebar_default_divider_size = R.dimen.titlebar_default_divider_size;
    }

    public static final class DrawableResource {
        public static final int segment_bg_msg_bubble = R.drawable.segment_bg_msg_bubble;
        public static final int segment_bottom_shadow = R.drawable.segment_bottom_shadow;
    }

    public static final class Id {
        public static final int tv_tip = R.id.tv_tip;
        public static final int tv_title = R.id.tv_title;
    }

    public static final class Layout2 {
        public static final int segment_toast = R.layout.segment_toast;
        public static final int segment_toast_alert = R.layout.segment_toast_alert;
    }

    /**
     * TitleBar is the attribute array passed when reading a title bar's styled attributes, and
     * each TitleBar_ int is an index into that array, so the indexes are only meaningful alongside
     * this same array.
     */
    public static final class StyleableResource {
        /**
         * The array reference is shared with R rather than copied, so its contents must not be
         * written.
         */
        public static final int[] TitleBar = R.styleable.TitleBar;
        public static final int TitleBar_barDividerColor = R.styleable.TitleBar_barDividerColor;
        public static final int TitleBar_barDividerSize = R.styleable.TitleBar_barDividerSize;
        public static final int TitleBar_barDividerVisibility = R.styleable.TitleBar_barDividerVisibility;
    }
}
