/*
 * Clickable text span that paints its text in a fixed color without the default underline;
 * subclasses supply onClick.
 */
package com.lanvitor.sysmsglib.ui.span;

import android.support.annotation.ColorInt;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A ClickableSpan can colorize the text of clickable components.
 */
abstract public class ColorClickableSpan extends ClickableSpan {
    private final int color;

    public ColorClickableSpan(@ColorInt int color) {
        super();
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the link color and underline that ClickableSpan applies by default.
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

}
