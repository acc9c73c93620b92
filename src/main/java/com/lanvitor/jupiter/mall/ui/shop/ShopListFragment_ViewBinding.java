/*
 * Connects ShopListFragment's view fields to views found by id in the inflated layout, and routes
 * clicks on the location label to viewClick through a debouncing listener. Required lookups fail
 * when a view is missing or has the wrong type. unbind reverses the work: it nulls each field,
 * removes the click listener and refuses to run twice.
 */
package com.lanvitor.jupiter.mall.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.jupiter.mall.R;
import com.lanvitor.segment.DestinyRefreshLayout;
import com.lanvitor.segment.LoadDataView;

public class ShopListFragment_ViewBinding implements Unbinder {
  private ShopListFragment target;

  private View locationView;

  @UiThread
  public ShopListFragment_ViewBinding(final ShopListFragment target, View source) {
    this.target = target;

    View view;
    target.mLoadView = Utils.findRequiredViewAsType(source, R.id.load_view, "field 'mLoadView'", LoadDataView.class);
    target.locationInfo = Utils.findRequiredViewAsType(source, R.id.rl_location_info, "field 'locationInfo'", RelativeLayout.class);
    target.totalnum = Utils.findRequiredViewAsType(source, R.id.totalNum, "field 'totalnum'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", DestinyRefreshLayout.class);
    target.mRecy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'mRecy'", RecyclerView.class);
    // One lookup feeds both the location field and the click wiring; the view is kept so unbind
    // can remove the listener.
    view = Utils.findRequiredView(source, R.id.mal_location, "field 'location' and method 'viewClick'");
    target.location = Utils.castView(view, R.id.mal_location, "field 'location'", TextView.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopListFragment target = this.target;
    // Because the target is nulled right after this check, a second call fails here instead of
    // running the cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mLoadView = null;
    target.locationInfo = null;
    target.totalnum = null;
    target.mRefreshLayout = null;
    target.mRecy = null;
    target.location = null;

    locationView.setOnClickListener(null);
    locationView = null;
  }
}
