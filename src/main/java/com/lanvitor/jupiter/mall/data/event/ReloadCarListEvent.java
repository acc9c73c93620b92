package com.lanvitor.jupiter.mall.data.event;

/**
 * 二次搜索
 */
public class ReloadCarListEvent {
    // 暂时没有需要赋值的字段
    public ReloadCarListEvent() {
    }
}
