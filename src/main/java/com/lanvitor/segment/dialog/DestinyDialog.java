package com.lanvitor.segment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 自定义的对话框，添加了一些配置项。
 * 配置写法学习借鉴{@link android.app.AlertDialog}
 */
public class DestinyDialog extends Dialog {
  public static final int TYPE_DEFAULT = 0;
  public static final int TYPE_SWEET = 1;
  public static final int TYPE_CONFIRM = 2;
  @IntDef(value = { TYPE_DEFAULT, TYPE_SWEET, TYPE_CONFIRM })
  @Retention(RetentionPolicy.SOURCE)
  public @interface DialogType {}

  private AlertController controller;

  /**
   * Public constructor always uses the TYPE_DEFAULT layout; other types are reachable only through
   * the Builder.
   */
  public DestinyDialog(@NonNull Context context, @StyleRes int themeResId) {
    this(context, themeResId, true, 0);
  }

  /**
   * createContent is accepted but never read here; the dialog type alone picks the layout in
   * AlertController.setupDialog.
   */
  DestinyDialog(@NonNull Context context, @StyleRes int themeResId, boolean createContent,
      @DialogType int dialogType) {
    super(context, themeResId);
    // The controller is built before onCreate, so setters called before show only store values;
    // views are bound later in setupDialog.
    controller = new AlertController(getContext(), this, getWindow(), dialogType);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run after super.onCreate and before the window is shown, because setupDialog requests
    // FEATURE_NO_TITLE, which the window rejects once content exists.
    controller.setupDialog();
  }

  public void setMessage(CharSequence message) {
    controller.setMessage(message);
  }

  /**
   * Passing 0 hides the icon view once views are bound; before binding it is only stored.
   */
  public void setIcon(int iconId) {
    controller.setIcon(iconId);
  }

  /**
   * whichButton must be DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE; any other value throws
   * IllegalArgumentException.
   */
  public void setButton(int whichButton, CharSequence text,
      DialogInterface.OnClickListener listener) {
    controller.setButton(whichButton, text, listener);
  }

  /**
   * Unknown button ids are silently ignored here, unlike setButton.
   */
  public void setButtonText(int whichButton, CharSequence text) {
    controller.setButtonText(whichButton, text);
  }

  /**
   * Has effect only after the dialog is created and shown; before that the views are null and the
   * call does nothing.
   */
  public void setButtonEnabled(int whichButton, boolean enabled) {
    controller.setButtonEnabled(whichButton, enabled);
  }

  public void setButtonTextColor(int whichButton, @ColorInt int color) {
    controller.setButtonTextColor(whichButton, color);
  }

  /**
   * Builder class for {@link DestinyDialog} objects.
   *
   */
  public static class Builder {
    private int type;
    private AlertController.AlertParams params;

    public Builder(Context context) {
      this.params = new AlertController.AlertParams(context);
    }

    public Builder setType(@DialogType int type) {
      this.type = type;
      return this;
    }

    /**
     * Sets the title displayed in the {@link Dialog}.
     *
     * @param title The title to display in the dialog.
     *
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public Builder setTitle(String title) {
      this.params.title = title;
      return this;
    }

    public Builder setMessage(CharSequence message) {
      this.params.message = message;
      return this;
    }

    /**
     * Set the resource id of the drawable to be used as the icon.
     *
     * @param iconId The id of the drawable to use as the icon.
     *
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public Builder setIcon(@DrawableRes int iconId) {
      this.params.iconId = iconId;
      return this;
    }

    public Builder setPositiveButton(@StringRes int textId,
        final DialogInterface.OnClickListener listener) {
      this.params.positiveText = this.params.context.getText(textId);
      this.params.positiveListener = listener;
      return this;
    }

    public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
      this.params.positiveText = text;
      this.params.positiveListener = listener;
      return this;
    }

    public Builder setNegativeButton(@StringRes int textId,
        final DialogInterface.OnClickListener listener) {
      this.params.negativeText = this.params.context.getText(textId);
      this.params.negativeListener = listener;
      return this;
    }

    public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
      this.params.negativeText = text;
      this.params.negativeListener = listener;
      return this;
    }

    /**
     * Sets whether the dialog is cancelable or not.  Default is true.
     *
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public Builder setCancelable(boolean cancelable) {
      this.params.cancelable = cancelable;
      return this;
    }

    /**
     * Creates an {@link DestinyDialog} with the arguments supplied to this builder.
     */
    public DestinyDialog create() {
      // Theme 0 makes Dialog use the context's default dialog theme.
      final DestinyDialog dialog = new DestinyDialog(this.params.context, 0, false, this.type);
      // Params are copied into the controller before any view exists; bindViews replays them once
      // setupDialog runs.
      this.params.apply(dialog.controller);
      dialog.setCancelable(this.params.cancelable);
      // Touch-outside cancelling is only turned on, never off, so a non-cancelable dialog keeps
      // the platform default for it.
      if (this.params.cancelable) {
        dialog.setCanceledOnTouchOutside(true);
      }
      return dialog;
    }

    /**
     * Creates an {@link DestinyDialog} with the arguments supplied to this builder and
     * {@link Dialog#show()}'s the dialog.
     */
    public DestinyDialog show() {
      final DestinyDialog dialog = create();
      // Width must be set after show, because the window attributes are only applied to a window
      // that has been added.
      dialog.show();
      WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
      // Example: a 1080 px wide screen at density 3 gives 1080 - 240 = 840 px, leaving 40 dp per
      // side.
      layoutParams.width = this.params.context
          .getResources()
          .getDisplayMetrics().widthPixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80f,
          this.params.context.getResources().getDisplayMetrics());
      layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      dialog.getWindow().setAttributes(layoutParams);
      return dialog;
    }
  }
}
