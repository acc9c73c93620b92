/*
 * Shows one shop's page: a collapsing header with the shop's pictures and videos, address, contact
 * and follow controls, above a paged list of that shop's cars that can be filtered, sorted,
 * followed and added to a comparison list. onCreate reads the shop code, then onCreateView binds
 * the views and runs initView, setupCarList and initListeners in that order, because initListeners
 * attaches to carAdapter and resetView, which exist only after the earlier steps. setupCarList
 * starts the shop detail request and the nav menu refresh; onMenuLoaded turns the first menu entry
 * into the sort and loads the list. The hasSearchHeader flag records whether the filter tag header
 * sits at adapter position 0, which shifts every car's adapter position by one. Compare ("pk")
 * state is saved through SpfPk and shared with other subscribers by EventBus AddPkCarEvent posts
 * tagged with this fragment's hashCode.
 */
package com.lanvitor.jupiter.mall.ui.shop;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvitor.android.lazyfragment.LazyFragment;
import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.sdk.widget.dialog.widget.SCLoadingDialog;
import com.lanvitor.apps.destiny.util.AppUtils;
import com.lanvitor.apps.destiny.util.StatusBarUtils;
import com.lanvitor.jupiter.baselib.segment.ToastHelper;
import com.lanvitor.jupiter.baselib.segment.ToolbarAnimationButton;
import com.lanvitor.jupiter.mall.AppResources;
import com.lanvitor.jupiter.mall.MallNavigator;
import com.lanvitor.jupiter.mall.data.event.AddPkCarEvent;
import com.lanvitor.jupiter.mall.data.event.NewCarFilterEvent;
import com.lanvitor.jupiter.mall.data.spf.SpfPk;
import com.lanvitor.jupiter.mall.data.vm.CarListVM;
import com.lanvitor.jupiter.mall.data.vm.NavMenuVM;
import com.lanvitor.jupiter.mall.data.vm.ShopVM;
import com.lanvitor.jupiter.mall.data.vo.CarListMenuVO;
import com.lanvitor.jupiter.mall.data.vo.CarPictureVO;
import com.lanvitor.jupiter.mall.data.vo.CarVO;
import com.lanvitor.jupiter.mall.data.vo.FilterVO;
import com.lanvitor.jupiter.mall.data.vo.ShopDetailVO;
import com.lanvitor.jupiter.mall.ui.carlisting.CarListCallback;
import com.lanvitor.jupiter.mall.ui.carlisting.NavMenuView;
import com.lanvitor.jupiter.mall.ui.carlisting.adapter.CarListLegacyAdapter;
import com.lanvitor.jupiter.mall.ui.carlisting.filter.RepeatingTask;
import com.lanvitor.jupiter.mall.ui.carlisting.segment.CarListToTopView;
import com.lanvitor.jupiter.mall.ui.carlisting.segment.SearchParamsLayout;
import com.lanvitor.jupiter.mall.ui.shop.adapter.AppBarStateChangeListener;
import com.lanvitor.jupiter.mall.ui.shop.adapter.PicturePagerAdapter;
import com.lanvitor.jupiter.mall.util.InputValidator;
import com.lanvitor.jupiter.mall.util.ScrollPauseHelper;
import com.lanvitor.jupiter.mall.util.ShopContactHelper;
import com.lanvitor.jupiter.mall.util.Tracker;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.jupiter.sdk.helper.ScreenUtils2;
import com.lanvitor.jupiter.sdk.helper.StatusBarUtil;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.segment.LoadDataView;
import com.lanvitor.videoplayer.screen.DensityUtils2;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lazy fragment for a single shop, built through newInstance so the shop code arrives in the
 * arguments.
 */
public class ShopDetailFragment extends LazyFragment {
    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    public static final String shopCodeKey = "shopCode";

    private View emptyView;

    private CarListVM carListVM;
    private ShopVM shopVM;
    private CarListLegacyAdapter carAdapter;
    private String shopCode;
    /**
     * True while searchParamsLayout is inserted as the adapter header at position 0; set in
     * onTagCountChanged and cleared whenever isDefaultFilter holds, and used to convert between
     * adapter positions and data indexes.
     */
    private boolean hasSearchHeader = false;

    private SCLoadingDialog loadingDialog;

    /**
     * Subscription of the refresh that is running; loadCarList disposes it before starting another
     * so an older response cannot overwrite a newer one.
     */
    private Disposable refreshDisposable;

    private TextView resetView;

    /**
     * Last state reported by the app bar listener; the RepeatingTask in onMenuClick polls it to
     * wait for COLLAPSED before opening a menu.
     */
    private AppBarStateChangeListener.State appBarState = AppBarStateChangeListener.State.EXPANDED;


    /**
     * Null until loadShopDetail's onNext delivers data, so every handler that reads it checks for
     * null first.
     */
    private ShopDetailVO shopDetail;

    @BindView(2131492920)
    public AppBarLayout appBarLayout;
    @BindView(2131493380)
    public LoadDataView loadDataView;
    private CarListCallback listener;
    @BindView(2131493192)
    public NavMenuView mNavMenuView;
    private SearchParamsLayout searchParamsLayout;
    @BindView(2131493254)
    public CarListToTopView mCarListToTopView;
    /**
     * Picks the path reloadData takes: true refreshes the nav menus, false loads the car list
     * directly; it is set from mNavMenuView.isLoadFailed() in onMenuLoaded and onError2.
     */
    private boolean useNavMenu = false;
    @BindView(2131493586)
    public RecyclerView mRecy;
    @BindView(2131493347)
    public RelativeLayout ll_img;
    @BindView(2131493405)
    public LinearLayout ll_video;
    @BindView(2131493351)
    public View llMallImages;
    @BindView(2131493391)
    public ToolbarAnimationButton mall_back;
    @BindView(2131493424)
    public ToolbarAnimationButton mall_search;
    @BindView(2131493394)
    public ImageView mall_care;
    @BindView(2131493749)
    public Toolbar mToolBar;
    @BindView(2131493429)
    public ViewPager viewPager;
    @BindView(2131493403)
    public TextView indicate;
    @BindView(2131493430)
    public TextView shopName;
    @BindView(2131493431)
    public TextView mall_title;


    @BindView(2131493425)
    public TextView addr;
    @BindView(2131493399)
    public TextView distance;
    @BindView(2131493413)
    public TextView sale;
    @BindView(2131493426)
    public View onlineService;
    @BindView(2131493252)
    public ImageView imgTelephone;
    @BindView(2131493897)
    public TextView tvTelephone;
    @BindView(2131493849)
    public TextView tvMallImage;//图片
    private NewCarFilterEvent filterEvent;

    //专为店铺打点需求
    HashMap<String,String> trackMap=new HashMap<>();

    /**
     * Upper limit, in pixels, on the scroll distance over which the toolbar fades in; app bars
     * with a smaller scroll range use their own range instead.
     */
    private static final int SCROLL_THRESHOLD = 256;

    /**
     * Packs the shop code into the arguments so it survives the fragment being recreated; onCreate
     * reads it back.
     */
    public static ShopDetailFragment newInstance(String shopCode) {
        ShopDetailFragment fragment = new ShopDetailFragment();
        Bundle args = new Bundle();
        args.putString(shopCodeKey, shopCode);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(CarListCallback listener) {
        this.listener = listener;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The guard matters because onCreateView can run again for the same fragment when its view
        // is rebuilt, and EventBus rejects a second register call for the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        View view = inflater.inflate(AppResources.Layout2.mall_shop_detail_fragment, container, false);
        ButterKnife.bind(this, view);
        // Inflated once and handed to the adapter by loadCarList's onTerminate when it has no
        // content; the reset text inside it clears the filters.
        emptyView = LayoutInflater.from(_mActivity).inflate(AppResources.Layout2.mall_empty_view, container, false);
        resetView = (TextView) emptyView.findViewById(AppResources.Id.reset);
        // Light status bar icons match the transparent toolbar of the expanded header;
        // onOffsetChanged switches to dark icons once the toolbar is half opaque.
        StatusBarUtil.setStatusBarDark(_mActivity, false);

        // The toolbar is drawn under the status bar, so its height grows by the status bar height
        // and the same amount is added as top padding; e.g. a 168 px action bar with a 72 px
        // status bar gives a 240 px toolbar with 72 px top padding.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mToolBar.getLayoutParams();
        int statusBarHeight = StatusBarUtils.getStatusBarHeight((Context) getActivity());
        layoutParams.height = getContext().getResources().getDimensionPixelSize(AppResources.Dimen.action_bar_height) + statusBarHeight;
        mToolBar.setPadding(mToolBar.getPaddingLeft(),
                statusBarHeight,
                mToolBar.getPaddingRight(),
                mToolBar.getPaddingBottom());

        // Order matters: initView creates loadingDialog, setupCarList creates carAdapter and the
        // view models, and initListeners then attaches listeners to carAdapter and resetView.
        initView();

        setupCarList();
        initListeners();

        return view;
    }

    private void initView() {
        mToolBar.setTitle("");

        mCarListToTopView.setVisibility(View.GONE);

        loadingDialog = new SCLoadingDialog(_mActivity);

        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_img.getLayoutParams();
        // Gives the picture area a 4:3 shape from the screen width; a 1080 px wide screen gives
        // 1080 * 3 / 4 = 810 px.
        layoutParams.height = ScreenUtils2.getScreenWidth(_mActivity) * 3 / 4;
        ll_img.setLayoutParams(layoutParams);
        loadDataView.setOnRetryListener(new LoadDataView.RetryListener() {
            @Override
            public void onRetry(View retryView) {
                // A retry requests the shop detail again only if it never arrived, but always
                // reloads the car list.
                if (shopDetail == null) {
                    loadShopDetail();
                }
                reloadData();
            }
        });

        // shopDetail is still null here, so both contact buttons start dimmed until loadShopDetail
        // updates them.
        updateCallButton();
        updateOnlineServiceAlpha();
    }


    /**
     * One handler serves every listed view; each branch compares the clicked view's id.
     */
    @OnClick({2131493405, 2131493351, 2131493391, 2131493424, 2131493426, 2131493428, 2131493427, 2131493407,
    2131493254})
    public void buttonClick(View view) {
        if (view.getId() == AppResources.Id.ll_mall_images) {//店铺环拍
            Tracker.trackEvent("JX_SHOP_DETAIL_VIDEO",trackMap);
            if (shopDetail != null) {
                // The overlook screen gets type 1 when the shop has at least one video and 0
                // otherwise.
                int type = 0;
                if (shopDetail.shopVideos != null && shopDetail.shopVideos.size() > 0) {
                    type = 1;
                }
                MallNavigator.getInstance().openShopOverlook(_mActivity, type, shopDetail);
            }
        } else if (view.getId() == AppResources.Id.mall_ll_video) {//图片
            Tracker.trackEvent("JX_SHOP_DETAIL_PIC",trackMap);
            if (shopDetail != null) {
                MallNavigator.getInstance().openShopPhotos(_mActivity, shopDetail, 0);
            }
        } else if (view.getId() == AppResources.Id.mall_back) {//返回
            _mActivity.finish();
        } else if (view.getId() == AppResources.Id.mall_search) {//搜索
            Tracker.trackEvent("JX_SHOP_DETAIL_SEARCH",trackMap);
            // Opens the search screen with an empty keyword, type 2 and no hot searches; its
            // result map is fed to onSearchResult to filter this shop's list.
            RouteRequest.create("searchCar", "open")
                    .addParam("keyword", "")
                    .addParam("type", 2)
                    .addParam("showHotSearch", false)
                    .execute(_mActivity, new RouteCallback() {
                        @Override
                        public void onResult(Map<String, Object> data) {
                            onSearchResult(data);
                        }
                    });
        } else if (view.getId() == AppResources.Id.mall_shop_ask) {//在线咨询
            trackChat();
            // For a parent shop, or before the detail has loaded, the click is only tracked and
            // nothing else happens.
            if(shopDetail != null && !shopDetail.isShopParentShop()){
                if (!hasOnlineService()) {
                    ToastHelper.toast(_mActivity.getApplicationContext(), null, getString(AppResources.StringRes2.mall_online_service_not_open), 0);
                } else {
                    ShopContactHelper.startShopChat(getContext(), shopDetail.shopCode,shopDetail.chatId);
                }
            }
        } else if (view.getId() == AppResources.Id.mall_shop_care) {//关注店铺
            // When checkLogin returns true, followShop runs at once; otherwise the callback's
            // onNext calls it only if the user is logged in by then.
            if (InputValidator.checkLogin(_mActivity, new ResultCallback(_mActivity) {
                @Override
                public void onNext(Object data) {
                    if (AppSessionManager.getInstance().getUser().isLogined()) {
                        followShop();
                    }
                }
            })) {
                followShop();
            }
        } else if (view.getId() == AppResources.Id.mall_shop_call) {//拨打电话
            trackCall();
            if(shopDetail != null && !shopDetail.isShopParentShop()) {
                if (!hasTelephone()) {
                    ToastHelper.toast(getContext(), null, "暂无店铺号码", 0);
                } else {
                    ShopContactHelper.dialPhone(getContext(), shopDetail.shopCode, shopDetail.contactTel);
                }
            }
        } else if (view.getId() == AppResources.Id.mall_location_detail) {
            Tracker.trackEvent("JX_SHOP_DETAIL_MAP",trackMap);
            if (shopDetail != null) {
                // The map helper receives the address together with both coordinate pairs held by
                // the detail.
                AppUtils.showLocationOnMap(_mActivity, shopDetail.shopAddr, shopDetail.gaoDeLongitude, shopDetail.gaoDeLatitude,
                        shopDetail.baiDuLongitude, shopDetail.baiDuLatitude);
            }

        } else if(view.getId() == AppResources.Id.img_top) {
            scrollToTop();
        }
    }

    /**
     *拨打电话打点
     */
    private void trackCall(){
        // Sends two events: the page event with trackMap, and JX_CALL with the page name, this
        // shop code and the session's current spm.
        Tracker.trackEvent("JX_SHOP_DETAIL_CALL",trackMap);
        Map<String,String> spmMap = new HashMap<>();
        spmMap.put("page","SHOP_DETAIL");
        spmMap.put("shopCode",this.shopCode);
        spmMap.put("spm", AppSessionManager.getInstance().getSpm().spm);
        Tracker.trackEvent("JX_CALL",spmMap);
    }

    /**
     * 聊天打点
     */
    private void trackChat(){
        // Same pattern as trackCall: the page event with trackMap, then JX_CHAT with page, shop
        // code and spm.
        Tracker.trackEvent("JX_SHOP_DETAIL_CHAT",trackMap);
        Map<String,String> spmMap = new HashMap<>();
        spmMap.put("page","SHOP_DETAIL");
        spmMap.put("shopCode",this.shopCode);
        spmMap.put("spm", AppSessionManager.getInstance().getSpm().spm);
        Tracker.trackEvent("JX_CHAT",spmMap);
    }

    /**
     * Relies on the LinearLayoutManager set in setupCarList; when the first visible item is beyond
     * index 5 it jumps to 5 and smooth scrolls from there, so the animation covers at most five
     * items, and post defers that animation until the jump has been laid out.
     */
    private void scrollToTop() {
        if(mRecy != null && mRecy.getLayoutManager() != null) {
            LinearLayoutManager manager = (LinearLayoutManager) mRecy.getLayoutManager();
            int i = manager.findFirstVisibleItemPosition();
            if (i > 5) {
                mRecy.scrollToPosition(5);
                mRecy.post(new Runnable() {
                    @Override
                    public void run() {
                        mRecy.smoothScrollToPosition(0);
                    }
                });
            } else {
                mRecy.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * Sends "0" when the shop is already followed and "1" otherwise; the attention event fires
     * only when following. The local hasFollow flag and icon flip only in onComplete, so a failed
     * request leaves them unchanged.
     */
    private void followShop() {
        if (shopDetail != null) {
            if (!shopDetail.hasFollow) {
                Tracker.trackEvent("JX_SHOP_DETAIL_ATTENTION",trackMap);
            }
            shopVM.followShop(shopCode, shopDetail.hasFollow ? "0" : "1", new ResultCallback<Void>(_mActivity) {
                @Override
                public void onNext(Void data) {

                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    shopDetail.hasFollow = !shopDetail.hasFollow;
                    if (shopDetail.hasFollow) {
                        ToastHelper.toast(_mActivity, "collection", "关注成功", 0);
                    } else {
                        ToastHelper.toast(_mActivity, null, "取消关注成功", 0);
                    }
                    updateCareIcon();
                }

                @Override
                public void onError(String msg, @Nullable Throwable throwable) {
                    super.onError(msg, throwable);
                }
            });
        }
    }

    /**
     * Shows the selected icon only when detail is loaded and followed; a missing detail shows the
     * unfollowed icon.
     */
    private void updateCareIcon(){
        if (shopDetail != null && shopDetail.hasFollow) {
            mall_care.setImageResource(AppResources.Drawable2.mall_shop_care_select);
        } else {
            mall_care.setImageResource(AppResources.Drawable2.mall_shop_care);
        }
    }

    /**
     * Every value is converted to its string form, and keys with null values are kept with null;
     * the map then starts a new search on the shop car list view model before the tags and list
     * are refreshed.
     */
    private void onSearchResult(Map<String, Object> data) {
        if (data != null) {
            Map<String, String> params = new HashMap<>();
            for (String key : data.keySet()) {
                Object o = data.get(key);
                if (o != null) {
                    params.put(key, o.toString());
                } else {
                    params.put(key, null);
                }
            }
            NavMenuVM.getShopInstance().startSearchWithNewParams(carListVM, params);
            refreshCarList();
        }
    }

    /**
     * Tags are updated before the reload so the header reflects the filters of the request being
     * made.
     */
    public void refreshCarList() {
        updateFilterTags();
        reloadData();
    }

    /**
     * Passes the menu parameters and filter parameters to the tag layout; when only default
     * filters remain the header is removed from the adapter and hasSearchHeader is cleared, then
     * the nav menu's sort is restored.
     */
    private void updateFilterTags() {
        Map<String, FilterVO> params = carListVM.getMenuParams();
        Map<String, FilterVO> filters = carListVM.getMenuFilterParams();
        searchParamsLayout.setTags(params, filters);
        if (isDefaultFilter(carListVM.getMenuSearchParams())) {
            carAdapter.d(searchParamsLayout);
            hasSearchHeader = false;
        }

        mNavMenuView.restoreSort();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments shopCode stays null, and it is passed as is to every request that uses
        // it.
        if (getArguments() != null) {
            shopCode = getArguments().getString(shopCodeKey);
        }
    }

    /**
     * Default means no parameters, a single mock_city or sort entry, or exactly those two; e.g.
     * {sort} or {mock_city, sort} count as default, while {sort, brand} does not.
     */
    private boolean isDefaultFilter(Map<String, FilterVO> searchParams) {
        return searchParams.size() == 0 ||
                (searchParams.size() == 1 && (searchParams.get("mock_city") != null || searchParams.get("sort") != null)) ||
                (searchParams.size() == 2 && (searchParams.get("mock_city") != null && searchParams.get("sort") != null));
    }

    /**
     * Keeps the color's red, green and blue and scales its alpha; opaque white (alpha 255) with
     * alpha 0.5 gives (int) 127.5 = 127. Each call also writes a debug log line.
     */
    private int withAlpha(int origColor, float alpha) {
        Log.d("changeAlpha", "" + alpha);
        int red = Color.red(origColor);
        int green = Color.green(origColor);
        int blue = Color.blue(origColor);
        int alphanew = (int) (Color.alpha(origColor) * alpha);
        return Color.argb(alphanew, red, green, blue);
    }

    private void initListeners() {
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {


            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Stored so the polling task in onMenuClick can tell when the collapse has
                // finished.
                appBarState = state;
                if (state == State.EXPANDED) {
                }
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                super.onOffsetChanged(appBarLayout, verticalOffset);

                // The fade distance is the smaller of the scroll range and SCROLL_THRESHOLD; a 600
                // px range fades over 256 px, a 200 px range over all 200 px.
                int totalScrollRange = Math.abs(appBarLayout.getTotalScrollRange());
                int compareScrollRange = SCROLL_THRESHOLD >= totalScrollRange ? totalScrollRange : SCROLL_THRESHOLD;

                // verticalOffset is zero when expanded and negative while collapsing, hence the
                // absolute value; with a 256 px fade distance an offset of -128 gives 0.5.
                float progress = Math.abs(verticalOffset * 1.0f / compareScrollRange);

                // Once the offset passes the fade distance the ratio exceeds 1 and is held at 1,
                // fully opaque.
                if (progress > 1f) {
                    progress = 1f;
                }
                mall_search.setProgress(progress);
                mall_back.setProgress(progress);
                // The toolbar background goes from transparent to opaque white as progress goes
                // from 0 to 1.
                mToolBar.setBackgroundColor(withAlpha(getResources().getColor(AppResources.ColorIds.style_white), progress));
                // At half progress and above the status bar icons turn dark and the shop name
                // appears in the title, once the detail is loaded; below it the title is cleared.
                if (progress >= 0.5) {
                    StatusBarUtil.setStatusBarDark(_mActivity, true);
                    if (shopDetail != null) {
                        mall_title.setText(shopDetail.shopName);
                    }
                } else {
                    StatusBarUtil.setStatusBarDark(_mActivity, false);
                    mall_title.setText("");
                }

            }

        });
        // Removes all filters except the city and reloads, from the empty view's reset control.
        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.trackEvent("JX_SHOP_DETAIL_RESET",trackMap);
                carListVM.removeAllFiltersWithoutCity();
                refreshCarList();
            }
        });
        // Opens the car's detail page using the entry at the clicked position in carAdapter.g().
        carAdapter.a(new com.chad.library.adapter.base.d.a_2() {
            @Override
            public void a(View view, int position) {
                CarVO model = carAdapter.g().get(position);
                MallNavigator.getInstance().openWebView(_mActivity, model.detailUrl);
            }
        });
        carAdapter.setOnItemActionListener(new CarListLegacyAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(View view, int position) {
                // Here the raw adapter position is passed on; toggleCarFollow subtracts the header
                // itself.
                if (view.getId() == AppResources.Id.mall_care) {
                    final int carPosition = position;
                    if (InputValidator.checkLogin(_mActivity, new ResultCallback(_mActivity) {
                        @Override
                        public void onNext(Object data) {
                            if (AppSessionManager.getInstance().getUser().isLogined()) {
                                toggleCarFollow(carPosition);
                            }
                        }
                    })) {
                        toggleCarFollow(position);
                    }

                } else {
                    // For the compare button the header offset is removed first, so togglePk and
                    // everything after it work with a data index.
                    if (view.getId() == AppResources.Id.mall_pk) {
                        if (hasSearchHeader) {
                            position = position - 1;
                        }
                        final int carPosition = position;
                        if (InputValidator.checkLogin(_mActivity, new ResultCallback(_mActivity) {
                            @Override
                            public void onNext(Object data) {
                                if (AppSessionManager.getInstance().getUser().isLogined()) {
                                    togglePk(carPosition);
                                }
                            }
                        })) {
                            togglePk(position);
                        }
                    }
                }
            }

        });
    }

    /**
     * 加入对比打点
     */
    private void trackCompare(String carId){
        // Compare event carrying the page name, shop code, car id and current spm.
        Map<String,String> spmMap = new HashMap<>();
        spmMap.put("page","SHOP_DETAIL");
        spmMap.put("shopCode",this.shopCode);
        spmMap.put("carId",carId);
        spmMap.put("spm", AppSessionManager.getInstance().getSpm().spm);
        Tracker.trackEvent("JX_COMPARE",spmMap);
    }

    /**
     * Removing a car from the comparison is always allowed, and adding is blocked once five are
     * stored. Removal is applied locally at once, while adding first goes through the server in
     * requestAddPk.
     */
    private void togglePk(final int position) {
        if (canAddMorePk(carAdapter.g().get(position).hasPk())) {
            CarVO item = carAdapter.g().get(position);
            trackCompare(item.carId);
            if (item.hasPk()) {
                applyPkToggle(position);
            } else {
                requestAddPk(position);
            }
        }
    }

    /**
     * Expects a data index. Flips the car's compare flag, passes its id to SpfPk.putPk, posts an
     * event tagged with hashCode so this fragment's own subscriber skips it, and refreshes the row
     * shifted for the header: data index 3 is adapter position 4 while the header is shown.
     */
    private void applyPkToggle(int position) {
        carAdapter.g().get(position).setPk(!carAdapter.g().get(position).hasPk());
        SpfPk.getInstance().putPk(carAdapter.g().get(position).carId);

        AddPkCarEvent event = new AddPkCarEvent(carAdapter.g().get(position).carId);
        event.tag = hashCode();

        EventBus.getDefault().post(event);

        carAdapter.notifyItemChanged(hasSearchHeader ? position + 1 : position);

        showPkToast(position);
    }

    /**
     * Applies compare changes posted elsewhere: the first car whose id matches is flipped and its
     * row refreshed, then the loop stops. Nothing happens if the adapter is not created yet or the
     * fragment is not added.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pkCarEvent(AddPkCarEvent addPkCarEvent) {
        // events posted by this fragment itself are ignored
        if ((addPkCarEvent.tag == null || !addPkCarEvent.tag.equals(hashCode()))) {

            if (carAdapter == null || !isAdded()) {
                return;
            }
            List<CarVO> data = carAdapter.g();
            if (data != null) {

                for (int i = 0; i < data.size(); i++) {
                    CarVO vo = data.get(i);
                    if (TextUtils.equals(vo.carId, addPkCarEvent.carId)) {
                        vo.setPk(!vo.hasPk());
                        carAdapter.notifyItemChanged(hasSearchHeader ? i + 1 : i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Called after the flip, so the flag already holds the new state and picks the matching toast.
     */
    private void showPkToast(int position) {
        if (carAdapter.g().get(position).hasPk()) {
            ToastHelper.toast(_mActivity, AppResources.Drawable2.mall_tost_icon_compared, "对比添加成功", 0);
        } else {
            ToastHelper.toast(_mActivity, null, "取消对比成功", 0);
        }
    }

    /**
     * Shows the loading dialog and asks the server to add the car ("1"); the local toggle happens
     * only in onComplete, and an error just dismisses the dialog.
     */
    private void requestAddPk(final int position) {
        Tracker.trackEvent("JX_SHOP_DETAIL_CAR_COMPARE");

        loadingDialog.show();
        carListVM.addPkCar(carAdapter.g().get(position).carId, "1", new ResultCallback<Void>(_mActivity) {
            @Override
            public void onNext(Void data) {
            }

            @Override
            public void onError(String msg, @Nullable Throwable throwable) {
                super.onError(msg, throwable);
                loadingDialog.dismiss();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                loadingDialog.dismiss();
                applyPkToggle(position);
            }
        });
    }

    /**
     * Only additions are checked: with five ids stored an add is refused with a toast, with four
     * it goes ahead; a null list allows it.
     */
    private boolean canAddMorePk(boolean hasPk) {
        if (!hasPk) {
            List<String> pkList = SpfPk.getInstance().getPkList();
            if (pkList != null && pkList.size() >= 5) {
                ToastHelper.toast(getContext(), null, "最多添加5个", 0);
                return false;
            }
        }
        return true;
    }

    /**
     * Takes an adapter position and derives the data index; e.g. with the header shown, position 3
     * is car 2. It sends 0 to unfollow or 1 to follow along with the car's price string, flips
     * hasFollow only on completion and refreshes the row at the adapter position.
     */
    private void toggleCarFollow(final int position) {
        // the search header shifts adapter positions by one
        final int realCarPosition = hasSearchHeader ? position - 1 : position;
        loadingDialog.show();
        carListVM.followCar(carAdapter.g().get(realCarPosition).carId, carAdapter.g().get(realCarPosition).salePriceStr,
                carAdapter.g().get(realCarPosition).hasFollow ? 0 : 1, new ResultCallback<Void>(_mActivity) {
                    @Override
                    public void onNext(Void data) {

                    }

                    @Override
                    public void onError(String msg, @Nullable Throwable throwable) {
                        super.onError(msg, throwable);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        loadingDialog.dismiss();
                        super.onComplete();
                        carAdapter.g().get(realCarPosition).hasFollow = !carAdapter.g().get(realCarPosition).hasFollow;
                        carAdapter.notifyItemChanged(position);
                        if (carAdapter.g().get(realCarPosition).hasFollow) {
                            ToastHelper.toast(_mActivity, "collection", "关注成功", 0);
                        } else {
                            ToastHelper.toast(_mActivity, null, "取消关注成功", 0);
                        }
                    }
                });
    }

    /**
     * See useNavMenu for which of the two paths runs.
     */
    public void reloadData() {
        if (useNavMenu) {
            mNavMenuView.refreshMenus();
        } else {
            loadCarList();
        }
    }

    /**
     * Shows the loading state, returns to the top and disposes any refresh still running before
     * calling carAdapter.p() and starting a refresh for shopCode. Results go to carAdapter.a(data)
     * after loading is hidden and the menu root shown, an error shows the error tip, and
     * onTerminate passes emptyView to the adapter when carAdapter.r() returns null.
     */
    private void loadCarList() {
        loadDataView.showLoading();
        if (mRecy != null) {
            mRecy.scrollToPosition(0);
        }

        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
        }

        if (carAdapter != null) {
            carAdapter.p();
        }
        refreshDisposable = carListVM.refresh(new CarListVM.CarListRefreshDataCallback(_mActivity) {
            @Override
            public void onCompleteWithCarCount(int count) {
            }

            @Override
            public void onLoadComplete() {
                super.onLoadComplete();
                carAdapter.s();
            }

            @Override
            public void onNext(List<CarVO> data) {
                loadDataView.hideLoading();
                mNavMenuView.showMenuRoot();
                carAdapter.a(data);
            }

            @Override
            public void onError(String msg, @Nullable Throwable throwable) {
                loadDataView.showErrorTip(msg);
            }

            @Override
            public void onTerminate() {
                if (carAdapter.r() == null) {
                    carAdapter.a(true, true, emptyView);
                }
            }
        }, shopCode);
    }

    /**
     * False until the detail has loaded, so the call button stays disabled before then.
     */
    private boolean hasTelephone() {
        return shopDetail != null && shopDetail.isTelephoneEnable();
    }

    /**
     * 102 is 40% of 255, so the icon dims to the same 0.4 alpha as the label.
     */
    private void updateCallButton() {
        if (hasTelephone()) {
            tvTelephone.setAlpha(1.0f);
            imgTelephone.setImageAlpha(255);
        } else {
            imgTelephone.setImageAlpha(102);
            tvTelephone.setAlpha(0.4f);
        }
    }

    private boolean hasOnlineService() {
        return shopDetail != null && shopDetail.isOnlineServiceEnable();
    }

    /**
     * Same rule as the call button: dimmed to 0.4 until the detail reports online service enabled.
     */
    private void updateOnlineServiceAlpha() {
        if (!hasOnlineService()) {
            onlineService.setAlpha(0.4f);
        } else {
            onlineService.setAlpha(1.0f);
        }
    }

    /**
     * All header updates happen in onNext and a null result is ignored. The shop code is added to
     * trackMap only here, so events tracked before the detail arrives carry an empty map.
     */
    private void loadShopDetail() {
        shopVM.getShopDetail(shopCode, new ResultCallback<ShopDetailVO>(_mActivity) {
            @Override
            public void onNext(ShopDetailVO data) {
                if (data != null) {
                    shopDetail = data;
                    trackMap.put("shopCode",shopDetail.shopCode);
                    mNavMenuView.setShopTrackMap(trackMap);
                    updateCallButton();
                    updateOnlineServiceAlpha();
                    updateCareIcon();
                    // Pages come from videoAndPicList, and clicks on a page open the photo screen.
                    final PicturePagerAdapter adapter = new PicturePagerAdapter(_mActivity, data.videoAndPicList);
                    adapter.setPictureClickListener(new PicturePagerAdapter.PictureClickListener() {
                        @Override
                        public void onPictureClick(CarPictureVO pictureVO) {
                            // The photo screen gets 0 for a video entry and 1 for a picture entry
                            // as its last argument.
                            if (pictureVO.hasVedio) {
                                MallNavigator.getInstance().openShopPhotos(_mActivity, shopDetail, 0);
                            } else {
                                MallNavigator.getInstance().openShopPhotos(_mActivity, shopDetail, 1);
                            }
                        }
                    });
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // The indicator counts pictures only, treating the first videoSize
                            // entries as videos; with 2 videos in 5 entries, entry 3 shows "2/3".
                            // Video pages hide it.
                            int realPosition = adapter.toRealPosition(position);
                            int videoSize;
                            if (shopDetail.shopVideos == null) {
                                videoSize = 0;
                            } else {
                                videoSize = shopDetail.shopVideos.size();
                            }
                            boolean hasVedio = shopDetail.videoAndPicList.get(realPosition).hasVedio;
                            if (hasVedio) {
                                indicate.setVisibility(View.INVISIBLE);
                            } else {
                                indicate.setVisibility(View.VISIBLE);
                                String indicateString = realPosition - videoSize + 1 + "/" + (shopDetail.videoAndPicList.size() - videoSize);
                                indicate.setText(indicateString);
                            }

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    // Initial indicator: hidden when there are videos, "1/N" over the whole list
                    // when there are only pictures, hidden when there is neither.
                    if (shopDetail.shopVideos != null && shopDetail.shopVideos.size() > 0) {//是视频
                        indicate.setVisibility(View.GONE);
                    } else if (shopDetail.shopImgs != null && shopDetail.shopImgs.size() > 0) {//是图片
                        indicate.setVisibility(View.VISIBLE);
                        String indicateString = "1/" + shopDetail.videoAndPicList.size();
                        indicate.setText(indicateString);
                    } else {
                        indicate.setVisibility(View.GONE);
                    }

                    // The adapter is attached only after the page listener and indicator are set,
                    // then the first page is selected.
                    viewPager.setAdapter(adapter);
                    viewPager.setCurrentItem(0);

                    shopName.setText(data.shopName);
                    addr.setText(data.shopAddr);

                    distance.setText(data.distanceStr);
                    // Fills the for-sale label with the shop's onSaleCarCount.
                    sale.setText(String.format("在售%d辆", data.onSaleCarCount));

                    //店铺环拍
                    if (data.shopVideos != null && data.shopVideos.size() > 0) {
                        ll_video.setVisibility(View.VISIBLE);
                    } else {
                        ll_video.setVisibility(View.GONE);
                    }

                    // The image entry shows the picture count and is hidden when the shop has no
                    // pictures.
                    if( data.shopImgs != null && data.shopImgs.size() > 0){
                        tvMallImage.setText(getString(AppResources.StringRes2.mall_detail_images_size,data.shopImgs.size()));
                        llMallImages.setVisibility(View.VISIBLE);
                    }else{
                        llMallImages.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(String msg, @Nullable Throwable throwable) {
                loadDataView.showErrorTip(msg);
            }
        });
    }


    /**
     * Creates the view models and starts the shop detail request, builds the adapter with load
     * more, wires the RecyclerView, creates the tag header and its callbacks, and finally
     * refreshes the nav menus, whose onMenuLoaded triggers the first list load.
     */
    private void setupCarList() {
        shopVM = new ShopVM();
        // Shared shop instance of the list view model; onDestroy unbinds it.
        carListVM = CarListVM.getShopInstance();
        loadShopDetail();
        carAdapter = new CarListLegacyAdapter(_mActivity);
        carAdapter.a(new BaseQuickAdapter.a_2() {
            @Override
            public void a() {
                // Requests the next page for the same shopCode; new cars arrive in onNext, and the
                // end flag from onCompleteWithCarCount decides whether loading more stops.
                carListVM.loadMore(new CarListVM.SearchCarCallBack(getContext()) {
                    @Override
                    protected void onCompleteWithCarCount(int count, boolean loadEnd) {
                        if (loadEnd) {
                            carAdapter.s();
                            carAdapter.a();
                        }
                    }

                    @Override
                    public void onError(String msg, @Nullable Throwable throwable) {
                        carAdapter.q();
                    }

                    @Override
                    public void onNext(List<CarVO> newCars) {
                        carAdapter.b(newCars);
                    }
                }, shopCode);
            }
        });
        mRecy.setHasFixedSize(true);
        mRecy.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecy.setAdapter(carAdapter);
        mRecy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onListScrolled(recyclerView, dx, dy);
            }
        });
        // When the adapter provides a header view, its top padding is set to 36 dp.
        View headView = carAdapter.b();
        if (headView != null) {
            headView.setPadding(headView.getPaddingLeft(), DensityUtils2.dpToPx(
                    getContext(), 36f), headView.getPaddingRight(), headView.getPaddingBottom());
        }

        carAdapter.d(true);

        ((SimpleItemAnimator) mRecy.getItemAnimator()).setSupportsChangeAnimations(false);

        new ScrollPauseHelper(mRecy);

        // Created once and then inserted or removed as the adapter header as filters change.
        searchParamsLayout = new SearchParamsLayout(getContext());
        searchParamsLayout.setCallback(new SearchParamsLayout.Callback2() {
            @Override
            public void onResetClicked(View v) {
                carListVM.removeAllFiltersWithoutCity();
                refreshCarList();
            }

            @Override
            public void onTagsChanged() {
                Tracker.trackEvent("JX_SHOP_DETAIL_DELETE_LABEL",trackMap);
                if (isDefaultFilter(carListVM.getMenuSearchParams())) {
                    carAdapter.d(searchParamsLayout);
                    hasSearchHeader = false;
                }
                reloadData();
            }

            @Override
            public void onTagCountChanged(int tagCount) {
                if (tagCount > 0 && !hasSearchHeader) {
                    carAdapter.a(searchParamsLayout, 0);
                    hasSearchHeader = true;
                }
            }
        });
        carAdapter.d(20);
        // Created on the thread running onCreateView, so the polling task's checks run on that
        // thread's Looper.
        final Handler handler = new Handler();
        mNavMenuView.setOperate(new NavMenuView.MenuOperator() {


            @Override
            public void onMenuClick(final int type, final String text, final int index) {
                // The app bar collapses first. Type 1 with a listener set goes to
                // listener.onRefresh; every other click polls every 100 ms until appBarState is
                // COLLAPSED, then type 3 opens the price menu and the rest open the popup at
                // index.
                appBarLayout.setExpanded(false);
                if (listener != null && type == 1) {
                    listener.onRefresh();
                } else {
                    // waits until the app bar has collapsed before opening the menu
                    new RepeatingTask(handler) {
                        @Override
                        public boolean isReady() {
                            return appBarState == AppBarStateChangeListener.State.COLLAPSED;
                        }

                        @Override
                        public void onReady() {
                            if (type == 3) {
                                mNavMenuView.showPriceMenu(text);
                            } else {
                                mNavMenuView.showMenuPopup(index, text);
                            }
                        }
                    }.startPolling(100);
                }
            }

            @Override
            public void onRefresh() {
                reloadData();
            }

            @Override
            public void onMenuLoaded(List<CarListMenuVO> data) {
                // Whether the menus loaded or not decides how later reloads go, so both
                // onMenuLoaded and onError2 update the flag.
                useNavMenu = mNavMenuView.isLoadFailed();
                // The first entry's code becomes the sort parameter; a null, empty or null-first
                // list leaves the list unloaded from here.
                if (data != null && !data.isEmpty() && data.get(0) != null) applySortParam(data.get(0).code);
            }

            @Override
            public void onError2(String message) {
                useNavMenu = mNavMenuView.isLoadFailed();
                loadDataView.showErrorTip(message);
            }

        });
        // Shop mode is set before refreshMenus so the first menu load uses it.
        mNavMenuView.setShopMode();
        mNavMenuView.refreshMenus();
    }

    /**
     * Stores the sort under the "sort" key, refreshes the tags and loads the list directly with
     * loadCarList, bypassing reloadData.
     */
    private void applySortParam(String sortType) {
        FilterVO filterVO = new FilterVO();
        filterVO.value = sortType;
        filterVO.key = "sort";
        carListVM.putParams("sort", filterVO);
        updateFilterTags();
        loadCarList();
    }


    /**
     * 处理 recyclerView 滑动
     */
    private void onListScrolled(RecyclerView rv, int dx, int dy) {

        // The back to top button appears once the list has scrolled at least half its own height;
        // a 1600 px tall list shows it from offset 800.
        if (rv.computeVerticalScrollOffset() >= (rv.getHeight() / 2)) {
            //显示回到顶部按钮
            mCarListToTopView.show();
        } else {
            mCarListToTopView.hide();
        }
    }

    /**
     * Unbinds the shared shop instances and this fragment's own view models, then unregisters from
     * EventBus to end the registration made in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        CarListVM.getShopInstance().unbind();
        NavMenuVM.getShopInstance().unbind();
        if (this.carListVM != null) {
            this.carListVM.unbind();
        }
        if (shopVM != null) {
            shopVM.unbind();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
}
