/*
 * Wires DirectLoginActivity's five view fields to the views with matching ids under the window's
 * decor view, and clears them again on unbind. Each lookup throws an exception naming the field if
 * the id is missing or the view has the wrong type.
 */
package com.lanvitor.jupiter.mall.ui.findcar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.jupiter.mall.R;
import com.lanvitor.segment.titlebar.TitleBar;

public class DirectLoginActivity_ViewBinding implements Unbinder {
  private DirectLoginActivity target;

  @UiThread
  public DirectLoginActivity_ViewBinding(DirectLoginActivity target) {
    // The one-argument form searches the activity's decor view, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DirectLoginActivity_ViewBinding(DirectLoginActivity target,  
      View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.llResNoLogin = Utils.findRequiredView(source, R.id.ll_res_no_login, "field 'llResNoLogin'");
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.ivCb = Utils.findRequiredViewAsType(source, R.id.img_cb, "field 'ivCb'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DirectLoginActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.llResNoLogin = null;
    target.tvProtocol = null;
    target.tvPhone = null;
    target.ivCb = null;
  }
}
