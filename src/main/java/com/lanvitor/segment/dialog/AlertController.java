/*
 * Holds a dialog's title, message, icon and two buttons, and pushes them into the views of one of
 * three layouts chosen by type. Every setter stores its value in a field and writes it to the view
 * only if that view is already bound. Values set before setupDialog are therefore kept, and
 * bindViews replays them once the layout is inflated. setupDialog requests the no-title feature,
 * which Android requires before any content is set on the window. AlertParams carries builder
 * values and copies the ones that are set into a controller through the same setters.
 */
package com.lanvitor.segment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.segment.R;
import com.lanvitor.videoplayer.screen.DensityUtils2;

class AlertController {
  private CharSequence title;
  private CharSequence message;
  /**
   * Zero means no icon: setIcon hides the icon view for it, and bindViews does not replay it.
   */
  private int iconId = 0;
  private DialogInterface.OnClickListener positiveListener;
  private CharSequence positiveText;

  private DialogInterface.OnClickListener negativeListener;
  private CharSequence negativeText;

  private final Context context;
  private final Dialog dialog;
  private final Window window;
  /**
   * Expected to be one of DestinyDialog's TYPE_ constants; setupDialog picks the layout from it,
   * and any other value matches no branch.
   */
  private final int type;

  // views
  private TextView titleView;
  private TextView messageView;
  private ImageView iconView;
  private ImageView closeButton;

  private TextView positiveButtonView;
  private TextView negativeButtonView;

  public AlertController(Context context, Dialog dialog, Window window, int type) {
    this.context = context;
    this.dialog = dialog;
    this.window = window;
    this.type = type;
  }

  /**
   * The confirm and sweet layouts get a fixed width: screen width minus dpToPx of 104 or of 64.
   * For example, on a 1080 px wide screen where dpToPx returns 312 for 104, the confirm dialog is
   * 768 px wide.
   */
  public void setupDialog() {
    window.requestFeature(Window.FEATURE_NO_TITLE);
    if (type == DestinyDialog.TYPE_DEFAULT) {
      window.setContentView(R.layout.segment_dialog_alert);
    } else if (type == DestinyDialog.TYPE_CONFIRM) {
      int screenWidth = context.getResources()
          .getDisplayMetrics().widthPixels;
      int width = screenWidth - DensityUtils2.dpToPx(context, 104);

      // Inflating with a null parent drops the root's XML layout params, so the LayoutParams
      // passed to setContentView decide the size.
      View root = LayoutInflater.from(context).inflate(R.layout.segment_dialog_confirm, null);
      window.setContentView(root, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    // This is a separate if, but type holds one value, so at most one of the branches sets
    // content. The transparent background lets the sweet layout's own drawing show instead of the
    // window's default frame.
    if (type == DestinyDialog.TYPE_SWEET) {
      window.setBackgroundDrawableResource(android.R.color.transparent);

      int screenWidth = context.getResources()
          .getDisplayMetrics().widthPixels;
      int width = screenWidth - DensityUtils2.dpToPx(context, 64);

      View root = LayoutInflater.from(context).inflate(R.layout.segment_dialog_sweet, null);
      window.setContentView(root, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    // Must follow setContentView, because bindViews searches the window for the views.
    bindViews();
  }

  /**
   * Whenever the view is bound, it is forced visible, even when the title is null.
   */
  public void setTitle(CharSequence title) {
    this.title = title;
    if (titleView != null) {
      titleView.setVisibility(View.VISIBLE);
      titleView.setText(title);
    }
  }

  public void setMessage(CharSequence message) {
    this.message = message;
    if (messageView != null) {
      messageView.setText(message);
    }
  }

  /**
   * A nonzero id sets the image but does not restore visibility, so an earlier call with zero
   * leaves the icon hidden.
   */
  public void setIcon(@DrawableRes int iconId) {
    this.iconId = iconId;
    if (iconView != null) {
      if (this.iconId != 0) {
        iconView.setImageResource(this.iconId);
      } else {
        iconView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Changes only the label and keeps any click handler; ids other than the two buttons are
   * ignored.
   */
  public void setButtonText(int whichButton, @NonNull CharSequence text) {
    switch (whichButton) {
      case DialogInterface.BUTTON_POSITIVE:
        this.positiveText = text;
        if (positiveButtonView != null) {
          positiveButtonView.setText(text);
        }
        break;
      case DialogInterface.BUTTON_NEGATIVE:
        this.negativeText = text;
        if (negativeButtonView != null) {
          negativeButtonView.setText(text);
        }
        break;
      default:
        break;
    }
  }

  /**
   * The enabled state is not stored, so a call made before setupDialog has bound the buttons has
   * no lasting effect.
   */
  public void setButtonEnabled(int whichButton, boolean enabled) {
    switch (whichButton) {
      case DialogInterface.BUTTON_POSITIVE:
        if (positiveButtonView != null) {
          positiveButtonView.setEnabled(enabled);
        }
        break;
      case DialogInterface.BUTTON_NEGATIVE:
        if (negativeButtonView != null) {
          negativeButtonView.setEnabled(enabled);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Like the enabled state, the color is not stored and only takes effect once the button views
   * are bound.
   */
  public void setButtonTextColor(int whichButton, @ColorInt int color) {
    switch (whichButton) {
      case DialogInterface.BUTTON_POSITIVE:
        if (positiveButtonView != null) {
          positiveButtonView.setTextColor(color);
        }
        break;
      case DialogInterface.BUTTON_NEGATIVE:
        if (negativeButtonView != null) {
          negativeButtonView.setTextColor(color);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Stores text and listener; if the view is bound, it also sets the label and a click handler.
   * With a null listener, a click just dismisses the dialog. Unlike the other button setters, an
   * unknown id throws here.
   */
  public void setButton(final int whichButton, final CharSequence text,
      final DialogInterface.OnClickListener listener) {
    switch (whichButton) {
      case DialogInterface.BUTTON_POSITIVE:
        this.positiveText = text;
        this.positiveListener = listener;
        if (positiveButtonView != null) {
          positiveButtonView.setText(this.positiveText);
          positiveButtonView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              if (AlertController.this.positiveListener != null) {
                AlertController.this.positiveListener.onClick(dialog, whichButton);
              } else {
                dialog.dismiss();
              }
            }
          });
        }
        break;
      case DialogInterface.BUTTON_NEGATIVE:
        this.negativeText = text;
        this.negativeListener = listener;
        if (negativeButtonView != null) {
          negativeButtonView.setText(this.negativeText);
          negativeButtonView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              if (AlertController.this.negativeListener != null) {
                AlertController.this.negativeListener.onClick(dialog, whichButton);
              } else {
                dialog.dismiss();
              }
            }
          });
        }
        break;
      default:
        throw new IllegalArgumentException("Button does not exist");
    }
  }

  /**
   * Views are looked up inside the parentPanel container, and a view that a layout lacks stays
   * null, so every setter skips it. The stored values are then replayed through the public
   * setters.
   */
  private void bindViews() {
    View parentPanel = this.window.findViewById(R.id.parentPanel);
    titleView = (TextView) parentPanel.findViewById(R.id.title);
    messageView = (TextView) parentPanel.findViewById(R.id.content);
    iconView = (ImageView) parentPanel.findViewById(R.id.icon);
    positiveButtonView = (TextView) parentPanel.findViewById(R.id.btn_positive);
    negativeButtonView = (TextView) parentPanel.findViewById(R.id.btn_negative);
    closeButton = (ImageView) parentPanel.findViewById(R.id.img_btn_close);

    //setup items
    if (titleView != null && title != null) {
      setTitle(title);
    }
    if (message != null) {
      setMessage(message);
    }
    if (iconId != 0) {
      setIcon(iconId);
    }
    // Buttons are replayed through setButton, which also attaches their click handlers. A button
    // whose text was never set gets no handler and keeps its layout text.
    if (negativeText != null) {
      setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
    }
    if (positiveText != null) {
      setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
    }
    // The close button cancels rather than dismisses, so a cancel listener on the dialog also
    // fires.
    if (closeButton != null) {
      closeButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          dialog.cancel();
        }
      });
    }
  }

  /**
   * Mutable holder filled by DestinyDialog.Builder; cancelable starts true.
   */
  public static class AlertParams {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public int iconId = 0;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence positiveText;

    public DialogInterface.OnClickListener negativeListener;
    public CharSequence negativeText;

    public boolean cancelable;

    public AlertParams(Context context) {
      this.context = context;
      this.cancelable = true;
    }

    /**
     * Copies only values that were set (a nonzero icon, non-null texts), so the controller's own
     * defaults are not overwritten. It runs before the dialog's onCreate, so the setters only
     * store the values, and bindViews displays them later.
     */
    public void apply(AlertController dialog) {
      if (iconId != 0) {
        dialog.setIcon(iconId);
      }
      if (title != null) {
        dialog.setTitle(title);
      }
      if (message != null) {
        dialog.setMessage(message);
      }
      if (positiveText != null) {
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
      }
      if (negativeText != null) {
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
      }
    }
  }
}
