/*
 * Event carrying a car id and an optional ACTION_ADD or ACTION_DELETE action, plus an origin flag
 * and a free tag for listeners.
 */
package com.lanvitor.jupiter.mall.data.event;

public class AddPkCarEvent {

    public static final String ACTION_ADD = "ACTION_ADD";

    public static final String ACTION_DELETE = "ACTION_DELETE";

    public boolean fromOutSide = false;

    public String carId;

    public String action;

    public Object tag;

    public AddPkCarEvent(String carId) {
        this.carId = carId;
    }

    public AddPkCarEvent(String carId, String action) {
        this.carId = carId;
        this.action = action;
    }
}
