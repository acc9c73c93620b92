/*
 * ButterKnife binding for IndustryFragment: the constructor assigns the list, title bar and load
 * view found in the inflated view, and unbind sets them to null. IndustryFragment's load callback
 * relies on that null to detect that its views are gone.
 */
package com.lanvitor.jupiter.mine.ui.info.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.jupiter.mine.AppResources;
import com.lanvitor.segment.LoadDataView;
import com.lanvitor.segment.titlebar.TitleBar;

public class IndustryFragment_ViewBinding implements Unbinder {
    private IndustryFragment target;

    @UiThread
    public IndustryFragment_ViewBinding(IndustryFragment target, View source) {
        this.target = target;

        target.mRecy = Utils.findRequiredViewAsType(source, AppResources.IdRes.recy, "field 'mRecy'", RecyclerView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, AppResources.IdRes.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mLoadView = Utils.findRequiredViewAsType(source, AppResources.IdRes.load_view, "field 'mLoadView'", LoadDataView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IndustryFragment target = this.target;
        // unbind is single-use; target is set to null below, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecy = null;
        target.mTitleBar = null;
        target.mLoadView = null;
    }
}
