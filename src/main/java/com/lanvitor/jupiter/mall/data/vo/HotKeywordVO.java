/*
 * Describes one hot search keyword with its jump type, its link and the search parameters to
 * apply; searchParams uses NoNullMap, so put never stores a null value.
 */
package com.lanvitor.jupiter.mall.data.vo;

import java.util.HashMap;
import java.util.Map;

public class HotKeywordVO {
    public static final String JUMP_TYPE_NONE = "NONE";
    public static final String JUMP_TYPE_CONDITION = "CONDITION";
    public static final String JUMP_TYPE_LINK = "LINK";

    public int id;
    public String hotSearchWord;
    public String jumpType;
    public String jumpLink;
    //key : 要制定的是FilterVO的key,
    //value：存放制定FilterVO的 addition，如果是车系：则放类似jsondata (不包含具体车系) 此处的key和赛选器的key一致
    //特殊的：searchText 标签应该放到这个map里面
    public Map<String, Object> searchParams = new NoNullMap();

    public int getId() {
        return id;
    }

    public String getHotSearchWord() {
        return hotSearchWord;
    }

    public Map<String, Object> getSearchParams() {
        return searchParams;
    }

    public static class NoNullMap extends HashMap<String, Object> {
        @Override
        public Object put(String key, Object value) {
            if (value == null) {
                return null;
            } else {
                return super.put(key, value);
            }
        }
    }

}
