/*
 * Shows a paged list of cars in a RecyclerView, with pull-to-refresh, a row of removable filter
 * tags added as a list header, and a nav menu child fragment. Filter state lives in CarListVM's
 * menu, menu-filter and search maps. Each change to those maps goes through rebuildFilterTags, a
 * tag click or the reset buttons, and ends in refreshList, which cancels any running refresh and
 * reloads the list. Follow and compare actions on a row are gated by LoginHelper.checkLogin; they
 * change the row's flags only after the request completes, then redraw that one row. onCreate must
 * run first because it builds the view models and the loading dialog, and onCreateView wires the
 * menu, behavior and recycler before initContent starts the first load.
 */
package com.lanvitor.jupiter.mall.ui.carlisting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import cn.lankton.flowlayout.FlowLayout;

import com.lanvitor.android.base.BaseFragment;
import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.rxvm2.RxObserver;
import com.lanvitor.android.rxvm2.RxPageObserver;
import com.lanvitor.android.rxvm2.RxStreamHelper;
import com.lanvitor.android.sdk.fcwidget.badgeview.FCBadgeTextView;
import com.lanvitor.android.sdk.widget.dialog.widget.SCLoadingDialog;
import com.lanvitor.android.sdk.widget.toast.SCToast;
import com.lanvitor.android.utils.ToastUtil;
import com.lanvitor.jupiter.mall.JupiterNavigator;
import com.lanvitor.jupiter.mall.R;
import com.lanvitor.jupiter.mall.R2;
import com.lanvitor.jupiter.mall.util.CityPicker;
import com.lanvitor.jupiter.mall.util.FilterTagView;
import com.lanvitor.jupiter.mall.util.LoginHelper;
import com.lanvitor.jupiter.mall.util.RecyclerViewHelper;
import com.lanvitor.jupiter.mall.util.TrackUtil;
import com.lanvitor.jupiter.mall.data.event.AddPkCarEvent;
import com.lanvitor.jupiter.mall.data.spf.SpfCity;
import com.lanvitor.jupiter.mall.data.spf.SpfMode;
import com.lanvitor.jupiter.mall.data.spf.SpfPk;
import com.lanvitor.jupiter.mall.data.vm.CarListVM;
import com.lanvitor.jupiter.mall.data.vm.NavMenuVM;
import com.lanvitor.jupiter.mall.data.vo.CarVO;
import com.lanvitor.jupiter.mall.data.vo.FilterVO;
import com.lanvitor.jupiter.mall.ui.carlisting.adapter.CarListAdapter;
import com.lanvitor.jupiter.mall.ui.carlisting.behavaior.DstBehavior;
import com.lanvitor.jupiter.mall.ui.carlisting.segment.CarListResultToast;
import com.lanvitor.jupiter.mall.ui.carlisting.segment.CarListToTopView;
import com.lanvitor.jupiter.sdk.appsession.AppSession;
import com.lanvitor.segment.DestinyRefreshLayout;
import com.lanvitor.segment.LoadDataView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ListingContentFragment extends BaseFragment implements com.b.a.a.a.c_2.b_2 {
    /**
     * Read into topVisible in onCreate. When true, which is the default, initRecyclerView starts
     * the to-top button as GONE, and the scroll listener then shows or hides it.
     */
    public static final String KEY_VISIBLE_TOP = "VISIBLE_TOP";
    public static final String KEY_VISIBLE_TOAST = "VISIBLE_TOAST";

    /**
     * The bundle is empty, so onCreate reads both visibility flags as their default of true.
     * onCreate calls getArguments() without a null check, so the fragment must be built through
     * one of these factories.
     */
    public static ListingContentFragment newInstance() {
        Bundle args = new Bundle();
        ListingContentFragment fragment = new ListingContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ListingContentFragment newInstance(boolean visibleTop, boolean visibleToast) {
        Bundle args = new Bundle();
        ListingContentFragment fragment = new ListingContentFragment();
        args.putBoolean(KEY_VISIBLE_TOAST, visibleToast);
        args.putBoolean(KEY_VISIBLE_TOP, visibleTop);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from the change_view click just before updateViewModeIcon, so the adapter switches
     * mode before the icon is redrawn.
     */
    public void releaseCache() {
        carListAdapter.switchMode();
    }

    /**
     * onContentReset runs when the nav menu reports type 1, so setCallback must be called before
     * the menu can be used.
     */
    public interface ContentCallback {
        void onContentReset();

        View getContentView();
    }

    @BindView(R2.id.carlist_menu_nav)
    public LinearLayout mTitleBarContent;
    @BindView(R2.id.recycler)
    public RecyclerView mRecy;
    @BindView(R2.id.img_to_top)
    public CarListToTopView mImgTop;
    @BindView(R2.id.refresh)
    public DestinyRefreshLayout mRefreshLayout;
    @BindView(R2.id.tip_toast)
    public CarListResultToast mTipToast;
    @BindView(R2.id.load)
    public LoadDataView mLoadView;
    @BindView(R2.id.change_view)
    public ImageView changeView;
    @BindView(R2.id.badge_txt_view)
    public FCBadgeTextView fcBadgeTextView;
    @BindView(R2.id.rl_pk)
    public RelativeLayout pk;
    @BindView(R2.id.tv_btn_city)
    public TextView city;
    @BindView(R2.id.area_btn_search)
    public LinearLayout search;

    protected NavMenuVM navMenuVM;
    protected CarListVM carListVM;
    protected CarListAdapter carListAdapter;


    private ContentCallback callback;
    /**
     * Subscription of the newest refresh. refreshList disposes a live one before starting another,
     * so a slow earlier response cannot overwrite a newer list. It is also released in
     * onDestroyView.
     */
    private Disposable refreshDisposable;
    protected NavMenuFragment navMenuFragment;
    private FlowLayout filterLayout;
    /**
     * True while filterLayout is attached as an adapter header. addFilterTag attaches it only when
     * false, and each path that removes the header sets this back to false so the next tag adds it
     * again.
     */
    private boolean headerAdded = false;
    /**
     * Maps a tag key to its view. Plain filters use the FilterVO key; multi-tag filters use key
     * plus tag text, so a filter "k" with tag "t" is stored under "kt". removeFilterEntries
     * rebuilds the same composite keys to find the views.
     */
    private HashMap<String, FilterTagView> filterViews = new HashMap<>();
    private DstBehavior behavior;

    private View emptyView;
    private SCLoadingDialog loadingDialog;
    private boolean toastVisible = true;
    private boolean topVisible = true;
    private int lastVisiblePosition;
    private int firstVisiblePosition;
    private TextView resetButton;

    public void setCallback(ContentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flags default to true when the argument is missing.
        toastVisible = getArguments().getBoolean(KEY_VISIBLE_TOAST, true);
        topVisible = getArguments().getBoolean(KEY_VISIBLE_TOP, true);
        carListVM = CarListVM.getNewCarInstance();
        navMenuVM = NavMenuVM.getNewCarInstance();
        // Shared by toggleFollow and addPk. It is shown before each request and dismissed in
        // either onError or onComplete.
        loadingDialog = new SCLoadingDialog(context);
    }

    Unbinder unbinder;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mall_fragment_car_listing, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Inflated against the container only for layout params and not attached here; the adapter
        // receives it in initRecyclerView. Its reset button clears every filter except the city.
        emptyView = LayoutInflater.from(context).inflate(R.layout.mall_empty_view, container, false);
        resetButton = (TextView) emptyView.findViewById(R.id.reset);
        // The layout must declare fragment_menu as a NavMenuFragment, or the cast fails and every
        // later use of navMenuFragment breaks.
        navMenuFragment = (NavMenuFragment) getChildFragmentManager().findFragmentById(R.id.fragment_menu);
        navMenuFragment.setListener(new NavMenuFragment.MenuActionListener() {
            @Override
            public void onMenuSelected(int type, String text, int position) {
                // Type 1 resets content through the callback, 3 opens the price menu, and 2 opens
                // the filter menu at the given position. Any other type is ignored.
                if (type == 1) {
                    callback.onContentReset();
                } else {
                    if (type == 3) {
                        navMenuFragment.showPriceMenu(text);
                    } else if (type == 2) {
                        navMenuFragment.showFilterMenu(position, text);
                    }
                }
            }

            @Override
            public void onMenuRefresh() {
                refreshList();
            }
        });
        navMenuFragment.loadNewCarMenus();
        // Order matters: initBehavior reads the menu fragment's view, and initRecyclerView creates
        // filterLayout and carListAdapter. rebuildFilterTags in initContent needs both, and
        // bindListeners needs resetButton.
        initBehavior();
        initRecyclerView();
        initContent();
        bindListeners();
        return view;
    }

    private void bindListeners() {
        mLoadView.setOnRetryListener(new LoadDataView.RetryListener() {
            @Override
            public void onRetry(View v) {
                refreshList();
            }
        });
        // The debouncing listener keeps rapid repeated taps from stacking scroll animations.
        mImgTop.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                scrollToTop();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.track("JX_BUY_LIST_DELETE_LABEL");
                // Keeps the city filter and drops all others. rebuildFilterTags then redraws the
                // tags and reloads the list.
                carListVM.removeAllFiltersWithoutCity();
                rebuildFilterTags();
            }
        });
    }

    public void updatePkBadge() {
        // A null stored list counts as zero cars.
        int count = SpfPk.getInstance().getPkList() == null ? 0 : SpfPk.getInstance().getPkList().size();
        // The public entry points can run while no view is bound, so the badge view is checked
        // first.
        if (null != fcBadgeTextView) fcBadgeTextView.setBadgeCount(count);
    }

    private void updateViewModeIcon() {
        // Mode 1 gets the mall_ver_change icon and the small-picture event; every other value gets
        // the big-mode icon. A tracking event fires on each call, including the one from
        // initContent.
        if (SpfMode.getInstance().getUserMode() == 1) {
            TrackUtil.track("JX_BUY_LIST_SMALL_PIC");
            changeView.setImageResource(R.drawable.mall_ver_change);
        } else {
            TrackUtil.track("JX_BUY_LIST_LARGE_PIC");
            changeView.setImageResource(R.drawable.mall_big_mode);
        }
    }

    private void openSearch() {
        TrackUtil.track("JX_BUY_LIST_SEARCH");
        // Opens the search screen with an empty keyword and type 2. The "keyword" entry of the
        // returned map is cast to String and handed to applySearchKeyword.
        RouteRequest.create("searchCar", "open")
                .addParam("keyword", "")
                .addParam("type", 2)
                .execute(context, new RouteCallback() {
                    @Override
                    public void onResult(Map<String, Object> params) {
                        String key = (String) params.get("keyword");
                        applySearchKeyword(key);
                    }
                });
    }

    private void applySearchKeyword(String key) {
        CarListVM carList = CarListVM.getNewCarInstance();
        // A search replaces every filter except the city. The keyword is stored under "keyword"
        // with showName equal to the value, so it shows up as a single tag.
        carList.removeAllFiltersWithoutCity();
        FilterVO param = new FilterVO();
        param.showName = key;
        param.key = "keyword";
        param.value = key;
        carList.putParams("keyword", param);
        rebuildFilterTags();
    }

    private void initRecyclerView() {
        // The flags hide these views at start; the scroll listener and refreshList later change
        // their visibility.
        if (topVisible) mImgTop.setVisibility(View.GONE);
        if (toastVisible) mTipToast.setVisibility(View.GONE);
        carListAdapter = new CarListAdapter(context);
        mRecy.setHasFixedSize(true);
        carListAdapter.a(true, true, emptyView);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        mRecy.setLayoutManager(manager);
        mRecy.setAdapter(carListAdapter);
        ((SimpleItemAnimator) mRecy.getItemAnimator()).setSupportsChangeAnimations(false);

        new RecyclerViewHelper(mRecy);
        carListAdapter.d(20);
        carListAdapter.a(ListingContentFragment.this);
        // mRecy is passed only for layout params. rebuildFilterTags keeps this layout's last
        // child, and addFilterTag inserts tags just before it, so the fixed last child always
        // stays at the end.
        filterLayout = (FlowLayout) LayoutInflater.from(context)
                .inflate(R.layout.mall_list_header_index, mRecy, false);
        filterLayout.findViewById(R.id.tv_btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the menu and menu-filter maps together with their tag views, removes the
                // header, and reloads. Entries without a drawn tag view, other than brandCode,
                // stay in the maps.
                Iterator iterator1 = carListVM.getMenuParams().entrySet().iterator();
                Iterator iterator2 = carListVM.getMenuFilterParams().entrySet().iterator();
                removeFilterEntries(iterator1);
                removeFilterEntries(iterator2);
                // Cleared after removal so the next addFilterTag attaches the header again.
                headerAdded = false;
                carListAdapter.d(filterLayout);
                refreshList();
            }
        });

        mRecy.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mRecy != null) {

                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecy.getLayoutManager();
                    int position = linearLayoutManager.findFirstVisibleItemPosition();
                    // The threshold depends on the view mode. In mode 1 the button appears once
                    // the first visible position passes 8 (9 shows, 8 hides); in other modes it
                    // appears once the position passes 4.
                    if (SpfMode.getInstance().getUserMode() == 1) {
                        if (position <= 8) {
                            //隐藏回到顶部
                            mImgTop.hide();
                        } else {
                            mImgTop.show();
                        }
                    } else {
                        if (position <= 4) {
                            //隐藏
                            mImgTop.hide();
                        } else {
                            //展示回到顶部
                            mImgTop.show();
                        }
                    }
                }
            }
        });


        carListAdapter.a(new com.b.a.a.a.d.a_2() {
            @Override
            public void a(View view, int position) {
                TrackUtil.track("JX_BUY_LIST_DETAIL");
                // The clicked position indexes straight into the adapter's list, and the car's
                // detailUrl is opened through the navigator.
                CarVO carEntity_ = (CarVO) carListAdapter.g().get(position);
                JupiterNavigator.getInstance().open(ListingContentFragment.this.context, carEntity_.detailUrl);
            }
        });

        carListAdapter.setItemChildClickListener(new CarListAdapter.ItemChildClickListener() {
            @Override
            public void onItemChildClick(View view, final int position) {
                // Follow and compare share one pattern. The action runs directly when checkLogin
                // returns true, and also from the observer's onNext when that observer emits.
                if (view.getId() == R.id.mall_care) {
                    if (LoginHelper.checkLogin(ListingContentFragment.this.context, new RxObserver(ListingContentFragment.this.context) {
                        @Override
                        public void onNext(Object o) {
                            ToastUtil.show("登陆成功");
                            toggleFollow(position);
                        }
                    })) {
                        toggleFollow(position);
                    }

                } else if (view.getId() == R.id.mall_pk) {
                    if (LoginHelper.checkLogin(ListingContentFragment.this.context, new RxObserver(ListingContentFragment.this.context) {
                        @Override
                        public void onNext(Object o) {
                            togglePk(position);
                        }
                    })) {
                        togglePk(position);
                    }
                }
            }
        });

        mRefreshLayout.setPtrHandler(new PtrHandler() {
                                         // Captured once when the handler is built, which is after
                                         // setLayoutManager above, so the recycler's layout
                                         // manager must not be replaced later.
                                         LinearLayoutManager layoutManager = (LinearLayoutManager) mRecy.getLayoutManager();

                                         @Override
                                         public void onRefreshBegin(PtrFrameLayout frame) {
                                             refreshList();
                                         }

                                         @Override
                                         public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                                             // Pull-to-refresh is allowed only when the first item
                                             // is fully visible, so pulling in the middle of the
                                             // list scrolls instead of refreshing.
                                             return 0 == layoutManager.findFirstCompletelyVisibleItemPosition();
                                         }
                                     }
        );
    }

    private void togglePk(int position) {
        final CarVO carEntity_ = (CarVO) carListAdapter.g().get(position);
        // Only adding can be refused (at 5 stored cars). A car already compared goes straight to
        // togglePkState with no request; a new car first goes through the addPk request.
        if (!canAddPk(carEntity_.hasLocalPk)) {
            return;
        }
        if (carEntity_.hasLocalPk) {
            togglePkState(position);
        } else {
            addPk(position);
        }
    }

    private void togglePkState(int position) {
        final CarVO carEntity_ = (CarVO) carListAdapter.g().get(position);
        // The same putPk(carId) call is made both when the flag turns on and when it turns off.
        // AddPkCarEvent is posted after the store change so subscribers see the updated list.
        carEntity_.hasLocalPk = !carEntity_.hasLocalPk;
        SpfPk.getInstance().putPk(carEntity_.carId);
        EventBus.getDefault().post(new AddPkCarEvent());
        carListAdapter.notifyItemChanged(position);
        showPkToast(position);
    }

    private void openCompareList() {
        // The H5 host comes back from the router as an Object and is cast to String before
        // "/carpk/list" is appended.
        String webHost = (String) RouteRequest.create("Host", "getH5Host").execute(context);
        TrackUtil.track("JX_BUY_LIST_COMPARE_LIST");
        RouteRequest.create("webv", "open")
                .addParam("url", webHost + "/carpk/list")
                .execute(context);
    }

    /**
     * One handler serves four views and dispatches by view id. Opening the compare list needs
     * login, like the row actions.
     */
    @OnClick({R2.id.rl_pk, R2.id.change_view, R2.id.area_btn_search, R2.id.tv_btn_city})
    public void viewClick(View v) {
        if (v.getId() == R.id.rl_pk) {
            if (LoginHelper.checkLogin(context, new RxObserver(context) {
                @Override
                public void onNext(Object o) {
                    openCompareList();
                }
            })) {
                openCompareList();
            }
        } else if (v.getId() == R.id.change_view) {
            releaseCache();
            updateViewModeIcon();
        } else if (v.getId() == R.id.area_btn_search) {
            openSearch();
        } else if (v.getId() == R.id.tv_btn_city) {
            CityPicker.with(context)
                    .setShowLocation(true)
                    .setShowAll(false)
                    .setCode("110")
                    .pick(new CityPicker.CityPickCallback() {
                        @Override
                        public void onCityPicked(final String provinceCode, final String province, final String cityCode, final String city) {
                            // The view model resolves the picked city and emits a name. That name,
                            // with the province and codes, is saved to SpfCity, the list is
                            // reloaded, and the city label is updated.
                            NavMenuVM.getNewCarInstance().pickCitySuccess(provinceCode, province, cityCode, new RxObserver(ListingContentFragment.this.context) {
                                        @Override
                                        public void onNext(Object o) {
                                            handleCity((String) o);
                                        }

                                        public void handleCity(String cityName) {
                                            TrackUtil.track("JX_BUY_LIST_SWITCH_CITY");
                                            SpfCity.getInstance().putUserChooseCity(cityName, province, provinceCode, cityCode, city);
                                            refreshList();
                                            ListingContentFragment.this.city.setText(cityName);
                                        }
                                    }
                            );
                        }
                    });

        }
    }

    /**
     * An already-compared car always passes. Otherwise the add is refused with a toast once 5 or
     * more are stored, so 4 stored allows one more and the sixth is blocked. A null list counts as
     * room.
     */
    private boolean canAddPk(boolean contain) {
        if (!contain) {
            List<String> pks = SpfPk.getInstance().getPkList();
            if (pks != null && pks.size() >= 5) {
                ToastUtil.show("最多添加5个");
                return false;
            }
        }
        return true;
    }

    //关注
    private void toggleFollow(final int position) {
        if (((CarVO) carListAdapter.g().get(position)).hasFollow) {
            TrackUtil.track("JX_BUY_LIST_UNSUBSCRIBE");
        } else {
            TrackUtil.track("JX_BUY_LIST_ATTENTION");
        }
        loadingDialog.show();
        // The status sent is 0 when the car is currently followed and 1 otherwise, and the price
        // is sent as a string.
        carListVM.followCar(((CarVO) carListAdapter.g().get(position)).carId, String.valueOf(((CarVO) carListAdapter.g().get(position)).salePrice),
                ((CarVO) carListAdapter.g().get(position)).hasFollow ? 0 : 1, new RxObserver(this.context) {
                    @Override
                    public void onNext(Object o) {
                        handleResult((Void) o);
                    }

                    @Override
                    public void onError(String msg, @Nullable Throwable throwable) {
                        super.onError(msg, throwable);
                        loadingDialog.dismiss();
                    }

                    public void handleResult(Void result) {
                    }

                    @Override
                    public void onComplete() {
                        loadingDialog.dismiss();
                        super.onComplete();
                        ((CarVO) carListAdapter.g().get(position)).hasFollow = !((CarVO) carListAdapter.g().get(position)).hasFollow;
                        carListAdapter
                                .notifyItemChanged(position);
                        if (((CarVO) carListAdapter.g().get(position)).hasFollow) {
                            SCToast.toast(ListingContentFragment.this.context, "collection", "关注添加成功", Toast.LENGTH_SHORT);
                        } else {
                            Toast.makeText(ListingContentFragment.this.context, "取消关注成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    private void showPkToast(int position) {
        // Reads the flag after togglePkState has flipped it, so true means the car was just added.
        if (((CarVO) carListAdapter.g().get(position)).hasLocalPk) {
            SCToast.toast(context, "collection", "对比添加成功", Toast.LENGTH_SHORT);
        } else {
            Toast.makeText(context, "取消对比成功", Toast.LENGTH_SHORT).show();
        }
    }

    private void addPk(final int position) {
        loadingDialog.show();
        carListVM.addPkCar(((CarVO) carListAdapter.g().get(position)).carId, "1", new RxObserver(this.context) {
            @Override
            public void onNext(Object o) {
                handleResult((Void) o);
            }

            @Override
            public void onError(String msg, @Nullable Throwable throwable) {

                super.onError(msg, throwable);
                loadingDialog.dismiss();

            }

            public void handleResult(Void result) {
            }

            @Override
            public void onComplete() {
                super.onComplete();
                loadingDialog.dismiss();
                // The local flag, stored list, event and toast all update only after the request
                // completes. onError leaves them unchanged.
                togglePkState(position);
            }
        });
    }

    private void initBehavior() {
        // The menu fragment's view must sit in a CoordinatorLayout whose behavior is a
        // DstBehavior, otherwise the cast fails. A null behavior is tolerated, since every later
        // use checks for it.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) navMenuFragment.getView().getLayoutParams();
        behavior = (DstBehavior) layoutParams.getBehavior();
    }

    public DstBehavior getBehavior2() {
        return behavior;
    }

    public void setMockCity(String city, String cityCode, String provinceCode) {
        final FilterVO vo = NavMenuVM.getNewCarInstance().getCityFromFilterSuccess(cityCode, city, provinceCode);
        // Stored under "mock_city", which rebuildFilterTags never draws as a tag and
        // hasOnlyDefaultFilters counts as a default.
        carListVM.putParams("mock_city", vo);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Refreshes the badge so compare changes made on other screens show when this fragment
        // becomes visible again.
        updatePkBadge();
    }

    protected void initContent() {
        navMenuFragment.refreshMenus();
        updateCityFilter();
        updatePkBadge();
        updateViewModeIcon();
        rebuildFilterTags();
    }

    protected void updateCityFilter() {
        // Source order: the stored choice first; if its showName is empty, the located city when
        // latitude is non-zero; otherwise the "all cities" string with an empty city name and
        // empty codes.
        String cityNamePre = SpfCity.getInstance().getUserChooseCity().get("showName");
        String pCode = SpfCity.getInstance().getUserChooseCity().get("provinceCode");
        String cityName = SpfCity.getInstance().getUserChooseCity().get("cityName");
        String cCode = SpfCity.getInstance().getUserChooseCity().get("cityCode");
        String locationCityName = AppSession.getInstance().getLocationInfo().getCityName();
        double mLat = AppSession.getInstance().getLocationInfo().getLat();
        // Example: no stored city and latitude 0 give a label of the all-cities text and a
        // mock_city filter with an empty name and codes. If the located name is also empty,
        // neither the filter nor the label is set.
        if ((TextUtils.isEmpty(cityNamePre))) {
            if (mLat != 0) {
                pCode = "";
                cCode = "";
                cityName = locationCityName;
                cityNamePre = locationCityName;
            } else {
                cityNamePre = getString(R.string.mall_list_all_city);
                pCode = "";
                cityName = "";
                cCode = "";
            }

        }
        if (!TextUtils.isEmpty(cityNamePre)) {
            setMockCity(cityName, cCode, pCode);
        }

        if (!TextUtils.isEmpty(cityNamePre)) {
            // The label passes through LoginHelper.ellipsize with a limit of 4.
            this.city.setText(LoginHelper.ellipsize(cityNamePre, 4));
        }

    }

    public void refreshList() {
        // Scrolls back to the first row before loading, since the new result replaces the list.
        if (null != mRecy) mRecy.scrollToPosition(0);
        if (null != mRefreshLayout && !mRefreshLayout.c()) {
            mLoadView.showLoading();
        }
        // Disposing the previous request first keeps only the newest result.
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
        }
        if (null != carListAdapter) carListAdapter.p();
        // INVISIBLE keeps the tip's space in the layout while it waits for the new count.
        mTipToast.setVisibility(View.INVISIBLE);
        refreshDisposable = carListVM.refresh(new CarListVM.CarListRefreshDataCallback(context) {
            @Override
            public void onNext(List<CarVO> list) {
                mLoadView.hideLoading();
                navMenuFragment.showMenuLayout();
                carListAdapter.a(list);
                // Posted so the visible range is read after the new data has been laid out.
                mRecy.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecy != null) {
                            LinearLayoutManager layoutManager1 = (LinearLayoutManager) mRecy.getLayoutManager();
                            firstVisiblePosition = layoutManager1.findFirstVisibleItemPosition();
                            lastVisiblePosition = layoutManager1.findLastVisibleItemPosition();
                            // findFirstVisibleItemPosition returns -1 when nothing is shown, so
                            // the value is clamped to 0.
                            if (firstVisiblePosition < 0)
                                firstVisiblePosition = 0;
                        }
                    }
                });
            }

            @Override
            public void onCompleteWithCarCount(int count) {
                // A count of 0 shows the no-result tip and hides the loading view; any other count
                // is formatted into the count text.
                if (count == 0) {
                    mTipToast.show(getString(R.string.mall_list_tip_filter_no_result));
                    mLoadView.hideLoading();
                } else {
                    mTipToast.show(String.format(getString(R.string.mall_list_tip_filter_count_txt), count));
                }

            }

            @Override
            public void onError(String msg, @Nullable Throwable throwable) {
                // The error tip replaces the list, and the retry listener set in bindListeners
                // calls refreshList again.
                mLoadView.showErrorTip(msg);
            }

            @Override
            public void onTerminate() {
                mRefreshLayout.d();
            }
        }, "");

    }

    @Override
    public void a() {
        // Hides the nav menu while more pages load, then requests the next page from the view
        // model.
        if (behavior != null) behavior.hideMenu();
        carListVM.loadmore(
                new RxPageObserver(context) {
                    @Override
                    public void onNext(Object o) {
                        onLoaded((List<CarVO>) o);
                    }

                    public void onLoaded(List<CarVO> carEntities) {

                        // A page with fewer than 20 cars (for example 13) gets the extra s() call
                        // before b() receives them; a full page of 20 does not.
                        if (carEntities.size() < 20) {
                            carListAdapter.s();
                        }
                        carListAdapter.b(carEntities);

                    }

                    @Override
                    public void onPrepare() {

                    }

                    @Override
                    public void onError(String msg, @Nullable Throwable e) {
                        carListAdapter.q();
                    }

                }, "");
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshLayout.setEnabled(enabled);
    }

    protected void rebuildFilterTags() {
        ArrayList<View> tempViews = new ArrayList<>();
        // max is read before any removal. Views to remove are collected first, so removing them
        // does not shift indices during the loop.
        final int max = filterLayout.getChildCount();
        filterViews.clear();
        for (int i = 0; i < filterLayout.getChildCount(); i++) {
            if (i != max - 1)
                tempViews.add(filterLayout.getChildAt(i));
        }
        for (View v :
                tempViews) {
            filterLayout.removeView(v);
        }
        tempViews.clear();
        final Map<String, FilterVO> map = carListVM.getMenuParams();
        for (final FilterVO param : map.values()) {
            // Sort and city are never drawn as tags. For the brand → series → model chain only the
            // most specific entry is drawn: brand, series and model set together show just the
            // model tag.
            if (TextUtils.equals(param.key, "sort") || TextUtils.equals(param.key, "mock_city")) continue;
            if (TextUtils.equals(param.key, "brandCode") && map.containsKey("seriesCode")) {
                continue;
            } else if (TextUtils.equals(param.key, "seriesCode") && map.containsKey("modelCode")) {
                continue;
            }
            addFilterTag(map, null, param.key, null, param.showName);
        }

        final Map<String, FilterVO> filterMap = carListVM.getMenuFilterParams();
        for (final FilterVO param : filterMap.values()) {
            if (param.tags == null || param.tags.size() <= 0) {
                addFilterTag(filterMap, null, param.key, null, param.showName);
            } else {
                // Multi-tag filters get one view per tag, keyed by filter key plus tag text, so
                // each tag can be removed on its own.
                for (String tag : param.tags.keySet()) {
                    final String key = param.key + tag;
                    addFilterTag(filterMap, null, param.key, key, tag);
                }
            }
        }
        Map<String, FilterVO> searchMap = carListVM.getMenuSearchParams();
        // The header is dropped when only default entries remain, even if tags were just added to
        // it.
        if (hasOnlyDefaultFilters(searchMap)) {
            carListAdapter.d(filterLayout);
            headerAdded = false;
        }
        // The sort entry is pushed to the nav menu so the menu's label matches the stored sort.
        if (null != map.get("sort")) {
            FilterVO vo = (FilterVO) map.get("sort");
            if (null == vo) return;
            navMenuFragment.setSortValue(vo.showName, vo.value);
        }
        refreshList();


    }

    // true when no filter is set apart from the city and the sort order
    private boolean hasOnlyDefaultFilters(Map<String, FilterVO> searchMap) {
        // Examples: an empty map, a map with only sort, or a map with exactly mock_city and sort
        // give true; mock_city plus keyword gives false.
        return searchMap.size() == 0 ||
                searchMap.size() == 1 &&
                        (null != searchMap.get("mock_city") || null != searchMap.get("sort"))
                || searchMap.size() == 2 &&
                null != searchMap.get("mock_city") && null != searchMap.get("sort");
    }


    /**
     * Every call shown passes a null view, so each call creates a new tag. tagKey is non-null only
     * for one tag of a multi-tag filter.
     */
    private void addFilterTag(final Map<String, FilterVO> map, FilterTagView view, final String key, final String tagKey
            , final String text) {
        // The header is attached before the first tag is inserted, at adapter position 0.
        if (!headerAdded) {
            carListAdapter.a(filterLayout, 0);
            headerAdded = true;
        }
        if (view == null) {
            // Read before the new view exists, so inserting at childCount - 1 places the tag just
            // before the fixed last child.
            final int childCount = filterLayout.getChildCount();
            view = new FilterTagView(context);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tagKey != null) {
                        FilterVO vo = map.get(key);
                        // Removes only this tag from the filter's tags map, which is keyed by tag
                        // text, and drops the whole entry once its last tag is gone.
                        vo.tags.remove(text);
                        if (vo.tags.size() == 0) {
                            map.remove(key);
                        }
                        filterLayout.removeView(filterViews.get(tagKey));
                        filterViews.remove(tagKey);
                    } else {
                        map.remove(key);
                        filterLayout.removeView(filterViews.get(key));
                        filterViews.remove(key);
                        // Brand, series and model form one chain, so removing any one of them
                        // removes all three from the map.
                        if ("brandCode".equals(key) || "modelCode".equals(key) ||
                                "seriesCode".equals(key)) {
                            map.remove("brandCode");
                            map.remove("seriesCode");
                            map.remove("modelCode");
                        }


                    }
                    TrackUtil.track("JX_BUY_LIST_DELETE_LABEL");
                    Map<String, FilterVO> searchMap = carListVM.getMenuSearchParams();
                    if (hasOnlyDefaultFilters(searchMap)) {
                        carListAdapter.d(filterLayout);
                        headerAdded = false;
                    }
                    refreshList();
                }
            });
            // Registered under the same key its click handler removes, so later lookups in
            // filterViews find this view.
            filterLayout.addView(view, childCount - 1);
            if (tagKey != null) {
                filterViews.put(tagKey, view);
            } else {
                filterViews.put(key, view);
            }
        }
        view.setText(text);
    }

    private void removeFilterEntries(Iterator iterator) {
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            FilterVO vo = (FilterVO) entry.getValue();
            // brandCode is removed from the map outright, without looking up a tag view.
            if (TextUtils.equals((String) entry.getKey(), "brandCode")) {
                iterator.remove();
                continue;
            }
            // For a multi-tag entry, each tag view is found by filter key plus tag text and
            // removed before the entry itself.
            if (vo.tags.size() > 0) {
                Set entrySet = vo.tags.entrySet();
                Iterator iterator1 = entrySet.iterator();
                while (iterator1.hasNext()) {
                    Map.Entry entry1 = (Map.Entry) iterator1.next();
                    String key = (String) entry.getKey() + (String) entry1.getKey();
                    filterLayout.removeView(filterViews.get(key));
                    filterViews.remove(key);
                }
                iterator.remove();
            } else {
                // A plain entry is removed only when its tag view exists, so undrawn entries such
                // as sort or mock_city stay in the map.
                FilterTagView view = filterViews.get(vo.key);
                if (view != null) {
                    filterLayout.removeView(view);
                    filterViews.remove(vo.key);
                    iterator.remove();
                }
            }
        }
    }

    public void scrollToTop() {
        if (null != mRecy && null != mRecy.getLayoutManager()) {
            if (null != navMenuFragment && null != behavior) {
                behavior.showMenu();
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecy.getLayoutManager();
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            // A far jump first lands on row 5 so the smooth scroll only animates a few rows. From
            // row 40 it jumps to 5 and then scrolls smoothly; from row 3 it scrolls smoothly
            // straight to 0.
            if (firstPosition > 5) {
                mRecy.scrollToPosition(5);
                // Posted so the jump to row 5 is applied before the smooth scroll starts.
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

    @Override
    public void onDestroyView() {
        // Unbinds both view models and passes the refresh subscription to RxStreamHelper.dispose
        // before the view goes away, so refresh callbacks stop touching destroyed views.
        carListVM.unbind();
        navMenuVM.unbind();
        RxStreamHelper.dispose(refreshDisposable);
        super.onDestroyView();
    }
}
