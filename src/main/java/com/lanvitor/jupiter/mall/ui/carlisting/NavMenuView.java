/*
 * A filter bar with four tabs (sort, brand, price, filter) whose labels come from a menu list
 * loaded through a view model. One of the three mode setters must run first: it sets pageType and
 * picks the NavMenuVM and CarListVM that every later call uses. refreshMenus asks the view model
 * to fetch and cache the menus, and then loadMenus reads them, saves the default sort, binds the
 * labels, reapplies the saved sort and reports to the MenuOperator. Sort, price and filter clicks
 * go to the operator, brand opens a router screen, and showMenuPopup and showPriceMenu open popups
 * whose confirmed picks go to the view model and end in operator.onRefresh.
 */
package com.lanvitor.jupiter.mall.ui.carlisting;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.utils.ServiceLocator;
import com.lanvitor.jupiter.baselib.utils.JptMaps;
import com.lanvitor.jupiter.mall.AppResources;
import com.lanvitor.jupiter.mall.data.vm.CarListVM;
import com.lanvitor.jupiter.mall.data.vm.NavMenuVM;
import com.lanvitor.jupiter.mall.data.vo.CarListMenuVO;
import com.lanvitor.jupiter.mall.data.vo.FilterVO;
import com.lanvitor.jupiter.mall.ui.carlisting.filter.PriceFilterPopup;
import com.lanvitor.jupiter.mall.ui.carlisting.filter.SortFilterPopup;
import com.lanvitor.jupiter.mall.util.CarSeriesRouter;
import com.lanvitor.jupiter.mall.util.Tracker;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.segment.toast.ToastHelper;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavMenuView extends FrameLayout implements View.OnClickListener {

    private TextView sortText;
    private TextView priceText;
    private TextView brandText;
    private TextView filterText;
    private LinearLayout menuRoot;
    /**
     * Entries sit at fixed indexes: 0 sort, 1 brand, 2 price, 3 filter. It stays null until the
     * first load succeeds, and onClick ignores every tab while it is null.
     */
    private List<CarListMenuVO> menuList;
    private NavMenuVM menuVM;
    /**
     * Holds the latest sort-popup query; it is disposed before a new one starts, so only one such
     * query runs at a time.
     */
    private Disposable menuRequest;
    private View menuLayout;
    /**
     * Receives tab clicks, load results, errors and refresh requests; the load, error and refresh
     * paths skip it when it is null.
     */
    private MenuOperator operator;
    /**
     * Extra parameters sent with the shop-mode tracking events; setShopTrackMap replaces it only
     * with a non-empty map.
     */
    private HashMap<String, String> trackMap = new HashMap<>();

    private int pageType; // 1 新车 2 车商 3 帮卖车
    private CarListVM carListVM;

    /**
     * onMenuClick receives one of these type constants, together with the menu code and a position
     * that matches the index in menuList.
     */
    public interface MenuOperator {
        int TYPE_FILTER = 1;
        int TYPE_SORT = 2;
        int TYPE_PRICE = 3;

        void onMenuClick(int type, String code, int position);

        void onRefresh();

        void onError2(String msg);

        void onMenuLoaded(List<CarListMenuVO> data);
    }

    public NavMenuView(Context context) {
        super(context);
        initView(context);
    }

    public NavMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Set when a menu load or request fails; cleared when refreshMenus starts and when its request
     * completes.
     */
    private boolean loadFailed = false;

    public boolean isLoadFailed() {
        return loadFailed;
    }

    /**
     * 更新sort参数
     */
    public void updateSort(String name, String value) {
        updateSortWhenSwitchModel(name, value);
    }

    /**
     * 将sort菜单项更新为给定的名称和值
     *
     * @param name 对应sort的showName
     * @param key  对应sort的value
     */
    private void updateSortWhenSwitchModel(String name, String key) {
        // Does nothing until the menus have loaded; otherwise it updates the first entry whose
        // value is "sort" and then stops.
        if (menuList != null) {
            for (CarListMenuVO menuVO : menuList) {
                if ("sort".equals(menuVO.value)) {
                    menuVO.realValue = key;
                    menuVO.showName = name;
                    // The label is read from index 0, which is the entry just changed when sort is
                    // first in the list, as bindMenuTexts also assumes.
                    CarListMenuVO sortVO = menuList.get(0);
                    if (sortVO != null) {
                        sortText.setText(sortVO.showName);
                    }
                    return;
                }
            }
        }
    }

    public void setOperate(MenuOperator menuOperator) {
        operator = menuOperator;
    }

    private CarListMenuVO defaultSortMenu; //缓存默认的sort参数 用于重置

    /**
     * 保存加载成功时的排序参数 用于重置操作
     */
    private void cacheDefaultSortMenu(List<CarListMenuVO> data) {
        // Reset to null first, so a null list leaves no default from an earlier load; otherwise
        // the default is a clone of index 0, the sort entry.
        defaultSortMenu = null;
        if (data != null) {
            CarListMenuVO sortVO = data.get(0);
            if (sortVO != null) {
                defaultSortMenu = sortVO.clone();
            }
        }
    }

    private void loadMenus(Context context) {
        menuVM.getMenuList(new ResultCallback(context) {
            @Override
            public void onNext(Object o) {
                handleMenus((List<CarListMenuVO>) o);
            }

            @Override
            public void onError(String msg, @Nullable Throwable t) {
                loadFailed = true;
                if (operator != null) {
                    operator.onError2(msg);
                }
            }

            public void handleMenus(List<CarListMenuVO> data) {
                // The default is saved before menuList is replaced, and menuList is set before
                // restoreSort, because updateSortWhenSwitchModel writes into menuList.
                cacheDefaultSortMenu(data);
                bindMenuTexts(data);
                // Setting menuList also turns on the tab clicks, which are ignored while it is
                // null.
                menuList = data;
                restoreSort();
                if (operator != null) {
                    operator.onMenuLoaded(data);
                }
            }
        });
    }

    /**
     * 恢复之前的sort参数
     */
    public void restoreSort() {
        // The saved sort is used only if both showName and value are non-empty; for example,
        // showName "Newest" with an empty value falls back to the default.
        FilterVO sortParam = carListVM.getSortParam();
        if (sortParam == null || TextUtils.isEmpty(sortParam.showName)
                || TextUtils.isEmpty(sortParam.value)) {
            restoreDefaultSort();
        } else {
            updateSortWhenSwitchModel(sortParam.showName, sortParam.value);
        }
    }

    private void restoreDefaultSort() {
        if (defaultSortMenu != null) {
            updateSortWhenSwitchModel(defaultSortMenu.showName, defaultSortMenu.realValue);
        }
    }

    private void bindMenuTexts(List<CarListMenuVO> data) {
        if (data == null) {
            return;
        }
        // Reads fixed positions 0 to 3, so the list must have at least four entries in the order
        // sort, brand, price, filter.
        CarListMenuVO sortVO = data.get(0);
        if (sortVO != null) {
            sortText.setText(sortVO.showName);
        }
        CarListMenuVO brandVO = data.get(1);
        if (brandVO != null) {
            brandText.setText(brandVO.showName);
        }
        CarListMenuVO priceVO = data.get(2);
        if (priceVO != null) {
            priceText.setText(priceVO.showName);
        }
        CarListMenuVO filterVO = data.get(3);
        if (filterVO != null) {
            filterText.setText(filterVO.showName);
        }
    }

    /**
     * Refreshes the sort label from index 0 after a sort pick completes; it does nothing before
     * the menus have loaded.
     */
    private void resetSortText() {
        if (menuList == null) {
            return;
        }
        CarListMenuVO sortVO = menuList.get(0);
        if (sortVO != null) {
            sortText.setText(sortVO.showName);
        }
    }

    /**
     * 切换到新车模式
     */
    public void setNewCarMode() {
        // pageType 1 selects the new-car tracking events; types 2 and 3 both use the shop events
        // with trackMap.
        pageType = 1;
        menuVM = NavMenuVM.getNewCarInstance();
        carListVM = CarListVM.getNewCarInstance();
    }

    /**
     * 切换到帮卖模式
     */
    public void setSendCarMode() {
        pageType = 3;
        menuVM = NavMenuVM.getSendCarInstance();
        carListVM = CarListVM.getSendCarInstance();
    }

    /**
     * 切换到车商模式
     */
    public void setShopMode() {
        pageType = 2;
        menuVM = NavMenuVM.getShopInstance();
        carListVM = CarListVM.getShopInstance();
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout and returns this view, so the
        // lookups below search the children just added.
        View view = inflater.inflate(AppResources.Layout2.mall_menu_view, this);
        FrameLayout sortLayout = (FrameLayout) view.findViewById(AppResources.Id.fl_sort);
        sortText = (TextView) view.findViewById(AppResources.Id.tv_sort);
        FrameLayout priceLayout = (FrameLayout) view.findViewById(AppResources.Id.fl_price);
        priceText = (TextView) view.findViewById(AppResources.Id.tv_price);
        FrameLayout brandLayout = (FrameLayout) view.findViewById(AppResources.Id.fl_brand);
        brandText = (TextView) view.findViewById(AppResources.Id.tv_brand);
        FrameLayout filterLayout = (FrameLayout) view.findViewById(AppResources.Id.fl_filter);
        filterText = (TextView) view.findViewById(AppResources.Id.tv_filter);
        menuRoot = (LinearLayout) view.findViewById(AppResources.Id.mall_menu_root);
        menuLayout = view.findViewById(AppResources.Id.ll_menu);
        sortLayout.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        brandLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (menuList == null) {
            return;
        }
        int id = v.getId();
        if (id == AppResources.Id.fl_sort) {
            // The position argument matches the menu index for sort (0) and filter (3); price
            // passes 0.
            operator.onMenuClick(MenuOperator.TYPE_SORT, "sort", 0);
        } else if (id == AppResources.Id.fl_price) {
            operator.onMenuClick(MenuOperator.TYPE_PRICE, "price", 0);
            // Outside new-car mode a price tab click is tracked here; in new-car mode price is
            // tracked only when a pick completes in showPriceMenu.
            if (pageType != 1) {
                Tracker.trackEvent("JX_SHOP_DETAIL_PRICE", trackMap);
            }
        } else if (id == AppResources.Id.fl_brand) {
            // Brand is handled here, not by the operator: the position is set to 1, the brand
            // index, before the selection screen opens.
            menuVM.mBrandPosition = 1;
            openBrandFilter();
        } else if (id == AppResources.Id.fl_filter) {
            operator.onMenuClick(MenuOperator.TYPE_FILTER, "filter", 3);
        }
    }

    private void openBrandFilter() {
        // The router's result map is turned into JSON with the Gson from ServiceLocator and passed
        // to doPickBrandSuccess, whose return value becomes the tracking detail.
        final String params = menuVM.getBrandParams();
        CarSeriesRouter.openBrandSelect(getContext(), params, new RouteCallback() {
            @Override
            public void onResult(Map<String, Object> result) {
                setMenuSelected(brandText, false);
                String brandDetail = menuVM.doPickBrandSuccess(ServiceLocator
                        .getInstance().get(Gson.class).toJson(result));
                if (pageType == 1) {
                    Tracker.trackEvent("JX_BUY_LIST_BRAND",
                            JptMaps.newMap(String.class, String.class)
                                    .optPut("spm", AppSessionManager.getInstance().getSpm().spm)
                                    .optPut("detail", brandDetail));
                } else {
                    Tracker.trackEvent("JX_SHOP_DETAIL_BRAND", trackMap);
                }
            }
        });
    }

    public void showMenuPopup(final int type, final String code) {
        // Disposes a query that is still running, so an earlier response cannot open a second
        // popup.
        if (menuRequest != null && !menuRequest.isDisposed()) {
            menuRequest.dispose();
        }
        menuRequest = this.menuVM.querySingleMenuFromNetFirst(code, new ResultCallback(getContext()) {
            @Override
            public void onNext(Object o) {
                showSortPopup((List<FilterVO>) o);
            }

            @Override
            public void onError(String msg, @Nullable Throwable t) {
                ToastHelper.show(msg);
            }

            public void showSortPopup(List<FilterVO> data) {
                SortFilterPopup sortFilterPopup = new SortFilterPopup(NavMenuView.this.getContext(), menuLayout,
                        data, new SortFilterPopup.OnSortSelectedListener() {
                    @Override
                    public void onSelected(final FilterVO filterVO) {
                        // The sort label is highlighted as soon as an option is chosen, before
                        // pickSort answers.
                        setMenuSelected(sortText, true);
                        trackSortClick(filterVO);
                        // pickSort receives the live sort entry at index 0, along with the type
                        // and code passed to showMenuPopup.
                        menuVM.pickSort(menuList.get(0), type, code, filterVO,
                                new ResultCallback(NavMenuView.this.getContext()) {
                                    @Override
                                    public void onNext(Object o) {
                                        handleSortResult((Void) o);
                                    }

                                    public void handleSortResult(Void data) {
                                        setMenuSelected(sortText, true);
                                    }

                                    @Override
                                    public void onComplete() {
                                        // On completion the label is read again from index 0, and
                                        // the operator is asked to refresh the list.
                                        resetSortText();
                                        notifyMenuCompleted();
                                    }
                                });
                    }
                });
                // Dismissing the popup puts the sort label back in its unselected style.
                sortFilterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setMenuSelected(sortText, false);
                    }
                });
                // Preselects the option whose value equals the current sort entry's realValue.
                sortFilterPopup.selectByValue(menuList.get(0).realValue);
            }
        });
    }

    /**
     * Maps a sort value to a tracking event: lowestPrice and highestPrice share the PRICE event,
     * unknown values send nothing, and the shop branch adds trackMap.
     */
    public void trackSortClick(FilterVO filterVO) {
        if (pageType == 1) {
            if (TextUtils.equals(filterVO.value, "lowestPrice")) {
                Tracker.trackEvent("JX_BUY_LIST_SORT_PRICE");
            } else if (TextUtils.equals(filterVO.value, "newsOnShelf")) {
                Tracker.trackEvent("JX_BUY_LIST_SORT_NEW");
            } else if (TextUtils.equals(filterVO.value, "minimumMileage")) {
                Tracker.trackEvent("JX_BUY_LIST_SORT_MILEAGE");
            } else if (TextUtils.equals(filterVO.value, "shortestCarAge")) {
                Tracker.trackEvent("JX_BUY_LIST_SORT_AGE");
            } else if (TextUtils.equals(filterVO.value, "highestPrice")) {
                Tracker.trackEvent("JX_BUY_LIST_SORT_PRICE");
            }
        } else {
            if (TextUtils.equals(filterVO.value, "lowestPrice")) {
                Tracker.trackEvent("JX_SHOP_DETAIL_SORT_PRICE", trackMap);
            } else if (TextUtils.equals(filterVO.value, "newsOnShelf")) {
                Tracker.trackEvent("JX_SHOP_DETAIL_SORT_NEW", trackMap);
            } else if (TextUtils.equals(filterVO.value, "minimumMileage")) {
                Tracker.trackEvent("JX_SHOP_DETAIL_SORT_MILEAGE", trackMap);
            } else if (TextUtils.equals(filterVO.value, "shortestCarAge")) {
                Tracker.trackEvent("JX_SHOP_DETAIL_SORT_AGE", trackMap);
            } else if (TextUtils.equals(filterVO.value, "highestPrice")) {
                Tracker.trackEvent("JX_SHOP_DETAIL_SORT_PRICE", trackMap);
            }
        }
    }

    public void setShopTrackMap(HashMap<String, String> map) {
        // A null or empty map keeps the previous one.
        if (map != null && !map.isEmpty()) {
            trackMap = map;
        }
    }

    /**
     * Selected gives a red label with the selected icon; unselected gives a black label with the
     * down triangle.
     */
    private void setMenuSelected(TextView textView, boolean isSelected) {
        if (isSelected) {
            textView.setTextColor(getContext().getResources().getColor(AppResources.ColorIds.mall_color_F01D24));
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                AppResources.Drawable2.mall_list_ic_selected_red , 0);
        } else {
            textView.setTextColor(getContext().getResources().getColor(AppResources.ColorIds.style_black_1));
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                AppResources.Drawable2.mall_list_ic_triangle_down, 0);
        }
    }

    /**
     * Unlike the sort popup, this uses querySingleMenu and passes the CarListVM's current menu
     * params to the popup.
     */
    public void showPriceMenu(final String code) {
        menuVM.querySingleMenu(code, new ResultCallback(getContext()) {
            @Override
            public void onNext(Object o) {
                showPriceFilter((List<FilterVO>) o);
            }

            @Override
            public void onError(String msg, @Nullable Throwable t) {
                ToastHelper.show(msg);
            }

            public void showPriceFilter(List<FilterVO> data) {
                setMenuSelected(priceText, true);
                Map<String, FilterVO> menuParam = carListVM.getMenuParams();
                PriceFilterPopup pricePopup = new PriceFilterPopup(NavMenuView.this.getContext(), menuLayout, data,
                        menuParam, new PriceFilterPopup.OnPriceConfirmListener() {

                    @Override
                    public void onPriceConfirmed(final FilterVO filterVO, boolean isMatch) {
                        // The chosen price goes to pickPrice; on completion new-car mode tracks
                        // its showName and the session spm, and every mode then asks the operator
                        // to refresh.
                        menuVM.pickPrice(code, filterVO, new ResultCallback(NavMenuView.this.getContext()) {
                            @Override
                            public void onNext(Object o) {
                                handlePriceResult((Void) o);
                            }

                            public void handlePriceResult(Void data) {
                            }

                            @Override
                            public void onComplete() {
                                if (pageType == 1) {
                                    Tracker.trackEvent("JX_BUY_LIST_PRICE",
                                            JptMaps.newMap(String.class, String.class)
                                                    .optPut("detail", filterVO.showName)
                                                    .optPut("spm", AppSessionManager.getInstance().getSpm().spm));
                                }
                                notifyMenuCompleted();
                            }

                        });
                    }
                });
                pricePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setMenuSelected(priceText, false);
                    }
                });
                pricePopup.show();
            }
        });
    }

    /**
     * notify请求数据
     */
    private void notifyMenuCompleted() {
        if (operator != null) {
            // Does nothing when no operator is set.
            operator.onRefresh();
        }
    }

    public void refreshMenus() {
        // The flag is cleared before the request, so a failure reported by either callback sets it
        // again.
        loadFailed = false;
        // The callback is given no context, and onNext ignores the data, because the menus are
        // read later from the view model through loadMenus.
        menuVM.requestAndCacheMenus(new ResultCallback(null) {

            @Override
            public void onTerminate() {
                // loadMenus starts from onTerminate, so the menus are read only after this request
                // has ended.
                loadMenus(NavMenuView.this.getContext());
            }

            @Override
            public void onError(String msg, @Nullable Throwable t) {
                loadFailed = true;
            }

            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onComplete() {
                super.onComplete();
                loadFailed = false;
            }
        });
    }

    public void showMenuRoot() {
        // This class only shows the root here and never hides it.
        menuRoot.setVisibility(View.VISIBLE);
    }
}
