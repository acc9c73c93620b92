package com.lanvitor.jupiter.mine.data.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的标签格式
 * 额度的格式为数字，0.00，分为关期限和关月租
 */
public class NewTagVO {

    public int rank;//排序

    public String name;//名称

    public String code;//编号

    public String title;//标题

    /**
     * Amounts are strings such as "0.00". Comparing them with "0" as text would not match, so
     * parse them or compare with "0.00".
     */
    public String fangbiaoM;//关期限，如果为0.00则不显示期限

    public String dunbiaoM;//关租金如果为0.00则不显示月租

    public String content;//内容，可以为空

    public String dateCreate;//创建日期

    /**
     * Both px lists start empty, never null at construction.
     */
    public List<Integer> fangbiaoMPx = new ArrayList<>();//关期限px值，前台解析使用

    public List<Integer> changtiaoMPx = new ArrayList<>();//关租金px值，前台解析使用

    public String changtiaoM;//长条模板出额度样式
}
