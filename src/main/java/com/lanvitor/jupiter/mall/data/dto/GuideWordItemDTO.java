package com.lanvitor.jupiter.mall.data.dto;

/**
 * Field names mirror the response JSON keys. jumpType is compared against the JUMP_TYPE_ constants
 * declared below.
 */
public class GuideWordItemDTO {

    public String wid;

    public String searchWord;

    public String guidePic; //引导词图片 可能为空

    public boolean status; //true展示图片，false展示文字

    /**
     * Holds one of the JUMP_TYPE_ values. Any other value is passed through unchanged.
     */
    public String jumpType; //跳转类型： NONE无跳转，LINK超链接跳转，CONDITION带给筛选条件跳转 【参考 JUMP_TYPE开头静态变量】

    public String jumpLink; //跳转路径
    /**
     * 搜索词引导跳转
     * 无跳转
     */
    public static final String JUMP_TYPE_NONE = "NONE";

    /**
     * 搜索词引导跳转
     * 超链接跳转
     */
    public static final String JUMP_TYPE_LINK = "LINK";
    /**
     * 搜索词引导跳转
     * 带给筛选条件跳转
     */
    public static final String JUMP_TYPE_CONDITION = "CONDITION";
}
