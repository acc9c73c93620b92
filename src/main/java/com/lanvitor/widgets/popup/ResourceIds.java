/*
 * Raw integer resource ids for styles, layouts, view ids, animations, colors, dimensions and
 * strings, used by the popup classes in place of generated R references. Because the values are
 * fixed, they must match the resource table packaged with the app; otherwise lookups return the
 * wrong resource or fail at runtime.
 */
package com.lanvitor.widgets.popup;

/**
 * 资源ID常量
 */

public final class ResourceIds {
    /**
     * Style ids; BottomPopup applies the bottom-sheet one as the window animation.
     */
    public static final class StyleRes {
        public static final int dimpopwindow_segment_anim_bottom_sheet = 2131755496;
        public static final int dimpopwindow_standard_divider_line = 2131755497;
    }

    /**
     * Layouts inflated by ButtonSheet and SegmentSheet.
     */
    public static final class LayoutRes2 {
        public static final int dimpopupwindow_btn_sheet = 2131427464;
        public static final int dimpopupwindow_segment_bottomsheet = 2131427465;
    }

    /**
     * View ids looked up by ButtonSheet and SegmentSheet, and compared against clicked views in
     * ButtonSheet.onClick.
     */
    public static final class IdRes {
        public static final int fl_btn_left = 2131296660;
        public static final int fl_btn_right = 2131296663;
        public static final int tv_bottom = 2131297596;
        public static final int tv_btn_cancel = 2131297600;
        public static final int tv_left = 2131297702;
        public static final int tv_right = 2131297773;
        public static final int tv_title = 2131297818;
        public static final int tv_up = 2131297828;
    }

    public static final class AnimRes {
        public static final int dimpopupwindow_segment_slide_down = 2130771990;
        public static final int dimpopupwindow_segment_slide_up = 2130771991;
    }

    public static final class ColorRes {
        public static final int dimpopupwindow_normal_text = 2131099873;
        public static final int dimpopupwindow_segment_divider = 2131099874;
    }

    public static final class DimenRes {
        public static final int dimpopupwindow_normal_btn_height = 2131165419;
        public static final int dimpopupwindow_standard_margin = 2131165420;
        public static final int dimpopupwindow_titlebar_default_divider_size = 2131165421;
    }

    public static final class StringRes2 {
        public static final int app_name = 2131689514;
        public static final int dimpopupwindow_cancel = 2131689646;
        public static final int dimpopupwindow_confirm = 2131689647;
    }
}
