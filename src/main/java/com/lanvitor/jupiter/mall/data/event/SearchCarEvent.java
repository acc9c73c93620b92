/*
 * Car search event carrying a keyword and its origin, FROM_HOME (0, the default) or FROM_SEARCH
 * (1).
 */
package com.lanvitor.jupiter.mall.data.event;

/**
 * 搜索车型事件
 */
public class SearchCarEvent {
    public static final int FROM_HOME = 0;
    public static final int FROM_SEARCH = 1;

    public int from = FROM_HOME;

    public String keyword;

    public SearchCarEvent(String keyword, int from) {
        this.keyword = keyword;
        this.from = from;
    }
}
