/*
 * A region entry (name, code, optional nested levelList) that serves both as a row in a multi-type
 * list and as an indexable entity. The index field is name, so getFieldIndexBy and setFieldIndexBy
 * read and write name directly.
 */
package com.lanvitor.jupiter.mine.data.vo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

import me.yokeyword.indexablerv.IndexableEntity;

public final class AreaVO implements MultiItemEntity, Serializable, IndexableEntity {

    public static final int TYPE_CITY = -96;
    public static final int TYPE_TITLE = -95;

    public String name;
    public String code;
    public List<AreaVO> levelList;
    /**
     * Entries default to TYPE_CITY, and setItemType can switch one to TYPE_TITLE; getItemType
     * returns whatever was last set.
     */
    public int itemType = TYPE_CITY;
    public String firstLetter;


    public AreaVO() {
    }

    public AreaVO(String name){
        this.name = name;
    }

    public AreaVO(String name,String code){
        this.name = name;
        this.code = code;
    }

    @Override
    public String getFieldIndexBy() {
        return this.name;
    }

    @Override
    public void setFieldIndexBy(String s) {
        this.name = s;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {

    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }
}
