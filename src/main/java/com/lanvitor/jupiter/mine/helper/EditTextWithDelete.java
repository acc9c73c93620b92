/*
 * An edit field that shows a clear icon at its right edge only while it has focus and holds text,
 * and empties itself when a touch is released on that icon. Each constructor stores the context
 * and calls init, which loads the icon and watches text changes. The icon is then toggled from
 * three places (text changes, focus changes and touches), and each applies the same rule of
 * non-empty text plus focus.
 */
package com.lanvitor.jupiter.mine.helper;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lanvitor.jupiter.mine.AppResources;

/**
 * 带删除键的编辑框
 *
 */

public class EditTextWithDelete extends AppCompatEditText {
  /**
   * Kept only so that init can load the clear icon.
   */
  private Context context;

  private Drawable clearIcon;

  public EditTextWithDelete(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    init();
  }

  public EditTextWithDelete(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    init();
  }

  public EditTextWithDelete(Context context) {
    super(context);
    this.context = context;
    init();
  }

  /**
   * Must run after context is set, since it reads resources through it.
   */
  private void init() {
    clearIcon = context.getResources().getDrawable(AppResources.DrawableRes.mine_ic_clear);

    addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateClearIcon();
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });
  }

  /**
   * Hides the icon for empty text or no focus and shows it otherwise; for example, typing the
   * first character into a focused field shows it, and deleting the last one hides it.
   */
  private void updateClearIcon() {
    if (getText().toString().length() == 0 || !hasFocus()) {
      this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    } else {
      this.setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
    }
  }

  /**
   * The hit area is built in screen coordinates so it matches getRawX and getRawY: the view's
   * visible global rect, narrowed to its rightmost strip as wide as the icon's minimum width, over
   * the full height.
   */
  @Override public boolean onTouchEvent(MotionEvent event) {
    int x = (int) event.getRawX();
    int y = (int) event.getRawY();
    Rect rect = new Rect();
    getGlobalVisibleRect(rect);
    rect.left = rect.right - clearIcon.getMinimumWidth();
    if (getText().toString().length() == 0 || !hasFocus()) {
      // do nothing
    } else {
      // The icon is hidden while the finger is over it and shown again when the finger moves off.
      if (rect.contains(x, y)) {
        this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      } else {
        this.setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
      }

      if (event.getAction() == MotionEvent.ACTION_UP) {
        // Clearing the text fires the watcher, which then hides the icon because the text is
        // empty.
        if (rect.contains(x, y)) {
          setText("");
        }
      }
    }
    // The event always reaches the parent, so cursor placement and focus handling still happen.
    return super.onTouchEvent(event);
  }

  @Override protected void finalize() throws Throwable {
    super.finalize();
  }

  @Override protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    super.onFocusChanged(focused, direction, previouslyFocusedRect);
    // Uses the focused argument rather than hasFocus for the new focus state.
    if (getText().toString().length() == 0 || !focused) {
      this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    } else {
      this.setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
    }
  }
}
