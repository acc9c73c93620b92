/*
 * A TextView whose isFocused answers only from a flag set through setFocused. The flag starts
 * false. Real input focus is ignored. setFocused only stores the flag; it neither requests focus
 * nor redraws the view.
 */
package com.lanvitor.jupiter.mall.segment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FocusedTextView extends TextView {
    private boolean focused;

    public FocusedTextView(Context context) {
        super(context);
    }

    public FocusedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean isFocused() {
        return focused;
    }
}
