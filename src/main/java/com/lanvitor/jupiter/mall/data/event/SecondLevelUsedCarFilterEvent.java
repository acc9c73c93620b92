package com.lanvitor.jupiter.mall.data.event;

/**
 * 搜索二手车二网列表车型事件
 */
public class SecondLevelUsedCarFilterEvent {
    // 暂时没有需要赋值的字段
    public SecondLevelUsedCarFilterEvent() {
    }
}
