/*
 * Holds the mine screens' view ids in one id group, for use in @BindView. Unlike AppResources, R
 * here is not imported, so it refers to com.lanvitor.jupiter.mine.R in this package. An annotation
 * argument must be a constant expression, so a field here works in @BindView only while the R
 * field it copies is a constant. The id list is not the same as AppResources.IdRes: some ids are
 * only here, some only there.
 */
package com.lanvitor.jupiter.mine;

/**
 * The view ids the mine screens bind with @BindView(R2.id...), as constants; each one is the
 * generated R value of the same name.
 */
public final class R2 {

    /**
     * Only view ids are here; layouts, strings and drawables are reached through AppResources
     * instead.
     */
    public static final class id {
        /**
         * titlebar and title_bar (below) are separate ids; a binding must use the name its layout
         * defines.
         */
        public static final int titlebar = R.id.titlebar;
        public static final int load_view = R.id.load_view;
        public static final int recy = R.id.recy;
        /**
         * refresh_layout, fl_border, fl_car_status and rv_follow_car are only in this class, not
         * in AppResources.
         */
        public static final int refresh_layout = R.id.refresh_layout;
        public static final int tv_btn_male = R.id.tv_btn_male;
        public static final int et_college = R.id.et_college;
        public static final int title_bar = R.id.title_bar;
        public static final int tv_btn_female = R.id.tv_btn_female;
        public static final int fl_border = R.id.fl_border;
        public static final int fl_btn_birth = R.id.fl_btn_birth;
        public static final int fl_btn_face = R.id.fl_btn_face;
        public static final int fl_btn_gender = R.id.fl_btn_gender;
        public static final int fl_btn_name = R.id.fl_btn_name;
        public static final int fl_btn_phone = R.id.fl_btn_phone;
        public static final int fl_car_status = R.id.fl_car_status;
        public static final int img_avatar = R.id.img_avatar;
        public static final int img_car = R.id.img_car;
        public static final int img_face = R.id.img_face;
        public static final int img_video = R.id.img_video;
        public static final int ll_btn_myattention = R.id.ll_btn_myattention;
        public static final int ll_btn_myshop = R.id.ll_btn_myshop;
        public static final int ll_btn_mysubscribe = R.id.ll_btn_mysubscribe;
        public static final int ll_car_info = R.id.ll_car_info;
        public static final int ll_follow_car = R.id.ll_follow_car;
        public static final int ll_mine_insurance = R.id.ll_mine_insurance;
        public static final int ll_mine_order = R.id.ll_mine_order;
        public static final int ll_mine_repayment = R.id.ll_mine_repayment;
        public static final int ll_my_appointment = R.id.ll_my_appointment;
        public static final int mine_fl_msg_container = R.id.mine_fl_msg_container;
        public static final int rl_follow_car_more = R.id.rl_follow_car_more;
        public static final int rl_mine_feedback = R.id.rl_mine_feedback;
        public static final int rl_mine_order = R.id.rl_mine_order;
        public static final int rl_mine_serve = R.id.rl_mine_serve;
        public static final int rl_mine_setting = R.id.rl_mine_setting;
        public static final int rl_my_appointment_more = R.id.rl_my_appointment_more;
        public static final int rl_user_info = R.id.rl_user_info;
        public static final int rv_follow_car = R.id.rv_follow_car;
        public static final int tip_login = R.id.tip_login;
        /**
         * This is tv_appointment_car_state; AppResources.IdRes has tv_car_state, a different
         * resource.
         */
        public static final int tv_appointment_car_state = R.id.tv_appointment_car_state;
        public static final int tv_birth = R.id.tv_birth;
        public static final int tv_follow_car_more = R.id.tv_follow_car_more;
        public static final int tv_gender = R.id.tv_gender;
        public static final int tv_location = R.id.tv_location;
        public static final int tv_my_appointment = R.id.tv_my_appointment;
        public static final int tv_name = R.id.tv_name;
        /**
         * The three count views, for follows, shops and subscriptions, are only reachable through
         * this class.
         */
        public static final int tv_num_follow = R.id.tv_num_follow;
        public static final int tv_num_shop = R.id.tv_num_shop;
        public static final int tv_num_subscribe = R.id.tv_num_subscribe;
        public static final int tv_phone = R.id.tv_phone;
        public static final int tv_series = R.id.tv_series;
        /**
         * The store distance, location and name views fill the appointment row with values such as
         * AppointmentShopDTO's distanceStr and shopAddress.
         */
        public static final int tv_store_distance = R.id.tv_store_distance;
        public static final int tv_store_location = R.id.tv_store_location;
        public static final int tv_store_name = R.id.tv_store_name;
        public static final int tv_userphone = R.id.tv_userphone;
    }
}
