package com.lanvitor.android.sdk.scmedia.api;

public final class R {
    public static final class drawable {
        public static final int scmedia_media_back = 2131231705;
        public static final int scmedia_media_controller_bg = 2131231706;
        public static final int scmedia_media_controller_buffer = 2131231707;
        public static final int scmedia_media_controller_center_play = 2131231708;
        public static final int scmedia_media_controller_dialog_bg = 2131231709;
        public static final int scmedia_media_controller_dialog_progress_bg = 2131231710;
        public static final int scmedia_media_controller_dialog_progress_white = 2131231711;
        public static final int scmedia_media_controller_dialog_replay_bg = 2131231712;
        public static final int scmedia_media_controller_pause = 2131231713;
        public static final int scmedia_media_controller_play = 2131231714;
        public static final int scmedia_media_controller_seek_progress = 2131231715;
        public static final int scmedia_media_controller_seek_secondary_progress = 2131231716;
        public static final int scmedia_media_controller_seek_thumb = 2131231717;
    }

    public static final class id {
        public static final int back_iv = 2131296356;
        public static final int iv_cover = 2131296828;
        public static final int iv_play = 2131296841;
        public static final int layout_container = 2131296873;
        public static final int layout_controller = 2131296874;
        public static final int layout_modal = 2131296876;
        public static final int layout_replay = 2131296882;
        public static final int mediacontroller_progress = 2131297060;
        public static final int mode = 2131297100;
        public static final int pause = 2131297175;
        public static final int pb_progress = 2131297176;
        public static final int time = 2131297524;
        public static final int time_current = 2131297525;
        public static final int tv_divider = 2131297661;
        public static final int tv_text = 2131297809;
        public static final int tv_time_now = 2131297811;
        public static final int tv_time_total = 2131297812;
        public static final int video_view = 2131297871;
    }

    public static final class layout {
        public static final int scmedia_activity_smart_video = 2131427892;
        public static final int scmedia_media_controller = 2131427893;
        public static final int scmedia_media_controller_buffer = 2131427894;
        public static final int scmedia_media_controller_complete = 2131427895;
        public static final int scmedia_media_controller_dialog = 2131427896;
        public static final int scmedia_media_controller_time = 2131427897;
    }

    public static final class string {
        public static final int app_name = 2131689514;
        public static final int scmedia_lockscreen_transport_pause_description = 2131690216;
        public static final int scmedia_lockscreen_transport_play_description = 2131690217;
        public static final int scmedia_mode_full_screen = 2131690218;
        public static final int scmedia_mode_vertical_screen = 2131690219;
    }

    public static final class style {
        public static final int scmedia_video_controller_dialog = 2131755544;
        public static final int scmedia_video_pop_anim = 2131755545;
    }
}
