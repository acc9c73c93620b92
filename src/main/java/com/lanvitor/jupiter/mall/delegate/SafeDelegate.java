/*
 * Guards PK add and remove requests. Null or empty car ids are dropped, and the rest are forwarded
 * as events through CarEventPoster.
 */
package com.lanvitor.jupiter.mall.delegate;

import android.text.TextUtils;

import com.lanvitor.jupiter.mall.util.CarEventPoster;

/**
 * 负责PK的添加与移除
 */
public class SafeDelegate {

    /**
     * 添加到PK表
     */
    public static void delegatePrimary(String carId) {
        if (!TextUtils.isEmpty(carId)) {
            CarEventPoster.postAddPkCar(carId);
        }
    }

    /**
     * 从列表中移除
     */
    public static void delegateSecondary(String carId) {
        if (!TextUtils.isEmpty(carId)) {
            CarEventPoster.postDeletePkCar(carId);
        }
    }
}
