/*
 * Connects SellCarFragment's view fields to the views of an inflated layout and releases them
 * again. The constructor looks each view up by id and fails if one is missing, and unbind nulls
 * the same five fields.
 */
package com.lanvitor.jupiter.webview.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.jupiter.webview.R;
import com.lanvitor.segment.DestinyRefreshLayout;
import com.lanvitor.segment.LoadDataView;

public class SellCarFragment_ViewBinding implements Unbinder {
    private SellCarFragment target;

    @UiThread
    public SellCarFragment_ViewBinding(SellCarFragment target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", DestinyRefreshLayout.class);
        target.mLoadView = Utils.findRequiredViewAsType(source, R.id.load_view, "field 'mLoadView'", LoadDataView.class);
        target.mLlTitleBar = Utils.findRequiredView(source, R.id.ll_titlebar, "field 'mLlTitleBar'");
        target.mBgTitleBar = Utils.findRequiredView(source, R.id.bg_titlebar, "field 'mBgTitleBar'");
        target.mWholeBar = Utils.findRequiredView(source, R.id.view_whole_bar, "field 'mWholeBar'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SellCarFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the references lets the views be collected while the fragment object lives on.
        target.mRefreshLayout = null;
        target.mLoadView = null;
        target.mLlTitleBar = null;
        target.mBgTitleBar = null;
        target.mWholeBar = null;
    }
}
