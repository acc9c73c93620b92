package com.lanvitor.jupiter.mall.data.event;

/**
 * 搜索二手车型事件
 */
public class UsedCarFilterEvent {
    // 暂时没有需要赋值的字段
    public UsedCarFilterEvent() {
    }
}
