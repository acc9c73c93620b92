/*
 * ButterKnife binding for GenderFragment: it fills the title bar field and both option label
 * fields from the inflated view and routes a click on either label to onViewClicked. Clicks go
 * through DebouncingOnClickListener, which filters rapid repeated taps. The label views are kept
 * in maleView and femaleView so unbind can detach their listeners after the fragment's fields have
 * been cleared.
 */
package com.lanvitor.jupiter.mine.ui.info.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.jupiter.mine.AppResources;
import com.lanvitor.segment.titlebar.TitleBar;

public class GenderFragment_ViewBinding implements Unbinder {
    private GenderFragment target;

    private View maleView;
    private View femaleView;

    @UiThread
    public GenderFragment_ViewBinding(final GenderFragment target, View source) {
        this.target = target;

        target.mTitlebar = Utils.findRequiredViewAsType(source, AppResources.IdRes.titlebar, "field 'mTitlebar'", TitleBar.class);
        // The description names both the field and the click method; it appears in the error
        // raised when the view is missing from the layout.
        View viewMale = Utils.findRequiredView(source, AppResources.IdRes.tv_btn_male, "field 'mTvBtnMale' and method 'onViewClicked'");
        target.mTvBtnMale = Utils.castView(viewMale, AppResources.IdRes.tv_btn_male, "field 'mTvBtnMale'", TextView.class);
        maleView = viewMale;
        viewMale.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The listener holds the fragment, which is why target is final here and why
                // unbind removes the listener.
                target.onViewClicked(view);
            }
        });

        View viewFemale = Utils.findRequiredView(source, AppResources.IdRes.tv_btn_female, "field 'mTvBtnFemale' and method 'onViewClicked'");
        target.mTvBtnFemale = Utils.castView(viewFemale, AppResources.IdRes.tv_btn_female, "field 'mTvBtnFemale'", TextView.class);
        femaleView = viewFemale;
        viewFemale.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GenderFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitlebar = null;
        target.mTvBtnMale = null;
        target.mTvBtnFemale = null;

        maleView.setOnClickListener(null);
        maleView = null;
        femaleView.setOnClickListener(null);
        femaleView = null;
    }
}
