/*
 * Connects UserInfoActivity's title bar, avatar image, text views and five row containers to views
 * under a root, and routes clicks on those five rows to the activity's onViewClicked. Each
 * clickable row is also kept in a field of this binding so unbind can detach its listener after
 * nulling the activity's fields. The binding holds the target until unbind, which works once and
 * throws on a second call.
 */
package com.lanvitor.jupiter.mine.ui.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.jupiter.mine.AppResources;
import com.lanvitor.segment.titlebar.TitleBar;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * Kept only so unbind can remove this row's click listener; the other four row fields serve the
   * same purpose.
   */
  private View flBtnFaceView;

  private View flBtnNameView;

  private View flBtnPhoneView;

  private View flBtnGenderView;

  private View flBtnBirthView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Uses the window decor view as the root, so the content view must be set before this runs;
    // onCreate sets it before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mTitlebar = Utils.findRequiredViewAsType(source, AppResources.id.titlebar, "field 'mTitlebar'", TitleBar.class);
    target.mImgFace = Utils.findRequiredViewAsType(source, AppResources.id.img_face, "field 'mImgFace'", ImageView.class);
    // findRequiredView fails on a missing id with the description naming both the field and the
    // click method, and castView then checks the view is a FrameLayout.
    view = Utils.findRequiredView(source, AppResources.id.fl_btn_face, "field 'mFlBtnFace' and method 'onViewClicked'");
    target.mFlBtnFace = Utils.castView(view, AppResources.id.fl_btn_face, "field 'mFlBtnFace'", FrameLayout.class);
    flBtnFaceView = view;
    // The debouncing listener filters rapid repeat taps and forwards the click to onViewClicked,
    // which tells the rows apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvName = Utils.findRequiredViewAsType(source, AppResources.id.tv_name, "field 'mTvName'", TextView.class);
    view = Utils.findRequiredView(source, AppResources.id.fl_btn_name, "field 'mFlBtnName' and method 'onViewClicked'");
    target.mFlBtnName = Utils.castView(view, AppResources.id.fl_btn_name, "field 'mFlBtnName'", FrameLayout.class);
    flBtnNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvPhone = Utils.findRequiredViewAsType(source, AppResources.id.tv_phone, "field 'mTvPhone'", TextView.class);
    view = Utils.findRequiredView(source, AppResources.id.fl_btn_phone, "field 'mFlBtnPhone' and method 'onViewClicked'");
    target.mFlBtnPhone = Utils.castView(view, AppResources.id.fl_btn_phone, "field 'mFlBtnPhone'", FrameLayout.class);
    flBtnPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvGender = Utils.findRequiredViewAsType(source, AppResources.id.tv_gender, "field 'mTvGender'", TextView.class);
    view = Utils.findRequiredView(source, AppResources.id.fl_btn_gender, "field 'mFlBtnGender' and method 'onViewClicked'");
    target.mFlBtnGender = Utils.castView(view, AppResources.id.fl_btn_gender, "field 'mFlBtnGender'", FrameLayout.class);
    flBtnGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvBirth = Utils.findRequiredViewAsType(source, AppResources.id.tv_birth, "field 'mTvBirth'", TextView.class);
    view = Utils.findRequiredView(source, AppResources.id.fl_btn_birth, "field 'mFlBtnBirth' and method 'onViewClicked'");
    target.mFlBtnBirth = Utils.castView(view, AppResources.id.fl_btn_birth, "field 'mFlBtnBirth'", FrameLayout.class);
    flBtnBirthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of passing
    // unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.mImgFace = null;
    target.mFlBtnFace = null;
    target.mTvName = null;
    target.mFlBtnName = null;
    target.mTvPhone = null;
    target.mFlBtnPhone = null;
    target.mTvGender = null;
    target.mFlBtnGender = null;
    target.mTvBirth = null;
    target.mFlBtnBirth = null;

    // Listeners are cleared so these views no longer call back into an activity whose view fields
    // are now null.
    flBtnFaceView.setOnClickListener(null);
    flBtnFaceView = null;
    flBtnNameView.setOnClickListener(null);
    flBtnNameView = null;
    flBtnPhoneView.setOnClickListener(null);
    flBtnPhoneView = null;
    flBtnGenderView.setOnClickListener(null);
    flBtnGenderView = null;
    flBtnBirthView.setOnClickListener(null);
    flBtnBirthView = null;
  }
}
