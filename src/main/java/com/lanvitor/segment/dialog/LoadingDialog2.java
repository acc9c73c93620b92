/*
 * Shows a small loading dialog with a transparent background, a progress indicator and a message.
 * The message and the indicator drawable are kept in fields, and the setters apply them to views
 * only after onCreate has inflated the layout. show() reapplies both after super.show(), which
 * runs onCreate on the first show. The Builder collects the two values and creates the dialog with
 * touch-outside cancel turned off.
 */
package com.lanvitor.segment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvitor.segment.R;
import com.lanvitor.videoplayer.screen.DensityUtils2;

public class LoadingDialog2 extends Dialog {
  private Context context;
  private TextView messageView;
  private ProgressBar progressBar;

  private CharSequence message;
  private int iconRes;

  public LoadingDialog2(Context context) {
    super(context);
    this.context = context;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    // requestFeature must come before setContentView, which is why it precedes the layout being
    // set.
    this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    View view = this.getLayoutInflater().inflate(R.layout.segment_dialog_loading, null);
    // The same size is used for width and height, so the content is a square of dpToPx(120).
    int viewWidth = DensityUtils2.dpToPx(getContext(), 120);
    this.setContentView(view, new ViewGroup.LayoutParams(viewWidth, viewWidth));

    //init
    progressBar = (ProgressBar) view.findViewById(R.id.progress);
    messageView = (TextView) view.findViewById(R.id.tv_tip);

  }

  public void setMessage(CharSequence message) {
    this.message = message;
    if (messageView != null) {
      messageView.setText(message);
    }
  }

  /**
   * Uses the constructor's context to resolve the drawable; the view is updated only once onCreate
   * has bound it.
   */
  public void setIndicatorRes(@DrawableRes int indicatorRes) {
    this.iconRes = indicatorRes;
    if (progressBar != null) {
      progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(context, indicatorRes));
    }
  }

  /**
   * Views exist only after super.show() has run onCreate, so the stored values are applied here. A
   * zero iconRes is skipped, and the layout's default indicator stays.
   */
  @Override public void show() {
    super.show();
    if (this.message != null) {
      setMessage(this.message);
    }

    if (this.iconRes != 0) {
      setIndicatorRes(this.iconRes);
    }
  }

  /**
   * 不采用双Builder模式，而只采用Builder Holder类。
   */
  public static class Builder {
    private Context context;
    private CharSequence message;
    private int iconRes;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder setMessage(CharSequence message) {
      this.message = message;
      return this;
    }

    public Builder setIconRes(@DrawableRes int iconRes) {
      this.iconRes = iconRes;
      return this;
    }

    public LoadingDialog2 create() {
      LoadingDialog2 dialog = new LoadingDialog2(context);
      dialog.setMessage(message);
      // Before show() the views are null, so both setters here only store their values.
      dialog.setIndicatorRes(iconRes);
      // Only outside touches are ignored; the dialog keeps Dialog's default cancelable setting.
      dialog.setCanceledOnTouchOutside(false);
      return dialog;
    }

    public LoadingDialog2 show() {
      LoadingDialog2 dialog = create();
      dialog.show();
      return dialog;
    }
  }
}
