package com.lanvitor.jupiter.mall;

/**
 * The view ids the car list binds with @BindView(R2.id...), as constants. Its generated binding
 * (CarListFragment_ViewBinding) looks up recycler_view, refresh_layout, load_view and nav_menu
 * where the annotations name recyclerView, ptrFrameLayout, ly_load_failed_view and navMenuView:
 * those four point at the ids the binding uses; the others are the R value of the same name.
 */
public final class R2 {

    public static final class id {
        public static final int recyclerView = R.id.recycler_view;
        public static final int ptrFrameLayout = R.id.refresh_layout;
        public static final int ly_load_failed_view = R.id.load_view;
        public static final int navMenuView = R.id.nav_menu;
        public static final int tv_btn_city = R.id.tv_btn_city;
        public static final int tv_search = R.id.tv_search;
        public static final int img_top = R.id.img_top;
        public static final int change_view = R.id.change_view;
        public static final int img_pk = R.id.img_pk;
        public static final int area_btn_search = R.id.area_btn_search;
    }
}
