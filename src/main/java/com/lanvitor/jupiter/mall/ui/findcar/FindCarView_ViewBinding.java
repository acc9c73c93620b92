/*
 * Binds FindCarView's child views into its fields and routes taps on seven of them to its single
 * onClick method. Three views are both fields and click targets, and four are click targets only.
 * Each click view is also kept in a private field here so unbind can detach its listener. Every
 * lookup is required and throws when an id is missing or has the wrong type, so the child views
 * must exist before the constructor runs. unbind then sets the fields to null, detaches the
 * listeners, and may run only once.
 */
package com.lanvitor.jupiter.mall.ui.findcar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.jupiter.mall.R;
import com.lanvitor.jupiter.mall.segment.FindCarDescBanner;
import com.lanvitor.jupiter.mall.segment.FocusedTextView;

public class FindCarView_ViewBinding implements Unbinder {
  private FindCarView target;

  /**
   * Held only so unbind can remove the listener; the other view fields below serve the same
   * purpose.
   */
  private View viewGetVerifyCode;

  private View viewClearPhone;

  private View viewFindCarBtn;

  private View viewCity;

  private View viewPrice;

  private View viewAge;

  private View viewGetVoiceCode;

  @UiThread
  public FindCarView_ViewBinding(FindCarView target) {
    // The view is its own search root, so ids are looked up in FindCarView and its descendants.
    this(target, target);
  }

  @UiThread
  public FindCarView_ViewBinding(final FindCarView target, View source) {
    this.target = target;

    // Reused for each click target, so the found view can be both cast into a field and kept for
    // unbind.
    View view;
    target.mEdPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'mEdPhone'", EditText.class);
    target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", TextView.class);
    target.mEdCarType = Utils.findRequiredViewAsType(source, R.id.ed_car_type, "field 'mEdCarType'", EditText.class);
    target.mTvCarPrice = Utils.findRequiredViewAsType(source, R.id.tv_car_price, "field 'mTvCarPrice'", TextView.class);
    target.mTvCarAge = Utils.findRequiredViewAsType(source, R.id.tv_car_age, "field 'mTvCarAge'", TextView.class);
    target.voiceCodeView = Utils.findRequiredView(source, R.id.ll_voice_code, "field 'voiceCodeView'");
    target.verifyCodeView = Utils.findRequiredView(source, R.id.ll_verify_code, "field 'verifyCodeView'");
    // castView checks the type of the view already found, so a missing id and a wrong type are
    // reported separately.
    view = Utils.findRequiredView(source, R.id.tv_get_verify_code, "field 'tvGetVerifyCode' and method 'onClick'");
    target.tvGetVerifyCode = Utils.castView(view, R.id.tv_get_verify_code, "field 'tvGetVerifyCode'", TextView.class);
    viewGetVerifyCode = view;
    // DebouncingOnClickListener ignores further clicks until a reset it posts to the main thread
    // runs, so a double tap calls onClick once. Every click target forwards to the same onClick,
    // which must branch on the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edVerifyCode = Utils.findRequiredViewAsType(source, R.id.ed_verify_code, "field 'edVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fl_clear_phone, "field 'flClearPhone' and method 'onClick'");
    target.flClearPhone = view;
    viewClearPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lineVerifyCode = Utils.findRequiredView(source, R.id.view_verify_code_line, "field 'lineVerifyCode'");
    target.findCarDescBanner = Utils.findRequiredViewAsType(source, R.id.find_car_banner, "field 'findCarDescBanner'", FindCarDescBanner.class);
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    target.findCarDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'findCarDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_find_car_btn, "field 'tvSubmitBtn' and method 'onClick'");
    target.tvSubmitBtn = Utils.castView(view, R.id.tv_find_car_btn, "field 'tvSubmitBtn'", FocusedTextView.class);
    viewFindCarBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ll_city, ll_price, ll_age and tv_get_voice_code are bound only for clicks and get no field
    // on FindCarView.
    view = Utils.findRequiredView(source, R.id.ll_city, "method 'onClick'");
    viewCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_price, "method 'onClick'");
    viewPrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_age, "method 'onClick'");
    viewAge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_voice_code, "method 'onClick'");
    viewGetVoiceCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindCarView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdPhone = null;
    target.mTvCity = null;
    target.mEdCarType = null;
    target.mTvCarPrice = null;
    target.mTvCarAge = null;
    target.voiceCodeView = null;
    target.verifyCodeView = null;
    target.tvGetVerifyCode = null;
    target.edVerifyCode = null;
    target.flClearPhone = null;
    target.lineVerifyCode = null;
    target.findCarDescBanner = null;
    target.ivTitle = null;
    target.findCarDesc = null;
    target.tvSubmitBtn = null;

    // Detaching the listeners drops the target references held by the anonymous listeners, and
    // each view field is set to null after use. A second unbind never reaches this point, because
    // the target check throws first.
    viewGetVerifyCode.setOnClickListener(null);
    viewGetVerifyCode = null;
    viewClearPhone.setOnClickListener(null);
    viewClearPhone = null;
    viewFindCarBtn.setOnClickListener(null);
    viewFindCarBtn = null;
    viewCity.setOnClickListener(null);
    viewCity = null;
    viewPrice.setOnClickListener(null);
    viewPrice = null;
    viewAge.setOnClickListener(null);
    viewAge = null;
    viewGetVoiceCode.setOnClickListener(null);
    viewGetVoiceCode = null;
  }
}
