/*
 * Links ShopAreaPickerFragment's list view and load view fields to the inflated layout by the ids
 * in CityPickerResources. ButterKnife.bind in the fragment's onCreateView creates this, so the
 * fields exist before argument reading and picker setup. unbind clears both fields and can run
 * once.
 */
package com.lanvitor.citypicker.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.citypicker.CityPickerResources;
import com.lanvitor.segment.LoadDataView;
import com.lanvitor.segment.selector.ThreeLevelListView;

/**
 * butterknife绑定
 */
public class ShopAreaPickerFragment_ViewBinding implements Unbinder {
  private ShopAreaPickerFragment target;

  @UiThread
  public ShopAreaPickerFragment_ViewBinding(ShopAreaPickerFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the layout or the view has a
    // different type.
    target.mIndexListView = Utils.findRequiredViewAsType(source, CityPickerResources.ResId.indexListView, "field 'mIndexListView'", ThreeLevelListView.class);
    target.mLoadView = Utils.findRequiredViewAsType(source, CityPickerResources.ResId.load_view, "field 'mLoadView'", LoadDataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopAreaPickerFragment target = this.target;
    // Calling unbind a second time throws rather than clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling both fields drops the fragment's references to the views.
    target.mIndexListView = null;
    target.mLoadView = null;
  }
}
