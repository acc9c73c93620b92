/*
 * TextView styled like a toolbar navigation button whose text is always centered.
 */
package com.lanvitor.segment.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.lanvitor.segment.R;

public class CenteredTextView extends TextView {

    public CenteredTextView(Context context) {
        this(context, null);
    }

    public CenteredTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenteredTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, R.attr.toolbarNavigationButtonStyle);
        // Set after the superclass constructor so it overrides any gravity from the style or XML
        // attributes.
        setGravity(Gravity.CENTER);
    }
}
