/*
 * ImageButton for toolbar items that always takes the toolbar navigation button style as its
 * default style attribute, whatever defStyleAttr is passed.
 */
package com.lanvitor.segment.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.lanvitor.segment.R;

/**
 * 工具栏按钮
 */
public class BarItem extends ImageButton {

    public BarItem(Context context) {
        this(context, null);
    }

    public BarItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, R.attr.toolbarNavigationButtonStyle);
    }
}
