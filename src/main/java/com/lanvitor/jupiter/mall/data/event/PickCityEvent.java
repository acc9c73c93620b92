/*
 * Event with one flag telling listeners whether the city pick concerns new cars.
 */
package com.lanvitor.jupiter.mall.data.event;

public class PickCityEvent {

    public boolean isNewCar;

    public PickCityEvent(boolean isNewCar) {
        this.isNewCar = isNewCar;
    }
}
