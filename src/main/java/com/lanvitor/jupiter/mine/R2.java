package com.lanvitor.jupiter.mine;

/**
 * The view ids the mine screens bind with @BindView(R2.id...), as constants; each one is the
 * generated R value of the same name.
 */
public final class R2 {

    public static final class id {
        public static final int titlebar = R.id.titlebar;
        public static final int load_view = R.id.load_view;
        public static final int recy = R.id.recy;
        public static final int refresh_layout = R.id.refresh_layout;
    }
}
