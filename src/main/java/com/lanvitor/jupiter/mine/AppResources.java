/*
 * Gives the mine module's resource ids names grouped by screen, through nested holder classes.
 * Every field copies a value from the imported com.lanvitor.jupiter.R, so AppResources.X.name and
 * R's own entry of the same name always hold the same number. Some resources appear in more than
 * one group, such as titlebar, mine_default_avatar_img and mine_title_gender. The copies are
 * equal, so either one can be used. To add a resource, add a field in the group its code uses,
 * with the same name as the resource.
 */
package com.lanvitor.jupiter.mine;

import com.lanvitor.jupiter.R;

/**
 * Resource ids of the mine module, by the names its code uses.
 */
public final class AppResources {
    /**
     * Colours (the code reads these as colours), and the coins dialog's theme.
     */
    public static final class StyleRes {
        public static final int style_green_1 = R.color.style_green_1;
        public static final int style_colorAccent2 = R.color.style_colorAccent2;
        public static final int style_black_1 = R.color.style_black_1;
        public static final int addCoinsDialog = R.style.addCoinsDialog;
    }

    /**
     * Views of the mine tab and its followed-car row.
     */
    public static final class IdRes {
        /**
         * Besides the tab and followed-car ids, this group also holds the gender buttons and the
         * college and industry views.
         */
        public static final int fl_car_order = R.id.fl_car_order;
        public static final int img_avatar = R.id.img_avatar;
        public static final int gif = R.id.gif;
        public static final int tv_coins = R.id.tv_coins;
        public static final int img_car = R.id.img_car;
        public static final int img_video = R.id.img_video;
        public static final int ll_btn_myattention = R.id.ll_btn_myattention;
        public static final int ll_btn_myshop = R.id.ll_btn_myshop;
        public static final int ll_btn_mysubscribe = R.id.ll_btn_mysubscribe;
        public static final int ll_car_info = R.id.ll_car_info;
        public static final int ll_mine_insurance = R.id.ll_mine_insurance;
        public static final int ll_mine_repayment = R.id.ll_mine_repayment;
        public static final int rl_follow_car_more = R.id.rl_follow_car_more;
        public static final int rl_mine_feedback = R.id.rl_mine_feedback;
        public static final int rl_mine_order = R.id.rl_mine_order;
        public static final int rl_mine_serve = R.id.rl_mine_serve;
        public static final int rl_mine_setting = R.id.rl_mine_setting;
        public static final int rl_my_appointment_more = R.id.rl_my_appointment_more;
        public static final int rl_user_info = R.id.rl_user_info;
        public static final int tip_login = R.id.tip_login;
        public static final int tv_car_state = R.id.tv_car_state;
        public static final int tv_follow_car_subscribe = R.id.tv_follow_car_subscribe;
        public static final int tv_userphone = R.id.tv_userphone;
        /**
         * Same value as id.titlebar below; titlebar and title_bar further down are two separate
         * resources.
         */
        public static final int titlebar = R.id.titlebar;
        public static final int tv_btn_male = R.id.tv_btn_male;
        public static final int tv_btn_female = R.id.tv_btn_female;
        public static final int et_college = R.id.et_college;
        public static final int load_view = R.id.load_view;
        public static final int manual_add_college = R.id.manual_add_college;
        public static final int recy = R.id.recy;
        public static final int title_bar = R.id.title_bar;
        public static final int tv_college = R.id.tv_college;
        public static final int tv_industry = R.id.tv_industry;
    }

    /**
     * Layouts of the mine tab.
     */
    public static final class LayoutRes2 {
        /**
         * Besides the tab and followed-car layouts, this group holds the college and industry item
         * layouts.
         */
        public static final int mine_fragment_item_follow_car = R.layout.mine_fragment_item_follow_car;
        public static final int mine_fragment_mine = R.layout.mine_fragment_mine;
        public static final int mine_item_college = R.layout.mine_item_college;
        public static final int mine_item_industry = R.layout.mine_item_industry;
        /**
         * The coins animation draws on four groups: this layout, DrawableRes2.mine_add_coins,
         * StyleRes.addCoinsDialog and StringRes.mine_user_info_add_coins_anim.
         */
        public static final int mine_layout_add_coins_anim = R.layout.mine_layout_add_coins_anim;
    }

    /**
     * Drawables of the mine tab.
     */
    public static final class DrawableRes2 {
        public static final int mine_car_list_order_bg_accent = R.drawable.mine_car_list_order_bg_accent;
        public static final int mine_car_list_order_bg_big = R.drawable.mine_car_list_order_bg_big;
        /**
         * Also listed as drawable.mine_default_avatar_img, with the same value.
         */
        public static final int mine_default_avatar_img = R.drawable.mine_default_avatar_img;
        public static final int mine_ic_jx = R.drawable.mine_ic_jx;
        public static final int mine_add_coins = R.drawable.mine_add_coins;
    }

    /**
     * Views of the user info screens.
     */
    public static final class id {
        /**
         * The lowercase group names match R's own nested names, so AppResources.id.tv_name looks
         * like R.id.tv_name and holds the same value.
         */
        public static final int fl_btn_birth = R.id.fl_btn_birth;
        public static final int fl_btn_face = R.id.fl_btn_face;
        public static final int fl_btn_gender = R.id.fl_btn_gender;
        public static final int fl_btn_name = R.id.fl_btn_name;
        public static final int fl_btn_phone = R.id.fl_btn_phone;
        public static final int img_face = R.id.img_face;
        public static final int titlebar = R.id.titlebar;
        public static final int tv_birth = R.id.tv_birth;
        public static final int tv_gender = R.id.tv_gender;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_phone = R.id.tv_phone;
    }

    /**
     * Layouts of the user info screens.
     */
    public static final class layout {
        public static final int mine_activity_editinfo = R.layout.mine_activity_editinfo;
        public static final int mine_activity_phoneinfo = R.layout.mine_activity_phoneinfo;
        public static final int mine_activity_edit_other_info = R.layout.mine_activity_edit_other_info;
    }

    /**
     * Drawables of the user info screens.
     */
    public static final class drawable {
        public static final int mine_default_avatar_img = R.drawable.mine_default_avatar_img;
        public static final int mine_ic_album = R.drawable.mine_ic_album;
        public static final int mine_ic_camera = R.drawable.mine_ic_camera;
    }

    /**
     * Strings of the user info screens.
     */
    public static final class string {
        /**
         * Fields use the resource names exactly, including cameraDeniedTips and openStorageTips,
         * which have no mine_ prefix.
         */
        public static final int cameraDeniedTips = R.string.cameraDeniedTips;
        public static final int mine_camera = R.string.mine_camera;
        public static final int mine_failed_git = R.string.mine_failed_git;
        public static final int mine_gender_female = R.string.mine_gender_female;
        public static final int mine_gender_male = R.string.mine_gender_male;
        public static final int mine_pick_album = R.string.mine_pick_album;
        public static final int mine_take_failed = R.string.mine_take_failed;
        public static final int mine_tip_unbind = R.string.mine_tip_unbind;
        public static final int mine_title_info = R.string.mine_title_info;
        public static final int mine_upload_exception = R.string.mine_upload_exception;
        public static final int mine_uploading = R.string.mine_uploading;
        public static final int openStorageTips = R.string.openStorageTips;
        public static final int mine_title_phone = R.string.mine_title_phone;
        public static final int mine_title_name = R.string.mine_title_name;
        /**
         * Also in StringRes.mine_title_gender, with the same value.
         */
        public static final int mine_title_gender = R.string.mine_title_gender;
        public static final int mine_hint_name = R.string.mine_hint_name;
        public static final int mine_save = R.string.mine_save;
    }

    /**
     * The gender screen.
     */
    public static final class LayoutRes {
        /**
         * Besides the gender fragment, this group holds the college and industry fragment layouts
         * and the empty view shown by the college list.
         */
        public static final int mine_fragment_gender = R.layout.mine_fragment_gender;
        public static final int mine_fragment_college = R.layout.mine_fragment_college;
        public static final int mine_fragment_industry = R.layout.mine_fragment_industry;
        public static final int mine_layout_college_empty_view = R.layout.mine_layout_college_empty_view;
    }

    /**
     * Holds the gender title and no-gender tip, the college and industry labels, and the coins
     * animation text.
     */
    public static final class StringRes {
        public static final int mine_title_gender = R.string.mine_title_gender;
        public static final int mine_tip_no_gender = R.string.mine_tip_no_gender;
        public static final int mine_user_info_college = R.string.mine_user_info_college;
        public static final int mine_user_info_industry = R.string.mine_user_info_industry;
        public static final int mine_user_info_add_coins_anim = R.string.mine_user_info_add_coins_anim;
    }

    /**
     * The only menu resource in these groups, the save menu.
     */
    public static final class MenuRes {
        public static final int mine_menu_save = R.menu.mine_menu_save;
    }

    /**
     * None of its entries appear in DrawableRes2 or drawable.
     */
    public static final class DrawableRes {
        public static final int mine_ic_selected_orange = R.drawable.mine_ic_selected_orange;
        public static final int mine_ic_clear = R.drawable.mine_ic_clear;
    }
}
