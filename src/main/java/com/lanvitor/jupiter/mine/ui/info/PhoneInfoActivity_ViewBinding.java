/*
 * Binds PhoneInfoActivity's title bar and phone text view to views found under a given root, and
 * clears them again on unbind. The one-argument constructor uses the activity's window decor view
 * as that root. unbind works only once: a second call finds the target already null and throws.
 */
package com.lanvitor.jupiter.mine.ui.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.jupiter.mine.AppResources;
import com.lanvitor.segment.titlebar.TitleBar;

public class PhoneInfoActivity_ViewBinding implements Unbinder {
  private PhoneInfoActivity target;

  @UiThread
  public PhoneInfoActivity_ViewBinding(PhoneInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneInfoActivity_ViewBinding(PhoneInfoActivity target, View source) {
    this.target = target;

    target.mTitlebar = Utils.findRequiredViewAsType(source, AppResources.id.titlebar, "field 'mTitlebar'", TitleBar.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, AppResources.id.tv_phone, "field 'mTvPhone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.mTvPhone = null;
  }
}
