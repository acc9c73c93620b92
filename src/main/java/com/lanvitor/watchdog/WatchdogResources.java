/*
 * Holds resource ids for the watchdog UI as int constants, grouped by resource kind in nested
 * classes: colors, drawables, strings, styles, attributes, dimensions, view ids and layouts. The
 * values are literals, so code using them gets these exact numbers rather than ids looked up at
 * run time. Styleable pairs an attribute array with index constants, and each CardView_* index
 * selects the array slot whose value it names.
 */
package com.lanvitor.watchdog;

public final class WatchdogResources {
    public static final class ColorRes {

        public static final int base_bg = 2131099709;

        public static final int base_colorAccent = 2131099710;

        public static final int base_colorPrimary = 2131099711;

        public static final int base_colorPrimaryDark = 2131099712;

        public static final int base_color_light_blue = 2131099713;

        public static final int cardview_dark_background = 2131099753;

        public static final int cardview_light_background = 2131099754;

        public static final int cardview_shadow_end_color = 2131099755;

        public static final int cardview_shadow_start_color = 2131099756;

        public static final int color_blue = 2131099795;

        public static final int color_green = 2131099814;

        public static final int color_red = 2131099825;

        public static final int color_violet = 2131099829;

        public static final int color_white = 2131099830;
    }

    public static final class DrawableRes {

        public static final int btn_switch_shape = 2131230949;

        public static final int ic_app_center = 2131231056;

        public static final int pbar_shape = 2131231495;
    }

    public static final class StringRes {

        public static final int app_name = 2131689514;

        public static final int request_method_get = 2131690205;

        public static final int request_method_post = 2131690206;

        public static final int response_code = 2131690207;
    }

    public static final class StyleRes {

        public static final int Base_CardView = 2131755028;

        public static final int CardView = 2131755185;

        public static final int CardView_Dark = 2131755186;

        public static final int CardView_Light = 2131755187;
    }

    /**
     * Attribute ids; all but cardViewStyle also appear in Styleable.CardView, from slot 2 onward
     * and in the same order.
     */
    public static final class AttrRes {

        public static final int cardBackgroundColor = 2130968683;

        public static final int cardCornerRadius = 2130968684;

        public static final int cardElevation = 2130968685;

        public static final int cardMaxElevation = 2130968686;

        public static final int cardPreventCornerOverlap = 2130968687;

        public static final int cardUseCompatPadding = 2130968688;

        public static final int cardViewStyle = 2130968689;

        public static final int contentPadding = 2130968728;

        public static final int contentPaddingBottom = 2130968729;

        public static final int contentPaddingLeft = 2130968730;

        public static final int contentPaddingRight = 2130968731;

        public static final int contentPaddingTop = 2130968732;
    }

    /**
     * Unlike the other groups, the int constants here are positions in an array, not resource ids.
     */
    public static final class Styleable {

        /**
         * The two android-prefixed indices take slots 0 and 1, with minWidth at 0 and minHeight at
         * 1.
         */
        public static final int CardView_android_minHeight = 1;

        public static final int CardView_android_minWidth = 0;

        /**
         * For example cardBackgroundColor is 2, and CardView[2] holds the same number as
         * AttrRes.cardBackgroundColor; indices 3 to 12 likewise match the later AttrRes entries.
         */
        public static final int CardView_cardBackgroundColor = 2;

        public static final int CardView_cardCornerRadius = 3;

        public static final int CardView_cardElevation = 4;

        public static final int CardView_cardMaxElevation = 5;

        public static final int CardView_cardPreventCornerOverlap = 6;

        public static final int CardView_cardUseCompatPadding = 7;

        public static final int CardView_contentPadding = 8;

        public static final int CardView_contentPaddingBottom = 9;

        public static final int CardView_contentPaddingLeft = 10;

        public static final int CardView_contentPaddingRight = 11;

        public static final int CardView_contentPaddingTop = 12;

        /**
         * Thirteen entries, slots 0 to 12, one for each index constant above; any change to their
         * order must be matched in those constants.
         */
        public static final int[] CardView = {
                16843071, 16843072, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968728, 2130968729, 2130968730, 2130968731, 2130968732
        };
    }

    public static final class DimenRes {

        public static final int cardview_compat_inset_shadow = 2131165359;

        public static final int cardview_default_elevation = 2131165360;

        public static final int cardview_default_radius = 2131165361;
    }

    public static final class IdRes {

        public static final int btn_network_finish = 2131296404;

        public static final int pgb_on_working = 2131297178;

        public static final int recy_function_checked = 2131297307;

        public static final int tv_item_Menu = 2131297695;
    }

    public static final class LayoutRes {

        public static final int interceptor_switch_btn = 2131427515;

        public static final int menu_checked_window_layout = 2131427661;

        /**
         * CheckedItemAdapter inflates this layout for each row and looks up IdRes.tv_item_Menu
         * inside it.
         */
        public static final int recy_menu_checked_item_layout = 2131427885;
    }
}
