/*
 * Shows a paged, pull-to-refresh list of shops, filtered by province, city and device coordinates,
 * in a mode chosen by the type argument. With an empty type, the saved city is shown and can be
 * changed through a city chooser. With CHOOSE_TAN_SHOP_TYPE, a tapped shop is handed back through
 * the router callback and the activity closes; otherwise a tap opens the shop page. Every fetch
 * starts in refresh, which resets the page counter and cancels a pending request, and then goes
 * through loadShops, whose callback replaces or appends rows and ends paging. A GPS lookup on lazy
 * init triggers another refresh when the coordinates change.
 */
package com.lanvitor.jupiter.mall.ui.shop;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvitor.android.lazyfragment.LazyFragment;
import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.utils.Toaster;
import com.lanvitor.jupiter.baselib.segment.SheetListFragment;
import com.lanvitor.jupiter.mall.MallNavigator;
import com.lanvitor.jupiter.mall.R;
import com.lanvitor.jupiter.mall.R2;
import com.lanvitor.jupiter.mall.data.spf.SpfCity;
import com.lanvitor.jupiter.mall.data.vm.CarDetailVM;
import com.lanvitor.jupiter.mall.data.vo.PageWrapper;
import com.lanvitor.jupiter.mall.data.vo.ShopVO;
import com.lanvitor.jupiter.mall.ui.shop.adapter.ShopAdapter;
import com.lanvitor.jupiter.mall.util.CityChoiceLauncher;
import com.lanvitor.jupiter.mall.util.CityChoiceLauncher.CityChoiceListener;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.segment.DestinyRefreshLayout;
import com.lanvitor.segment.LoadDataView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Must be created through newInstance or given the same arguments, because onCreate reads the type
 * and router id from getArguments when there is no saved state.
 */
public class ShopListFragment extends LazyFragment {

    @BindView(R2.id.mal_location)
    TextView location;
    @BindView(R2.id.totalNum)
    TextView totalnum;
    @BindView(R2.id.load_view)
    LoadDataView mLoadView;
    @BindView(R2.id.recy)
    RecyclerView mRecy;
    @BindView(R2.id.refresh_layout)
    DestinyRefreshLayout mRefreshLayout;
    @BindView(R2.id.rl_location_info)
    RelativeLayout locationInfo;
    /**
     * Region filter passed to getShopList; it comes from saved state, the arguments, SpfCity or
     * the city chooser, depending on mode and lifecycle.
     */
    private String cityCode;
    private String cityName;
    private String provinceName;
    private String provinceCode;
    /**
     * Page mode: empty for the default list with the location bar, while any non-empty value hides
     * that bar; it is also handed to the adapter.
     */
    private String type;

    public static final String TYPE_KEY = "type";
    public static final String TAN_SHOP_TYPE = "tanShop";
    /**
     * In this mode an item tap sends shop fields back through Router.getCallback and finishes the
     * activity instead of opening the shop page.
     */
    public static final String CHOOSE_TAN_SHOP_TYPE = "chooseTanShop";
    public static final String PROVINCE_CODE_KEY = "provinceCode";
    public static final String PROVINCE_NAME_KEY = "provinceName";
    public static final String CITY_CODE_KEY = "cityCode";
    public static final String CITY_NAME_KEY = "cityName";

    Unbinder unbinder;
    /**
     * Latest list request, kept so refresh can dispose of one still in flight before starting
     * again.
     */
    private Disposable disposable;
    private CarDetailVM carDetailVM;
    private ShopAdapter adapter;//车商adapter
    //车商列表上拉加载页数
    private int pageIndex = 1;
    /**
     * Coordinates as Double.toString text; refresh and onLazyInitView set both to null when
     * latitude reads "0.0".
     */
    private String longitude;
    private String latitude;

    /**
     * Text for the location label: the chosen city name, falling back to the province name and, in
     * initList, to "全国".
     */
    private String showName;

    /**
     * Router callback id read from the arguments; CHOOSE_TAN_SHOP_TYPE results go to it, and it is
     * saved across recreation.
     */
    private int routerId;

    private SheetListFragment sheetDialog;

    /**
     * Packs the mode, router id and city code into the arguments; onCreate reads the first two,
     * and initList reads the city code when the type is non-empty.
     */
    public static ShopListFragment newInstance(String type, int routerId, String cityCode) {
        Bundle bundle = new Bundle();

        ShopListFragment f = new ShopListFragment();

        bundle.putString(TYPE_KEY, type);
        bundle.putString(CITY_CODE_KEY, cityCode);
        bundle.putInt("__RouterId__", routerId);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        carDetailVM = new CarDetailVM();
        // Session location is read once here; requestLocation replaces it later only if the GPS
        // route reports different values.
        longitude = String.valueOf(AppSessionManager.getInstance().getLocation().getLnt());
        latitude = String.valueOf(AppSessionManager.getInstance().getLocation().getLat());

        // After recreation, the mode, router id and region come from the state written in
        // onSaveInstanceState instead of the arguments.
        if (savedInstanceState != null) {
            cityCode = savedInstanceState.getString(CITY_CODE_KEY, "");
            cityName = savedInstanceState.getString(CITY_NAME_KEY, "");
            provinceName = savedInstanceState.getString(PROVINCE_NAME_KEY, "");
            provinceCode = savedInstanceState.getString(PROVINCE_CODE_KEY, "");
            type = savedInstanceState.getString(TYPE_KEY, "");
            routerId = savedInstanceState.getInt("__RouterId__");
        } else {
            type = getArguments().getString(TYPE_KEY, "");
            routerId = getArguments().getInt("__RouterId__");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mall_list_fragment_shop_list, container, false);
        unbinder = ButterKnife.bind(this, v);
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // initList must run before setListeners, which registers on the adapter that initList
        // creates, and both must run before refresh, whose callback fills that adapter.
        initList();

        setListeners();

        refresh();
        return v;
    }

    /**
     * 初始化List列表
     */
    private void initList() {
        // The default mode reads the user's last chosen region from SpfCity, so a choice made in
        // viewClick carries over to later instances.
        if (TextUtils.isEmpty(type)) {
            HashMap<String, String> userChooseCity = SpfCity.getInstance().getUserChooseCity();
            showName = userChooseCity.get("showName");
            cityCode = userChooseCity.get("cityCode");
            cityName = userChooseCity.get("cityName");
            provinceCode = userChooseCity.get("provinceCode");
            provinceName = userChooseCity.get("provinceName");
            // Label fallback: for example, with showName and cityName empty and provinceName set,
            // the province name is shown; if all three are empty, "全国" is shown.
            if (TextUtils.isEmpty(showName)) {
                showName = cityName;
            }
            if (TextUtils.isEmpty(showName)) {
                showName = provinceName;
            }
            if (TextUtils.isEmpty(showName)) {
                showName = "全国";
            }
            location.setText(showName);
            locationInfo.setVisibility(View.VISIBLE);
        } else {
            // The argument city code overrides any restored one, while the province fields keep
            // their restored values or stay null.
            cityCode = getArguments().getString(CITY_CODE_KEY);
            locationInfo.setVisibility(View.GONE);
        }

        mRecy.setHasFixedSize(true);
        mRecy.setLayoutManager(new LinearLayoutManager(_mActivity));

        adapter = new ShopAdapter(_mActivity);
        adapter.setPageType(type);
        // Shown by the adapter when the list has no rows, for example when the first page returns
        // no shops.
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.mall_list_fragment_shop_list_empty_view, mRecy, false);
        adapter.setEmptyView(view);

        mRecy.setAdapter(adapter);
    }

    /**
     * 设置各种监听
     */
    private void setListeners() {
        mLoadView.setOnRetryListener(new LoadDataView.RetryListener() {
            @Override
            public void onRetry(View retryView) {
                refresh();
            }
        });

        // A pull-down gesture runs the same refresh as a retry: it starts again from the first
        // page.
        mRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
        // Load-more calls loadShops without resetting, so it requests pageIndex + 1, the page
        // after the last one loaded.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadShops();
            }
        });

        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The map carries shopCode, shopName, distance and distanceStr of the tapped row
                // to whoever registered routerId.
                if (TextUtils.equals(type, CHOOSE_TAN_SHOP_TYPE)) {
                    Map data = new HashMap();
                    data.put("shopCode", adapter.getData().get(position).shopCode);
                    data.put("shopName", adapter.getData().get(position).shopName);
                    data.put("distance", adapter.getData().get(position).distance);
                    data.put("distanceStr", adapter.getData().get(position).distanceStr);
                    Router.getCallback(routerId, data);
                    getActivity().finish();
                } else {
                    openShop(adapter.getData().get(position).shopCode);
                }
            }
        });

        adapter.setShopClickListener(new ShopAdapter.ShopClickListener() {
            @Override
            public void onShopClick(View view, ShopVO shop) {
                openShop(shop.shopCode);
            }

            @Override
            public void onFreeReferClick(ShopVO shop) {
                // Parent shops ignore the tap. Otherwise an empty contactTel shows a toast, a null
                // contactTels list dials contactTel, a single entry dials it, and more entries
                // open a chooser.
                if (!shop.isShopParentShop()) {//如果是集团页车商，不可点击
                    if (TextUtils.isEmpty(shop.contactTel)) {
                        Toaster.showShort("暂无店铺号码");
                    } else if (shop.contactTels == null){
                        dialPhone(shop.shopCode, shop.contactTel);
                    } else if (shop.contactTels.size() == 1) {
                        dialPhone(shop.shopCode, shop.contactTels.get(0));
                    } else {
                        showPhoneChooser(shop.shopCode, shop.contactTels);
                    }
                }
            }
        });
    }

    private void dialPhone(String shopCode, String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        //上传拨打记录
        if (!TextUtils.isEmpty(AppSessionManager.getInstance().getUser().getToken()) && !TextUtils.isEmpty(AppSessionManager.getInstance().getUser().getIid())) {
            // The call record is uploaded only when the session user has both a token and an iid;
            // the server reply is ignored.
            carDetailVM.saveCallInfo(shopCode, null, new ResultCallback<Object>(_mActivity) {
                @Override
                public void onNext(Object data) {

                }
            });
        }
    }

    private void showPhoneChooser(final String shopCode, final List<String> phones) {
        // A null or empty list shows nothing.
        if (phones == null || phones.isEmpty()) {
            return;
        }
        // A new sheet is built only when none exists or the previous one is no longer visible, so
        // repeated taps do not stack sheets.
        if (sheetDialog == null || !sheetDialog.isVisible()) {
            sheetDialog = sheetDialog = SheetListFragment.newInstance(getContext(), phones, new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    dialPhone(shopCode, phones.get(position));
                }
            });
            sheetDialog.show(getChildFragmentManager(), "SheetListDialog");
        }
    }

    @OnClick(R2.id.mal_location)
    public void viewClick(View v) {
        // The id check guards the handler, which the binding class also wires to this view.
        if (v.getId() == R.id.mal_location) {
            //跳转到城市列表界面
            CityChoiceLauncher.create(_mActivity).setCanGoBack(true)
                    .setHiddenGps(false).setSourceUrlType("110").launch(new CityChoiceListener() {
                        @Override
                        public void onCityChosen(String selectedCityCode, String selectedCityName, String proviceCodeNow, String prviceNameNow, boolean isAutoGps) {
                            showName = selectedCityName;
                            cityCode = selectedCityCode;
                            cityName = selectedCityName;
                            provinceName = prviceNameNow;
                            provinceCode = proviceCodeNow;
                            if (TextUtils.isEmpty(showName)) {
                                showName = prviceNameNow;
                            }
                            location.setText(showName);
                            // Clearing the list and showing the loader before refresh keeps
                            // old-city rows off screen while the first page for the new region
                            // loads.
                            resetList();
                            refresh();
                            // Persisting the choice lets initList in later instances start from
                            // it; the route then notifies other listeners that the location
                            // changed.
                            SpfCity.getInstance().putUserChooseCity(showName, cityName, selectedCityCode, provinceCode, provinceName);
                            RouteRequest.create("userChooseLocation", "notifyLocationChanged").execute();
            }
        });
    }
}

    private void openShop(String shop) {
        MallNavigator.getInstance().openCarWebPage(getContext(), shop);
    }

    /**
     * 获取车商列表
     */
    private void loadShops() {
        // The page size is 20, and the page number sent is pageIndex + 1: after refresh that is 1,
        // and after two successful pages it is 3.
        disposable = carDetailVM.getShopList(pageIndex + 1, 20, provinceCode, cityCode, cityName, longitude, latitude, new ResultCallback<PageWrapper<ShopVO>>(_mActivity) {

            @Override
            public void onError(String message, @Nullable Throwable throwable) {
                mLoadView.showErrorTip(message);
                // pageIndex stays 0 until the first page succeeds, so only a failed load-more
                // marks the adapter's load-more as failed.
                if (pageIndex != 0) {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onNext(PageWrapper<ShopVO> data) {
                onPageLoaded(data);
            }

            public void onPageLoaded(PageWrapper<ShopVO> page) {
                // Counting the page before the check makes the first success reach 1, which
                // replaces the data and sets the total; later pages append.
                pageIndex += 1;
                List<ShopVO> shops = page.datas;
                if (pageIndex == 1) {
                    mLoadView.hideLoading();
                    totalnum.setText(String.format("共有%d家店", page.totalNumber));
                    adapter.setNewData(shops == null ? new ArrayList<ShopVO>() : shops);
                } else if (shops != null) {
                    adapter.addData(shops);
                }
                //当前页数大于或等于总共页数，就不需要加载更多
                if (page.currentIndex >= page.totalPage) {
                    // For example, with totalPage 3, the callback for page 3 stops further
                    // load-more requests; a result with totalPage 0 or 1 stops them at once.
                    adapter.loadMoreEnd();
                    adapter.loadComplete();
                }
            }

            @Override
            public void onTerminate() {
                // Runs after success or error, so the pull-to-refresh spinner always closes.
                mRefreshLayout.refreshComplete();
            }
        });
    }

    private void refresh() {
        // Resetting to 0 makes the next request fetch page 1 and makes onPageLoaded replace rather
        // than append.
        pageIndex = 0;
        // A latitude of "0.0" is treated as no location, so the request is sent with null
        // coordinates.
        if ("0.0".equals(latitude)) {
            latitude = null;
            longitude = null;
        }
        // Cancelling the previous request keeps its late result from appending to, or replacing,
        // the list being rebuilt.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        loadShops();
    }

    private void resetList() {
        // Clears the adapter's backing list in place, then notifies, so the list empties at once.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        mLoadView.showLoading();
        totalnum.setText(String.format("共有%d家店", 0));
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The "0.0" check is repeated here so that the comparison in requestLocation sees null
        // instead of "0.0" and refreshes once real coordinates arrive.
        if ("0.0".equals(latitude)) {
            latitude = null;
            longitude = null;
        }
        // 定位之后再重新加载
        requestLocation();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The type and router id are written too, so after recreation onCreate restores the page
        // mode and the callback target.
        outState.putString(TYPE_KEY, type);
        outState.putInt("__RouterId__", routerId);
        outState.putString(PROVINCE_CODE_KEY, provinceCode);
        outState.putString(CITY_CODE_KEY, cityCode);
        outState.putString(CITY_NAME_KEY, cityName);
        outState.putString(PROVINCE_NAME_KEY, provinceName);
    }

    private void requestLocation() {
        // Asks the GPS route for the current position without requesting permission; with no
        // permission or location disabled, the existing list is left as is.
        RouteRequest.create("getGPS", "open")
                .addParam("requestPermission", false)
                .execute(getContext(), new RouteCallback() {
                    @Override
                    public void onResult(Map<String, Object> result) {
                        boolean hasPermission = (boolean) result.get("hasPermission");
                        if (!hasPermission || !(boolean) result.get("isEnable")) {
                            return;
                        }
                        double mLongitude = (double) result.get("longitude");
                        double mLatitude = (double) result.get("latitude");
                        String newLatitude = Double.toString(mLatitude);
                        String newLongitude = Double.toString(mLongitude);
                        // Refreshes only when either coordinate differs as text. For example, a
                        // stored null latitude against a new "31.2" differs and reloads, while a
                        // repeat of the same fix does not.
                        if (!TextUtils.equals(newLatitude, latitude) || !TextUtils.equals(newLongitude, longitude)) {
                            latitude = Double.toString(mLatitude);
                            longitude = Double.toString(mLongitude);
                            refresh();
                        }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        carDetailVM.unbind();
        // Clears the bound view fields at the end of the view's life; a second unbind on the same
        // binder throws.
        unbinder.unbind();
    }
}
