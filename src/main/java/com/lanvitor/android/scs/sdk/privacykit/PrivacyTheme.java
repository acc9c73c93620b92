/*
 * Read-only set of colour ints for the privacy dialogs. The fields have getters only, so every
 * instance carries the same values.
 */
package com.lanvitor.android.scs.sdk.privacykit;

import android.graphics.Color;

/**
 * The colours of the consent dialog and the permission screen.
 */
public class PrivacyTheme {

    /**
     * parseColor runs for each new instance and throws IllegalArgumentException on a malformed
     * string, so these literals must stay in a form it accepts.
     */
    private int titleColor = Color.parseColor("#333333");
    private int contentColor = Color.parseColor("#666666");
    private int linkColor = Color.parseColor("#FF6A00");
    private int negativeTextColor = Color.parseColor("#666666");
    private int negativeBackgroundColor = Color.parseColor("#F5F5F5");
    private int positiveTextColor = Color.WHITE;
    private int positiveBackgroundColor = Color.parseColor("#FF6A00");
    /**
     * The second-step actions have text colours only; no background colour is kept for them.
     */
    private int negativeSecondTextColor = Color.parseColor("#999999");
    private int positiveSecondTextColor = Color.parseColor("#FF6A00");

    public int getTitleColor() {
        return titleColor;
    }

    public int getContentColor() {
        return contentColor;
    }

    public int getLinkColor() {
        return linkColor;
    }

    public int getNegativeTextColor() {
        return negativeTextColor;
    }

    public int getNegativeBackgroundColor() {
        return negativeBackgroundColor;
    }

    public int getPositiveTextColor() {
        return positiveTextColor;
    }

    public int getPositiveBackgroundColor() {
        return positiveBackgroundColor;
    }

    public int getNegativeSecondTextColor() {
        return negativeSecondTextColor;
    }

    public int getPositiveSecondTextColor() {
        return positiveSecondTextColor;
    }
}
