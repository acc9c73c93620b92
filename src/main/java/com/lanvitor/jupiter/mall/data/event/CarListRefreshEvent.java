package com.lanvitor.jupiter.mall.data.event;

/**
 * 列表刷新
 */
public class CarListRefreshEvent {

    // 暂时没有需要赋值的字段
    public CarListRefreshEvent() {
    }
}
