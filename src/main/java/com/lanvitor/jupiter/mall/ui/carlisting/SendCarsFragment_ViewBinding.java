/*
 * Binds views from a source view into fields of a SendCarsFragment, wires click handlers, and
 * releases both on unbind. The constructor looks up each required view by id and casts it to the
 * field's type. It also keeps the three clickable views in its own fields so unbind can detach
 * their listeners. Clicks on the search and back images go to buttonClick with the clicked view,
 * and the send button calls sendCars. unbind works once: a second call throws
 * IllegalStateException because target is already null.
 */
package com.lanvitor.jupiter.mall.ui.carlisting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.jupiter.mall.AppResources;
import com.lanvitor.jupiter.mall.ui.carlisting.segment.SearchParamsLayout;
import com.lanvitor.segment.LoadDataView;

public class SendCarsFragment_ViewBinding implements Unbinder {
    private SendCarsFragment target;
    /**
     * Kept only so unbind can clear the click listener set on this view.
     */
    private View mallSearchView;
    private View mallBackView;
    private View sendCarsView;

    @UiThread
    public SendCarsFragment_ViewBinding(final SendCarsFragment target, View source) {
        this.target = target;

        View view;
        target.mRecy = Utils.findRequiredViewAsType(source, AppResources.Id.recy, "field 'mRecy'", RecyclerView.class);
        target.loadDataView = Utils.findRequiredViewAsType(source, AppResources.Id.load_view, "field 'loadDataView'", LoadDataView.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, AppResources.Id.appbar, "field 'appBarLayout'", AppBarLayout.class);
        // The description names both the field and the method, so a failed lookup reports
        // everything that needed this view.
        view = Utils.findRequiredView(source, AppResources.Id.mall_search, "field 'mall_search' and method 'buttonClick'");
        target.mall_search = Utils.castView(view, AppResources.Id.mall_search, "field 'mall_search'", ImageView.class);
        mallSearchView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches buttonClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buttonClick(v);
            }
        });
        view = Utils.findRequiredView(source, AppResources.Id.mall_back, "field 'mall_back' and method 'buttonClick'");
        target.mall_back = Utils.castView(view, AppResources.Id.mall_back, "field 'mall_back'", ImageView.class);
        mallBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buttonClick(v);
            }
        });
        target.mall_title = Utils.findRequiredViewAsType(source, AppResources.Id.mall_title, "field 'mall_title'", TextView.class);
        target.mNavMenuView = Utils.findRequiredViewAsType(source, AppResources.Id.fragment_menu, "field 'mNavMenuView'", NavMenuView.class);
        // sendCars takes no argument, unlike buttonClick, so the clicked view is not passed on.
        view = Utils.findRequiredView(source, AppResources.Id.mall_bt_send_cars, "field 'mBtSendCars' and method 'sendCars'");
        target.mBtSendCars = Utils.castView(view, AppResources.Id.mall_bt_send_cars, "field 'mBtSendCars'", Button.class);
        sendCarsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendCars();
            }
        });
        target.searchParamsLayout = Utils.findRequiredViewAsType(source, AppResources.Id.flow_filter_tags, "field 'searchParamsLayout'", SearchParamsLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SendCarsFragment target = this.target;
        // Clearing target before anything else makes a repeated unbind fail here instead of
        // nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecy = null;
        target.loadDataView = null;
        target.appBarLayout = null;
        target.mall_search = null;
        target.mall_back = null;
        target.mall_title = null;
        target.mNavMenuView = null;
        target.mBtSendCars = null;
        target.searchParamsLayout = null;

        // Removing the listeners stops the views from holding the anonymous listeners, which in
        // turn hold the fragment.
        mallSearchView.setOnClickListener(null);
        mallSearchView = null;
        mallBackView.setOnClickListener(null);
        mallBackView = null;
        sendCarsView.setOnClickListener(null);
        sendCarsView = null;
    }
}
