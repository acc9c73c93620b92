/*
 * Used-car search event with a keyword and origin, FROM_HOME (0) or FROM_SEARCH (1); the
 * constructor leaves isSecondLevel false.
 */
package com.lanvitor.jupiter.mall.data.event;

/**
 * 搜索车型事件
 */
public class SearchUsedCarEvent {
    public static final int FROM_HOME = 0;
    public static final int FROM_SEARCH = 1;

    public int from = FROM_HOME;

    public String keyword;
    public boolean isSecondLevel;

    public SearchUsedCarEvent(String keyword, int from) {
        this.keyword = keyword;
        this.from = from;
    }
}
