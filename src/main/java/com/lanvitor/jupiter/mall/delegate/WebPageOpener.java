/*
 * Forwards a car id to the MallNavigator singleton, which formats it into the shop detail URL.
 */
package com.lanvitor.jupiter.mall.delegate;

import android.content.Context;

import com.lanvitor.jupiter.mall.MallNavigator;

/**
 * 网页打开器
 */
public class WebPageOpener {
    public static void open(Context ctx, String carId){
        MallNavigator.getInstance().openCarWebPage(ctx, carId);
    }
}
