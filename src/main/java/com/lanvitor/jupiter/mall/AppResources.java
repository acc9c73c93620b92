/*
 * Re-exports resource ids of the mall car list from the generated R class of com.lanvitor.jupiter,
 * grouped into nested classes by resource kind: colors, layouts, view ids, drawables, dimensions,
 * strings and styleables. Every field is a static final copy of the R field with the same name, so
 * a value here always equals its R counterpart. Nothing here resolves an id to a color, view, text
 * or size; callers do that through the Android Resources and view APIs. Renaming or deleting a
 * resource stops compilation here until the matching field changes too.
 */
package com.lanvitor.jupiter.mall;

import com.lanvitor.jupiter.R;

/**
 * Resource ids of the car list, by kind; each one is the generated R value of the same name.
 */
public final class AppResources {

    /**
     * These are color resource ids, not ARGB values. ContextCompat.getColor or Resources.getColor
     * turns one into a color int. Passing an id straight to setTextColor or setBackgroundColor
     * would paint with the id number itself.
     */
    public static final class ColorIds {
        public static final int mall_color_1b1c33 = R.color.mall_color_1b1c33;
        public static final int mall_color_F01D24 = R.color.mall_color_F01D24;
        public static final int mall_color_f7f8fa = R.color.mall_color_f7f8fa;
        public static final int mall_list_color_deep_blue = R.color.mall_list_color_deep_blue;
        public static final int mall_list_orange = R.color.mall_list_orange;
        public static final int style_black_1 = R.color.style_black_1;
        public static final int style_black_9 = R.color.style_black_9;
        public static final int style_white = R.color.style_white;
        public static final int white = R.color.white;
        public static final int colorAccent = R.color.colorAccent;
        public static final int mall_findcar_hint_color_b0 = R.color.mall_findcar_hint_color_b0;
        public static final int style_colorAccent2 = R.color.style_colorAccent2;
    }

    /**
     * Layout resource ids for LayoutInflater.inflate or setContentView. An id names only the XML
     * file. Views inside an inflated layout are looked up by view id, such as those in Id.
     */
    public static final class Layout2 {
        /**
         * Resource ids are assigned at build time and may differ between builds, so they should
         * not be stored or sent anywhere; use these fields each time.
         */
        public static final int mall_bigimg = R.layout.mall_bigimg;
        public static final int mall_caritem_hot_search = R.layout.mall_caritem_hot_search;
        public static final int mall_caritem_hotbrand_item = R.layout.mall_caritem_hotbrand_item;
        public static final int mall_caritem_seeallhotbrands = R.layout.mall_caritem_seeallhotbrands;
        public static final int mall_caritem_sub = R.layout.mall_caritem_sub;
        public static final int mall_carlist_around_city_tip_detail = R.layout.mall_carlist_around_city_tip_detail;
        public static final int mall_carlist_around_tip = R.layout.mall_carlist_around_tip;
        public static final int mall_hot_search_item = R.layout.mall_hot_search_item;
        public static final int mall_layout_load_complete_footer = R.layout.mall_layout_load_complete_footer;
        public static final int mall_list_item_car_type_menu = R.layout.mall_list_item_car_type_menu;
        public static final int mall_list_item_filter_car_brand = R.layout.mall_list_item_filter_car_brand;
        public static final int mall_list_item_filter_color = R.layout.mall_list_item_filter_color;
        public static final int mall_list_item_filter_menu_normal = R.layout.mall_list_item_filter_menu_normal;
        public static final int mall_list_item_filter_rect = R.layout.mall_list_item_filter_rect;
        public static final int mall_list_item_filter_shape = R.layout.mall_list_item_filter_shape;
        public static final int mall_list_item_filter_slider = R.layout.mall_list_item_filter_slider;
        public static final int mall_list_item_filter_title = R.layout.mall_list_item_filter_title;
        public static final int mall_list_item_sort = R.layout.mall_list_item_sort;
        public static final int mall_list_item_suggest_search = R.layout.mall_list_item_suggest_search;
        public static final int mall_list_layout_car_sort = R.layout.mall_list_layout_car_sort;
        public static final int mall_list_layout_item_arrow = R.layout.mall_list_layout_item_arrow;
        public static final int mall_list_layout_price = R.layout.mall_list_layout_price;
        public static final int mall_menu_view = R.layout.mall_menu_view;
        /**
         * Each name must match its resource name exactly. mall_recmmand here and mall_recommand in
         * Id are separate fields of separate kinds.
         */
        public static final int mall_recmmand = R.layout.mall_recmmand;
        public static final int mall_selllist_caritem_big = R.layout.mall_selllist_caritem_big;
        public static final int mall_fragment_help_find_car = R.layout.mall_fragment_help_find_car;
        public static final int mall_layout_findcar_desc_banner = R.layout.mall_layout_findcar_desc_banner;
        public static final int mall_item_findcar_desc_tab = R.layout.mall_item_findcar_desc_tab;
        public static final int mall_dialog_price_range_picker = R.layout.mall_dialog_price_range_picker;
        public static final int mall_list_item_shop = R.layout.mall_list_item_shop;
        public static final int mall_list_item_shop_tag = R.layout.mall_list_item_shop_tag;
        public static final int mall_carlist_item_header = R.layout.mall_carlist_item_header;
        public static final int mall_selllist_caritem_small = R.layout.mall_selllist_caritem_small;
    }

    /**
     * View ids for findViewById. One id can be declared in many layouts, so it picks out a view
     * only within the tree it is searched in. findViewById returns the first matching view found,
     * or null when no view in that tree has the id.
     */
    public static final class Id {
        public static final int area_btn_search = R.id.area_btn_search;
        /**
         * A lookup with an id that the current layout does not declare returns null, so each id
         * below is only useful with a layout that declares it.
         */
        public static final int car_page_indicator = R.id.car_page_indicator;
        public static final int carinfo = R.id.carinfo;
        public static final int change_view = R.id.change_view;
        public static final int confirm = R.id.confirm;
        public static final int content = R.id.content;
        public static final int divide1 = R.id.divide1;
        public static final int divide2 = R.id.divide2;
        public static final int fl_brand = R.id.fl_brand;
        public static final int fl_car_labels = R.id.fl_car_labels;
        public static final int fl_car_order = R.id.fl_car_order;
        public static final int fl_filter = R.id.fl_filter;
        public static final int fl_price = R.id.fl_price;
        public static final int fl_sort = R.id.fl_sort;
        public static final int flex_box = R.id.flex_box;
        public static final int fr_mall_pk = R.id.fr_mall_pk;
        public static final int icon = R.id.icon;
        public static final int im_close = R.id.im_close;
        public static final int img = R.id.img;
        public static final int img_activity = R.id.img_activity;
        public static final int img_brand = R.id.img_brand;
        public static final int img_pk = R.id.img_pk;
        public static final int img_top = R.id.img_top;
        public static final int ll_menu = R.id.ll_menu;
        public static final int load_view = R.id.load_view;
        public static final int mall_carname = R.id.mall_carname;
        public static final int mall_img = R.id.mall_img;
        public static final int mall_location = R.id.mall_location;
        public static final int mall_menu_root = R.id.mall_menu_root;
        public static final int mall_mileage = R.id.mall_mileage;
        public static final int mall_monthly_original_pay = R.id.mall_monthly_original_pay;
        public static final int mall_monthly_pay = R.id.mall_monthly_pay;
        public static final int mall_payment = R.id.mall_payment;
        public static final int mall_pk = R.id.mall_pk;
        public static final int mall_price = R.id.mall_price;
        public static final int mall_price_label = R.id.mall_price_label;
        public static final int mall_recommand = R.id.mall_recommand;
        public static final int mall_recommand_divide = R.id.mall_recommand_divide;
        public static final int mall_recommand_wrap = R.id.mall_recommand_wrap;
        public static final int mall_video = R.id.mall_video;
        public static final int mall_year = R.id.mall_year;
        public static final int nav_menu = R.id.nav_menu;
        public static final int recy = R.id.recy;
        public static final int recycler_view = R.id.recycler_view;
        public static final int refresh_layout = R.id.refresh_layout;
        public static final int seek_bar = R.id.seek_bar;
        public static final int tv = R.id.tv;
        public static final int tv_brand = R.id.tv_brand;
        public static final int tv_btn_city = R.id.tv_btn_city;
        public static final int tv_filter = R.id.tv_filter;
        public static final int tv_price = R.id.tv_price;
        public static final int tv_search = R.id.tv_search;
        public static final int tv_sort = R.id.tv_sort;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_unit = R.id.tv_unit;
        public static final int tv_value = R.id.tv_value;
        public static final int view_divider_line = R.id.view_divider_line;
        public static final int viewpager = R.id.viewpager;
        public static final int fl_clear_phone = R.id.fl_clear_phone;
        public static final int ll_age = R.id.ll_age;
        public static final int ll_city = R.id.ll_city;
        public static final int ll_price = R.id.ll_price;
        public static final int ll_tab = R.id.ll_tab;
        public static final int tv_desc = R.id.tv_desc;
        public static final int tv_find_car_btn = R.id.tv_find_car_btn;
        public static final int tv_get_verify_code = R.id.tv_get_verify_code;
        public static final int tv_get_voice_code = R.id.tv_get_voice_code;
        public static final int tv_left_title = R.id.tv_left_title;
        public static final int view_indicator = R.id.view_indicator;
        public static final int btn_addr = R.id.btn_addr;
        public static final int fl_btn_free_refer = R.id.fl_btn_free_refer;
        public static final int fl_btn_shop = R.id.fl_btn_shop;
        public static final int img_shop = R.id.img_shop;
        public static final int ll_bottom_info = R.id.ll_bottom_info;
        public static final int ll_onsale_car_num = R.id.ll_onsale_car_num;
        public static final int mall_fl_tag = R.id.mall_fl_tag;
        public static final int mall_ll_item_shop_tag = R.id.mall_ll_item_shop_tag;
        public static final int mall_location_part = R.id.mall_location_part;
        public static final int tv_distance = R.id.tv_distance;
        public static final int tv_mall_list_item_shop_tag = R.id.tv_mall_list_item_shop_tag;
        public static final int tv_onsale_car_num = R.id.tv_onsale_car_num;
        public static final int tv_recently = R.id.tv_recently;
        public static final int tv_shop_address = R.id.tv_shop_address;
        public static final int tv_shop_name = R.id.tv_shop_name;
        public static final int tv_telephone = R.id.tv_telephone;
        public static final int appbar = R.id.appbar;
        public static final int flow_filter_tags = R.id.flow_filter_tags;
        public static final int fragment_menu = R.id.fragment_menu;
        public static final int group_around_city_carlist_title = R.id.group_around_city_carlist_title;
        public static final int group_recommend_title = R.id.group_recommend_title;
        public static final int img_around_city_tip = R.id.img_around_city_tip;
        public static final int list_around_city = R.id.list_around_city;
        public static final int mall_back = R.id.mall_back;
        public static final int mall_bt_send_cars = R.id.mall_bt_send_cars;
        public static final int mall_car_item_video = R.id.mall_car_item_video;
        public static final int mall_carimg = R.id.mall_carimg;
        public static final int mall_checkbox = R.id.mall_checkbox;
        public static final int mall_search = R.id.mall_search;
        public static final int mall_title = R.id.mall_title;
        public static final int rl_mall_checkbox = R.id.rl_mall_checkbox;
        public static final int tv_around_city_title = R.id.tv_around_city_title;
        public static final int view_top_divider = R.id.view_top_divider;
    }

    /**
     * Drawable resource ids. setImageResource and setBackgroundResource take them directly, unlike
     * color ids; ContextCompat.getDrawable loads the Drawable itself.
     */
    public static final class Drawable2 {
        public static final int mall_list_bg_searchwords = R.drawable.mall_list_bg_searchwords;
        public static final int mall_list_bg_white_round = R.drawable.mall_list_bg_white_round;
        public static final int mall_list_fill_border_normal = R.drawable.mall_list_fill_border_normal;
        public static final int mall_list_fill_border_selected = R.drawable.mall_list_fill_border_selected;
        public static final int mall_list_ic_clear = R.drawable.mall_list_ic_clear;
        public static final int mall_list_ic_filter_normal = R.drawable.mall_list_ic_filter_normal;
        public static final int mall_list_ic_selected_orange = R.drawable.mall_list_ic_selected_orange;
        public static final int mall_list_ic_selected_red = R.drawable.mall_list_ic_selected_red;
        public static final int mall_list_ic_triangle_down = R.drawable.mall_list_ic_triangle_down;
        public static final int mall_list_ripple_white = R.drawable.mall_list_ripple_white;
        public static final int mall_sort_ic_selected_red = R.drawable.mall_sort_ic_selected_red;
        public static final int mall_tag_close = R.drawable.mall_tag_close;
        public static final int mall_tag_refresh = R.drawable.mall_tag_refresh;
        public static final int mall_list_ic_distance = R.drawable.mall_list_ic_distance;
    }

    /**
     * A second color group. mall_color_F01D24, mall_color_f7f8fa, style_black_1 and style_white
     * also appear in ColorIds and read the same R fields, so both copies always hold equal ids and
     * either can be used. As with ColorIds, these are ids that still need resolving to a color.
     */
    public static final class color {
        public static final int mall_color_5E5E66 = R.color.mall_color_5E5E66;
        public static final int mall_color_F01D24 = R.color.mall_color_F01D24;
        public static final int mall_color_f7f8fa = R.color.mall_color_f7f8fa;
        public static final int style_black_1 = R.color.style_black_1;
        public static final int style_white = R.color.style_white;
        public static final int transparent = R.color.transparent;
    }

    /**
     * Dimension ids, not sizes. Resources.getDimensionPixelSize or getDimension converts one to
     * pixels for the current screen density, so the same id can give different pixel counts on
     * different devices.
     */
    public static final class Dimen {
        public static final int style_app_margin_24 = R.dimen.style_app_margin_24;
        public static final int style_app_margin_6 = R.dimen.style_app_margin_6;
    }

    /**
     * String ids. Context.getString(id) returns the text for the current locale. getString(id,
     * args) fills any format specifiers the string defines and throws when the arguments do not
     * fit them.
     */
    public static final class StringRes2 {
        public static final int mall_list_reset = R.string.mall_list_reset;
        public static final int mall_captcha_timing = R.string.mall_captcha_timing;
        public static final int mall_find_car_please_choose_city = R.string.mall_find_car_please_choose_city;
        public static final int mall_findcar_loading = R.string.mall_findcar_loading;
        public static final int mall_send_captcha_again = R.string.mall_send_captcha_again;
        public static final int mall_tip_send_success = R.string.mall_tip_send_success;
        public static final int mall_voice_captcha_sended = R.string.mall_voice_captcha_sended;
    }

    /**
     * Attribute arrays and index constants for reading custom XML attributes.
     * obtainStyledAttributes(attrs, mall_car_indicator) returns a TypedArray, and each attribute
     * is read at its index constant, named array name plus attribute name, such as
     * mall_car_indicator_mall_indicator_gap. The TypedArray must be recycled after reading.
     */
    public static final class Styleable {
        /**
         * The int[] fields copy the reference, not the contents, so AppResources and R share one
         * array and writing into it would change R's array as well.
         */
        public static final int[] mall_car_indicator = R.styleable.mall_car_indicator;
        public static final int mall_car_indicator_mall_indicator_gap = R.styleable.mall_car_indicator_mall_indicator_gap;
        public static final int mall_car_indicator_mall_normal_drawable = R.styleable.mall_car_indicator_mall_normal_drawable;
        public static final int mall_car_indicator_mall_selected_drawable = R.styleable.mall_car_indicator_mall_selected_drawable;
        /**
         * mall_car_label_layout has its own three indices. An index from mall_car_indicator used
         * with this array's TypedArray would read a different attribute.
         */
        public static final int[] mall_car_label_layout = R.styleable.mall_car_label_layout;
        public static final int mall_car_label_layout_mall_label_height = R.styleable.mall_car_label_layout_mall_label_height;
        public static final int mall_car_label_layout_mall_label_right_margin = R.styleable.mall_car_label_layout_mall_label_right_margin;
        public static final int mall_car_label_layout_mall_label_top_margin = R.styleable.mall_car_label_layout_mall_label_top_margin;
    }
}
