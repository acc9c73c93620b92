package com.lanvitor.jupiter.mall.data.vo;

import java.util.List;

/**
 * 品牌选择的结果：品牌列表，每个品牌下是车系，车系下是车型。
 */
public class BrandVo {
    private List<Items> items;

    public List<Items> getItems() {
        return items;
    }

    /**
     * 一个品牌
     */
    public static class Items {
        private String name;
        private String code;
        private List<Item> items;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public List<Item> getItems() {
            return items;
        }
    }

    /**
     * 车系或车型
     */
    public static class Item {
        private String name;
        private String code;
        private List<Item> items;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public List<Item> getItems() {
            return items;
        }
    }
}
