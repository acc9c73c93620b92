/*
 * Builds the user's personal page: a header with avatar and masked phone, counts for compared
 * cars, followed shops and footprints, a horizontal list of followed cars, the latest car or shop
 * appointment, and optional repayment and insurance entries. Each time the page becomes visible,
 * onSupportVisible reads the session user. When logged out it resets the header to placeholders;
 * when logged in it asks the router for GPS, and the coordinates go to loadFollowCount, whose
 * result is passed to the update methods. Those updates store URLs and appointment DTOs in fields
 * that onClick later reads to decide where each tile navigates. Subscriptions and repositories are
 * released in onDestroyView.
 */
package com.lanvitor.jupiter.mine.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.widget.text.span.BetterImageSpan;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.android.lazyfragment.LazyFragment;
import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.rxvm2.RxStreamHelper;
import com.lanvitor.jupiter.mine.AppResources;
import com.lanvitor.jupiter.mine.MineRouter;
import com.lanvitor.jupiter.mine.R2;
import com.lanvitor.jupiter.mine.constant.WebUrls;
import com.lanvitor.jupiter.mine.data.dto.AppointmentCarDTO;
import com.lanvitor.jupiter.mine.data.dto.AppointmentShopDTO;
import com.lanvitor.jupiter.mine.data.dto.FollowCountViewDTO;
import com.lanvitor.jupiter.mine.data.spf.SpfMine;
import com.lanvitor.jupiter.mine.helper.StringUtils2;
import com.lanvitor.jupiter.mine.image.ImageUtils2;
import com.lanvitor.jupiter.mine.repository.MemberRepository;
import com.lanvitor.jupiter.mine.repository.MineViewModel;
import com.lanvitor.jupiter.mine.segment.HorizontalRecyclerView;
import com.lanvitor.jupiter.mine.helper.spacing.SpacingItemDecoration;
import com.lanvitor.jupiter.mine.segment.TipPopupWindow;
import com.lanvitor.jupiter.mine.ui.adapter.CarFollowAdapter;
import com.lanvitor.jupiter.mine.ui.info.UserInfoActivity;
import com.lanvitor.jupiter.baselib.track.Tracker;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.jupiter.sdk.appsession.dao.LocationDAO;
import com.lanvitor.jupiter.sdk.appsession.dao.LocationDaoHelper;
import com.lanvitor.jupiter.sdk.appsession.dao.UserDAO;
import com.lanvitor.apps.destiny.util.RouterUtils;
import com.lanvitor.jupiter.sdk.helper.StatusBarUtil;
import com.lanvitor.apps.destiny.reporter.ReportManager;
import com.lanvitor.videoplayer.screen.DensityUtils2;

import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance acts as the click listener for every tile. Views are injected by ButterKnife in
 * onCreateView, so no bound field may be touched before that.
 */
public class MineFragment extends LazyFragment implements View.OnClickListener {

    private static final String FRAGMENT_MSG_KEY = "fragment_msg";
    private static final int DEFAULT_FLAG = 1;
    public static final String CURRENT_MODE_KEY = "current_mode";

    @BindView(R2.id.mine_fl_msg_container) FrameLayout mMineFlMsgContainer;
    @BindView(R2.id.ll_btn_myshop) LinearLayout mLlBtnShop;
    @BindView(R2.id.ll_btn_myattention) LinearLayout mLlFollow;
    @BindView(R2.id.ll_btn_mysubscribe) LinearLayout mLlBtnSubscribe;
    @BindView(R2.id.img_car) SimpleDraweeView mSvCarImg;
    @BindView(R2.id.img_avatar) SimpleDraweeView mImgAvatar;
    @BindView(R2.id.tv_userphone) TextView mTvUserPhone;
    @BindView(R2.id.rl_user_info) RelativeLayout mRlUserInfo;
    @BindView(R2.id.titlebar) FrameLayout mTitlebar;

    @BindView(R2.id.tip_login) TextView mTipLogin;

    // 参考车辆
    @BindView(R2.id.ll_follow_car) LinearLayout mLlFollowCar;
    @BindView(R2.id.rl_follow_car_more) RelativeLayout mRlFollowCarMore;
    @BindView(R2.id.rv_follow_car) HorizontalRecyclerView mHzFollowCarRv;
    @BindView(R2.id.tv_follow_car_more) TextView mTvFollowCarMore;

    public boolean needRefresh;

    /**
     * Shown only when the follow-count data reports an insurance car with a non-empty URL; its
     * click listener is attached in updateInsurance, not in initView.
     */
    @BindView(R2.id.ll_mine_insurance) View llMineInsurance;

    //我的预约
    @BindView(R2.id.rl_my_appointment_more) RelativeLayout mRlAppointMore;
    @BindView(R2.id.ll_my_appointment) LinearLayout mLlMyAppointMent;
    @BindView(R2.id.tv_num_follow) TextView mTvNumFollow;
    @BindView(R2.id.tv_num_shop) TextView mTvNumShop;
    @BindView(R2.id.tv_num_subscribe) TextView mTvNumSubscribe;

    //车的信息
    @BindView(R2.id.tv_series) TextView mTvSeries;
    @BindView(R2.id.tv_store_location) TextView mTvAppointmentStoreLocation;
    @BindView(R2.id.tv_store_name) TextView mTvStoreName;
    @BindView(R2.id.tv_store_distance) TextView mTvAppointmentStoreDistance;
    @BindView(R2.id.tv_location) TextView mTvLocation;
    @BindView(R2.id.tv_appointment_car_state) TextView mTvAppointmentCarState;

    /**
     * A click here opens the car detail when appointmentCar is set, otherwise the shop detail when
     * appointmentShop has a shop code.
     */
    @BindView(R2.id.ll_car_info) View mCarInfoLayout;
    @BindView(R2.id.img_video) View imgMyAppointCarVideo;
    @BindView(R2.id.fl_border) FrameLayout Bordfl;
    @BindView(R2.id.tv_my_appointment) TextView AppointmenttvMy;
    @BindView(R2.id.fl_car_status) View mFlAppointmentCarStatu;

    @BindView(R2.id.rl_mine_order) RelativeLayout mRlOrder;
    @BindView(R2.id.rl_mine_serve) RelativeLayout mRlServe;
    @BindView(R2.id.rl_mine_setting) RelativeLayout mRlSetting;
    @BindView(R2.id.ll_mine_repayment) View mLlRepayment;
    @BindView(R2.id.rl_mine_feedback) View mRlMineFeedback;

    @BindView(R2.id.ll_mine_order) LinearLayout mLlOrder;

    private CarFollowAdapter followCarAdapter;
    private TipPopupWindow loadingDialog;
    /**
     * All three subscriptions are disposed in onDestroyView; followCountDisposable also decides
     * whether loadFollowCount may start a new request.
     */
    private Disposable loginDisposable;
    private Disposable locationDisposable;
    private Disposable followCountDisposable;

    private Unbinder unbinder;

    /**
     * Both objects are created once per fragment instance in onCreate and unbound in
     * onDestroyView.
     */
    private MineViewModel repository;
    private MemberRepository loader;

    /**
     * Holds a complete route, not a raw web URL: onClick navigates to it as is. When empty at
     * click time it is filled with the default followed-cars page, already wrapped and encoded.
     */
    private String followCarTargetUrl;
    /**
     * A raw web URL that onClick encodes into the webview route; null while the repayment tile is
     * hidden.
     */
    private String repaymentUrl;
    /**
     * Passed unencoded as the "url" parameter of the webv route; null while the insurance tile is
     * hidden.
     */
    private String insuranceUrl;

    /**
     * At most one of these two is non-null: showCarAppointment and showShopAppointment each clear
     * the other, and hideAppointment clears both.
     */
    private AppointmentCarDTO appointmentCar;
    private AppointmentShopDTO appointmentShop;

    private int itemSpacing;
    private int avatarSize;
    /**
     * Pixel bounds for the icon drawn by withJxIcon, converted from 23 dp by 14 dp in initView.
     */
    private int jxIconWidth;
    private int jxIconHeight;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onCreateView, so they belong to the fragment and not to one
        // view.
        repository = new MineViewModel();
        loader = new MemberRepository();
    }

    /**
     * The root is inflated against container without attaching, so it gets layout params from
     * container. adjustStatusBarMargin casts them to FrameLayout.LayoutParams, so the container
     * must be one that produces them.
     */
    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View cView = inflater.inflate(AppResources.LayoutRes2.mine_fragment_mine,container,false);


        // Binding must come before initView, which sets adapters and listeners on the bound views.
        ButterKnife.bind(this, cView);
        adjustStatusBarMargin(cView);
        initView();
        return cView;
    }

    /**
     * Sets up the followed-cars list as a horizontal strip with 6 dp gaps, registers this fragment
     * on every clickable tile except insurance, and converts fixed dp sizes to pixels for the
     * current density.
     */
    private void initView() {
        followCarAdapter = new CarFollowAdapter(getContext());
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayout.HORIZONTAL, false);
        mHzFollowCarRv.setLayoutManager(llm);
        mHzFollowCarRv.setAdapter(followCarAdapter);
        mHzFollowCarRv.addItemDecoration(new SpacingItemDecoration(DensityUtils2.dpToPx(getContext(), 6)));

        mLlBtnShop.setOnClickListener(this);
        mLlFollow.setOnClickListener(this);
        mLlBtnSubscribe.setOnClickListener(this);
        mRlUserInfo.setOnClickListener(this);
        mTvUserPhone.setOnClickListener(this);
        mRlFollowCarMore.setOnClickListener(this);
        mRlAppointMore.setOnClickListener(this);
        mImgAvatar.setOnClickListener(this);
        mTipLogin.setOnClickListener(this);
        mRlOrder.setOnClickListener(this);
        mRlServe.setOnClickListener(this);
        mRlSetting.setOnClickListener(this);
        mCarInfoLayout.setOnClickListener(this);
        mLlRepayment.setOnClickListener(this);
        mRlMineFeedback.setOnClickListener(this);
        itemSpacing = DensityUtils2.dpToPx(_mActivity, 9);
        avatarSize = DensityUtils2.dpToPx(_mActivity, 48);
        jxIconWidth = DensityUtils2.dpToPx(_mActivity, 23);
        jxIconHeight = DensityUtils2.dpToPx(_mActivity, 14);
    }

    /**
     * Refreshing begins with location only; the follow-count request is chained from the location
     * callback.
     */
    private void refreshData() {
        requestLocation();
    }

    private void requestLocation() {
        // requestPermission is false, so the GPS route is asked for a location without prompting
        // for permission.
        RouteRequest.create("getGPS", "open").addParam("requestPermission", false).execute(getContext(), new RouteCallback() {
            @Override public void onResult(Map<String, Object> map) {
                // The router callback can arrive after the fragment has left its activity;
                // returning here keeps it from updating views that are no longer shown.
                if (isDetached()) return;
                String lnt = "";
                String lat = "";
                // When the map yields no location, both coordinates stay empty strings and the
                // request still runs. Otherwise each number is turned into text with
                // String.valueOf, e.g. a longitude of 121.5 becomes "121.5".
                LocationDAO requestGPSBean = LocationDaoHelper.readFromMap(map);
                if (requestGPSBean != null) {
                    lnt = String.valueOf(requestGPSBean.getLnt());
                    lat = String.valueOf(requestGPSBean.getLat());
                }

                loadFollowCount(lnt, lat);
            }
        });
    }

    /**
     * Starts a request only when none is in flight, i.e. the disposable is null or already
     * disposed. A call made while an earlier request is running is dropped, along with its
     * coordinates.
     */
    private void loadFollowCount(String longitude, String latitude) {

        if (followCountDisposable == null || followCountDisposable.isDisposed()){

            followCountDisposable = repository.fetchFollowCountView(longitude, latitude, new ResultCallback(_mActivity){
                @Override
                public void onNext(Object followCount) {
                    // The callback delivers an untyped value; it is cast to FollowCountViewDTO, so
                    // the repository must emit that type.
                    applyFollowCount((FollowCountViewDTO) followCount);
                }

                // A null payload leaves every view as it was. Otherwise the header counts are set,
                // then the followed cars, appointment, repayment and insurance sections. The
                // footprint count is not set here; it comes from local storage in
                // updateSubscribeCount.
                public void applyFollowCount(FollowCountViewDTO followCount){
                    //更新我的关注，预约，我的门店的数字
                    if (followCount != null) {
                        mTvNumFollow.setText(followCount.getContrastCarCount());
                        mTvNumShop.setText(followCount.getFollowShopCount());
                        updateFollowCar(followCount.getMyFollowCarView());
                        updateAppointment(followCount.getMyAppointmentView());
                        updateRepayment(followCount);
                        updateInsurance(followCount);
                    }
                }

            });
        }
    }

    /**
     * Both the server flag and a non-empty URL are required. If either is missing, the URL is
     * cleared and the tile hidden, so a stale URL can't be opened from an earlier response.
     */
    private void updateInsurance(FollowCountViewDTO followCount) {
        if (followCount.getExistJxInsuranceCar() && !TextUtils.isEmpty(followCount.getJxInsuranceCarUrl()))  {
            llMineInsurance.setVisibility(View.VISIBLE);
            insuranceUrl = followCount.getJxInsuranceCarUrl();
            llMineInsurance.setOnClickListener(this);
        }
        else {
            insuranceUrl = null;
            llMineInsurance.setVisibility(View.GONE);
        }
    }

    /**
     * The repayment entry appears only when isEmptyOfOrder is true. The stored URL may still be
     * empty, and then onClick ignores the tap.
     */
    private void updateRepayment(FollowCountViewDTO followCount) {
       if (followCount.isEmptyOfOrder()){
           //满足页面显示
           repaymentUrl = followCount.getConsumerLoanUrl();
           mLlRepayment.setVisibility(View.VISIBLE);
       }else{
           //订单不为空不显示
           mLlRepayment.setVisibility(View.GONE);
           repaymentUrl = null;
       }
    }

    /**
     * 更新足迹个数
     */
    private void updateSubscribeCount() {
        // The stored value is a JSON array of strings, and the count shown is its length. For
        // example, ["a","b","c"] shows "3". An empty string, or JSON that parses to null, shows
        // "0".
        String carFootMark = SpfMine.getInstance().getCarTrace();
        if (!TextUtils.isEmpty(carFootMark)) {
            Gson gson = new Gson();
            // A TypeToken is needed because a plain List class would lose the String element type
            // to erasure.
            List<String> carFootMarks = gson.fromJson(carFootMark,
                    new TypeToken<List<String>>() {
                    }.getType());
            if (carFootMarks != null) {
                mTvNumSubscribe.setText(carFootMarks.size() + "");
            } else {
                mTvNumSubscribe.setText("0");
            }
        } else {
            mTvNumSubscribe.setText("0");
        }
    }

    /**
     * 参考车辆部分的更新显示逻辑
     */
    private void updateFollowCar(FollowCountViewDTO.MyFollowCarView followCarView) {
        // A null view or an empty car list hides the whole section. getCarListViews is called
        // without a null check, so a non-null view must carry a list.
        if (followCarView != null) {
            if (followCarView.getCarListViews().isEmpty()) {
                mLlFollowCar.setVisibility(View.GONE);
            } else {
                mLlFollowCar.setVisibility(View.VISIBLE);
                mHzFollowCarRv.setVisibility(View.VISIBLE);
                // The list goes through ImageUtils2.truncateFollowCars before reaching the
                // adapter, and setNewData replaces whatever the adapter showed before.
                List<FollowCountViewDTO.MyFollowCarView.FollowCar> carList = ImageUtils2.truncateFollowCars(followCarView.getCarListViews());
                followCarAdapter.setNewData(carList);
                // May be null or empty; the "more" click then falls back to the default
                // followed-cars page.
                followCarTargetUrl = followCarView.getTargetUrl();
                mTvFollowCarMore.setVisibility(View.VISIBLE);
                mRlFollowCarMore.setClickable(true);
            }
        } else {
            mLlFollowCar.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing both DTOs along with hiding the row makes a click on ll_car_info do nothing.
     */
    private void hideAppointment() {
        mLlMyAppointMent.setVisibility(View.GONE);
        appointmentCar = null;
        appointmentShop = null;
    }

    /**
     * isShopLatestAppoint picks which DTO to show. If the chosen one is null, the section is
     * hidden even when the other DTO is present.
     */
    private void updateAppointment(FollowCountViewDTO.MyAppointmentView model) {
        if (model != null) {
            if (model.isShopLatestAppoint()) {
                AppointmentShopDTO shopAppointment = model.getLatestAppointmentShop();
                if (shopAppointment == null) {
                    hideAppointment();
                } else {
                    showShopAppointment(shopAppointment);
                }
            } else {
                AppointmentCarDTO carAppointment = model.getLatestAppointmentCar();
                if (carAppointment == null) {
                    hideAppointment();
                } else {
                    showCarAppointment(carAppointment);
                }
            }
        } else {
            hideAppointment();
        }
    }

    /**
     * The car and shop layouts share the same views, so each branch sets the visibility of all of
     * them. The car layout shows store name and address, hides the store location and distance,
     * and shows the video icon only when the car has video.
     */
    private void showCarAppointment(AppointmentCarDTO carAppointment) {
        appointmentCar = carAppointment;
        appointmentShop = null;

        if (appointmentCar != null) {
            mLlMyAppointMent.setVisibility(View.VISIBLE);
            mTvStoreName.setVisibility(View.VISIBLE);
            mTvLocation.setVisibility(View.VISIBLE);
            mTvAppointmentStoreLocation.setVisibility(View.GONE);
            mTvAppointmentStoreDistance.setVisibility(View.GONE);
            // The status badge starts hidden on every call, so a badge left from an earlier car
            // can't remain.
            imgMyAppointCarVideo.setVisibility(carAppointment.isHasVideo() ? View.VISIBLE : View.GONE);
            mFlAppointmentCarStatu.setVisibility(View.GONE);
            // The image is requested at 156 dp by 132 dp, converted to pixels, in both the car and
            // the shop layouts.
            ImageUtils2.loadImage(getContext(), mSvCarImg, carAppointment.getSeriesImageUrl(), DensityUtils2.dpToPx(getContext(), 156), DensityUtils2.dpToPx(getContext(), 132));
            mTvStoreName.setText(carAppointment.getShopName());
            mTvLocation.setText(carAppointment.getShopAddress());
            String type = carAppointment.getModelName();
            // Cars flagged by isJxCar get the icon prefix built by withJxIcon; other cars show the
            // model name as plain text.
            mTvSeries.setText(carAppointment.isJxCar()?withJxIcon(type):type);

            // The badge is shown only for these three status codes, and only when getStateDesc
            // returns a non-empty text for the code.
            if ("6".equals(carAppointment.getStatus())
                    || "9".equals(carAppointment.getStatus())
                    || "13".equals(carAppointment.getStatus())) {
                String str = FollowCountViewDTO.getStateDesc(carAppointment.getStatus());
                if (!TextUtils.isEmpty(str)) {
                    mFlAppointmentCarStatu.setVisibility(View.VISIBLE);
                    mTvAppointmentCarState.setText(str);
                }
            }
        }
    }

    /**
     * Mirrors showCarAppointment for shops: the store location and distance are shown, the store
     * name, address and video icon are hidden, and the series line holds the shop name.
     */
    private void showShopAppointment(AppointmentShopDTO shopAppointment) {
        appointmentCar = null;
        appointmentShop = shopAppointment;

        if (appointmentShop != null) {
            mLlMyAppointMent.setVisibility(View.VISIBLE);
            mTvStoreName.setVisibility(View.GONE);
            mTvLocation.setVisibility(View.GONE);
            imgMyAppointCarVideo.setVisibility(View.GONE);
            mTvAppointmentStoreLocation.setVisibility(View.VISIBLE);
            mTvAppointmentStoreDistance.setVisibility(View.VISIBLE);
            mFlAppointmentCarStatu.setVisibility(View.GONE);
            ImageUtils2.loadImage(getContext(), mSvCarImg, shopAppointment.getShopImg(), DensityUtils2.dpToPx(getContext(), 156), DensityUtils2.dpToPx(getContext(), 132));
            mTvSeries.setText(shopAppointment.getShopName());
            // A distance of "0km" in any letter case, e.g. "0KM", makes the distance INVISIBLE
            // rather than GONE, so the row keeps its space.
            if ("0km".equalsIgnoreCase(shopAppointment.getDistanceStr())) {
                mTvAppointmentStoreDistance.setVisibility(View.INVISIBLE);
            } else {
                mTvAppointmentStoreDistance.setVisibility(View.VISIBLE);
                mTvAppointmentStoreDistance.setText(shopAppointment.getDistanceStr());
            }
            mTvAppointmentStoreLocation.setText(shopAppointment.getShopAddress());
        }
    }

    /**
     * Resets the header to the login prompt and default avatar, hides the followed-car,
     * appointment and repayment sections, and zeroes the compared-car and shop counts.
     */
    private void showLoggedOutState() {
        mTipLogin.setVisibility(View.VISIBLE);
        mTvUserPhone.setVisibility(View.GONE);
        mImgAvatar.setImageURI(Uri.parse("res://drawable/" + AppResources.DrawableRes2.mine_default_avatar_img));
        mLlFollowCar.setVisibility(View.GONE);
        mLlMyAppointMent.setVisibility(View.GONE);
        mLlRepayment.setVisibility(View.GONE);
        mTvNumFollow.setText("0");
        mTvNumShop.setText("0");
    }

    /**
     * Assumes the session holds a user. The phone row is made visible only when a login phone
     * exists and is bound; otherwise its visibility is left as it was. The number is shown masked
     * by StringUtils2.maskMiddle.
     */
    private void showLoggedInState() {
        mTipLogin.setVisibility(View.GONE);
        UserDAO user = AppSessionManager.getInstance().getUser();
        mImgAvatar.setImageURI(user.getAvatar());

        if ( !TextUtils.isEmpty(user.getLoginPhone()) && user.isHadBindLoginPhone() ) {
            mTvUserPhone.setVisibility(View.VISIBLE);
            mTvUserPhone.setText(StringUtils2.maskMiddle(user.getLoginPhone()));
        }
        mLlOrder.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the session each call, so a login or logout during the page's life shows up on the
     * next click.
     */
    private boolean isLoggedOut() {
        return !AppSessionManager.getInstance().getUser().isLogined();
    }

    /**
     * Disposes subscriptions and unbinds both repositories before the view goes away, so late
     * results don't touch dead views. Dismissing the popup may throw; the error is reported, and
     * the popup reference is cleared in any case.
     */
    @Override public void onDestroyView() {
        RxStreamHelper.disposeQuietly(locationDisposable);
        RxStreamHelper.disposeQuietly(loginDisposable);
        RxStreamHelper.disposeQuietly(followCountDisposable);
        repository.unbind();
        loader.unbind();
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        catch (Exception e) {
            ReportManager.getInstance().onException(e);
        }finally {
            loadingDialog = null;
        }
        super.onDestroyView();
    }

    /**
     * Runs every time the page becomes visible, not only the first time. It marks the page start
     * for tracking, sets a white status bar with dark icons, reloads the footprint count, and,
     * when logged in, repeats the location and follow-count refresh.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        MineRouter.getInstance().trackPageStart(getClass().getSimpleName(),0);
        StatusBarUtil.setStatusBarColor(getActivity(),  Color.WHITE);
        StatusBarUtil.setStatusBarLightMode(getActivity(),true);

        updateSubscribeCount();

        if (!AppSessionManager.getInstance().getUser().isLogined()) {
            showLoggedOutState();
            // The user-info row is only clickable when logged in; onClick also checks the login
            // state for this row.
            mRlUserInfo.setClickable(false);
        } else {
            showLoggedInState();
            refreshData();
            mRlUserInfo.setClickable(true);
        }

        Tracker.track("JX_MINE");
    }

    /**
     * Closes the page-start tracking begun in onSupportVisible and closes the popup if it is
     * showing.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        MineRouter.getInstance().trackPageEnd(getClass().getSimpleName(),0);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Pushes the whole page below the status bar by its height. The params are changed in place
     * before the view is attached, so no relayout call is needed.
     */
    private void adjustStatusBarMargin(View rootView) {
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        lp.setMargins(0, statusBarHeight, 0, 0);
    }

    @Override public void onClick(View view) {
        int id = view.getId();
        if (id == AppResources.IdRes.ll_btn_mysubscribe) {
            MineRouter.getInstance().track(_mActivity,"JX_MINE_FOOTPRINT",null);
            // The one-argument URLEncoder.encode uses the platform default charset and throws no
            // checked exception, so these branches need no try block.
            RouterUtils.navigate(getContext(),"jpt://open/webv?url="+ URLEncoder.encode(WebUrls.footageUrl));
        }else if (id == AppResources.IdRes.ll_btn_myattention) {
            MineRouter.getInstance().track(_mActivity,"JX_MINE_COMPARE_LIST",null);
            if (isLoggedOut()) {
                // The callback's map is not inspected; the tracking and navigation run whenever
                // loginDispatch calls back.
                MineRouter.getInstance().loginDispatch(getContext(), new RouteCallback() {
                    @Override public void onResult(Map<String, Object> map) {
                        trackCompareList();
                        RouterUtils.navigate(getContext(),"jpt://open/webv?url="+ URLEncoder.encode(WebUrls.carpkListUrl));
                    }
                });
            }
            else {
                trackCompareList();
                RouterUtils.navigate(getContext(),"jpt://open/webv?url="+ URLEncoder.encode(WebUrls.carpkListUrl));
            }
        } else  if (id == AppResources.IdRes.ll_btn_myshop) {
            MineRouter.getInstance().track(_mActivity,"JX_MINE_SHOP",null);
            if (isLoggedOut()) {
                MineRouter.getInstance().loginDispatch(getContext(),new RouteCallback() {
                    @Override public void onResult(Map<String, Object> map) {
                        RouterUtils.navigate(getContext(),"jpt://open/webv?url="+ URLEncoder.encode(WebUrls.followingShopsUrl));
                    }
                });
            }
            else {
                RouterUtils.navigate(getContext(),"jpt://open/webv?url="+ URLEncoder.encode(WebUrls.followingShopsUrl));
            }
        }
        else if (id == AppResources.IdRes.rl_user_info) {
            // Logged-out taps on this row do nothing, which matches its non-clickable state set in
            // onSupportVisible.
            if (!isLoggedOut()) {
                startActivity(UserInfoActivity.newIntent(_mActivity));
                MineRouter.getInstance().track(_mActivity, "JX_MINE_DETAIL", null);
            }
        } else if(id == AppResources.IdRes.img_avatar){
            if (isLoggedOut()) {
                // When logged out, the avatar starts the login route without a callback, so
                // nothing follows the login here.
                RouteRequest.create("loginDispatch", "open").execute(getContext());
            } else {
                startActivity(UserInfoActivity.newIntent(_mActivity));
                MineRouter.getInstance().track(_mActivity, "JX_MINE_DETAIL", null);
            }
        } else  if (id == AppResources.IdRes.tv_userphone) {
            // No login check is done; the phone row is visible only in the logged-in state.
            startActivity(UserInfoActivity.newIntent(_mActivity));
            MineRouter.getInstance().track(_mActivity,"JX_MINE_DETAIL",null);
        }else if(id == AppResources.IdRes.tip_login){
            RouteRequest.create("loginDispatch", "open").execute(getContext());
        }else if(id == AppResources.IdRes.rl_mine_setting){
            RouteRequest.create("settings", "open").execute(getContext(), new RouteCallback() {
                @Override public void onResult(Map<String, Object> map) {

                }
            });
        }else if(id == AppResources.IdRes.rl_mine_order){
            if (isLoggedOut()) {
                MineRouter.getInstance().loginDispatch(getContext(),new RouteCallback() {
                    @Override public void onResult(Map<String, Object> map) {
                        openOrder();
                    }
                });
            }
            else {
                openOrder();
            }
        }else if(id == AppResources.IdRes.rl_mine_serve){
            try {
                // The explicit "utf8" charset makes encode throw UnsupportedEncodingException. The
                // exception is only printed, and no navigation happens.
                RouterUtils.navigate(getContext(), "jpt://open/webv?url="+URLEncoder.encode(WebUrls.tradeGuaranteeUrl,"utf8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if ( id == AppResources.IdRes.rl_follow_car_more ) {
            MineRouter.getInstance().track(_mActivity,"JX_MINE_ATTENTION",null);
            try {
                // The fallback is written back to the field, so later taps reuse it until the next
                // server update sets a new target.
                if (TextUtils.isEmpty(followCarTargetUrl)) {
                    followCarTargetUrl = "jpt://open/webv?url=" + URLEncoder.encode(WebUrls.followingCarsUrl,"utf8");
                }
                if (isLoggedOut()) {
                    MineRouter.getInstance().loginDispatch(getContext(),new RouteCallback() {
                        @Override public void onResult(Map<String, Object> map) {
                            RouterUtils.navigate(getContext(), followCarTargetUrl);
                        }
                    });
                }
                else {
                    RouterUtils.navigate(getContext(), followCarTargetUrl);
                }
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if ( id == AppResources.IdRes.rl_my_appointment_more) {
            MineRouter.getInstance().track(_mActivity,"JX_MINE_RESERVATION",null);
            try {
                String url = "jpt://open/webv?url="+URLEncoder.encode(WebUrls.orderConsultUrl, "utf8");
                RouterUtils.navigate(getContext(), url);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if ( id == AppResources.IdRes.ll_car_info) {
            // A car appointment takes precedence. The detail-tracking route runs before
            // navigation, and both steps are skipped when the car has no detail URL.
            if (appointmentCar != null) {
                if (!TextUtils.isEmpty(appointmentCar.getDetailUrl())) {
                    RouteRequest.create("mallReceiver", "trackCarDetail")
                            .addParam("page", "MY_RESERVATION")
                            .addParam("carId", appointmentCar.getCarId())
                            .addParam("shopCode", appointmentCar.getShopCode())
                            .execute(getContext());

                    try {
                        String url = "jpt://open/webv?url="+URLEncoder.encode(appointmentCar.getDetailUrl(), "utf8");
                        RouterUtils.navigate(getContext(), url);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Opens the native shop detail route by shop code, not a web page; a missing or
                // empty code does nothing.
                if (appointmentShop != null && !TextUtils.isEmpty(appointmentShop.getShopCode())) {
                    RouteRequest.create("shopDetail", "open").addParam("shopCode", appointmentShop.getShopCode()).execute(getContext());
                }
            }
        }  else if ( id == AppResources.IdRes.ll_mine_repayment) {
            // An empty or null URL, as set when the repayment tile is hidden, makes the tap do
            // nothing.
            if (!TextUtils.isEmpty(repaymentUrl)) {
                try {
                    String url = "jpt://open/webv?url="+URLEncoder.encode(repaymentUrl, "utf8");
                    RouterUtils.navigate(getContext(), url);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else if ( id == AppResources.IdRes.rl_mine_feedback) {
            if (isLoggedOut()) {
                MineRouter.getInstance().loginDispatch(getContext(),new RouteCallback() {
                    @Override public void onResult(Map<String, Object> map) {
                        openFeedback();
                    }
                });
            } else {
                openFeedback();
            }
        } else if (id == AppResources.IdRes.ll_mine_insurance){
            // The insurance URL is passed as a route parameter instead of being encoded into the
            // jpt string used by the other web entries.
            RouteRequest.create("webv", "open").addParam("url", insuranceUrl).execute(getContext());
        }
    }

    /**
     * Tracks the feedback event and opens the feedback web page. clearFeedbackGuide sits after the
     * try, so it runs whether or not encoding succeeded.
     */
    private void openFeedback(){
        try {
            HashMap<String,Object> params = new HashMap<>();
            params.put("page","MINE");
            params.put("spm", AppSessionManager.getInstance().getSpm().spm);
            MineRouter.getInstance().track(_mActivity,"JX_MINE_FEEDBACK",null);
            String url = "jpt://open/webv?url="+URLEncoder.encode(WebUrls.feedbackUrl, "utf8");
            RouterUtils.navigate(getContext(), url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        SpfMine.getInstance().clearFeedbackGuide();
    }

    /**
     * Opens the sales order list; shared by the direct path and the post-login callback in
     * onClick.
     */
    private void openOrder() {
        try {
            RouterUtils.navigate(getContext(), "jpt://open/webv?url="+ URLEncoder.encode(WebUrls.salesOrderListUrl, "utf8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the compare-list event with page BUY_LIST and the session's current spm. It is called
     * on both the direct path and the post-login path, so the event also fires after a login.
     */
    private void trackCompareList() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("page", "BUY_LIST");
        hashMap.put("spm", AppSessionManager.getInstance().getSpm().spm);
        Tracker.trackMapEvent("JX_COMPARE_LIST", hashMap);
    }

    /**
     * Draws the icon in front of the model name. The text becomes "1 " plus the name, and the "1"
     * is replaced by the drawable, e.g. "Sedan A" becomes icon, space, "Sedan A". A null name
     * returns an empty string, and a missing drawable returns the plain name.
     */
    final CharSequence withJxIcon(String type) {
        if (type == null) return "";
        Drawable drawable = ResourcesCompat.getDrawable(getContext().getResources(), AppResources.DrawableRes2.mine_ic_jx,null);
        if (drawable != null) {
            // 首字符作为图标占位
            String holder = "1 " + type;
            SpannableString spannableString = new SpannableString(holder);
            // The bounds must be set before the span is created, because an image span sizes
            // itself from the drawable's bounds; here they are the fixed jxIconWidth by
            // jxIconHeight pixels.
            drawable.setBounds(0, 0, jxIconWidth, jxIconHeight);
            BetterImageSpan imageSpan = new BetterImageSpan(drawable, BetterImageSpan.ALIGN_CENTER);
            // The span covers only index 0, the placeholder "1", so the space and the name keep
            // their normal text rendering.
            spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
        return type;
    }

}
