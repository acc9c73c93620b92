/*
 * Shows the car-listing menu bar as a four-column grid that does not scroll, and turns taps on its
 * items into actions for the host. Either loadNewCarMenus or loadShopMenus must run first: it sets
 * the mode, picks the two view models, makes a fresh ready holder, then fetches the menu list and
 * builds the adapter. A brand tap opens a route to a brand-selection screen, while filter, sort
 * and price taps are handed to the MenuActionListener. The host can then call showFilterMenu or
 * showPriceMenu, whose popups are built once from a fetched option list and reused afterwards. A
 * pick in either popup goes to the nav view model and ends with a refresh notice to the listener.
 */
package com.lanvitor.jupiter.mall.ui.carlisting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.lanvitor.android.base.BaseFragment;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.rxvm2.RxVM2Subscriber;
import com.lanvitor.android.utils.ServiceLocator;
import com.lanvitor.jupiter.mall.R;
import com.lanvitor.jupiter.mall.R2;
import com.lanvitor.jupiter.mall.util.TrackUtil;
import com.lanvitor.jupiter.mall.data.vm.CarListVM;
import com.lanvitor.jupiter.mall.data.vm.NavMenuVM;
import com.lanvitor.jupiter.mall.data.vo.CarListMenuVO;
import com.lanvitor.jupiter.mall.data.vo.FilterVO;
import com.lanvitor.jupiter.mall.ui.carlisting.adapter.CarMenuAdapter;
import com.lanvitor.jupiter.mall.ui.carlisting.menu.MenuReadyCallback;
import com.lanvitor.jupiter.mall.ui.carlisting.menu.MenuStateHolder;
import com.lanvitor.jupiter.mall.ui.carlisting.menu.PricePopupWindow;
import com.lanvitor.jupiter.mall.ui.carlisting.menu.SortPopupWindow;
import com.lanvitor.segment.toast.ToastHelper;

import java.util.List;
import java.util.Map;

/**
 * 列表页菜单fragment
 */

public class NavMenuFragment extends BaseFragment {

    /**
     * openBrandSelector builds its route request from these constants.
     */
    public static final String SCHEME_REACT_NATIVE = "reactnative";
    public static final String ACTION_OPEN = "open";
    public static final String KEY_ROUTE = "route";
    public static final String KEY_MODULE = "module";
    public static final String KEY_PROPS = "props";
    public static final String MODULE_BRAND_SELECT = "RNCarBrandSelect";
    public static final String PATH_CAR_SERIES = "/CarSeries";

    /**
     * These four fields are filled by ButterKnife in onCreateView and set back to null by unbind
     * in onDestroyView, so they are only usable between those two calls.
     */
    @BindView(R2.id.toolbar)
    public FrameLayout mToolbar;
    @BindView(R2.id.ll_menu)
    public LinearLayout mLlMenu;

    @BindView(R2.id.recy_menu)
    public RecyclerView mRecyMenu;

    @BindView(R2.id.appBar)
    public AppBarLayout mAppBar;

    /**
     * This is null until loadNewCarMenus or loadShopMenus runs, and the methods that use it,
     * onDestroyView included, expect one of those to have run.
     */
    private NavMenuVM navMenuVM;

    private CarMenuAdapter menuAdapter;

    /**
     * Each popup is created on first use and kept for reuse.
     */
    private PricePopupWindow pricePopup;         // 价格筛选popup
    private SortPopupWindow sortPopup;         // 排序popup

    // 所有的事件回调
    private MenuActionListener listener;

    /**
     * Set this before the menu can be tapped, because onMenuItemClick calls the listener directly.
     */
    public void setListener(MenuActionListener listener){
        this.listener = listener;
    }
    /**
     * The mode selects the tracking event family: 1 gives JX_BUY_LIST_* and any other value gives
     * JX_SHOP_DETAIL_*.
     */
    private int menuMode;// 菜单列表模式：1新车;2商家车

    Unbinder unbinder;

    // 标记菜单是否Ready
    private MenuStateHolder menuStateHolder;
    /**
     * This holds the cached menu parameters used to preselect the current price in the price
     * popup.
     */
    private CarListVM carListVM;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mall_fragment_car_menu, container, false);
        // The unbinder is kept so onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    public void loadNewCarMenus(){// 加载new car 模式的menu
        menuMode = 1;
        navMenuVM = NavMenuVM.getNewCarInstance();
        carListVM = CarListVM.getNewCarInstance();
        // A new holder is made on each load, so setSortValue waits for this load's menu and not an
        // earlier one.
        menuStateHolder = new MenuStateHolder();
        loadMenu();
    }

    public void loadShopMenus() {// 加载shop car 模式的menu
        menuMode = 2;
        menuStateHolder = new MenuStateHolder();
        navMenuVM = NavMenuVM.getShopInstance();
        carListVM = CarListVM.getShopInstance();
        loadMenu();
    }
    /**
     * The fetch is asynchronous, and the grid is built only when onResult delivers the list.
     */
    private void loadMenu(){
        navMenuVM.getMenuList(new RxVM2Subscriber<List<CarListMenuVO>>(mContext) {
            @Override
            public void onResult(List<CarListMenuVO> result) {
                showMenu(result);
            }
        });
    }


    private void showMenu(List<CarListMenuVO> menus) {
        // menuAdapter is assigned before markReady, so a deferred updateSortItem from setSortValue
        // finds the adapter if the holder runs it during markReady.
        menuAdapter = new CarMenuAdapter(mContext, menus);
        menuStateHolder.markReady();// 标记菜单Ready

        // 直接显示最终菜单
        mRecyMenu.setHasFixedSize(true);
        // With four columns and vertical scrolling turned off, four items fill one row and a fifth
        // wraps into a second row.
        mRecyMenu.setLayoutManager(new GridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        mRecyMenu.setAdapter(menuAdapter);

        // Item clicks are forwarded by adapter position only.
        menuAdapter.setOnItemClickListener(new com.b.a.a.a.d.a_2() {
            @Override
            public void a(View view, int position) {
                onMenuItemClick(position);
            }
        });
    }

    /**
     * The tapped item is highlighted first, and the item's value key then chooses the action; any
     * other value gets only the highlight.
     */
    private void onMenuItemClick(int position) {

        menuAdapter.select(position);
        String value = menuAdapter.getItem(position).value;

        if ("brandCode".equals(value)) {
            // The brand item's position is stored on the view model before the selector opens.
            navMenuVM.mBrandPosition = position;
            openBrandSelector();
        } else if ("filter".equals(value)) {
            listener.onMenuSelected(MenuActionListener.TYPE_FILTER, value, position);
        } else if ("sort".equals(value)) {
            listener.onMenuSelected(MenuActionListener.TYPE_SORT, value, position);
        } else if ("price".equals(value)) {
            listener.onMenuSelected(MenuActionListener.TYPE_PRICE, value, position);
            // The price event is tracked after the listener has been told about the tap.
            if (menuMode == 1){
                TrackUtil.onEvent("JX_BUY_LIST_PRICE");
            } else {
                TrackUtil.onEvent("JX_SHOP_DETAIL_PRICE");
            }


        }
    }

    /**
     * 打开品牌选择页面
     */
    private void openBrandSelector() {
        // The request sends the brand module name plus props taken from the view model.
        RouteRequest.create(SCHEME_REACT_NATIVE, ACTION_OPEN)
                .addParam(KEY_MODULE, MODULE_BRAND_SELECT)
                .addParam(KEY_PROPS, navMenuVM.getBrandParams())
                .execute(getContext(), new RouteCallback() {
                    @Override
                    public void onResult(Map<String, Object> map) {
                        if (menuMode == 1){
                            TrackUtil.onEvent("JX_BUY_LIST_BRAND");
                        } else {
                            TrackUtil.onEvent("JX_SHOP_DETAIL_BRAND");
                        }
                        menuAdapter.clearSelection();
                        // The route result map is turned into a JSON string with the shared Gson
                        // instance before it reaches the view model.
                        navMenuVM.doPickBrandSuccess(ServiceLocator.getInstance().get(Gson.class).toJson(map));
                    }
                });
    }


    /**
     * 显示排序菜单
     */
    public void showFilterMenu(final int itemPos, final String reqAction) {

         // This opens the sort popup. If the popup already exists, only its selected value is
         // refreshed from the item's realValue. Otherwise the options are queried with reqAction,
         // and itemPos must be a valid adapter position.
         if (sortPopup != null) {
             sortPopup.setSelectedValue(menuAdapter.getItem(itemPos).realValue);
         } else {
             // 加载排序菜单
             navMenuVM.querySingleMenu(reqAction, new RxVM2Subscriber<List<FilterVO>>(mContext) {

                 @Override
                 public void onResult(List<FilterVO> results) {
                     // 显示排序Popup
                     sortPopup = new SortPopupWindow(mContext, mRecyMenu, results, new SortPopupWindow.SortSelectListener() {
                         @Override
                         public void onSortSelected(FilterVO filterVO) {

                             trackSortClick(filterVO);
                             // onResult is empty because the follow-up work runs in onComplete: it
                             // clears the highlight and asks the listener to refresh.
                             navMenuVM.pickSort(menuAdapter.getItem(itemPos), itemPos, reqAction, filterVO, new RxVM2Subscriber<Void>(mContext) {
                                 @Override
                                 public void onResult(Void aVoid) {
                                 }

                                 @Override
                                 public void onComplete() {
                                     menuAdapter.clearSelection();
                                     listener.onMenuRefresh();
                                 }
                             });
                         }
                     });
                     // Closing the popup without a pick still clears the menu highlight.
                     sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                         @Override
                         public void onDismiss() {
                             menuAdapter.clearSelection();
                         }
                     });

                     // The current sort choice is marked in the new popup.
                     sortPopup.setSelectedValue(menuAdapter.getItem(itemPos).realValue);
                 }

                 @Override
                 public void onError(String msg, @Nullable Throwable cause) {
                     // The popup stays null on error, so the next call queries the options again.
                     ToastHelper.show(msg);
                 }

         });
         }
    }

    /**
     * This maps a sort option to an event per mode. For example, mode 2 with "minimumMileage"
     * gives JX_SHOP_DETAIL_SORT_MILEAGE. lowestPrice and highestPrice share the PRICE event, and
     * unlisted values send nothing.
     */
    public void trackSortClick(FilterVO filterVO){
        if (menuMode == 1){
            if( TextUtils.equals(filterVO.value,"lowestPrice")){
                TrackUtil.onEvent("JX_BUY_LIST_SORT_PRICE");
            } else if (TextUtils.equals(filterVO.value,"newsOnShelf")){
                TrackUtil.onEvent("JX_BUY_LIST_SORT_NEW");
            } else if (TextUtils.equals(filterVO.value,"minimumMileage")){
                TrackUtil.onEvent("JX_BUY_LIST_SORT_MILEAGE");
            } else if (TextUtils.equals(filterVO.value,"shortestCarAge")){
                TrackUtil.onEvent("JX_BUY_LIST_SORT_AGE");
            } else if (TextUtils.equals(filterVO.value,"highestPrice")){
                TrackUtil.onEvent("JX_BUY_LIST_SORT_PRICE");
            }
        } else {
            if( TextUtils.equals(filterVO.value,"lowestPrice")){
                TrackUtil.onEvent("JX_SHOP_DETAIL_SORT_PRICE");
            } else if (TextUtils.equals(filterVO.value,"newsOnShelf")){
                TrackUtil.onEvent("JX_SHOP_DETAIL_SORT_NEW");
            } else if (TextUtils.equals(filterVO.value,"minimumMileage")){
                TrackUtil.onEvent("JX_SHOP_DETAIL_SORT_MILEAGE");
            } else if (TextUtils.equals(filterVO.value,"shortestCarAge")){
                TrackUtil.onEvent("JX_SHOP_DETAIL_SORT_AGE");
            } else if (TextUtils.equals(filterVO.value,"highestPrice")){
                TrackUtil.onEvent("JX_SHOP_DETAIL_SORT_PRICE");
            }
        }

    }
    /**
     * 展示价格菜单
     */
    public void showPriceMenu(final String reqAction) {
        // An existing popup is simply shown again; otherwise the options are fetched with
        // reqAction and the popup is built.
        if (pricePopup != null) {
            pricePopup.show();
        } else {
            navMenuVM.querySingleMenu(reqAction, new RxVM2Subscriber<List<FilterVO>>(mContext) {

                @Override
                public void onResult(List<FilterVO> results) {
                    // The cached parameters let the popup open with the current price choice.
                    Map<String, FilterVO> cached = carListVM.getMenuParams();
                    pricePopup = new PricePopupWindow(mContext, mRecyMenu, results,
                            cached, new PricePopupWindow.PriceSelectListener() {
                        @Override
                        public void onPriceSelected(FilterVO filterVO, boolean clearedFilters) {
                            navMenuVM.pickPrice(reqAction, filterVO, new RxVM2Subscriber<Void>(mContext) {

                                @Override
                                public void onResult(Void aVoid) {}

                                @Override
                                public void onComplete() {
                                    // After the price pick is applied, the highlight is cleared
                                    // and the listener is refreshed through the null-checked
                                    // helper.
                                    menuAdapter.clearSelection();
                                    notifyListener();
                                }
                            });
                        }
                    });
                    pricePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            menuAdapter.clearSelection();
                        }
                    });
                    pricePopup.show();
                }

                    @Override
                public void onError(String msg, @Nullable Throwable cause) {
                    // pricePopup stays null after an error, so a later call fetches again.
                    ToastHelper.show(msg);
                }
            });
        }
    }

    /**
     * This does nothing when no listener has been set.
     */
    private void notifyListener() {
        if (listener != null) {
            listener.onMenuRefresh();
        }
    }


    /**
     * 刷新筛选菜单
     */
    public void refreshMenus() {
        // This only asks the view model to fetch and cache the menus; the adapter is not rebuilt
        // here.
        navMenuVM.requestAndCacheMenus();
    }

    public void showMenuLayout() {
        mLlMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {

        // The views are unbound first, then the view model. The holder is null if no load ever
        // ran, hence the check.
        unbinder.unbind();
        navMenuVM.unbind();

        if (menuStateHolder != null) {
            menuStateHolder.release();
        }
        super.onDestroyView();

    }

    /**
     * If the menu has not arrived yet, the update is queued on the holder and applied once
     * showMenu marks it ready. This needs a load method to have run so the holder exists.
     */
    public void setSortValue(final String showName, final String realValue) {
        if (menuAdapter != null) {
            updateSortItem(showName, realValue);
        } else {
            // 菜单还没有ready，等ready后再更新对应的排序name
            menuStateHolder.whenReady(new MenuReadyCallback() {
                @Override
                public void onReady() {
                    updateSortItem(showName, realValue);
                }
            });
        }
    }

    /**
     * Only the first item whose value is "sort" is updated before the loop stops. If there is no
     * such item, nothing changes.
     */
    private void updateSortItem(String showName, String realValue) {
        for (CarListMenuVO menu : menuAdapter.getData()) {
            if ("sort".equals(menu.value)) {
                menu.realValue = realValue;
                menu.showName = showName;
                menuAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * This is a no-op before the menu has loaded.
     */
    public void resetMenuSelection() {
        if (menuAdapter != null) {
            menuAdapter.resetSelection();
        }
    }

    // 领域菜单的所有事件
    public interface MenuActionListener {
        /**
         * These are the type codes that onMenuItemClick passes to onMenuSelected.
         */
        int TYPE_FILTER = 1;
        int TYPE_SORT = 2;
        int TYPE_PRICE = 3;

        /**
         * 当选中菜单的时候回调
         */
        void onMenuSelected(int type, String value, int pos);

        /**
         * 当刷新菜单的时候回调
         */
        void onMenuRefresh();
    }

}
