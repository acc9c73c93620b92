/*
 * Holds a drawable resource and a text for an empty-state tip, both preset to defaults in the
 * field initializers. The nested builder creates one instance up front and writes into it
 * directly, so every build call on one builder returns that same object, and later setter calls
 * still change it.
 */
package com.lanvitor.sysmsglib;

import android.support.annotation.DrawableRes;

public class EmptyTip {
    @DrawableRes private int emptyImageRes = R.drawable.empty_image_common;
    private String emptyText = "您还没有收到此类消息~";

    private EmptyTip() {
    }

    public int getEmptyImageRes() {
        return emptyImageRes;
    }

    public String getEmptyText() {
        return emptyText;
    }

    public static class EmptyTipBuilder {

        private final EmptyTip tip;

        public EmptyTipBuilder() {
            tip = new EmptyTip();
        }

        public EmptyTipBuilder setEmptyImageRes(@DrawableRes int drawableRes) {
            tip.emptyImageRes = drawableRes;
            return this;
        }

        public EmptyTipBuilder setEmptyText(String emptyTip) {
            tip.emptyText = emptyTip;
            return this;
        }

        public EmptyTip build() {
            return tip;
        }
    }

}
