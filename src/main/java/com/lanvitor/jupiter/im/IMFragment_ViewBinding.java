/*
 * Fills IMFragment's annotated view fields from an inflated layout and wires the close and
 * open-notification views to toCloseTips and toOpen. The constructor looks up each id under source
 * and fails if a required view is missing or has the wrong type. unbind reverses all of it: it
 * clears the fields, detaches the listeners and may run only once.
 */
package com.lanvitor.jupiter.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.jupiter.R;

public class IMFragment_ViewBinding implements Unbinder {
  private IMFragment target;

  /**
   * The two clickable views are kept so unbind can remove the listeners attached here.
   */
  private View closeView;

  private View openView;

  @UiThread
  public IMFragment_ViewBinding(final IMFragment target, View source) {
    this.target = target;

    target.llTitle = Utils.findRequiredView(source, R.id.ll_titlebar, "field 'llTitle'");
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_msg_close, "field 'ivClose' and method 'toCloseTips'");
    target.ivClose = Utils.castView(view, R.id.iv_msg_close, "field 'ivClose'", android.widget.ImageView.class);
    closeView = view;
    // ButterKnife's debouncing listener ignores rapid repeated clicks, so a fast double tap runs
    // toCloseTips only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCloseTips();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_msg_open_notification, "field 'tvOpen' and method 'toOpen'");
    target.tvOpen = Utils.castView(view, R.id.tv_msg_open_notification, "field 'tvOpen'", android.widget.TextView.class);
    openView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOpen();
      }
    });
    target.llTips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'llTips'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IMFragment target = this.target;
    // Clearing target marks the binding as spent, so a second unbind throws instead of touching
    // nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTitle = null;
    target.container = null;
    target.ivClose = null;
    target.tvOpen = null;
    target.llTips = null;

    closeView.setOnClickListener(null);
    closeView = null;
    openView.setOnClickListener(null);
    openView = null;
  }
}
