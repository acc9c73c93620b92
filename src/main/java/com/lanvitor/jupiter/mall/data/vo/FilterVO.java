/*
 * Models one filter choice or filter row for car search. The row layout comes from itemType, the
 * data kind from filterDataType, and selected sub-tags live in tags. Factory methods build the
 * keyword, city and brand entries with default labels. clone makes a copy whose tags can change
 * without touching the source, and FilterTagMap adds removal of an entry by its value.
 */
package com.lanvitor.jupiter.mall.data.vo;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FilterVO implements MultiItemEntity, Serializable {

    public static final String KEY_PRICE = "newPrice";
    public static final String KEY_MILE_AGE = "mileage";
    public static final String KEY_CAR_AGE = "carAge";
    public static final int DATA_TYPE_BRAND = 1;
    public static final int DATA_TYPE_CITY = 2;

    public static final int TYPE_ROW_1_TITILE = 0;
    public static final int TYPE_ROW_2 = 1;
    public static final int TYPE_ROW_3 = 2;
    public static final int TYPE_ROW_SHAPE = 3;
    public static final int TYPE_ROW_WITH_ARROW = 4;
    public static final int TYPE_ROW_SLIDER = 5;
    public static final int TYPE_ROW_COLOR = 6;
    public String value;
    public String addition;
    public String title;
    public String showName;
    public String imageUrl;
    public String unitString;
    public boolean selection;
    //回填规则是，key 为 parentCode, value 为 filterCode
    public FilterTagMap tags = new FilterTagMap();
    public int itemType;
    public String key;
    public int filterDataType;
    public int unit;

    public String navImgUrl;

    public FilterVO() {
    }

    /**
     * The first argument fills filterDataType, not itemType, and the title goes into showName.
     */
    public FilterVO(int type, String title, String key, int itemType) {
        this.filterDataType = type;
        this.showName = title;
        this.key = key;
        this.itemType = itemType;
    }

    public FilterVO(String value) {
        this.value = value;
    }

    public static class FilterTagMap extends HashMap<String, String>{

        /**
         * Walks the entries, removes only the first one whose value equals killValue, and returns
         * true. When several keys share that value, which one is removed depends on HashMap
         * iteration order. A null killValue never matches, because entries with null values are
         * skipped.
         */
        public boolean removeByValue(String killValue) {
            Set<Entry<String, String>> entries = entrySet();
            if (entries != null) {
                Iterator<Entry<String, String>> iterator = entries.iterator();
                while (iterator.hasNext()) {
                    Entry<String, String> entry = iterator.next();
                    if (entry != null && entry.getValue() != null && entry.getValue().equals(killValue)) {
                        // Removing through the iterator keeps the ongoing iteration valid instead
                        // of throwing ConcurrentModificationException.
                        iterator.remove();
                        return true;
                    }
                }
            }
            return false;
        }
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public static FilterVO newKeywordInstance(String keyword) {
        FilterVO keywordTV = new FilterVO();
        // An empty or null keyword shows the placeholder prompt and leaves value null, so value is
        // non-null only when a real keyword was given.
        keywordTV.showName = TextUtils.isEmpty(keyword) ? "想买什么车" : keyword;
        keywordTV.value = TextUtils.isEmpty(keyword) ? null : keyword;
        return keywordTV;
    }

    public static FilterVO newCityInstance(String cityName) {
        FilterVO cityVO = new FilterVO();
        // Without a city name the label falls back to the nationwide default text.
        cityVO.showName = TextUtils.isEmpty(cityName) ? "全国" : cityName;
        cityVO.itemType = FilterVO.TYPE_ROW_WITH_ARROW;
        cityVO.filterDataType = FilterVO.DATA_TYPE_CITY;
        return cityVO;
    }

    public static FilterVO newBrandInstance() {
        FilterVO brandVO = new FilterVO();
        brandVO.showName = "品牌";
        brandVO.itemType = FilterVO.TYPE_ROW_WITH_ARROW;
        brandVO.filterDataType = FilterVO.DATA_TYPE_BRAND;
        return brandVO;
    }

    @Override
    public FilterVO clone(){
        FilterVO filterVO = new FilterVO();
        filterVO.itemType = this.itemType;
        filterVO.key = this.key;
        filterVO.showName = this.showName;
        filterVO.value = this.value;
        filterVO.imageUrl = this.imageUrl;
        filterVO.addition = this.addition;
        filterVO.unit = this.unit;
        filterVO.unitString = this.unitString;
        filterVO.title = this.title;
        filterVO.selection = this.selection;
        filterVO.filterDataType = this.filterDataType;
        filterVO.navImgUrl = this.navImgUrl;
        // A new map with the same entries is built, so adding or removing tags on the copy leaves
        // the source's tags untouched; the String keys and values themselves are shared.
        FilterTagMap filterTagMap = new FilterTagMap();
        for (Map.Entry<String, String> entry : tags.entrySet()) {
            filterTagMap.put(entry.getKey(), entry.getValue());
        }
        filterVO.tags = filterTagMap;
        return filterVO;
    }
}
