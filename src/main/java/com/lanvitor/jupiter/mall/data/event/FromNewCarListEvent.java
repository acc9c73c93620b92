/*
 * Event carrying one flag telling listeners whether it comes from the new-car list.
 */
package com.lanvitor.jupiter.mall.data.event;

public class FromNewCarListEvent {
    public boolean isFromNewCarList;

    public FromNewCarListEvent(boolean isFromNewCarList) {
        this.isFromNewCarList = isFromNewCarList;
    }
}
