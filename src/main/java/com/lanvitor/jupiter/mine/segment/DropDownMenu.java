/*
 * Shows a small popup holding one cancel-follow entry. The content is inflated and wired once in
 * the constructor. The listener is read only at click time, so it may be set or replaced at any
 * point before the tap.
 */
package com.lanvitor.jupiter.mine.segment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanvitor.jupiter.mine.R;

/**
 * The long-press menu of a followed car: one entry, which tells the listener and closes the menu.
 */
public class DropDownMenu extends PopupWindow {

    public interface OnMenuClickListener {
        void onClick(View view);
    }

    /**
     * May stay null; a click then only closes the menu.
     */
    private OnMenuClickListener listener;

    public DropDownMenu(Context context) {
        // The final true makes the popup focusable, so it receives key and touch input while open.
        // WRAP_CONTENT sizes it to the inflated layout.
        super(LayoutInflater.from(context).inflate(R.layout.mine_layout_drop_down_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Colour 0 is fully transparent, so only the layout's own drawing shows around the entry.
        setBackgroundDrawable(new ColorDrawable(0));
        getContentView().findViewById(R.id.tv_menu_cancel_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so a listener that opens another dialog or
                // popup does so with this menu already closed.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }
}
