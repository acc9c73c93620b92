/*
 * Mirrors five R.id values in a nested id class. Each constant only aliases the R value and adds
 * no mapping of its own.
 */
package com.lanvitor.jupiter.webview;

/**
 * The view ids the web screens bind with @BindView, as constants; each one is the generated R value
 * of the same name.
 */
public final class R2 {

    public static final class id {
        public static final int refresh_layout = R.id.refresh_layout;
        public static final int load_view = R.id.load_view;
        public static final int ll_titlebar = R.id.ll_titlebar;
        public static final int bg_titlebar = R.id.bg_titlebar;
        public static final int view_whole_bar = R.id.view_whole_bar;
    }
}
