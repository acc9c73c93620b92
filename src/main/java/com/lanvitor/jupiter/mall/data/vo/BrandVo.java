/*
 * Holds a brand tree read-only: it has getters only, with no setters or constructor, so every
 * field stays null unless something writes the private fields directly.
 */
package com.lanvitor.jupiter.mall.data.vo;

import java.util.List;

/**
 * A brand pick as the brand picker returns it: the brands, each with its series, each series with
 * its models.
 */
public class BrandVo {

    private List<Items> items;

    public List<Items> getItems() {
        return items;
    }

    /** A brand and its series. */
    public static class Items {
        private String name;
        private String code;
        /**
         * A brand's series use Item, the same type its models use.
         */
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

    /** A series (with its models) or a model. */
    public static class Item {
        private String name;
        private String code;
        /**
         * Item lists Item, so the type sets no depth limit, and a walker must expect any level's
         * list to be null.
         */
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
