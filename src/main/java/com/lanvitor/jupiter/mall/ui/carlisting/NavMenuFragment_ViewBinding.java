/*
 * Connects NavMenuFragment's four public view fields to views in the inflated layout by id, and
 * clears them again on unbind.
 */
package com.lanvitor.jupiter.mall.ui.carlisting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.jupiter.mall.R;

public class NavMenuFragment_ViewBinding implements Unbinder {
  private NavMenuFragment target;

  @UiThread
  public NavMenuFragment_ViewBinding(NavMenuFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, so the layout must
    // contain all four views.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", FrameLayout.class);
    target.mLlMenu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'mLlMenu'", LinearLayout.class);
    target.mRecyMenu = Utils.findRequiredViewAsType(source, R.id.recy_menu, "field 'mRecyMenu'", RecyclerView.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBar'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavMenuFragment target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLlMenu = null;
    target.mRecyMenu = null;
    target.mAppBar = null;
  }
}
