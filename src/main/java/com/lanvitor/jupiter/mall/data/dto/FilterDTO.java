/*
 * Flattens filter responses into one list of FilterVO rows for a filter panel. FilterDTO emits its
 * option items followed by an optional slider row. MoreDTO concatenates the rows of each
 * FilterBean group, where countPerLine decides whether a group yields a title row or a single
 * slider row, and which itemType its options get. ItemBean and Slider each build one FilterVO that
 * the group logic may then adjust.
 */
package com.lanvitor.jupiter.mall.data.dto;

import com.lanvitor.android.rxvm2.contract.Transformer;
import com.lanvitor.jupiter.mall.data.vo.FilterVO;

import java.util.ArrayList;
import java.util.List;

import retrofit2.ext.Transformable;

/**
 * 1. `values` 为筛选子项数组
 * 2. `slider` 为 滑动筛选器(挂在`values`后面)
 */
public final class FilterDTO implements Transformer<List<FilterVO>> {

    public int type;
    public List<ItemBean> values;
    public Slider slider;

    /**
     * Options keep input order and the slider, if present, is always last; null values are skipped
     * rather than failing.
     */
    @Override
    public List<FilterVO> transform() {
        List<FilterVO> filters = new ArrayList<>();
        if (values != null) {
            for (ItemBean bean :
                    values) {
                filters.add(bean.transform());
            }
        }
        if (slider != null) {
            filters.add(slider.transform());
        }
        return filters;
    }

    public static class ItemBean implements Transformable<FilterVO> {
        public String showName;
        public String value;
        public String imageUrl;
        public String addition;

        @Override
        public FilterVO transform() {
            FilterVO filterVO = new FilterVO();

            filterVO.showName = showName;
            filterVO.value = value;
            // Default option type; FilterBean.transform overwrites it for groups with two or three
            // per line.
            filterVO.itemType = 2;
            filterVO.imageUrl = imageUrl;
            filterVO.addition = addition;
            return filterVO;
        }
    }

    public static class Slider implements Transformable<FilterVO> {
        public int unit;
        public String values;
        public String unitStr;
        public boolean skip;

        public static int SKIP = 1;

        @Override
        public FilterVO transform() {
            FilterVO filterVO = new FilterVO();
            // Slider rows use itemType 5; the raw values string goes to addition unparsed, and
            // skip becomes filterDataType 1, otherwise 0.
            filterVO.itemType = 5;

            filterVO.addition = values;
            filterVO.unit = unit;
            filterVO.unitString = unitStr;
            filterVO.filterDataType = this.skip ? 1 : 0;
            return filterVO;
        }
    }

    public static class MoreDTO implements Transformer<List<FilterVO>> {

        //更多筛选列表
        public List<FilterBean> list;

        @Override
        public List<FilterVO> transform() {
            List<FilterVO> items = new ArrayList<>();
            // list must be non-null, since iterating null throws NullPointerException.
            for (FilterBean groups : list) {
                items.addAll(groups.transform());
            }
            return items;
        }

        public static class FilterBean implements Transformable<List<FilterVO>> {
            /**
             * 表示一行显示几个; 1, 2, 3;
             * 1 表示每行后面连接上滑动器 slider
             */
            public String countPerLine;
            public String title;
            public Slider slider;
            public List<ItemBean> values;
            public String key;

            /**
             * A countPerLine other than 1, null included, yields a title row with itemType 0
             * followed by the options. countPerLine 1 with a slider yields only the slider row,
             * tagged with title and key. Example: countPerLine 2, key bodyColor and three values
             * give a title row followed by three rows of itemType 6.
             */
            @Override
            public List<FilterVO> transform() {
                List<FilterVO> filterItems = new ArrayList<>();

                if (!"1".equals(countPerLine)) {
                    FilterVO filterVO = new FilterVO();
                    filterVO.itemType = 0;
                    filterVO.showName = title;
                    filterVO.value = key;
                    //1.添加标题
                    filterItems.add(filterVO);
                } else if (slider != null) {
                    //2.添加滑动器
                    FilterVO filterVO = slider.transform();

                    filterVO.title = title;
                    filterVO.key = key;

                    filterItems.add(filterVO);
                    return filterItems;
                }

                // With no values the result is just the title row, or empty when countPerLine is 1
                // and slider is null.
                if (values == null) {
                    return filterItems;
                }

                for (int i = 0; i < values.size(); i++) {
                    FilterVO filterItem = values.get(i).transform();
                    filterItem.key = key;
                    // Two per line gives itemType 1, or 6 for key bodyColor; three per line gives
                    // 2, or 3 for key carShapeCode; any other count leaves ItemBean's 2.
                    if ("2".equals(countPerLine)) {
                        filterItem.itemType = 1;
                        if ("bodyColor".equals(key)) {
                            filterItem.itemType = 6;
                        }
                    } else if ("3".equals(countPerLine)) {
                        if ("3".equals(countPerLine)) {
                            filterItem.itemType = 2;
                        }
                        if ("carShapeCode".equals(key)) {
                            filterItem.itemType = 3;
                        }
                    }
                    //4.筛选子项
                    filterItems.add(filterItem);
                }
                return filterItems;
            }
        }
    }
}
