/*
 * Holds one entry of a car list menu, either a divider or a filter row depending on itemType, and
 * can be copied for independent editing.
 */
package com.lanvitor.jupiter.mall.data.vo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class CarListMenuVO implements MultiItemEntity, Serializable{
    public static final int TYPE_DIVIDE = 0;
    public static final int TYPE_FILTER = 1;

    //列表中的code，主要是用于服务器识别是什么排序规则
    public String code;
    public String realValue;
    //UI上的显示值
    public String showName;
    public String value;
    public int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    public CarListMenuVO(){}

    @Override
    public CarListMenuVO clone(){
        // Builds a new instance field by field instead of calling Object.clone, copying showName,
        // value, itemType and code; the copy shares the same String objects as the source.
        CarListMenuVO carListMenuVO = new CarListMenuVO();
        carListMenuVO.showName = this.showName;
        carListMenuVO.value = this.value;
        carListMenuVO.itemType = this.itemType;
        carListMenuVO.code = this.code;
        return carListMenuVO;
    }

}
