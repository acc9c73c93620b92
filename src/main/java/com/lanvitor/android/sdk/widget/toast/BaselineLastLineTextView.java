/*
 * Reports the last text line's baseline instead of the first, so multi-line text lines up by its
 * bottom line in baseline-aligned layouts.
 */
package com.lanvitor.android.sdk.widget.toast;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Description：支持当TextView不止一行文字时，baseline是图片顶部和最后一行下方的基线水平对齐
 *
 */
public class BaselineLastLineTextView extends TextView {
    public BaselineLastLineTextView(Context context) {
        super(context);
    }

    public BaselineLastLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getBaseline() {
        Layout layout = getLayout();
        if (layout == null) {
            return super.getBaseline();
        }
        int lineIndex = layout.getLineCount() - 1;
        // Shifts the default baseline by the last line's baseline minus the first line's: first
        // 20, last 60 and default 30 give 70.
        return (super.getBaseline() - layout.getLineBaseline(0)) + layout.getLineBaseline(lineIndex);
    }
}
