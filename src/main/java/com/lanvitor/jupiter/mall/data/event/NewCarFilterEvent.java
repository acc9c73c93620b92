package com.lanvitor.jupiter.mall.data.event;

/**
 * 搜索车型事件
 */
public class NewCarFilterEvent {
    // 暂时没有需要赋值的字段
    public NewCarFilterEvent() {
    }
}
