/*
 * Holds one filter menu entry with its title, checked state and anchor; getItemType returns the
 * type field, so the list adapter picks the layout from it.
 */
package com.lanvitor.jupiter.mall.data.vo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class FilterMenuVO implements MultiItemEntity, Serializable{
    public static int FILTER_MENU_NORMAL = 0;
    public int anchor;
    public int type;
    public boolean checked;
    public String title;

    @Override
    public int getItemType() {
        return type;
    }
}
