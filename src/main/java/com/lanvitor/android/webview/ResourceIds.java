/*
 * Fixed integer ids for strings, layouts, views, drawables, dimensions and colors, grouped into
 * nested classes by resource kind. They are literal numbers rather than references to generated
 * resource ids. They therefore point at the intended resources only as long as the build keeps
 * assigning these same ids.
 */
package com.lanvitor.android.webview;

/**
 * Only static nested holders of constants; nothing here is instantiated or mutated.
 */
public final class ResourceIds {

    public static final class StringIds {
        public static final int app_name = 2131689514;
    }

    public static final class LayoutIds {
        public static final int tower_bottomsheet_more = 2131427921;
        public static final int tower_fragment_base = 2131427922;
        public static final int tower_item_more = 2131427923;
    }

    public static final class ViewIds {
        public static final int img = 2131296767;
        public static final int recy_down = 2131297306;
        public static final int recy_up = 2131297310;
        public static final int tv = 2131297576;
        public static final int tv_btn_cancel = 2131297600;
        public static final int x_fl_container = 2131297923;
        public static final int x_progress = 2131297924;
        public static final int x_titlebar = 2131297925;
    }

    public static final class DrawableIds {
        public static final int btn_share = 2131230948;
        public static final int tower_ic_more = 2131231853;
        public static final int tower_ic_refresh = 2131231854;
    }

    public static final class DimenIds {
        public static final int tower_divider = 2131165707;
    }

    public final static class ColorIds {
        public static final int tower_divider = 2131100212;
        public static final int tower_ripple_color = 2131100213;
        public static final int tower_text_3 = 2131100214;
    }
}
