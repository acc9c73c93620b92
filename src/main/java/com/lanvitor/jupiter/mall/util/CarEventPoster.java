/*
 * Posts events on the default EventBus. A filter change posts a bare NewCarFilterEvent. Adding or
 * deleting a compared car posts an AddPkCarEvent carrying the car id and the ACTION_ADD or
 * ACTION_DELETE action string, always flagged fromOutSide.
 */
package com.lanvitor.jupiter.mall.util;

import com.lanvitor.jupiter.mall.data.event.AddPkCarEvent;
import com.lanvitor.jupiter.mall.data.event.NewCarFilterEvent;

import org.greenrobot.eventbus.EventBus;

public class CarEventPoster {

    public static void postNewCarFilter() {
        EventBus.getDefault().post(new NewCarFilterEvent());
    }

    public static void postAddPkCar(String carId) {
        postPkCarEvent(carId, "ACTION_ADD");
    }

    public static void postDeletePkCar(String carId) {
        postPkCarEvent(carId, "ACTION_DELETE");
    }

    private static void postPkCarEvent(String carId, String action) {
        AddPkCarEvent event = new AddPkCarEvent(carId, action);
        event.fromOutSide = true;
        EventBus.getDefault().post(event);
    }
}
