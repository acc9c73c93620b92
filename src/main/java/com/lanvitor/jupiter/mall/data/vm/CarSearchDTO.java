/*
 * Turns the allSeries strings into CarSearchVO objects, one per string, in the same order.
 */
package com.lanvitor.jupiter.mall.data.vm;

import com.lanvitor.jupiter.mall.data.vo.CarSearchVO;

import java.util.ArrayList;
import java.util.List;

import retrofit2.ext.Transformable;

public final class CarSearchDTO implements Transformable<List<CarSearchVO>> {

    private List<String> allSeries;

    @Override
    public List<CarSearchVO> transform() {
        List<CarSearchVO> vos = new ArrayList<>();
        // A null allSeries makes this loop throw NullPointerException.
        for (String series: allSeries) {
            vos.add(new CarSearchVO(series));
        }
        return vos;
    }
}
