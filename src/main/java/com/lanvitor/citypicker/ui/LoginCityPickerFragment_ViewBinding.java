/*
 * Looks up LoginCityPickerFragment's list and load views by id in the given root view and assigns
 * them to its fields; unbind sets both fields and the stored target back to null.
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

public class LoginCityPickerFragment_ViewBinding implements Unbinder {
  private LoginCityPickerFragment target;

  @UiThread
  public LoginCityPickerFragment_ViewBinding(LoginCityPickerFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if either view is missing or not of the expected type.
    target.mIndexListView = Utils.findRequiredViewAsType(source, CityPickerResources.ResId.indexListView, "field 'mIndexListView'", ThreeLevelListView.class);
    target.mLoadView = Utils.findRequiredViewAsType(source, CityPickerResources.ResId.load_view, "field 'mLoadView'", LoadDataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginCityPickerFragment target = this.target;
    // A second unbind finds no target and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndexListView = null;
    target.mLoadView = null;
  }
}
