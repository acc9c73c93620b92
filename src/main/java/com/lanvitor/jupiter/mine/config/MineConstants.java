/*
 * Holds constants shared by the mine feature, such as a page size of 20.
 */
package com.lanvitor.jupiter.mine.config;

/**
 * <pre>
 *      我的常量类
 * </pre>
 */
public class MineConstants {
    public static final int pageSize = 20;
    public static final String appKey = "YOUR_APP_KEY";
    // 车主模式名称
    public static final String carOwnerPatternName = "carOwnerPattern";
}
