/*
 * String constants naming navigation events for home, buy, sell, message and mine, plus one that
 * highlights IM messages. Each value is its field name with a JX_ prefix.
 */
package com.lanvitor.jupiter.event;

// 定义导航相关的事件名字
public class NavigationKeys {
    public static final String NAVIGATION_HOME = "JX_NAVIGATION_HOME";
    public static final String NAVIGATION_BUY_BOTTOM = "JX_NAVIGATION_BUY_BOTTOM";
    public static final String NAVIGATION_SELL = "JX_NAVIGATION_SELL";
    public static final String NAVIGATION_MESSAGE = "JX_NAVIGATION_MESSAGE";
    public static final String NAVIGATION_MINE = "JX_NAVIGATION_MINE";

    public static final String IM_HIGHLIGHT_MESSAGE = "JX_IM_HIGHLIGHT_MESSAGE";
}
