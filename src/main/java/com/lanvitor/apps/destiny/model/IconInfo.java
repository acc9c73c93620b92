/*
 * A plain holder pairing a text label with a drawable resource id for an icon.
 */
package com.lanvitor.apps.destiny.model;

import android.support.annotation.DrawableRes;

/**
 * 图标信息
 */
public class IconInfo {

    public String label;

    @DrawableRes
    public int iconRes;
}
