/*
 * Assigns PlateCityFragment's load view and indexed list from the given root view by id, failing
 * if either is missing or of the wrong type; unbind nulls both fields and the target.
 */
package com.lanvitor.citypicker.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.citypicker.CityPickerResources;
import com.lanvitor.segment.LoadDataView;

import me.yokeyword.indexablerv.IndexableLayout;

public class PlateCityFragment_ViewBinding implements Unbinder {
  private PlateCityFragment target;

  @UiThread
  public PlateCityFragment_ViewBinding(PlateCityFragment target, View source) {
    this.target = target;

    target.mLoadView = Utils.findRequiredViewAsType(source, CityPickerResources.ResId.load_view, "field 'mLoadView'", LoadDataView.class);
    target.mLvIndex = Utils.findRequiredViewAsType(source, CityPickerResources.ResId.lv_index, "field 'mLvIndex'", IndexableLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlateCityFragment target = this.target;
    // Clearing target first makes any later unbind throw, so the fields are released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadView = null;
    target.mLvIndex = null;
  }
}
