/*
 * A mutable holder for the switch's on colour.
 */
package com.lanvitor.sysmsglib.ui.switchbutton;

import android.graphics.Color;

/**
 * How a SwitchButton is drawn: the accent colour of its track when on.
 */
public class SwitchButtonConfiguration {

    /**
     * Default green. setAccentColor takes a packed ARGB int.
     */
    private int accentColor = Color.parseColor("#14DB67");

    public int getAccentColor() {
        return accentColor;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }
}
