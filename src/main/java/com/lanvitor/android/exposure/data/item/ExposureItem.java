/*
 * Values an exposure-tracked list item supplies to describe the shown object.
 */
package com.lanvitor.android.exposure.data.item;

public interface ExposureItem {
    public String getBizcode();

    public String getObId();

    public int getObType();

    public String getRequestId();


    public int getRecyItemType();
}
