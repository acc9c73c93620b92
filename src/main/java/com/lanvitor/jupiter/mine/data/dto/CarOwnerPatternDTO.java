/*
 * Carries the car-owner mode flag, which CombineConsumerMineDTO writes into the app session store.
 */
package com.lanvitor.jupiter.mine.data.dto;

/**
 * 车主模式，0:车主版，1:服务版
 */
public class CarOwnerPatternDTO {

    public int carOwnerPattern;
}
