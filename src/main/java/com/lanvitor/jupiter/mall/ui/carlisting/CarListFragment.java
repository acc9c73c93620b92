/*
 * Shows a paged, pull-to-refresh list of cars from CarListVM, wrapped in a header (guide image,
 * filter tags, recommended brands, empty-result notice) and, for short results, a footer with cars
 * from other cities plus a find-car form. Most loads start in NavMenuView.refreshMenus:
 * onMenuLoaded calls applySort, applySort calls reload, and reload calls requestCars, whose
 * callbacks feed onCarsLoaded and then onCarListLoaded. Scrolling to the end calls loadMore, and a
 * short first page calls loadSurroundCity. Events that arrive while the page is hidden only set
 * flags, and onSupportVisible acts on those flags. Item clicks, exposures, request ids and compare
 * taps are reported to tracking along the way.
 */
package com.lanvitor.jupiter.mall.ui.carlisting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import chat.rocket.android.helper.KeyboardHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.android.exposure.ExposureTracker;
import com.lanvitor.android.lazyfragment.LazyFragment;
import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.jupiter.event.AccountEvent;
import com.lanvitor.jupiter.event.ConsumerEvent;
import com.lanvitor.jupiter.baselib.utils.JptHashMap;
import com.lanvitor.jupiter.baselib.utils.JptMaps;
import com.lanvitor.jupiter.mall.R;
import com.lanvitor.jupiter.mall.R2;
import com.lanvitor.jupiter.mall.data.dto.CityDTO;
import com.lanvitor.jupiter.mall.data.dto.GuideWordItemDTO;
import com.lanvitor.jupiter.mall.data.dto.RequestCarListDTO;
import com.lanvitor.jupiter.mall.data.event.AddPkCarEvent;
import com.lanvitor.jupiter.mall.data.event.CarListRefreshEvent;
import com.lanvitor.jupiter.mall.data.event.NewCarFilterEvent;
import com.lanvitor.jupiter.mall.data.event.ReloadCarListEvent;
import com.lanvitor.jupiter.mall.data.spf.SpfCity;
import com.lanvitor.jupiter.mall.data.spf.SpfMode;
import com.lanvitor.jupiter.mall.data.vm.CarListVM;
import com.lanvitor.jupiter.mall.data.vm.CarSearchVM;
import com.lanvitor.jupiter.mall.data.vm.NavMenuVM;
import com.lanvitor.jupiter.mall.data.vo.CarListItem;
import com.lanvitor.jupiter.mall.data.vo.CarListMenuVO;
import com.lanvitor.jupiter.mall.data.vo.CarListTitleVO;
import com.lanvitor.jupiter.mall.data.vo.CarVO;
import com.lanvitor.jupiter.mall.data.vo.FilterVO;
import com.lanvitor.jupiter.mall.data.vo.HotBrandVo;
import com.lanvitor.jupiter.mall.data.vo.SurroundCityCarVO;
import com.lanvitor.jupiter.mall.segment.AutoSizeDraweeView;
import com.lanvitor.jupiter.mall.ui.carlisting.adapter.CarListAdapter;
import com.lanvitor.jupiter.mall.ui.carlisting.adapter2.BaseCarItemAdapter;
import com.lanvitor.jupiter.mall.ui.carlisting.adapter2.BigCarItemDelegate;
import com.lanvitor.jupiter.mall.ui.carlisting.adapter2.CarItemDelegate;
import com.lanvitor.jupiter.mall.ui.carlisting.adapter2.CarListTitleAdapter;
import com.lanvitor.jupiter.mall.ui.carlisting.adapter2.CarRecommendSeriesAdapter;
import com.lanvitor.jupiter.mall.ui.carlisting.adapter2.CarSmallItemAdapter;
import com.lanvitor.jupiter.mall.ui.carlisting.adapter2.HotSearchItemDelegate;
import com.lanvitor.jupiter.mall.ui.carlisting.adapter2.RecommendCarItemDelegate;
import com.lanvitor.jupiter.mall.ui.carlisting.segment.AroundCityList;
import com.lanvitor.jupiter.mall.ui.carlisting.segment.CarListToTopView;
import com.lanvitor.jupiter.mall.ui.carlisting.segment.MallRefreshLayout;
import com.lanvitor.jupiter.mall.ui.carlisting.segment.RecommendBrandsLayout;
import com.lanvitor.jupiter.mall.ui.carlisting.segment.SearchParamsLayout;
import com.lanvitor.jupiter.mall.ui.findcar.FindCarActivity;
import com.lanvitor.jupiter.mall.ui.findcar.FindCarView;
import com.lanvitor.jupiter.mall.util.CityChoiceLauncher;
import com.lanvitor.jupiter.mall.util.FlyAnimationManager;
import com.lanvitor.jupiter.mall.util.InputValidator;
import com.lanvitor.jupiter.mall.util.Tracker;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.jupiter.sdk.appsession.dao.UserDAO;
import com.lanvitor.segment.LoadDataView;
import com.lanvitor.segment.toast.ToastHelper;
import com.lanvitor.videoplayer.screen.DensityUtils2;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment acts as its own pull-to-refresh handler, item-click interceptor, compare (PK)
 * listener, nearby-city removal listener and touch callback for the refresh layout, so every
 * listener set up in initViews and initAdapter points back here.
 */
public class CarListFragment extends LazyFragment implements PtrHandler, CarItemDelegate.ItemClickInterceptor, BaseCarItemAdapter.PkChangeListener, AroundCityList.OnCityRemovedListener, MallRefreshLayout.DispatchTouchCallback {
    /**
     * Page name sent with list clicks, find-car clicks, page events and compare events.
     */
    private static final String buyListPage = "BUY_LIST";
    /**
     * Page name used for detail clicks on recommended items whose bizcode is jx_list_nearbycar.
     */
    private static final String nearbyCityPage = "NEARBYCITY";
    /**
     * Set through setCallback and called when a nav menu item of type 1 is tapped; it may be null,
     * so callers check it first.
     */
    private ActionCallback callback;
    private Unbinder unbinder;
    private CarListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private View headerView;
    private View findCarHeaderView;
    private View emptyNoticeView;
    private FindCarView findCarView;
    private RecommendBrandsLayout recommendBrandsView;
    private SearchParamsLayout searchParamsView;
    /**
     * Holds the running refresh or load-more request; loadMore will not start while this is still
     * live.
     */
    private Disposable searchDisposable;
    /**
     * Holds the running nearby-city request; it blocks loadMore in the same way as
     * searchDisposable.
     */
    private Disposable surroundDisposable;

    /**
     * 刷新导航列表
     */
    private boolean navRefreshNeeded = true;
    /**
     * 首次进入标记
     */
    private boolean firstLaunch = true;
    /**
     * 城市条件查询
     */
    private HashMap<String, String> cityParams = new HashMap<>();

    /**
     * 引导图的边距
     */
    private static int cachedMarginTop;
    /**
     * Starts at the adapter default and is replaced in onCreate by loadUserMode; it is read once,
     * when initAdapter builds the adapter.
     */
    private int listMode = CarListAdapter.getDefaultMode();
    /**
     * 是否需要重新加载车辆列表
     */
    private boolean carListRefreshPending = false;
    /**
     * Set by reloadOnAccountChange when an account event arrives while the page is hidden;
     * onSupportVisible treats it like a nav refresh request and then clears it.
     */
    private boolean reloadPending = false;

    /**
     * Plain factory; the fragment takes no arguments.
     */
    public static CarListFragment newInstance() {
        return new CarListFragment();
    }

    /**
     * Any stored value other than 0 or 1 falls back to the adapter default, so a value such as 2
     * or -1 never reaches the adapter.
     */
    private void loadUserMode() {
        listMode = SpfMode.getInstance().getUserMode();
        if (listMode != 0 && listMode != 1) {
            listMode = CarListAdapter.getDefaultMode();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering twice, which EventBus rejects. Sticky account events are
        // delivered during this call, before views are bound, so a pending login only sets
        // reloadPending here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Reading the mode here, before onCreateView, means initAdapter already sees the user's
        // saved mode.
        loadUserMode();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.mall_carlist_fragment2, container, false);
        // Binds the @BindView fields and click handlers to this layout; the returned Unbinder is
        // released in onDestroy.
        unbinder = ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews needs the views bound in onCreateView, so it runs only after the view exists.
        initViews();
    }

    private void initHeaderView() {
        // The header is inflated once and reused across refreshes; onCarsLoaded attaches it to the
        // adapter the first time a refresh returns data.
        if (headerView == null) {
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.mall_carlist_header_layout, null, false);
            guideImage = (AutoSizeDraweeView) headerView.findViewById(R.id.img_guide);
            guideImage.setRadius(getResources().getDimensionPixelSize(R.dimen.mall_recommend_series_item_radius));
            searchParamsView = (SearchParamsLayout) headerView.findViewById(R.id.search_params_layout);
            recommendBrandsView = (RecommendBrandsLayout) headerView.findViewById(R.id.recommend_brands_layout);
            emptyNoticeView = headerView.findViewById(R.id.ll_empty_list_notice);
            // navMenuVM is set from a field initializer, so it already exists when the header is
            // built.
            recommendBrandsView.setNavMenuVM(navMenuVM);
            // Removing one tag reloads with the remaining filters; resetting first drops every
            // filter except the city, then reloads.
            searchParamsView.setCallback(new SearchParamsLayout.Callback2() {
                @Override
                public void onTagsChanged() {
                    Tracker.trackEvent("JX_BUY_LIST_DELETE_LABEL");
                    reload();
                }

                @Override
                public void onTagCountChanged(int count) {
                    // Skips the visibility change when the fragment is no longer attached. A tag
                    // count of 0 hides the whole tag bar.
                    if (isAdded()) {
                        searchParamsView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                    }
                }

                @Override
                public void onResetClicked(View view) {
                    Tracker.trackEvent("JX_BUY_LIST_RESET");
                    removeFilters();
                    reload();
                }
            });
            // The find-car button sits inside the empty-result notice and opens FindCarActivity
            // with a source tag naming that notice.
            headerView.findViewById(R.id.btn_find_car).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FindCarActivity.start(getContext(), null,"SEARCH_NO_RESULTS_FIND_CAR");
                }
            });
        }
    }


    /**
     * emptyNoticeView comes from the header, so initHeaderView must have run first.
     */
    private void showEmptyNotice() {
        emptyNoticeView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyNotice(){
        emptyNoticeView.setVisibility(View.GONE);
    }


    /**
     * 回到列表顶部
     */
    public void scrollToTop() {
        // scrollToTop is public and is also called from refreshAll and reload, so it tolerates a
        // view or layout manager that is not ready yet.
        if (carListRecyclerView != null && layoutManager != null) {
            // When the list is far down, it jumps to row 5 before the smooth scroll to keep the
            // animation short. For example, if row 200 is first visible, it jumps to 5 and then
            // animates only the last five rows.
            if (layoutManager.findFirstVisibleItemPosition() > 5) {
                carListRecyclerView.scrollToPosition(5);
            }
            carListRecyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * The annotation uses R2 ids as ButterKnife needs in a library module, while the runtime
     * comparison below uses R ids.
     */
    @OnClick({R2.id.tv_btn_city, R2.id.img_top, R2.id.change_view, R2.id.area_btn_search, R2.id.img_pk})
    public void onViewClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_btn_city) {
            pickCity();
        } else if (viewId == R.id.img_top) {
            scrollToTop();
        } else if (viewId == R.id.change_view) {
            toggleListMode();
        } else if (viewId == R.id.area_btn_search) {
            openSearch();
        } else if (viewId == R.id.img_pk) {
            checkLoginThenCompare();
        }
    }

    private void checkLoginThenCompare() {
        // If checkLogin returns true, the compare page opens at once. Otherwise the callback opens
        // it only if, when onNext fires, the session reports a logged-in user.
        if (InputValidator.checkLogin(_mActivity, new ResultCallback(_mActivity) {
            @Override
            public void onNext(Object o) {
                UserDAO userDAO = AppSessionManager.getInstance().getUser();
                if (userDAO.isLogined()) {
                    openCompareH5();
                }
            }
        })) {
            openCompareH5();
        }
    }

    private void openCompareH5() {
        Tracker.trackEvent("JX_BUY_LIST_COMPARE");
        // The web host is fetched through the router each time, and the compare list path is
        // appended before opening the web view route.
        final String host = (String) RouteRequest.create("Host", "getH5Host").execute(_mActivity);
        RouteRequest.create("webv", "open")
                .addParam("url", (host + "/carpk/list"))
                .execute(_mActivity);
    }

    private void openSearch() {
        Tracker.trackEvent("JX_BUY_LIST_SEARCH");
        // Opens search with an empty keyword and type 1; whatever map the search route returns is
        // applied as new filters.
        RouteRequest.create("searchCar", "open")
                .addParam("keyword", "")
                .addParam("type", 1)
                .execute(_mActivity, new RouteCallback() {
                    @Override
                    public void onResult(Map<String, Object> map) {
                        applySearchParams(map);
                    }
                });
    }

    private void applySearchParams(Map<String, Object> data) {
        // A null result leaves the filters and the list unchanged.
        if (data != null) {
            Map<String, String> stringMap = new HashMap<>();
            // Every value is turned into a string, and null values are kept as null entries so
            // their keys still reach the VM. For example, {brand=12, x=null} becomes {brand="12",
            // x=null}.
            for (String key : data.keySet()) {
                Object value = data.get(key);
                if (value != null) {
                    stringMap.put(key, value.toString());
                } else {
                    stringMap.put(key, null);
                }
            }
            navMenuVM.startSearchWithNewParams(carListVM, stringMap);
            // reload rebuilds the tag bar from the new params before requesting cars.
            reload();
        }
    }

    private void pickCity() {
        CityChoiceLauncher.create(_mActivity)
                .setCanGoBack(true)
                .setHiddenGps(false)
                .setSourceUrlType("110")
                .launch(new CityChoiceLauncher.CityChoiceListener() {
                    @Override
                    public void onCityChosen(final String provinceCode, final String cityCode, final String provinceName, final String cityName, boolean hasGoBack) {
                        // A local NavMenuVM from the same factory as the field is used for the
                        // city switch.
                        NavMenuVM navMenuVM = NavMenuVM.getNewCarInstance();
                        navMenuVM.pickCitySuccess(provinceCode, cityCode, provinceName, new ResultCallback(_mActivity) {
                            @Override
                            public void onNext(Object o) {
                                // The VM hands back the city name to display; it may be empty.
                                onCitySwitched((String) o);
                            }

                            public void onCitySwitched(String leaderCity) {
                                Tracker.trackEvent("JX_BUY_LIST_SWITCH_CITY");
                                // Stores the choice, but cityParams is left alone. On the next
                                // onSupportVisible, isCityChanged therefore sees a difference, and
                                // loadCityFromSpf reapplies the city filter.
                                SpfCity.getInstance().putUserChooseCity(leaderCity, cityCode, provinceCode, provinceName, cityName);
                                RouteRequest.create("userChooseLocation", "notifyLocationChanged").execute();
                                refreshAll();
                                // The label shows the VM's city name when it has one, otherwise
                                // the name picked in the chooser.
                                if (TextUtils.isEmpty(leaderCity)) {
                                    tvCity.setText(cityName);
                                } else {
                                    tvCity.setText(leaderCity);
                                }
                            }
                        });
                    }
                });
    }

    private void toggleListMode() {
        if (adapter != null) {
            // switchMode changes the adapter's mode, and the tracking and icon calls below read
            // the new value through showFooter.
            adapter.switchMode();
            trackPicMode(adapter.showFooter());
            refreshModeIcon();
        }
    }

    private void trackPicMode(int mode) {
        // A value of 1 is tracked as small pictures; anything else as large pictures.
        if (mode == 1) {
            Tracker.trackEvent("JX_BUY_LIST_SMALL_PIC");
        } else {
            Tracker.trackEvent("JX_BUY_LIST_LARGE_PIC");
        }
    }

    private void refreshModeIcon() {
        if (adapter != null) {
            // The guide image margin depends on the mode, so it is recomputed whenever the icon
            // changes.
            updateHeaderMargin();
            if (adapter.showFooter() == 1) {
                imgChangeMode.setImageResource(R.drawable.mall_ver_change);
            } else {
                imgChangeMode.setImageResource(R.drawable.mall_big_mode);
            }
        }
    }

    private void updateHeaderMargin() {
        if (guideImage != null) {
            // Reads adapter without a null check, so callers must have created the adapter. Mode 0
            // gets cachedMarginTop on top; mode 1 gets 0.
            int margin = adapter.showFooter() == 0 ? cachedMarginTop : 0;
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) guideImage.getLayoutParams();
            layoutParams.topMargin = margin;
            layoutParams.bottomMargin = 0;
            // The bottom margin matches the top only when the list is empty, so the image is not
            // flush with the empty notice. For example, mode 0 with an empty list at density 3
            // gives 36px top and bottom.
            if (adapter != null && adapter.getData() != null) {
                if (adapter.getData().isEmpty()) {
                    layoutParams.bottomMargin = margin;
                }
            }
            guideImage.setLayoutParams(layoutParams);
        }
    }

    private void initViews() {
        // Stored in a static field, so all instances share the last computed 12dp-in-pixels value.
        cachedMarginTop = DensityUtils2.dpToPx(getContext(), 12.0F);
        // The header is built before the adapter and the nav menu, because reload paths reach
        // searchParamsView and guideImage as soon as menus load.
        initHeaderView();
        initRefreshLayout();
        initAdapter();
        loadDataView.setOnRetryListener(new LoadDataView.RetryListener() {
            @Override
            public void onRetry(View errorView) {
                reload();
            }
        });
        carListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onScrolledBy(dy);
            }
        });
        // The scroll-to-top button starts hidden; onScrolledBy alone decides when it appears.
        imgScroll2Top.hide();
        // The menus are wired last, because loading them is what eventually triggers the first car
        // request.
        initNavMenu();
    }

    /**
     * 车辆数少于该值时加载周边城市车辆
     */
    private static final int smallListThreshold = 60;
    /**
     * Total vertical scroll since the list was last at its top, in pixels.
     */
    private int scrolledDistance = 0;

    private void onScrolledBy(int dy) {
        // dy is negative when scrolling up, so the total falls again as the user scrolls back.
        scrolledDistance += dy;
        if (carListRecyclerView != null) {
            // At the very top the total resets to 0, which keeps it from drifting after flings.
            if (!carListRecyclerView.canScrollVertically(-1)) {
                scrolledDistance = 0;
                imgScroll2Top.hide();
            } else if (scrolledDistance > carListRecyclerView.getHeight()) {
                imgScroll2Top.show();
            } else {
                imgScroll2Top.hide();
            }
        }
    }

    private void initNavMenu() {
        navMenuView.setOperate(new NavMenuView.MenuOperator() {
            @Override
            public void onMenuClick(int type, String key, int position) {
                // The keyboard is hidden before any menu action so popups are not covered.
                KeyboardHelper.INSTANCE.hideSoftKeyboard(getActivity());
                if (type == 1) {
                    if (callback != null) {
                        callback.onTriggered();
                    }
                } else if (type == 3) {
                    // Price and popup menus open only when the refresh layout reports it is ready
                    // for a refresh.
                    if (refreshLayout != null && refreshLayout.isReadyForRefresh()) {
                        navMenuView.showPriceMenu(key);
                    }
                } else if (type == 2) {
                    if (refreshLayout != null && refreshLayout.isReadyForRefresh()) {
                        navMenuView.showMenuPopup(position, key);
                    }
                }
            }

            @Override
            public void onRefresh() {
                reload();
            }

            @Override
            public void onMenuLoaded(List<CarListMenuVO> data) {
                // Keeps the flag set if the menu load failed, so the next pull or visit retries
                // the menus instead of going straight to cars.
                navRefreshNeeded = navMenuView.isLoadFailed();
                // With no usable first menu entry there is no sort to apply, so the spinner is
                // simply stopped.
                if (data == null || data.isEmpty() || data.get(0) == null) {
                    refreshLayout.refreshComplete();
                } else {
                    // The first menu entry's code becomes the sort key, and applySort always
                    // follows with a reload.
                    applySort(data.get(0).code);
                }
            }

            @Override
            public void onError2(String errorMsg) {
                // An error forces the next refresh to reload the menus.
                navRefreshNeeded = true;
                refreshLayout.refreshComplete();
                loadDataView.showErrorTip(errorMsg);
            }
        });
        navMenuView.setNewCarMode();
    }

    private void applySort(String sortKey) {
        FilterVO sortFilter = carListVM.getSortParam();
        // The sort param is replaced only when the key differs from the current one. The reload
        // below runs either way, so an unchanged key A still refetches the list.
        if (sortFilter == null || sortFilter.value == null || !TextUtils.equals(sortKey, sortFilter.value)) {
            FilterVO sort = new FilterVO();
            sort.value = sortKey;
            sort.key = "sort";
            carListVM.putParams("sort", sort);
        }
        reload();
    }

    // region 下拉刷新

    private void initRefreshLayout() {
        // The fragment receives both the layout's touch dispatch and its pull callbacks.
        refreshLayout.setDispatchToucheventCallback(this);
        refreshLayout.setIsReduceSensitive(true);
        refreshLayout.setPtrHandler(this);
    }

    @Override
    public boolean canChildScrollUp() {
        // True when there is no layout manager yet or when adapter position 0 (the header once
        // attached) is fully visible. This is the same test checkCanDoRefresh uses.
        return layoutManager == null || layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return layoutManager == null || layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // When the menus must be reloaded, their load ends in applySort and reload; otherwise the
        // cars are refreshed directly.
        if (navRefreshNeeded) {
            navMenuView.refreshMenus();
        } else {
            refreshAll();
        }
    }

    // region 车辆列表

    private void initAdapter() {
        // One delegate per row kind: recommended series, hot searches, section titles, recommended
        // cars, and small and big car rows. The car delegates report clicks and compare toggles
        // back to this fragment.
        CarRecommendSeriesAdapter recommendCarItemAdapter = new CarRecommendSeriesAdapter(getContext()).setNavMenuVM(navMenuVM);
        HotSearchItemDelegate hotSearchItemDelegate = new HotSearchItemDelegate(getContext(), navMenuVM);
        CarListTitleAdapter carListTitleAdapter = new CarListTitleAdapter(getContext(), this);
        RecommendCarItemDelegate recommendCarAdapter = new RecommendCarItemDelegate(getContext()).setInterceptor(this);
        CarSmallItemAdapter carSmallItemAdapter = new CarSmallItemAdapter(getContext()).setPkChangeListener(this).setInterceptor(this);
        BigCarItemDelegate carBigItemAdapter = new BigCarItemDelegate(getContext()).setPkChangeListener(this).setInterceptor(this);
        // The adapter starts with an empty list and the mode from loadUserMode; the header is
        // added later, on the first successful refresh.
        adapter = new CarListAdapter(carListRecyclerView,
                new ArrayList<CarListItem>(),
                listMode, recommendCarItemAdapter, hotSearchItemDelegate, carListTitleAdapter, recommendCarAdapter, carSmallItemAdapter, carBigItemAdapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more is ignored while a refresh or nearby-city request is running.
                loadMore();
            }
        });
        adapter.openLoadMore(20);
        adapter.setFooterTopPadding(36);
        layoutManager = new LinearLayoutManager(getContext());
        carListRecyclerView.setLayoutManager(layoutManager);
        carListRecyclerView.setAdapter(adapter);
    }


    /**
     * Called once a request completes, with the car count reported by the VM and whether the
     * find-car area is wanted.
     */
    private void onCarListLoaded(boolean isRefresh, int carListSize, boolean showFindCar) {
        updateHeaderMargin();
        // 需要显示找车时
        if (showFindCar) {
            // Fewer than smallListThreshold cars triggers the nearby-city request, which adds the
            // footer itself. For example, 45 cars triggers that fetch, while 80 cars shows the
            // footer and ends paging.
            if (carListSize < smallListThreshold) {
                // 列表不够多时 请求并显示
                loadSurroundCity();
            } else {
                adapter.updateFooter(true);
                adapter.loadMoreEnd();
            }
        }
        loadDataView.hideLoading();
        // Only a refresh toggles the empty notice and resets the scroll button; a load-more page
        // leaves the notice as it was.
        if (isRefresh) {
            imgScroll2Top.hide();
            if (carListSize == 0) {
                showEmptyNotice();
            }else {
                hideEmptyNotice();
            }
        }
    }

    private void onCarsLoaded(boolean isRefresh, List<CarVO> cars) {
        // A fresh list is built so the adapter does not share the VM's list.
        ArrayList newData = new ArrayList<>(cars);
        if (isRefresh) {
            // The header is attached only once, when it has no parent yet.
            if (headerView.getParent() == null) {
                adapter.addHeaderView(headerView);
            }
            // A refresh replaces all rows; a load-more page appends.
            adapter.setNewData(newData);
        } else {
            adapter.addData(newData);
        }
        trackHotWords(cars);
        ensureExposureHelper();
        // The first flag is true for appended pages and false for a refresh.
        exposureTracker.updateItems(!isRefresh, new ArrayList(cars));
        reportRequestId(newData);
    }

    private void trackHotWords(List<CarVO> cars) {
        if (cars != null) {
            for (CarVO carVO : cars) {
                if (carVO != null) {
                    // Sends one event for each hot-word row (item type 6) in the batch, so two
                    // such rows produce two events.
                    if (carVO.getItemType() == 6) {
                        Tracker.trackEvent("JX_BUY_LIST_SHOW_HOTWORDS", JptMaps.<String, String>newMap()
                                .optPut("spm", AppSessionManager.getInstance().getSpm().spm));
                    }
                }
            }
        }
    }

    private String getNavImgUrl() {
        // Returns the first non-empty navImgUrl in the map's iteration order, or null when none
        // has one; the map must not be null.
        Map<String, FilterVO> filterMap = carListVM.getMenuSearchParams();
        String navImgUrl;
        for (String key : filterMap.keySet()) {
            FilterVO param = filterMap.get(key);
            if (param != null) {
                if (!TextUtils.isEmpty(param.navImgUrl)) {
                    navImgUrl = param.navImgUrl;
                    return navImgUrl;
                }
            }
        }
        navImgUrl = null;
        return navImgUrl;
    }

    private void onLoadError(boolean isRefresh, String errorTip, @Nullable Throwable exception) {
        // Shows the message in the load view.
        loadDataView.showErrorTip(errorTip);
    }

    private void onLoadTerminate(boolean isRefresh) {
        // Completion is posted to the layout's message queue rather than run inside the request
        // callback.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.refreshComplete();
            }
        });
    }

    private void refreshFindCarFooter() {
        // Clears the nearby-city footer and find-car view before a new refresh, so old footer
        // content does not stay under new results.
        adapter.hideFooter();
        if (findCarHeaderView != null)
            adapter.removeFooterView(findCarHeaderView);
    }

    private void cancelRequests() {
        // Both requests are cancelled so late results cannot land in a list that is being
        // replaced.
        cancelSearch();
        cancelSurroundRequest();
    }

    private void showRefreshLoading() {
        // The full-page loading view appears only when the pull spinner is not already showing.
        if (!refreshLayout.isRefreshing()) {
            loadDataView.showLoading();
        }
    }

    /**
     * These views are bound in onCreateView and are only valid between binding and unbinding.
     */
    @BindView(R2.id.recyclerView)
    RecyclerView carListRecyclerView;
    @BindView(R2.id.tv_btn_city)
    TextView tvCity;
    @BindView(R2.id.tv_search)
    TextView tvSearch;
    @BindView(R2.id.img_top)
    CarListToTopView imgScroll2Top;
    @BindView(R2.id.ly_load_failed_view)
    LoadDataView loadDataView;
    @BindView(R2.id.ptrFrameLayout)
    MallRefreshLayout refreshLayout;
    @BindView(R2.id.change_view)
    ImageView imgChangeMode;
    @BindView(R2.id.navMenuView)
    NavMenuView navMenuView;
    @BindView(R2.id.img_pk)
    ImageView imgPk;
    /**
     * Not bound by ButterKnife: it is found in the header inside initHeaderView.
     */
    AutoSizeDraweeView guideImage;
    /**
     * Created on the first compare animation and cleared when the page is hidden.
     */
    private FlyAnimationManager pkAnimHelper;
    /**
     * 列表曝光统计
     */
    private ExposureTracker exposureTracker;
    /**
     * Both VMs come from factory methods, while the search VM is created per fragment; onDestroy
     * unbinds the two factory VMs.
     */
    private CarListVM carListVM = CarListVM.getNewCarInstance();
    private NavMenuVM navMenuVM = NavMenuVM.getNewCarInstance();
    private CarSearchVM carSearchVM = new CarSearchVM();

    public void refreshAll() {
        // Scrolls first, then starts the pull spinner only if it is not already running. The
        // isRefreshing guard keeps onRefreshBegin from starting it a second time.
        scrollToTop();
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.autoRefresh();
        }
        // Like onRefreshBegin, it prefers reloading the menus when they are stale, because the
        // menu path ends in a car request anyway.
        if (navRefreshNeeded) {
            navMenuView.refreshMenus();
        } else {
            requestCars();
        }
    }

    public void reload() {
        // Unlike refreshAll, it never reloads the menus. It first rebuilds the header from the
        // current params, then requests cars.
        scrollToTop();
        resetSearchState();
        showRefreshLoading();
        requestCars();
    }

    private void requestCars() {
        // Any earlier request is cancelled, so only the newest refresh can deliver rows.
        cancelRequests();
        refreshFindCarFooter();
        adapter.hideFooter();
        // The footer background is reset to transparent here because showSurroundCars paints it
        // grey.
        adapter.setFooterBackgroundColor(getResources().getColor(R.color.transparent));
        // The first flag says whether any filter tags are set; the second says whether there is no
        // guide image.
        searchDisposable = carListVM.refresh(searchParamsView.getTagCount() > 0, TextUtils.isEmpty(getNavImgUrl()), new CarListVM.SearchCarCallBack(getContext()) {
            @Override
            public void onNext(List<CarVO> o) {
                onCarsReceived((List<CarVO>) o);
            }
            @Override
            protected void onCompleteWithCarCount(int carListSize, boolean needFindCar) {
                onCarListLoaded(true, carListSize, needFindCar);

            }

            public void onCarsReceived(List<CarVO> data) {
                onCarsLoaded(true, data);
            }

            @Override
            protected void onHotBrandsGet(List<HotBrandVo> brandVos) {
                // Hot brands are shown only when there is no guide image, matching the flag passed
                // to refresh.
                if (TextUtils.isEmpty(getNavImgUrl())) {
                    recommendBrandsView.setBrands(brandVos);
                }
            }

            @Override
            public void onError(String errorMsg, @Nullable Throwable exception) {
                onLoadError(true, errorMsg, exception);
            }

            @Override
            public void onTerminate() {
                onLoadTerminate(true);
            }
        });

    }

    private void loadMore() {
        // Runs only when neither a refresh nor a nearby-city request is live, so pages cannot
        // interleave with footer content.
        if ((searchDisposable == null || searchDisposable.isDisposed()) && (surroundDisposable == null || surroundDisposable.isDisposed())) {
            searchDisposable = carListVM.loadMore(searchParamsView.getTagCount() > 0, new CarListVM.SearchCarCallBack(getContext()) {
                @Override
                public void onNext(List<CarVO> o) {
                    onCarsReceived((List<CarVO>) o);
                }
                @Override
                protected void onCompleteWithCarCount(int carListSize, boolean needFindCar) {
                    onCarListLoaded(false, carListSize, needFindCar);
                }

                public void onCarsReceived(List<CarVO> data) {
                    onCarsLoaded(false, data);
                }

                @Override
                public void onError(String errorMsg, @Nullable Throwable exception) {
                    // A failed page shows a toast and marks load-more as failed; rows already
                    // shown stay.
                    ToastHelper.show(errorMsg);
                    adapter.loadMoreFail();
                }

                @Override
                public void onTerminate() {
                    onLoadTerminate(false);
                }
            });
        }
    }

    private void cancelSearch() {
        // Safe to call repeatedly; an already disposed or absent request is left alone.
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
    }

    private void loadSurroundCity() {
        // Any earlier nearby-city request is cancelled first.
        cancelSurroundRequest();
        List<CarListItem> cars = adapter.getData();
        StringBuilder stringBuilder = new StringBuilder();
        // Collects the ids of cars already shown so the nearby-city request can leave them out.
        for (CarListItem car : cars) {
            if (car instanceof CarVO && !TextUtils.isEmpty(((CarVO) car).carId)) {
                stringBuilder.append(((CarVO) car).carId);
                stringBuilder.append(",");
            }
        }
        String notShowCars = stringBuilder.toString();
        // Drops the trailing comma. For example, ids a1 and b2 give "a1,b2"; a list with no car
        // ids gives an empty string.
        if (notShowCars.endsWith(",")) {
            notShowCars = notShowCars.substring(0, notShowCars.length() - 1);
        }
        surroundDisposable = carListVM.fetchSurroundCityCar(notShowCars, searchParamsView.getTagCount() > 0, new ResultCallback(getContext()) {

            @Override
            public void onNext(Object result) {
                onSurroundCarsReceived((SurroundCityCarVO) result);
            }

            public void onSurroundCarsReceived(SurroundCityCarVO data) {
                showSurroundCars(data);
            }


            // Runs whether the request succeeds or fails: it hides loading, ends paging and
            // refreshes the footer.
            @Override
            public void onTerminate() {
                super.onTerminate();
                loadDataView.hideLoading();
                adapter.loadMoreEnd();
                adapter.refreshFooter();
            }
        });
    }

    @Override
    public void onCityRemoved(List<CityDTO> cityList, CityDTO removedCity) {
        trackNearbyCitySwitch(removedCity);
    }

    private void trackNearbyCitySwitch(CityDTO removedCity) {
        if (removedCity != null) {
            String cityLocated = tvCity.getText().toString();
            // An empty city label is reported with the fallback text 全国.
            if (TextUtils.isEmpty(cityLocated)) {
                cityLocated = "全国";
            }
            Tracker.trackEvent("JX_BUY_LIST_SEARCH_NEARBYCITY_SWITCH", JptHashMap.<String, String>newInstance()
                    .optPut("nearbycity_name", removedCity.getCityName())
                    .optPut("city_located", cityLocated));
        }
    }


    private void showSurroundCars(SurroundCityCarVO data) {
        // A null result becomes an empty object, so the find-car footer is still attached.
        if (data == null) {
            data = new SurroundCityCarVO();
        }
        List<CarVO> showCars = data.getCarListViews();
        List<CarListItem> lastCars = new ArrayList<>();
        if (showCars != null && !showCars.isEmpty()) {
            // A title row is added only for the SURROUND_CITY, MAYLIKE and HELP_TO_SELL result
            // types, and only when there are cars to show.
            if (TextUtils.equals(data.getType(), "SURROUND_CITY") || TextUtils.equals(data.getType(), "MAYLIKE") || TextUtils.equals(data.getType(), "HELP_TO_SELL")) {
                lastCars.add(new CarListTitleVO(data.getCityList(),data.getType()));
            }
            lastCars.addAll(showCars);
        }
        ensureFindCarView();
        // The find-car view is added as a footer only once; later calls just reload its filters.
        if (findCarHeaderView.getParent() == null) {
            adapter.addFooterView(findCarHeaderView);
        }
        findCarView.loadFilters();
        adapter.setFooterBackgroundColor(getResources().getColor(R.color.mall_color_f7f8fa));
        // Nearby-city rows are appended after the regular results and reported as appended items
        // for exposure.
        adapter.addData(lastCars);

        // This relies on exposureTracker already existing; onCarsLoaded creates it before any
        // nearby-city load can start.
        exposureTracker.updateItems(true, new ArrayList(lastCars));
        reportRequestId(lastCars);
    }

    private void ensureFindCarView() {
        // The find-car layout is inflated once and reused.
        if (findCarView == null) {
            findCarHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.mall_findcar_layout, null, false);
            findCarView = (FindCarView) findCarHeaderView.findViewById(R.id.find_car_view);
        }
    }


    private void cancelSurroundRequest() {
        if (surroundDisposable != null && !surroundDisposable.isDisposed()) {
            surroundDisposable.dispose();
        }
    }

    //endregion

    //region 车辆过滤


    /**
     * 移除所有过滤选项 城市除外
     */
    private void removeFilters() {
        // The city filter is kept, so after a reset the list still shows the chosen city.
        carListVM.removeAllFiltersWithoutCity();
    }

    private void resetSearchState() {
        // The old brand row is cleared; requestCars fills it again through onHotBrandsGet.
        recommendBrandsView.removeAllViews();
        // The tags are rebuilt from the VM's current params, so they match the request that
        // follows.
        searchParamsView.setTags(carListVM.getMenuParams(), carListVM.getMenuFilterParams());
        // The nav menu's sort display is restored before the reload.
        navMenuView.restoreSort();
        updateNavImage();
    }

    // endregion

    private void updateNavImage() {
        String url = getNavImgUrl();
        // The guide image is shown only when some filter carries an image URL, and its margins are
        // recomputed while it is visible.
        if (!TextUtils.isEmpty(url)) {
            guideImage.loadUrl(url);
            guideImage.setVisibility(View.VISIBLE);
            updateHeaderMargin();
        } else {
            guideImage.setVisibility(View.GONE);
        }
    }

    //region 生命周期

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown runs in this order: stop events, cancel requests, unbind views, then release
        // the VMs and the find-car view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        cancelSearch();
        cancelSurroundRequest();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (carListVM != null) {
            carListVM.unbind();
        }
        if (navMenuVM != null) {
            navMenuVM.unbind();
        }
        if (findCarView != null) {
            findCarView.release();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The flags are read into locals first, because the steps below change them.
        final boolean cityChoiceChanged = isCityChanged();
        final boolean lastCarListRefreshPending = carListRefreshPending;
        final boolean needNavRefresh = firstLaunch || navRefreshNeeded || reloadPending;

        // The city is loaded on the first visit or whenever the stored choice differs from
        // cityParams; this also updates the city filter.
        if (cityChoiceChanged || firstLaunch) {
            loadCityFromSpf();
        }
        // A refresh event that arrived while hidden drops the non-city filters here.
        if (carListRefreshPending) {
            removeFilters();
        }
        // Only one load runs, in this order of priority. A nav refresh wins, and its menu load
        // ends in reload. Otherwise a pending refresh reloads. Otherwise a city change calls
        // refreshAll. On the first visit this means refreshMenus, then applySort, then reload.
        if (needNavRefresh) {
            navMenuView.refreshMenus();
        } else if (lastCarListRefreshPending) {
            reload();
        } else if (cityChoiceChanged) {
            refreshAll();
        }
        // Every deferral flag is cleared after one visible pass.
        firstLaunch = false;
        reloadPending = false;
        navRefreshNeeded = false;
        carListRefreshPending = false;
        // The search hint and the page-view event are refreshed on every visit.
        loadSearchGuide();
        com.lanvitor.jupiter.baselib.track.Tracker.track("JX_BUY");
        if (findCarView != null) {
            findCarView.startBanner();
        }
    }


    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Compare animations still in flight are cleared and the find-car banner stops while the
        // page is hidden.
        if (pkAnimHelper != null) {
            pkAnimHelper.clearFlyViews();
        }
        if (findCarView != null) {
            findCarView.stopBanner();
        }
    }
    // endregion

    //region 账户状态改变

    private void reloadOnAccountChange() {
        // When the page is visible and bound, the menus reload now; otherwise the reload waits for
        // onSupportVisible.
        if (navMenuView != null && isSupportVisible()) {
            navMenuView.refreshMenus();
        } else {
            reloadPending = true;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void login(AccountEvent event) {
        if (!isAdded()) {
            return;
        }
        // Removing the sticky event stops a later registration from handling the same login again.
        EventBus.getDefault().removeStickyEvent(AccountEvent.class);
        reloadOnAccountChange();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void logout(ConsumerEvent event) {
        if (isAdded()) {
            EventBus.getDefault().removeStickyEvent(ConsumerEvent.class);
            reloadOnAccountChange();
        }
    }
    //endregion

    /**
     * 获取导购词
     */
    private void loadSearchGuide() {
        // Fetched on every visit so the search box shows the current guide word.
        carSearchVM.getSearchConfig(new ResultCallback(getContext()) {

            @Override
            public void onNext(Object o) {
                GuideWordItemDTO guideWordItemDTO = (GuideWordItemDTO) o;
                onGuideWordReceived(guideWordItemDTO);
            }

            public void onGuideWordReceived(GuideWordItemDTO guideWordItemDTO) {
                // The guide word is used only when it exists, its status is true and it is not
                // empty; otherwise the default hint is shown.
                if (guideWordItemDTO != null && guideWordItemDTO.status && !TextUtils.isEmpty(guideWordItemDTO.searchWord)) {
                    tvSearch.setText(guideWordItemDTO.searchWord);
                } else {
                    tvSearch.setText(R.string.mall_list_hint_search);
                }
            }
        });
    }

    //region 城市选择

    /**
     * 查询条件中的城市代号 有变化 则返回True
     */
    private boolean isCityChanged() {
        // The stored choice must not be null. TextUtils.equals treats two nulls as equal, so two
        // maps missing a key compare as unchanged.
        HashMap<String, String> cityChoice = SpfCity.getInstance().getUserChooseCity();
        String provinceCode1 = cityParams.get("provinceCode");
        String cityCode1 = cityParams.get("cityCode");
        String cityShowName1 = cityParams.get("showName");

        String cityCode2 = cityChoice.get("cityCode");
        String provinceCode2 = cityChoice.get("provinceCode");
        String cityShowName2 = cityChoice.get("showName");
        // A difference in province code, city code or display name counts as a change. For
        // example, the same codes with a different showName still return true.
        return !TextUtils.equals(provinceCode1, provinceCode2) || !TextUtils.equals(cityCode1, cityCode2) || !TextUtils.equals(cityShowName1, cityShowName2);
    }


    private void loadCityFromSpf() {
        // cityParams is replaced with the stored map, so the next isCityChanged compares against
        // this load.
        cityParams = SpfCity.getInstance().getUserChooseCity();

        String showName = SpfCity.getInstance().getUserChooseCity().get("showName");
        String provinceCode = SpfCity.getInstance().getUserChooseCity().get("provinceCode");
        String cityName = SpfCity.getInstance().getUserChooseCity().get("cityName");
        String provinceName = SpfCity.getInstance().getUserChooseCity().get("provinceName");
        String cityCode = SpfCity.getInstance().getUserChooseCity().get("cityCode");

        // When all three names are empty, it falls back to the all-cities label and blank codes.
        if (TextUtils.isEmpty(showName) && TextUtils.isEmpty(cityName) && TextUtils.isEmpty(provinceName)) {
            showName = getString(R.string.mall_list_all_city);
            provinceCode = "";
            cityName = "";
            cityCode = "";
        }

        // The label prefers showName, then cityName, then provinceName. For example, an empty
        // showName with cityName X gives X.
        if (TextUtils.isEmpty(showName)) {
            showName = cityName;
        }
        if (!TextUtils.isEmpty(showName)) {
            provinceName = showName;
        }
        if (!TextUtils.isEmpty(provinceName)) {

            // The label is cut to 4 characters, and the city filter is applied in the same step.
            tvCity.setText(InputValidator.ellipsize(provinceName, 4));
            applyCityFilter(cityName, cityCode, provinceCode);
        }
    }

    public void applyCityFilter(String cityName, String cityCode, String provinceCode) {
        // The city filter comes from navMenuVM and is stored under the mock_city key, which
        // removeFilters keeps.
        FilterVO cityFilter = navMenuVM.getCityFromFilterSuccess(cityCode, cityName, provinceCode);
        carListVM.putParams("mock_city", cityFilter);
    }
    // endregion

    public interface ActionCallback {
        void onTriggered();
    }

    public CarListFragment setCallback(ActionCallback callback) {
        // Returns this so it can be chained after newInstance.
        this.callback = callback;
        return this;
    }

    //region 页面埋点
    private void trackFindCarClick() {
        // Sends two events: a page event with device and phone, and a JX_FIND_CAR event with page
        // and spm.
        trackPageEvent("JX_FIND_CAR");
        HashMap<String, String> params = new HashMap<>();
        params.put("page", buyListPage);
        params.put("spm", AppSessionManager.getInstance().getSpm().spm);
        Tracker.trackEvent("JX_FIND_CAR", (Map<String, String>) params);
    }

    private void trackPageEvent(String eventName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("device", "APP");
        UserDAO userDAO = AppSessionManager.getInstance().getUser();
        // The phone number is added only for a logged-in user.
        if (userDAO.isLogined()) {
            params.put("phone", AppSessionManager.getInstance().getUser().getUsablePhone());
        }
        params.put("page", buyListPage);
        params.put("spm", AppSessionManager.getInstance().getSpm().spm);
        Tracker.trackEvent(eventName, params);
    }

    @Override
    public boolean intercept(CarItemDelegate adapter, BaseViewHolder viewHolder, CarListItem item) {
        // Only CarVO rows are tracked. The method returns false for every item.
        if (item instanceof CarVO) {
            CarVO carVO = (CarVO) item;
            switch (viewHolder.getItemViewType()) {
                case 0:
                case 1:
                    // Recommended rows are tracked under a page chosen by bizcode, and a bizcode
                    // other than the three listed sends no detail event. Regular rows are tracked
                    // with the current sort value, or an empty string when no sort is set.
                    boolean byRecommend = carVO.isRecommandListItem();
                    ensureExposureHelper();
                    ExposureTracker helper = exposureTracker;
                    if (byRecommend) {
                        if (TextUtils.equals("jx_list_nearbycar", carVO.getBizcode())) {
                            Tracker.trackCarDetail(nearbyCityPage, carVO.carId, carVO.shopCode, null, carVO.requestId);
                        } else if (TextUtils.equals("jx_list_promot", carVO.getBizcode())) {
                            Tracker.trackCarDetail("BUY_LIST_RECOMMEND", carVO.carId, carVO.shopCode, null, carVO.requestId);
                        } else if (TextUtils.equals("jx_list_dfc", carVO.getBizcode())) {
                            Tracker.trackCarDetail("CAR_DETAIL_DFC", carVO.carId, carVO.shopCode, null, carVO.requestId);
                        }
                    } else {
                        FilterVO sortFilter = carListVM.getSortParam();
                        String sortValue = sortFilter != null ? sortFilter.value : "";
                        Tracker.trackCarDetail(buyListPage, carVO.carId, carVO.shopCode, sortValue, carVO.requestId);
                    }
                    // Subtracts the header count to get the data index. For example, layout
                    // position 3 with one header reports item 2.
                    helper.reportItem(viewHolder.getLayoutPosition() - adapter.getAdapter().getHeaderLayoutCount());
                    break;
                case 3:
                    // For view type 3, the row's typeId is used as the event name, and nothing is
                    // sent when it is empty.
                    if (!TextUtils.isEmpty(carVO.typeId)) {
                        trackPageEvent(carVO.typeId);
                    }
                    break;
                case 4:
                    trackFindCarClick();
                    break;
                case 5:
                    trackPageEvent("JX_SELL");
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    private void ensureExposureHelper() {
        // Created lazily on the first load or click and then kept.
        if (exposureTracker == null) {
            exposureTracker = createExposureHelper(carListRecyclerView, defaultTrackIds());
        }
    }


    private ExposureTracker createExposureHelper(RecyclerView listView, List<Integer> trackItemTypes) {
        UserDAO user = AppSessionManager.getInstance().getUser();
        // The logged-out id is an empty string. It is fixed when the tracker is created and not
        // updated after later logins.
        String iid = user.isLogined() ? user.getIid() : "";
        return new ExposureTracker(iid, listView, trackItemTypes);
    }

    /**
     * Lists the row view types that exposure tracking counts; a new list is built on each call.
     */
    private List<Integer> defaultTrackIds() {
        List<Integer> items = new ArrayList<>();
        items.add(4);
        items.add(5);
        items.add(3);
        items.add(6);
        items.add(7);
        items.add(8);
        items.add(1365);
        items.add(546);
        items.add(819);
        items.add(273);
        return items;
    }

    //endregion

    //region PK 车辆

    private void trackCompare(CarVO carVO) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", buyListPage);
        params.put("shopCode", carVO.shopCode);
        params.put("carId", carVO.carId);
        params.put("spm", AppSessionManager.getInstance().getSpm().spm);
        Tracker.trackEvent("JX_COMPARE", (Map<String, String>) params);
        Tracker.trackEvent("JX_COMPARE", params);
    }

    @Override
    public void onPkChanged(BaseCarItemAdapter adapter, BaseViewHolder viewHolder, CarVO carVO, int position) {
        // Every toggle is tracked, even when the row is off screen.
        trackCompare(carVO);
        RecyclerView list = carListRecyclerView;
        CarListAdapter listAdapter = this.adapter;
        // position is a data index, so the header count is added before checking visibility.
        // Off-screen rows get neither animation nor toast.
        if (isPositionVisible(list, listAdapter.getHeaderLayoutCount() + position)) {
            CarListItem item = (CarListItem) listAdapter.getData().get(position);
            if (item instanceof CarVO) {
                CarVO data = (CarVO) item;
                // The row's state after the toggle decides the feedback: a car now in compare
                // animates, otherwise a cancel toast is shown.
                if (data.hasPk()) {
                    handlePkAnimation(viewHolder);
                } else {
                    com.lanvitor.jupiter.baselib.segment.ToastHelper.toast(_mActivity, null, "取消对比成功", 0);
                }
            }
        }
    }

    private void handlePkAnimation(RecyclerView.ViewHolder viewHolder) {
        int type = viewHolder.getItemViewType();
        // Only view types 0 and 1 animate.
        if (type == 1 || type == 0) {
            View ivCar;
            if (type == 0) {
                View pager = viewHolder.itemView.findViewById(R.id.viewpager);
                if (pager instanceof ViewPager) {
                    ViewPager viewPager = ViewPager.class.cast(pager);
                    // For type 0, the current page's image is found by a tag equal to the pager's
                    // current index.
                    ivCar = viewPager.findViewWithTag(viewPager.getCurrentItem());
                } else {
                    ivCar = pager;
                }
            } else {
                ivCar = viewHolder.itemView.findViewById(R.id.mall_carimg);
            }
            // Without a source view, a success toast is shown instead of the animation.
            if (ivCar == null) {
                com.lanvitor.jupiter.baselib.segment.ToastHelper.toast(_mActivity, R.drawable.mall_tost_icon_compared, "对比添加成功", 0);
                return;
            }
            if (pkAnimHelper == null) {
                pkAnimHelper = new FlyAnimationManager();
            }
            if (type == 0) {
                View pkView = viewHolder.itemView.findViewById(R.id.mall_pk);
                if (pkView != null) {
                    pkAnimHelper.startFly(ivCar, pkView, imgPk);
                } else {
                    com.lanvitor.jupiter.baselib.segment.ToastHelper.toast(_mActivity, R.drawable.mall_tost_icon_compared, "对比添加成功", 0);
                }
            } else {
                // For type 1, the car image is both the source and the start point of the flight
                // to the compare button.
                pkAnimHelper.startFly(ivCar, ivCar, imgPk);
            }
        }
    }

    private boolean isPositionVisible(RecyclerView listView, int position) {
        // The visible range is inclusive at both ends. For example, with rows 4 to 9 visible,
        // position 9 counts as visible and 10 does not.
        LinearLayoutManager layoutManager = (LinearLayoutManager) listView.getLayoutManager();
        int visibleBegin = layoutManager.findFirstVisibleItemPosition();
        int visibleEnd = layoutManager.findLastVisibleItemPosition();
        return position >= visibleBegin && position <= visibleEnd;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void pkCarEvent(AddPkCarEvent event) {
        // The sticky event is removed before the attach check, so it is consumed even when the
        // fragment is not attached.
        EventBus.getDefault().removeStickyEvent(AddPkCarEvent.class);
        if (!isAdded()) {
            return;
        }
        // Only events from outside this list with both a car id and an action are applied.
        // ACTION_ADD adds the car; any other action removes it.
        if (!TextUtils.isEmpty(event.carId) && !TextUtils.isEmpty(event.action) && event.fromOutSide) {
            if (adapter == null) {
                return;
            }
            CarListVM.getNewCarInstance().updatePkCar(adapter.getData(), event.carId,
                    TextUtils.equals(event.action, "ACTION_ADD"), new ResultCallback(_mActivity) {
                @Override
                public void onNext(Object o) {
                    onPkUpdated((Integer) o);
                }

                @Override
                public void onComplete() {
                }

                public void onPkUpdated(Integer changedPosition) {
                    if (!isAdded()) {
                        return;
                    }
                    // The returned data index is bounds-checked, so a negative result means
                    // nothing changed; it is shifted by the header count before notifying.
                    if (changedPosition >= 0 && adapter.getData() != null && changedPosition < adapter.getData().size()) {
                        adapter.notifyItemChanged(changedPosition + adapter.getHeaderLayoutCount());
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void carListRefreshEvent(CarListRefreshEvent event) {
        // While hidden, the request is only recorded, and onSupportVisible clears filters and
        // reloads later.
        if (!isSupportVisible()) {
            carListRefreshPending = true;
        } else {
            carListRefreshPending = false;
            removeFilters();
            reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newCarFilter(NewCarFilterEvent event) {
        // Reloads right away, whether or not the page is visible.
        reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadCarlist(ReloadCarListEvent event) {
        // While hidden, this marks the menus stale so the next visible pass reloads them.
        if (!isSupportVisible()) {
            navRefreshNeeded = true;
        } else {
            navRefreshNeeded = false;
            navMenuView.refreshMenus();
        }
    }
    //endregion

    /**
     * 上报 首项的请求ID
     */
    private void reportRequestId(List<CarListItem> carViewList) {
        String requestId = null;
        // Takes the request id of the first CarVO that has one, so each batch is reported at most
        // once.
        for (CarListItem carListItem : carViewList) {
            if (carListItem instanceof CarVO) {
                if (!TextUtils.isEmpty(carListItem.getRequestId())) {
                    requestId = carListItem.getRequestId();
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(requestId)) {
            reportSearchRequest(requestId);
        }
    }

    /**
     * 上报 车辆列表 的筛选参数
     */
    private void reportSearchRequest(String requestId) {
        if (!TextUtils.isEmpty(requestId) && carListVM != null) {
            // The report contains the current filter params plus request_id; nothing is sent when
            // the VM returns no params.
            Map<String, FilterVO> maps = carListVM.getMenuSearchParams();
            if (maps != null) {
                HashMap<String, String> params = new HashMap<>();
                RequestCarListDTO.putConditionInfoMap(params, maps);
                params.put("request_id", requestId);
                Tracker.trackEvent("JX_HOME_SEARCH_REPORT", params);
            }
        }
    }
}
//endregion
