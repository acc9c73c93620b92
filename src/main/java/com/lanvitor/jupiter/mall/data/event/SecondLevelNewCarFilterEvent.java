package com.lanvitor.jupiter.mall.data.event;

/**
 * 搜索新车二网列表车型事件
 */
public class SecondLevelNewCarFilterEvent {
    // 暂时没有需要赋值的字段
    public SecondLevelNewCarFilterEvent() {
    }
}
