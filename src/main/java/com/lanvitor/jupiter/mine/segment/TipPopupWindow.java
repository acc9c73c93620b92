/*
 * A PopupWindow built from a context that adds no behaviour of its own; content, size and
 * placement are left to whoever shows it.
 */
package com.lanvitor.jupiter.mine.segment;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * A tip shown over the mine tab; the tab dismisses it when it is hidden or its view goes.
 */
public class TipPopupWindow extends PopupWindow {

    public TipPopupWindow(Context context) {
        super(context);
    }
}
