/*
 * Re-exports selected R values under nested classes; each constant only copies the matching R
 * field.
 */
package com.lanvitor.videoplayer;

/**
 * 资源 ID
 */
@SuppressWarnings("all")
public final class ResourceIds {

    public static final class id {
        public static final int video_player = R.id.video_player;
        public static final int img = R.id.img;
        public static final int time = R.id.time;
        public static final int title = R.id.title;
    }

    public static final class layout {
        public static final int fragment_video_player = R.layout.fragment_video_player;
        public static final int video_play_item_video = R.layout.video_play_item_video;
    }

    /**
     * ColorRes and DrawableRes hold ids from R.color and R.drawable, the same way layout and
     * drawable hold theirs.
     */
    public static final class ColorRes {
        public static final int video_ui_text_clr = R.color.video_ui_text_clr;
    }

    public static final class drawable {
        public static final int place_holder = R.drawable.place_holder;
        public static final int share = R.drawable.share;
    }

    public static final class DrawableRes {
        public static final int video_btn_bg_red_radius = R.drawable.video_btn_bg_red_radius;
        public static final int video_btn_bg_yellow_radius = R.drawable.video_btn_bg_yellow_radius;
    }
}
