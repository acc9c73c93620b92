/*
 * Marks an entry of a multi-type car list that also takes part in exposure tracking, and defines
 * the int codes its rows report as their item type.
 */
package com.lanvitor.jupiter.mall.data.vo;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lanvitor.android.exposure.data.item.ExposureItem;

public interface CarListItem extends MultiItemEntity, ExposureItem {
    int TYPE_CAR_ITEM_LARGE = 0;
    int TYPE_CAR_ITEM_SMALL = 1;
    int TYPE_IMAGE_IMAGE = 3;
    int TYPE_IMAGE_FIND_CAR_BANNER = 4;
    int TYPE_IMAGE_SELL_CAR_BANNER = 5;
    int TYPE_HOT_SEARCH = 6;
    int TYPE_RECOMMEND_SERIES = 7;
    int TYPE_LOCAL_TITLE = 8;

}
