/*
 * Mirrors three ids of R.id under R2.id, with the same values as CityPickerResources.ResId for
 * those names.
 */
package com.lanvitor.citypicker;

/**
 * The view ids the picker binds with @BindView, as constants; each one is the generated R value of
 * the same name.
 */
public final class R2 {

    public static final class id {
        public static final int indexListView = R.id.indexListView;
        public static final int load_view = R.id.load_view;
        public static final int lv_index = R.id.lv_index;
    }
}
