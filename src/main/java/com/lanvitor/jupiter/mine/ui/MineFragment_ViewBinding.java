/*
 * Connects the mine fragment's view fields to views found in a given root view, and clears them
 * again on unbind. The constructor looks up every view by its R2 id and assigns it straight into
 * the fragment's fields. It fails if any id is missing or has the wrong type. unbind may run once
 * and sets all those fields back to null. Construction must therefore happen after the layout is
 * inflated and before the fragment reads any of these fields.
 */
package com.lanvitor.jupiter.mine.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvitor.jupiter.mine.R2;
import com.lanvitor.jupiter.mine.segment.HorizontalRecyclerView;

/**
 * Implements ButterKnife's Unbinder, so the owner can release every binding through one unbind
 * call.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; it becomes null after unbind, which is how a second unbind is detected.
   */
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class.
    // The quoted field name only labels that error.
    target.mMineFlMsgContainer = Utils.findRequiredViewAsType(source, R2.id.mine_fl_msg_container, "field 'mMineFlMsgContainer'", FrameLayout.class);
    target.mLlBtnShop = Utils.findRequiredViewAsType(source, R2.id.ll_btn_myshop, "field 'mLlBtnShop'", LinearLayout.class);
    target.mLlFollow = Utils.findRequiredViewAsType(source, R2.id.ll_btn_myattention, "field 'mLlFollow'", LinearLayout.class);
    target.mLlBtnSubscribe = Utils.findRequiredViewAsType(source, R2.id.ll_btn_mysubscribe, "field 'mLlBtnSubscribe'", LinearLayout.class);
    target.mSvCarImg = Utils.findRequiredViewAsType(source, R2.id.img_car, "field 'mSvCarImg'", SimpleDraweeView.class);
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R2.id.img_avatar, "field 'mImgAvatar'", SimpleDraweeView.class);
    target.mTvUserPhone = Utils.findRequiredViewAsType(source, R2.id.tv_userphone, "field 'mTvUserPhone'", TextView.class);
    target.mRlUserInfo = Utils.findRequiredViewAsType(source, R2.id.rl_user_info, "field 'mRlUserInfo'", RelativeLayout.class);
    target.mTitlebar = Utils.findRequiredViewAsType(source, R2.id.titlebar, "field 'mTitlebar'", FrameLayout.class);
    target.mTipLogin = Utils.findRequiredViewAsType(source, R2.id.tip_login, "field 'mTipLogin'", TextView.class);
    target.mLlFollowCar = Utils.findRequiredViewAsType(source, R2.id.ll_follow_car, "field 'mLlFollowCar'", LinearLayout.class);
    target.mRlFollowCarMore = Utils.findRequiredViewAsType(source, R2.id.rl_follow_car_more, "field 'mRlFollowCarMore'", RelativeLayout.class);
    // HorizontalRecyclerView is this module's own view class, so the layout must declare that
    // exact type, or a subclass, at rv_follow_car.
    target.mHzFollowCarRv = Utils.findRequiredViewAsType(source, R2.id.rv_follow_car, "field 'mHzFollowCarRv'", HorizontalRecyclerView.class);
    target.mTvFollowCarMore = Utils.findRequiredViewAsType(source, R2.id.tv_follow_car_more, "field 'mTvFollowCarMore'", TextView.class);
    // Fields bound with findRequiredView accept any View, so the widget class at these ids can
    // change in the layout without touching this code.
    target.llMineInsurance = Utils.findRequiredView(source, R2.id.ll_mine_insurance, "field 'llMineInsurance'");
    target.mRlAppointMore = Utils.findRequiredViewAsType(source, R2.id.rl_my_appointment_more, "field 'mRlAppointMore'", RelativeLayout.class);
    target.mLlMyAppointMent = Utils.findRequiredViewAsType(source, R2.id.ll_my_appointment, "field 'mLlMyAppointMent'", LinearLayout.class);
    target.mTvNumFollow = Utils.findRequiredViewAsType(source, R2.id.tv_num_follow, "field 'mTvNumFollow'", TextView.class);
    target.mTvNumShop = Utils.findRequiredViewAsType(source, R2.id.tv_num_shop, "field 'mTvNumShop'", TextView.class);
    target.mTvNumSubscribe = Utils.findRequiredViewAsType(source, R2.id.tv_num_subscribe, "field 'mTvNumSubscribe'", TextView.class);
    target.mTvSeries = Utils.findRequiredViewAsType(source, R2.id.tv_series, "field 'mTvSeries'", TextView.class);
    target.mTvAppointmentStoreLocation = Utils.findRequiredViewAsType(source, R2.id.tv_store_location, "field 'mTvAppointmentStoreLocation'", TextView.class);
    target.mTvStoreName = Utils.findRequiredViewAsType(source, R2.id.tv_store_name, "field 'mTvStoreName'", TextView.class);
    target.mTvAppointmentStoreDistance = Utils.findRequiredViewAsType(source, R2.id.tv_store_distance, "field 'mTvAppointmentStoreDistance'", TextView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R2.id.tv_location, "field 'mTvLocation'", TextView.class);
    target.mTvAppointmentCarState = Utils.findRequiredViewAsType(source, R2.id.tv_appointment_car_state, "field 'mTvAppointmentCarState'", TextView.class);
    target.mCarInfoLayout = Utils.findRequiredView(source, R2.id.ll_car_info, "field 'mCarInfoLayout'");
    target.imgMyAppointCarVideo = Utils.findRequiredView(source, R2.id.img_video, "field 'imgMyAppointCarVideo'");
    // Bordfl and AppointmenttvMy must match the fragment's field names exactly; renaming either
    // there means renaming it here as well.
    target.Bordfl = Utils.findRequiredViewAsType(source, R2.id.fl_border, "field 'Bordfl'", FrameLayout.class);
    target.AppointmenttvMy = Utils.findRequiredViewAsType(source, R2.id.tv_my_appointment, "field 'AppointmenttvMy'", TextView.class);
    target.mFlAppointmentCarStatu = Utils.findRequiredView(source, R2.id.fl_car_status, "field 'mFlAppointmentCarStatu'");
    target.mRlOrder = Utils.findRequiredViewAsType(source, R2.id.rl_mine_order, "field 'mRlOrder'", RelativeLayout.class);
    target.mRlServe = Utils.findRequiredViewAsType(source, R2.id.rl_mine_serve, "field 'mRlServe'", RelativeLayout.class);
    target.mRlSetting = Utils.findRequiredViewAsType(source, R2.id.rl_mine_setting, "field 'mRlSetting'", RelativeLayout.class);
    target.mLlRepayment = Utils.findRequiredView(source, R2.id.ll_mine_repayment, "field 'mLlRepayment'");
    target.mRlMineFeedback = Utils.findRequiredView(source, R2.id.rl_mine_feedback, "field 'mRlMineFeedback'");
    target.mLlOrder = Utils.findRequiredViewAsType(source, R2.id.ll_mine_order, "field 'mLlOrder'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The fragment is copied to a local first so the field can be cleared before the views are
    // released.
    MineFragment target = this.target;
    // A second call finds target already null and throws, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here. A field added to one list must be added
    // to the other, or the fragment keeps a view reference after unbind.
    target.mMineFlMsgContainer = null;
    target.mLlBtnShop = null;
    target.mLlFollow = null;
    target.mLlBtnSubscribe = null;
    target.mSvCarImg = null;
    target.mImgAvatar = null;
    target.mTvUserPhone = null;
    target.mRlUserInfo = null;
    target.mTitlebar = null;
    target.mTipLogin = null;
    target.mLlFollowCar = null;
    target.mRlFollowCarMore = null;
    target.mHzFollowCarRv = null;
    target.mTvFollowCarMore = null;
    target.llMineInsurance = null;
    target.mRlAppointMore = null;
    target.mLlMyAppointMent = null;
    target.mTvNumFollow = null;
    target.mTvNumShop = null;
    target.mTvNumSubscribe = null;
    target.mTvSeries = null;
    target.mTvAppointmentStoreLocation = null;
    target.mTvStoreName = null;
    target.mTvAppointmentStoreDistance = null;
    target.mTvLocation = null;
    target.mTvAppointmentCarState = null;
    target.mCarInfoLayout = null;
    target.imgMyAppointCarVideo = null;
    target.Bordfl = null;
    target.AppointmenttvMy = null;
    target.mFlAppointmentCarStatu = null;
    target.mRlOrder = null;
    target.mRlServe = null;
    target.mRlSetting = null;
    target.mLlRepayment = null;
    target.mRlMineFeedback = null;
    target.mLlOrder = null;
  }
}
