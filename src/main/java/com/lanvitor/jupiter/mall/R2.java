/*
 * Gives each view name that binding annotations use an int id, each one copied from the R id it
 * names. Four names point at an id with a different name, so some pairs of constants here share
 * one value. The nested id class is the only member, and all its fields are public static final,
 * set once when it loads.
 */
package com.lanvitor.jupiter.mall;

/**
 * The view ids the car list binds with @BindView(R2.id...), as constants. Its generated binding
 * (CarListFragment_ViewBinding) looks up recycler_view, refresh_layout, load_view and nav_menu
 * where the annotations name recyclerView, ptrFrameLayout, ly_load_failed_view and navMenuView:
 * those four point at the ids the binding uses; the others (the car list's, then the find-car
 * form's, direct login's and the shop list's) are the R value of the same name.
 */
public final class R2 {

    /**
     * Every field takes its value straight from R.id, so an id renamed in the layouts must be
     * renamed here too, or this class stops compiling.
     */
    public static final class id {
        public static final int recyclerView = R.id.recycler_view;
        /**
         * ptrFrameLayout and refresh_layout below hold the same R.id.refresh_layout, so a lookup
         * by either name finds one view; repointing one of them leaves the other where it was.
         */
        public static final int ptrFrameLayout = R.id.refresh_layout;
        /**
         * ly_load_failed_view and load_view share R.id.load_view in the same way.
         */
        public static final int ly_load_failed_view = R.id.load_view;
        /**
         * navMenuView resolves to R.id.nav_menu, which has no constant under its own name here.
         */
        public static final int navMenuView = R.id.nav_menu;
        /**
         * From here on each constant bears the name of its R id.
         */
        public static final int tv_btn_city = R.id.tv_btn_city;
        public static final int tv_search = R.id.tv_search;
        public static final int img_top = R.id.img_top;
        public static final int change_view = R.id.change_view;
        public static final int img_pk = R.id.img_pk;
        public static final int area_btn_search = R.id.area_btn_search;
        public static final int ed_car_type = R.id.ed_car_type;
        public static final int ed_phone = R.id.ed_phone;
        public static final int ed_verify_code = R.id.ed_verify_code;
        public static final int find_car_desc = R.id.find_car_desc;
        public static final int find_car_desc_banner = R.id.find_car_desc_banner;
        public static final int find_car_view = R.id.find_car_view;
        public static final int fl_clear_phone = R.id.fl_clear_phone;
        public static final int img = R.id.img;
        public static final int img_cb = R.id.img_cb;
        public static final int iv_title = R.id.iv_title;
        public static final int line_verify_code = R.id.line_verify_code;
        public static final int ll_age = R.id.ll_age;
        public static final int ll_city = R.id.ll_city;
        public static final int ll_find_car_view = R.id.ll_find_car_view;
        public static final int ll_price = R.id.ll_price;
        public static final int ll_res = R.id.ll_res;
        public static final int ll_res_no_login = R.id.ll_res_no_login;
        public static final int ll_verify_code_container = R.id.ll_verify_code_container;
        public static final int ll_voice_code = R.id.ll_voice_code;
        public static final int titlebar = R.id.titlebar;
        public static final int tv_car_age = R.id.tv_car_age;
        public static final int tv_car_price = R.id.tv_car_price;
        public static final int tv_city = R.id.tv_city;
        public static final int tv_find_car_btn = R.id.tv_find_car_btn;
        public static final int tv_get_verify_code = R.id.tv_get_verify_code;
        public static final int tv_get_voice_code = R.id.tv_get_voice_code;
        public static final int tv_phone = R.id.tv_phone;
        public static final int tv_protocol = R.id.tv_protocol;
        public static final int load_view = R.id.load_view;
        public static final int mal_location = R.id.mal_location;
        public static final int recy = R.id.recy;
        public static final int refresh_layout = R.id.refresh_layout;
        public static final int rl_location_info = R.id.rl_location_info;
        public static final int totalNum = R.id.totalNum;
    }
}
