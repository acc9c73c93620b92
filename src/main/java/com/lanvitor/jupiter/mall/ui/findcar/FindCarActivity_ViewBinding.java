/*
 * Assigns FindCarActivity's five bound view fields from the window's decor view and sets them to
 * null on unbind. A missing id or a view of the wrong type makes the constructor throw with the
 * field's name, so the layout must contain all five views before binding.
 */
package com.lanvitor.jupiter.mall.ui.findcar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvitor.jupiter.mall.R;
import com.lanvitor.segment.titlebar.TitleBar;

public class FindCarActivity_ViewBinding implements Unbinder {
  private FindCarActivity target;

  @UiThread
  public FindCarActivity_ViewBinding(FindCarActivity target) {
    // Searches the decor view, which only holds the activity's views after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindCarActivity_ViewBinding(FindCarActivity target,  
      View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.llRes = Utils.findRequiredView(source, R.id.ll_res, "field 'llRes'");
    target.bgDrawable = Utils.findRequiredViewAsType(source, R.id.img, "field 'bgDrawable'", SimpleDraweeView.class);
    target.llFindCarView = Utils.findRequiredView(source, R.id.ll_find_car_view, "field 'llFindCarView'");
    target.findCarView = Utils.findRequiredViewAsType(source, R.id.find_car_view, "field 'findCarView'", FindCarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindCarActivity target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.llRes = null;
    target.bgDrawable = null;
    target.llFindCarView = null;
    target.findCarView = null;
  }
}
