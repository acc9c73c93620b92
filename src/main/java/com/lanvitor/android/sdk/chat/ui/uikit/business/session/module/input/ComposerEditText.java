/*
 * Text box that reports keyboard events to a single listener. Gaining focus reports the keyboard
 * as opened. A back key released while the IME is up reports it as closed. Losing focus reports
 * nothing.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.input;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * The chat's text box; tells its listener when the soft keyboard comes up (focus) and when back
 * closes it.
 */
public class ComposerEditText extends AppCompatEditText {

    public interface ComposerEditTextListener {
        void onKeyboardOpened();

        void onKeyboardClosed();
    }

    private ComposerEditTextListener listener;

    public ComposerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ComposerEditTextListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Only the gain of focus is reported, and nothing happens while no listener is set.
        if (focused && listener != null) {
            listener.onKeyboardOpened();
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Checked in onKeyPreIme because the IME would otherwise consume the back key first. Only
        // the key release is reported, so one press gives one callback.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && listener != null) {
            listener.onKeyboardClosed();
        }
        // Still passed on, so the keyboard closes as usual.
        return super.onKeyPreIme(keyCode, event);
    }
}
