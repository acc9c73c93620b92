/*
 * Groups the picker's resource ids into nested classes named after the resource kind, mirroring
 * R's own layout, id, string, color and drawable classes, so callers can name a resource by kind.
 * Each field is copied from R when its nested class is first loaded, so its value always matches R
 * in the same build. A resource added to R is not reachable here until a matching line is added to
 * the right nested class.
 */
package com.lanvitor.citypicker;

/**
 * Resource ids of the city picker, by kind; each one is the generated R value of the same name.
 */
public final class CityPickerResources {

    /**
     * Ten layouts, all with the citypicker_ prefix; each constant's name is the same as the
     * layout's name.
     */
    public static final class ResLayout {
        public static final int citypicker_area_content = R.layout.citypicker_area_content;
        public static final int citypicker_area_index_title = R.layout.citypicker_area_index_title;
        public static final int citypicker_area_second_content = R.layout.citypicker_area_second_content;
        public static final int citypicker_area_second_footer = R.layout.citypicker_area_second_footer;
        public static final int citypicker_area_second_header = R.layout.citypicker_area_second_header;
        public static final int citypicker_area_second_title = R.layout.citypicker_area_second_title;
        public static final int citypicker_fragment_areapicker = R.layout.citypicker_fragment_areapicker;
        public static final int citypicker_fragment_platecity = R.layout.citypicker_fragment_platecity;
        public static final int citypicker_fragment_secondpicker = R.layout.citypicker_fragment_secondpicker;
        public static final int citypicker_plate_content = R.layout.citypicker_plate_content;
    }

    /**
     * indexListView, load_view and lv_index also appear in R2.id; both copies read the same R
     * value, so they are always equal.
     */
    public static final class ResId {
        public static final int gps_main = R.id.gps_main;
        public static final int gps_sub = R.id.gps_sub;
        public static final int hot_container = R.id.hot_container;
        public static final int indexListView = R.id.indexListView;
        public static final int load_view = R.id.load_view;
        public static final int location_wrapper = R.id.location_wrapper;
        public static final int lv_index = R.id.lv_index;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_plate_name = R.id.tv_plate_name;
        public static final int tv_title = R.id.tv_title;
    }

    public static final class ResString {
        public static final int citypicker_tip_nolocation = R.string.citypicker_tip_nolocation;
        public static final int citypicker_tip_nolocation_retry = R.string.citypicker_tip_nolocation_retry;
    }

    /**
     * These are colour resource ids, not colour values; resolve them through a Context's resources
     * before use.
     */
    public static final class ResColor {
        public static final int segment_newSelectColor = R.color.segment_newSelectColor;
        public static final int style_black_1 = R.color.style_black_1;
    }

    public static final class ResDrawable {
        public static final int citypicker_ic_selected_black = R.drawable.citypicker_ic_selected_black;
        public static final int grey_radius_btn = R.drawable.grey_radius_btn;
    }
}
