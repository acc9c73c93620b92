/*
 * Event with one flag, isNewCar, set from the constructor's isNewOrShopCar argument.
 */
package com.lanvitor.jupiter.mall.data.event;

public class PickBrandEvent {
    public boolean isNewCar;

    public PickBrandEvent(boolean isNewOrShopCar) {
        this.isNewCar = isNewOrShopCar;
    }
}
