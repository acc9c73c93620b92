/*
 * Option lists for the industry, marriage and degree profile fields. Each entry pairs an integer
 * key with its display text, and every list starts empty rather than null.
 */
package com.lanvitor.jupiter.mine.data.vo;

import java.util.ArrayList;
import java.util.List;

public class UserProfileComponentVO {
    public List<ComponentVO> industry = new ArrayList<>();
    public List<ComponentVO> marriage = new ArrayList<>();
    public List<ComponentVO> degree = new ArrayList<>();

    public static class ComponentVO {
        /**
         * itemKey : 2
         * itemValue : 金融
         */

        public int itemKey;
        public String itemValue;

    }
}
