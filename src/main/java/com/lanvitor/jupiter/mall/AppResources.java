package com.lanvitor.jupiter.mall;

import com.lanvitor.jupiter.R;

/**
 * Resource ids of the car list, by kind; each one is the generated R value of the same name.
 */
public final class AppResources {

    public static final class ColorIds {
        public static final int style_white = R.color.style_white;
        public static final int mall_color_f7f8fa = R.color.mall_color_f7f8fa;
        public static final int colorAccent = R.color.colorAccent;
        public static final int mall_color_1b1c33 = R.color.mall_color_1b1c33;
        public static final int mall_color_F01D24 = R.color.mall_color_F01D24;
        public static final int mall_findcar_hint_color_b0 = R.color.mall_findcar_hint_color_b0;
    }

    public static final class Layout2 {
        public static final int mall_layout_load_complete_footer = R.layout.mall_layout_load_complete_footer;
        public static final int mall_fragment_help_find_car = R.layout.mall_fragment_help_find_car;
        public static final int mall_layout_findcar_desc_banner = R.layout.mall_layout_findcar_desc_banner;
        public static final int mall_item_findcar_desc_tab = R.layout.mall_item_findcar_desc_tab;
        public static final int mall_dialog_price_range_picker = R.layout.mall_dialog_price_range_picker;
    }

    public static final class Id {
        public static final int confirm = R.id.confirm;
        public static final int fl_clear_phone = R.id.fl_clear_phone;
        public static final int img = R.id.img;
        public static final int ll_age = R.id.ll_age;
        public static final int ll_city = R.id.ll_city;
        public static final int ll_price = R.id.ll_price;
        public static final int ll_tab = R.id.ll_tab;
        public static final int seek_bar = R.id.seek_bar;
        public static final int tv_desc = R.id.tv_desc;
        public static final int tv_find_car_btn = R.id.tv_find_car_btn;
        public static final int tv_get_verify_code = R.id.tv_get_verify_code;
        public static final int tv_get_voice_code = R.id.tv_get_voice_code;
        public static final int tv_left_title = R.id.tv_left_title;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_unit = R.id.tv_unit;
        public static final int tv_value = R.id.tv_value;
        public static final int view_indicator = R.id.view_indicator;
    }

    public static final class StringRes2 {
        public static final int mall_captcha_timing = R.string.mall_captcha_timing;
        public static final int mall_find_car_please_choose_city = R.string.mall_find_car_please_choose_city;
        public static final int mall_findcar_loading = R.string.mall_findcar_loading;
        public static final int mall_send_captcha_again = R.string.mall_send_captcha_again;
        public static final int mall_tip_send_success = R.string.mall_tip_send_success;
        public static final int mall_voice_captcha_sended = R.string.mall_voice_captcha_sended;
    }
}
