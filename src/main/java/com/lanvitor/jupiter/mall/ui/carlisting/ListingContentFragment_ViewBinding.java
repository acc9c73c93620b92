/*
 * Binds views from a fragment's layout to the fragment's fields and routes clicks on four of them
 * to its viewClick method. The constructor looks up each view by resource id under the given
 * source view, casts it to the field's type and stores it in the fragment. The four clickable
 * views are also kept in private fields so that unbind can detach their listeners. unbind clears
 * every bound field, removes the listeners and drops the target, and a second call throws
 * IllegalStateException.
 */
package com.lanvitor.jupiter.mall.ui.carlisting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.android.sdk.fcwidget.badgeview.FCBadgeTextView;
import com.lanvitor.jupiter.mall.R;
import com.lanvitor.jupiter.mall.ui.carlisting.segment.CarListResultToast;
import com.lanvitor.jupiter.mall.ui.carlisting.segment.CarListToTopView;
import com.lanvitor.segment.DestinyRefreshLayout;
import com.lanvitor.segment.LoadDataView;

public class ListingContentFragment_ViewBinding implements Unbinder {
  private ListingContentFragment target;

  private View viewRlPk;

  private View viewChangeView;

  private View viewBtnCity;

  private View viewBtnSearch;

  @UiThread
  public ListingContentFragment_ViewBinding(final ListingContentFragment target, View source) {
    this.target = target;

    View view;
    target.mRecy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'mRecy'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", DestinyRefreshLayout.class);
    target.mTipToast = Utils.findRequiredViewAsType(source, R.id.tv_count_tip, "field 'mTipToast'", CarListResultToast.class);
    target.mLoadView = Utils.findRequiredViewAsType(source, R.id.load_view, "field 'mLoadView'", LoadDataView.class);
    target.mImgTop = Utils.findRequiredViewAsType(source, R.id.img_top, "field 'mImgTop'", CarListToTopView.class);
    target.mTitleBarContent = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTitleBarContent'", LinearLayout.class);
    // A clickable view is first found as a plain View so the same reference can be cast into the
    // field and also receive a listener.
    view = Utils.findRequiredView(source, R.id.rl_pk, "field 'pk' and method 'viewClick'");
    target.pk = Utils.castView(view, R.id.rl_pk, "field 'pk'", RelativeLayout.class);
    viewRlPk = view;
    // The debouncing listener filters rapid repeated taps before passing the clicked view to
    // viewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_view, "field 'changeView' and method 'viewClick'");
    target.changeView = Utils.castView(view, R.id.change_view, "field 'changeView'", ImageView.class);
    viewChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_city, "field 'city' and method 'viewClick'");
    target.city = Utils.castView(view, R.id.tv_btn_city, "field 'city'", TextView.class);
    viewBtnCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClick(clicked);
      }
    });
    // The badge view is bound without a click listener.
    target.fcBadgeTextView = Utils.findRequiredViewAsType(source, R.id.mall_pk_count, "field 'fcBadgeTextView'", FCBadgeTextView.class);
    view = Utils.findRequiredView(source, R.id.area_btn_search, "field 'search' and method 'viewClick'");
    target.search = Utils.castView(view, R.id.area_btn_search, "field 'search'", LinearLayout.class);
    viewBtnSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ListingContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind reaches the exception above.
    this.target = null;

    target.mRecy = null;
    target.mRefreshLayout = null;
    target.mTipToast = null;
    target.mLoadView = null;
    target.mImgTop = null;
    target.mTitleBarContent = null;
    target.pk = null;
    target.changeView = null;
    target.city = null;
    target.fcBadgeTextView = null;
    target.search = null;

    // The listeners capture the fragment, so removing them releases it from the views.
    viewRlPk.setOnClickListener(null);
    viewRlPk = null;
    viewChangeView.setOnClickListener(null);
    viewChangeView = null;
    viewBtnCity.setOnClickListener(null);
    viewBtnCity = null;
    viewBtnSearch.setOnClickListener(null);
    viewBtnSearch = null;
  }
}
