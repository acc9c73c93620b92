/*
 * Two public fields and no logic; a null tip is left to callers.
 */
package com.lanvitor.citypicker.data.vo;

/**
 * Whether the city has a shop for the car, and the tip to show.
 */
public class HasCityShopVO {
    public boolean fit;
    public String tip;
}
