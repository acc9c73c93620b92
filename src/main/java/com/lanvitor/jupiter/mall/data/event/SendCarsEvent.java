/*
 * Event holding a list of IMCarVO cars; the constructor stores the list reference as given and
 * getCars returns it.
 */
package com.lanvitor.jupiter.mall.data.event;

import com.lanvitor.jupiter.mall.data.vo.IMCarVO;

import java.util.List;

public class SendCarsEvent {

    private List<IMCarVO> cars;

    public SendCarsEvent(List<IMCarVO> cars) {
        this.cars = cars;
    }

    public List<IMCarVO> getCars() {
        return cars;
    }
}
