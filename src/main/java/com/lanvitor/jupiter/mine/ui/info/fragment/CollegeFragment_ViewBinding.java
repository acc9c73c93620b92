/*
 * ButterKnife binding for CollegeFragment: the constructor looks up the edit box, list and title
 * bar in the inflated view and assigns them to the fragment's fields, and unbind sets them back to
 * null. The fragment keeps this object as its Unbinder and calls unbind in onDestroyView.
 */
package com.lanvitor.jupiter.mine.ui.info.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.jupiter.mine.AppResources;
import com.lanvitor.segment.titlebar.TitleBar;

public class CollegeFragment_ViewBinding implements Unbinder {
    private CollegeFragment target;

    @UiThread
    public CollegeFragment_ViewBinding(CollegeFragment target, View source) {
        this.target = target;

        target.mEtCollege = Utils.findRequiredViewAsType(source, AppResources.IdRes.et_college, "field 'mEtCollege'", EditText.class);
        target.mRecy = Utils.findRequiredViewAsType(source, AppResources.IdRes.recy, "field 'mRecy'", RecyclerView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, AppResources.IdRes.title_bar, "field 'mTitleBar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CollegeFragment target = this.target;
        // unbind works once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtCollege = null;
        target.mRecy = null;
        target.mTitleBar = null;
    }
}
