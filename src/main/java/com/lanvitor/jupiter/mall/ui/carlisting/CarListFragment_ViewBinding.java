/*
 * Binds CarListFragment's view fields to views found by id under a root view, and sends clicks on
 * five views to the fragment's onViewClick. Each lookup uses the library's required variant; the
 * quoted description names the field or method in its error. Views that need a click listener are
 * also kept here, so unbind can remove their listeners. unbind may run only once: it nulls every
 * bound field on the fragment and then detaches the listeners.
 */
package com.lanvitor.jupiter.mall.ui.carlisting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.jupiter.mall.AppResources;
import com.lanvitor.jupiter.mall.ui.carlisting.segment.CarListToTopView;
import com.lanvitor.jupiter.mall.ui.carlisting.segment.MallRefreshLayout;
import com.lanvitor.segment.LoadDataView;

public class CarListFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to mark that the bindings are
   * already cleared.
   */
  private CarListFragment target;

  /**
   * Kept only so unbind can clear the click listener; the fragment field holds the same view, cast
   * to its type.
   */
  private View imgScroll2TopView;

  private View tvCityView;

  private View imgPkView;

  private View imgChangeModeView;

  /**
   * The search area has no fragment field and only a click handler, so this reference is its only
   * link here.
   */
  private View searchAreaView;

  @UiThread
  public CarListFragment_ViewBinding(final CarListFragment target, View source) {
    this.target = target;

    // These views are bound by field only and get no click listener, so unbind only needs to null
    // them on the fragment.
    target.navMenuView = Utils.findRequiredViewAsType(source, AppResources.Id.nav_menu, "field 'navMenuView'", NavMenuView.class);
    target.carListRecyclerView = Utils.findRequiredViewAsType(source, AppResources.Id.recycler_view, "field 'carListRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, AppResources.Id.refresh_layout, "field 'refreshLayout'", MallRefreshLayout.class);
    target.loadDataView = Utils.findRequiredViewAsType(source, AppResources.Id.load_view, "field 'loadDataView'", LoadDataView.class);
    // Reused for each clickable view: it is found once, cast into the fragment field, saved here,
    // and then given its listener.
    View view;
    view = Utils.findRequiredView(source, AppResources.Id.img_top, "field 'imgScroll2Top' and method 'onViewClick'");
    target.imgScroll2Top = Utils.castView(view, AppResources.Id.img_top, "field 'imgScroll2Top'", CarListToTopView.class);
    imgScroll2TopView = view;
    // The library's debouncing listener drops any further click until the main thread has moved
    // past the current one, and passes the accepted click through doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five handlers call the same onViewClick, so the fragment tells them apart by the
        // view it receives.
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, AppResources.Id.tv_btn_city, "field 'tvCity' and method 'onViewClick'");
    target.tvCity = Utils.castView(view, AppResources.Id.tv_btn_city, "field 'tvCity'", TextView.class);
    tvCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvSearch = Utils.findRequiredViewAsType(source, AppResources.Id.tv_search, "field 'tvSearch'", TextView.class);
    view = Utils.findRequiredView(source, AppResources.Id.img_pk, "field 'imgPk' and method 'onViewClick'");
    target.imgPk = Utils.castView(view, AppResources.Id.img_pk, "field 'imgPk'", ImageView.class);
    imgPkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, AppResources.Id.change_view, "field 'imgChangeMode' and method 'onViewClick'");
    target.imgChangeMode = Utils.castView(view, AppResources.Id.change_view, "field 'imgChangeMode'", ImageView.class);
    imgChangeModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The description names only the method, because this view is bound for clicks alone.
    view = Utils.findRequiredView(source, AppResources.Id.area_btn_search, "method 'onViewClick'");
    searchAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarListFragment target = this.target;
    // A second unbind throws here instead of running the cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is cleared before any other work, so the guard above trips on every later call.
    this.target = null;

    target.navMenuView = null;
    target.carListRecyclerView = null;
    target.refreshLayout = null;
    target.loadDataView = null;
    target.imgScroll2Top = null;
    target.tvCity = null;
    target.tvSearch = null;
    target.imgPk = null;
    target.imgChangeMode = null;

    // Removing the listeners stops the released views from calling into the fragment after unbind.
    imgScroll2TopView.setOnClickListener(null);
    imgScroll2TopView = null;
    tvCityView.setOnClickListener(null);
    tvCityView = null;
    imgPkView.setOnClickListener(null);
    imgPkView = null;
    imgChangeModeView.setOnClickListener(null);
    imgChangeModeView = null;
    searchAreaView.setOnClickListener(null);
    searchAreaView = null;
  }
}
