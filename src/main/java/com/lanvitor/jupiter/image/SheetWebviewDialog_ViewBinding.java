/*
 * Binds SheetWebviewDialog's view fields and click handlers to the views of its inflated layout,
 * as ButterKnife's Unbinder expects. The constructor looks up each required view by id, failing if
 * one is absent, assigns it to the target's field and attaches a debouncing click listener for
 * each @OnClick method. Views that carry listeners are also kept here so unbind can detach them.
 * Unbind may run only once: it nulls every bound field on the target, removes each listener, and
 * throws if called again.
 */
package com.lanvitor.jupiter.image;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.jupiter.R;

public class SheetWebviewDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings are already released.
   */
  private SheetWebviewDialog target;

  /**
   * These clickable views are held only so unbind can remove their listeners.
   */
  private View viewGetVerifyCode;

  private View viewGetVoiceCode;

  private View viewClearPhone;

  private View viewConfirmBtn;

  private View viewShop;

  private View viewImgClose;

  private View viewCover;

  @UiThread
  public SheetWebviewDialog_ViewBinding(final SheetWebviewDialog target, View source) {
    this.target = target;

    // Reused for each view that has a click method, with or without a target field.
    View view;
    target.tvCar = Utils.findRequiredViewAsType(source, R.id.tv_car, "field 'tvCar'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.tvShopDistance = Utils.findRequiredViewAsType(source, R.id.tv_shop_distance, "field 'tvShopDistance'", TextView.class);
    // The description names both the field and the method, so a missing view reports both in its
    // error.
    view = Utils.findRequiredView(source, R.id.tv_get_verify_code, "field 'tvGetVerifyCode' and method 'getVerfyCode'");
    target.tvGetVerifyCode = Utils.castView(view, R.id.tv_get_verify_code, "field 'tvGetVerifyCode'", TextView.class);
    viewGetVerifyCode = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getVerfyCode(v);
      }
    });
    target.mEdPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'mEdPhone'", EditText.class);
    target.edVerifyCode = Utils.findRequiredViewAsType(source, R.id.ed_verify_code, "field 'edVerifyCode'", EditText.class);
    target.voiceVerifyLine = Utils.findRequiredView(source, R.id.view_verify_code_line, "field 'voiceVerifyLine'");
    target.voiceVerify = Utils.findRequiredView(source, R.id.ll_voice_code, "field 'voiceVerify'");
    view = Utils.findRequiredView(source, R.id.fl_clear_phone, "field 'flClearPhone' and method 'clearPhone'");
    target.flClearPhone = view;
    viewClearPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearPhone();
      }
    });
    target.llVerifyCode = Utils.findRequiredView(source, R.id.ll_verify_code, "field 'llVerifyCode'");
    // This view and the click-only views after it have no field on the target, so only these
    // holder fields reference them.
    view = Utils.findRequiredView(source, R.id.tv_get_voice_code, "method 'getVerfyCodeByVoice'");
    viewGetVoiceCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getVerfyCodeByVoice(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm_btn, "method 'onConfirm'");
    viewConfirmBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirm(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shop, "method 'selectShop'");
    viewShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectShop(v);
      }
    });
    // The close icon and the cover both call closeDialog, which finishes the host Activity.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'closeDialog'");
    viewImgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeDialog(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cover, "method 'closeDialog'");
    viewCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeDialog(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SheetWebviewDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above rejects any later call.
    this.target = null;

    target.tvCar = null;
    target.tvTitle = null;
    target.tvShopName = null;
    target.tvShopDistance = null;
    target.tvGetVerifyCode = null;
    target.mEdPhone = null;
    target.edVerifyCode = null;
    target.voiceVerifyLine = null;
    target.voiceVerify = null;
    target.flClearPhone = null;
    target.llVerifyCode = null;

    // Removes each listener so these views no longer reference the fragment.
    viewGetVerifyCode.setOnClickListener(null);
    viewGetVerifyCode = null;
    viewClearPhone.setOnClickListener(null);
    viewClearPhone = null;
    viewGetVoiceCode.setOnClickListener(null);
    viewGetVoiceCode = null;
    viewConfirmBtn.setOnClickListener(null);
    viewConfirmBtn = null;
    viewShop.setOnClickListener(null);
    viewShop = null;
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
    viewCover.setOnClickListener(null);
    viewCover = null;
  }
}
