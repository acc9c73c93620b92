/*
 * Keeps the filter-menu state for car-list screens and turns menu picks, brand-picker results and
 * protocol parameter maps into FilterVO entries held in a paired CarListVM. There are three eager
 * singletons, one per store type, and each binds to its matching CarListVM in the constructor.
 * Only the car-list instance sets mSmartSorting, which selects the cache file, the menu cache keys
 * and the smart-sorting flag sent to the server. Menu definitions travel from the network through
 * requestAndCacheMenus into SpfMenu. getMenuList and querySingleMenu read them back from that
 * cache, and a failed read clears the entry and starts a refetch. The pick methods do their writes
 * on an io thread and report to a ResultCallback on the main thread, and some of them also post
 * the new-car filter event.
 */
package com.lanvitor.jupiter.mall.data.vm;

import android.text.TextUtils;
import android.util.SparseArray;

import com.bugtags.library.Bugtags;
import com.google.gson.Gson;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.rxvm2.RxStreamHelper;
import com.lanvitor.android.rxvm2.RxViewModel;
import com.lanvitor.android.utils.ServiceLocator;
import com.lanvitor.jupiter.mall.api.MallApiProvider;
import com.lanvitor.jupiter.mall.data.dto.CarListMenuDTO;
import com.lanvitor.jupiter.mall.data.dto.FilterDTO;
import com.lanvitor.jupiter.mall.data.spf.SpfHistory;
import com.lanvitor.jupiter.mall.data.spf.SpfMenu;
import com.lanvitor.jupiter.mall.data.vo.BrandVo;
import com.lanvitor.jupiter.mall.data.vo.CarListMenuVO;
import com.lanvitor.jupiter.mall.data.vo.FilterVO;
import com.lanvitor.jupiter.mall.util.CarEventPoster;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;


/**
 * Menu-loading subscriptions are passed to rxAdd from the RxViewModel base. The pick methods
 * return their Disposable straight to the caller without registering it.
 */
public class NavMenuVM extends RxViewModel {

    /**
     * Created during class initialisation. The constructor reads SpfHistory and looks up a
     * CarListVM singleton, so both must be usable before NavMenuVM is first referenced.
     */
    private static volatile NavMenuVM NEW_INSTANCE = new NavMenuVM(StoreType.CAR_LIST);

    /**
     * Built with the top-level SEND_CAR_LIST value 3, which StoreType does not define. The
     * constructor's final else branch is what maps it to the send-car CarListVM.
     */
    private static volatile NavMenuVM SEND_CAR_INSTANCE = new NavMenuVM(NavMenuVM.SEND_CAR_LIST);

    private static volatile NavMenuVM SHOP_INSTANCE = new NavMenuVM(StoreType.SHOP);

    /**
     * CAR_LIST and SHOP carry the same values as StoreType, while SEND_CAR_LIST exists only at
     * this level.
     */
    public static final int CAR_LIST = 1;
    public static final int SHOP = 2;
    public static final int SEND_CAR_LIST = 3;
    /**
     * Source-retained marker for int store-type parameters. It is gone after compilation and does
     * not restrict the values callers pass.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StoreType {
        int CAR_LIST = 1;
        int SHOP = 2;
    }
    //Menu code
    public static final String MENU_BRAND_CODE = "brandCode";
    /**
     * The code keys in this group are the map keys of FilterVO entries in CarListVM's menu and
     * filter maps. They are also the parameter names that resetSearchAndFilterParam reads from
     * protocol maps.
     */
    public static final String MENU_SERIES_CODE = "seriesCode";
    public static final String MENU_PROVINCE_CODE = "provinceCode";
    public static final String MENU_CITY_CODE = "cityCode";
    public static final String MENU_MODEL_CODE = "modelCode";
    public static final String FUELTYPE_CODE = "fuelType";
    public static final String CARAGE_CODE = "carAge";
    public static final String MENU_MILEAGE = "mileage";//行驶里程
    public static final String GEARBOXTYPE_CODE = "gearboxType";//变速箱
    public static final String DISPLACEMENT_CODE = "displacement";//排量
    public static final String EMISSIONSTANDARD_CODE = "emissionStandard";//排放标准
    public static final String DRIVINGMODE_CODE = "drivingMode";//驱动模式
    public static final String CAR_MODEL_CODE = "carModel";//车型
    public static final String MENU_COLOR = "bodyColor";//车身颜色
    public static final String COUNTRYCODE = "country";//国别
    public static final String SEATINGCAPACITY_CODE = "seatingCapacity";//座位数


    //Menu name
    public static final String MENU_BRAND_NAME = "brandName";
    /**
     * The name keys carry display text next to a code in protocol maps. The reset logic consumes
     * each one together with its code, so it is never stored as a filter of its own.
     */
    public static final String MENU_SERIES_NAME = "seriesName";
    public static final String MENU_CITY_NAME = "cityName";
    public static final String MENU_MODEL_NAME = "modelName";
    public static final String FUELTYPE_NAME = "fuelTypeName";
    public static final String CARAGE_NAME = "carAgeName";
    public static final String MENU_MILEAGE_NAME = "mileageName";
    public static final String GEARBOXTYPE_NAME = "gearboxTypeName";//变速箱
    public static final String DISPLACEMENT_NAME = "displacementName";//排量
    public static final String EMISSIONSTANDARD_NAME = "emissionStandardName";//排放标准
    public static final String DRIVINGMODE_NAME = "drivingModeName";//驱动模式
    public static final String CAR_MODEL_NAME = "carModelName";//车型
    public static final String MENU_COLOR_NAME = "bodyColorName";//车身颜色
    public static final String COUNTRY_NAME = "countryName";//国别
    public static final String SEATINGCAPACITY_NAME = "seatingCapacityName";//座位数



    public static final String MENU_PRICE = "price";
    public static final String MENU_PRICE_NAME = "priceName";
    public static final String MENU_SORT = "sort";
    public static final String MENU_KEYWORD = "keyword";
    /**
     * Key of the selected-city entry. removeUnstableSearchParams keeps this entry and the sort
     * entry while it clears everything else.
     */
    public static final String MOCK_CITY = "mock_city";
    public static final String MENU_SORT_NAME = "sortName";
    /**
     * checkResetSmartSortParam blanks the sort when it has this value on instances without smart
     * sorting.
     */
    public static final String MENU_SMART_SORT_VALUE = "smartSorting";

    /**
     * The menu entry with this value gets its options from the more-filters endpoint instead of
     * the per-type query.
     */
    public static final String MENU_FILTER = "filter";

    /**
     * Appended to a filter key to find that filter's picture URL in protocol maps; for example,
     * carModel becomes carModelPic.
     */
    public static final String MENU_PIC_SUFFIX = "Pic";
    // 引导词key
    public static final String GUIDE_WORD_CODE = "wid";
    public static final String GUIDE_WORD_NAME = "widName";
    //宜乘购
    public static final String YI_CHENG_GOU = "isYiChengGou";
    /**
     * The CarListVM singleton for this instance's store type, fixed in the constructor. Most picks
     * and resets here write into its maps.
     */
    private CarListVM mCarListVM;

    // 列表页面默认菜单显示文案
    public SparseArray<String> mDefaultMenuListData = new SparseArray<>();

    // 品牌菜单选中的位置
    public int mBrandPosition = 1;

    /**
     * 是否为大图模式
     */
    public boolean isLargeImageMode;

    /**
     * 是否为买车列表，影响菜单项的
     */
    private boolean mSmartSorting;

    /**
     * 重置所有数据
     */
    public static void initAllData() {
        // Clears search and filter state on all three paired CarListVMs and then refetches menus
        // for each. The null checks skip any instance whose CarListVM lookup returned null.
        if (SEND_CAR_INSTANCE.mCarListVM != null) {
            SEND_CAR_INSTANCE.mCarListVM.removeAllSearch();
            SEND_CAR_INSTANCE.mCarListVM.removeAllFilter();
        }

        if (SHOP_INSTANCE.mCarListVM != null) {
            SHOP_INSTANCE.mCarListVM.removeAllSearch();
            SHOP_INSTANCE.mCarListVM.removeAllFilter();
        }

        if (NEW_INSTANCE.mCarListVM != null) {
            NEW_INSTANCE.mCarListVM.removeAllSearch();
            NEW_INSTANCE.mCarListVM.removeAllFilter();
        }

        // The refetches run asynchronously, so initAllData returns before any cache has been
        // refreshed.
        NEW_INSTANCE.requestAndCacheMenus();
        SHOP_INSTANCE.requestAndCacheMenus();
        SEND_CAR_INSTANCE.requestAndCacheMenus();
    }

    /**
     * Any type other than SHOP or CAR_LIST, including SEND_CAR_LIST, falls into the send-car
     * branch. Only CAR_LIST turns on mSmartSorting. isLargeImageMode starts from the saved
     * picture-scale preference.
     */
    private NavMenuVM(@StoreType int type) {
        if (type == StoreType.SHOP) {
            mCarListVM = CarListVM.getShopInstance();
        } else if (type == StoreType.CAR_LIST) {
            mSmartSorting = true;
            mCarListVM = CarListVM.getNewCarInstance();
        } else {
            mCarListVM = CarListVM.getSendCarInstance();
        }
        isLargeImageMode = SpfHistory.getInstance().getCarPicScale();
    }

    public static NavMenuVM getNewCarInstance() {
        return NEW_INSTANCE;
    }

    public static NavMenuVM getShopInstance() {
        return SHOP_INSTANCE;
    }

    public static NavMenuVM getSendCarInstance() {return SEND_CAR_INSTANCE;}

    /**
     * Asks the server for smart sorting only on the car-list instance and only while a user is
     * logged in. getSpfMenuInstance depends on mSmartSorting alone, so a logged-out car-list
     * instance still uses the car-list cache.
     */
    private boolean needQueryWithSmartSorting() {
        return mSmartSorting && AppSessionManager.getInstance().getUser().isLogined();
    }

    /**
     * 价格选择
     */
    public Disposable pickPrice(final String key, final FilterVO item, final ResultCallback<Void> callback) {
        // defer plus create runs putParams on an io thread when subscribed. The stream emits no
        // items, so the callback gets only onComplete after the write, or onError with the thrown
        // exception, both on the main thread.
        return Observable.defer(new Callable<ObservableSource<Void>>() {
            @Override
            public ObservableSource<Void> call() {
                return Observable.create(new ObservableOnSubscribe<Void>() {
                    @Override
                    public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                        mCarListVM.putParams(key, item);
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Void>() {
                    @Override
                    public void accept(Void v) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        callback.onError("数据处理异常", throwable);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        callback.onComplete();
                    }
                });
    }

    /**
     * Posts the new-car filter event whatever the store type of this instance is.
     */
    private void postEvent() {
        CarEventPoster.postNewCarFilter();
    }

    /**
     * 排序
     */
    public Disposable pickSort(final CarListMenuVO carListMenuVO, final int pos, final String key, final
                        FilterVO item, final ResultCallback<Void> callback) {
        // Follows the same io-then-main flow as pickPrice, except that doSort also updates the
        // menu header before the sort is stored.
        return Observable.defer(new Callable<ObservableSource<Void>>() {
            @Override
            public ObservableSource<Void> call() {
                return Observable.create(new ObservableOnSubscribe<Void>() {
                    @Override
                    public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                        doSort(carListMenuVO, pos, key, item);
                        emitter.onComplete();
                    }
                });
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Void>() {
                    @Override
                    public void accept(Void v) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        callback.onError("数据处理异常", throwable);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        callback.onComplete();
                    }
                });
    }

    /**
     * A null item.value is the no-sort choice, so the header falls back to the default caption
     * that getMenuList cached for that menu position; for example, pos 2 restores
     * mDefaultMenuListData.get(2). The item is stored under the caller's key.
     */
    private void doSort(CarListMenuVO carListMenuVO, int pos, String key, FilterVO item) {
        // Forces the stored FilterVO to carry the sort key regardless of the key the item arrived
        // with.
        item.key = MENU_SORT;;
        // SparseArray.get returns null for a position that getMenuList has not filled, which would
        // leave the header name null.
        carListMenuVO.showName = item.value == null ? mDefaultMenuListData.get(pos) : item.showName;
        carListMenuVO.realValue = item.value;

        mCarListVM.putParams(key, item);
    }

    /**
     * 筛选选择城市
     */
    public Disposable pickCitySuccess(final String ncity, final String cityName, final String
            provinceCode, final ResultCallback<String> callback) {
        // doPickCity runs inside defer on the io thread, so the params write and the event post
        // happen there. The resulting show name reaches callback.onNext on the main thread, and
        // any exception goes to onError.
        return Observable.defer(new Callable<ObservableSource<String>>() {
            @Override
            public ObservableSource<String> call() {
                return Observable.just(doPickCity(ncity, cityName, provinceCode, callback));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String newCityName) throws Exception {
                        callback.onNext(newCityName);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        callback.onError("数据处理异常", throwable);
                    }
                });
    }

    /**
     * Builds the city entry under MOCK_CITY. Callers pass city code, city name and province code
     * in that order, so these land in value, herfsourceType and addition. When all three are empty
     * the entry becomes the nationwide label with empty value and addition; otherwise the show
     * name is whatever the FilterVO constructor set.
     */
    public FilterVO getCityFromFilterSuccess(String value, String herfsourceType, String addition) {
        FilterVO filterVO = new FilterVO(2, herfsourceType, MOCK_CITY,4);

        filterVO.value = value;
        filterVO.addition = addition;

        String showName = filterVO.showName;
        // TextUtils.isEmpty treats null and "" alike, so null inputs also pick the nationwide
        // case. For example, (null, "", null) yields showName 全国, value "" and addition "".
        if (TextUtils.isEmpty(value) && TextUtils.isEmpty(addition) && TextUtils.isEmpty
                (herfsourceType)) {
            showName = "全国";

            filterVO.value = "";
            filterVO.addition = "";
        }
        filterVO.showName = showName;

        return filterVO;
    }

    /**
     * Stores the city entry in the paired CarListVM, posts the filter event and returns the
     * entry's show name for pickCitySuccess to deliver.
     */
    private String doPickCity(String ncity,String cityName, String
            provinceCode, ResultCallback<String> callback) {
        String name ;

        FilterVO vo = getCityFromFilterSuccess(ncity,cityName, provinceCode);
        mCarListVM.putParams(MOCK_CITY, vo);

        postEvent();
        name = vo.showName;

        return name;
    }


    /**
     * Serialises the brand-picker parameters, with unlimitedBrand on, using the Gson instance
     * registered in ServiceLocator.
     */
    public String getBrandParams() {
        Map params = getBrandParamsMap(true);

        return ServiceLocator.getInstance().get(Gson.class).toJson(params);
    }

    /**
     * 获取品牌（Brand）选择页面所需的参数。
     * 返回的是 Map 而不是 JSON
     */
    public Map<String, Object> getBrandParamsMap(boolean unlimitedBrand) {
        // Fixed configuration for the brand selection page. The three endpoint URLs are built from
        // the host that the Host route returns.
        Map<String, Object> brandMap = new HashMap<>();

        brandMap.put("route", "/CarSeries");
        brandMap.put("selectType", 1);
        brandMap.put("historyKey", "jpt");
        brandMap.put("indexColor", "#8D8E99");
        brandMap.put("sourceUrlType", 3);
        brandMap.put("selectedColor", "#F01D24");
        brandMap.put("unlimitedModels", "1");
        brandMap.put("unlimitedBrand", unlimitedBrand ? "1" : "0");

        // The route result is untyped, so a value that is not a String would fail this cast with
        // ClassCastException.
        String host = (String) RouteRequest.create("Host", "aolai").execute();
        brandMap.put("modelApi", host + "/v1/searchApi/getCarModelBySeries.json");
        brandMap.put("hotBrandApi", host + "/v2/indexApi/getHotBrandList.json");
        brandMap.put("seriesApi", host + "/v1/menuApi/queryBrandSeriesGroupList.json");

        return brandMap;
    }

    /**
     * Builds up to three entries in brand, series, model order and skips any whose code is null or
     * empty. For example, ("b1","B","","","m1","M") gives brand and model entries only. As a side
     * effect it removes any keyword from this instance's CarListVM menu params, even when the
     * caller is filling a different CarListVM.
     */
    public LinkedHashMap<String, FilterVO>
    getBrandFromFilterSuccess(String brandCode, String brandName,
                              String seriesCode, String seriesName,
                              String modelCode, String modelName) {

        LinkedHashMap<String, FilterVO> params = new LinkedHashMap<>();

        if (!TextUtils.isEmpty(brandCode)) {
            FilterVO brand = new FilterVO();
            brand.showName = brandName;
            brand.key = MENU_BRAND_CODE;
            brand.value = brandCode;
            params.put(MENU_BRAND_CODE, brand);
        }

        if (!TextUtils.isEmpty(seriesCode)) {
            FilterVO series = new FilterVO();
            series.showName = seriesName;
            series.key = MENU_SERIES_CODE;
            series.value = seriesCode;
            params.put(MENU_SERIES_CODE, series);
        }

        if (!TextUtils.isEmpty(modelCode)) {
            FilterVO model = new FilterVO();
            model.showName = modelName;
            model.key = MENU_MODEL_CODE;
            model.value = modelCode;
            params.put(MENU_MODEL_CODE, model);
        }

        // The get check means the remove runs only when a non-null value is mapped under the
        // keyword.
        if (mCarListVM.getMenuParams().get(MENU_KEYWORD) != null) {
            mCarListVM.getMenuParams().remove(MENU_KEYWORD);
        }
        return params;
    }



    /**
     * Repeats the construction of getCityFromFilterSuccess step for step, including the nationwide
     * fallback when all three inputs are empty.
     */
    public FilterVO getCityFromFitlerSuccess(String value, String herfsourceType, String addition) {
        FilterVO filterVO = new FilterVO(2, herfsourceType, MOCK_CITY,4);

        filterVO.value = value;
        filterVO.addition = addition;

        String showName = filterVO.showName;
        if (TextUtils.isEmpty(value) && TextUtils.isEmpty(addition) && TextUtils.isEmpty
                (herfsourceType)) {
            showName = "全国";

            filterVO.value = "";
            filterVO.addition = "";
        }
        filterVO.showName = showName;

        return filterVO;
    }

    /**
     * 重置品牌选择
     */
    private void removeBrand(Map<String, FilterVO> data) {
        // Null-safe. Drops the brand, series and model codes together with their name keys, so
        // picking a new brand never keeps a series or model from an earlier pick.
        if (data != null) {
            data.remove(NavMenuVM.MENU_BRAND_CODE);
            data.remove(NavMenuVM.MENU_BRAND_NAME);
            data.remove(NavMenuVM.MENU_SERIES_CODE);
            data.remove(NavMenuVM.MENU_SERIES_NAME);
            data.remove(NavMenuVM.MENU_MODEL_CODE);
            data.remove(NavMenuVM.MENU_MODEL_NAME);
        }
    }

    /**
     * 品牌选择页面选择结束，主要是品牌、系列、型号分别传值并保存到 CarListVM 中
     */
    public String doPickBrandSuccess(String colorIds) {
        // Parses the picker's JSON and uses only the first brand, that brand's first series and
        // that series' first model. It returns null for empty input, {} or an empty or missing
        // item list, and "all" when the brand code is all. Otherwise it returns the names joined
        // together; for example, brand A, series S and no model give "AS".
        String ret = null;
        // The literal {} is handled like empty input, so it returns null without touching any
        // params.
        if (!TextUtils.isEmpty(colorIds) && !TextUtils.equals(colorIds, "{}")) {
            Gson gson = ServiceLocator.getInstance().get(Gson.class);

            String brandName = "";
            String brandCode = "";
            String seriesCode = "";
            String seriesName = "";
            String modelCode = "";
            String modelName = "";

            // Malformed JSON makes Gson throw JsonSyntaxException, which propagates to the caller.
            BrandVo vo = gson.fromJson(colorIds, BrandVo.class);
            if (vo.getItems() != null && !vo.getItems().isEmpty()) {
                BrandVo.Items items = vo.getItems().get(0);
                if (items != null) {
                    brandName = items.getName();
                    brandCode = items.getCode();
                    List<BrandVo.Item> item = items.getItems();
                    if (item != null && !item.isEmpty() && item.get(0) != null) {
                        seriesCode = item.get(0).getCode();
                        seriesName = item.get(0).getName();

                        List<BrandVo.Item> model = item.get(0).getItems();
                        if (model != null && model.size() > 0) {
                            modelCode = model.get(0).getCode();
                            modelName = model.get(0).getName();
                        }
                    }
                }

                // Also reached when the first brand element is null. In that case all six strings
                // are "", no brand entry is stored, the keyword is still removed, the event is
                // posted and the method returns "".
                doSearchWithNewBrand(brandCode, brandName,
                        seriesCode, seriesName,
                        modelCode, modelName);

                if (TextUtils.equals("all", brandCode)) {
                    ret = "all";
                } else {
                    ret = brandName + seriesName + modelName;
                }
            }
        }

        return ret;
    }

    public FilterVO getFilter(String key) {
        return mCarListVM.getMenuSearchParams().get(key);
    }

    public void removeAllFiltersWithoutCity() {
        mCarListVM.removeAllFiltersWithoutCity();
    }

    /**
     * Existing brand, series and model entries are removed first, so a brand-only pick does not
     * keep a stale series. For all, getBrandFromFilterSuccess gets empty codes and returns an
     * empty map, leaving no brand filter. Otherwise the new entries are added and the keyword is
     * removed through removeParams.
     */
    public void doSearchWithNewBrand(String brandCode, String brandName,
                                           String seriesCode, String seriesName,
                                           String modelCode, String modelName) {
        // 先把旧的条件清除
        removeBrand(mCarListVM.getMenuParams());

        if (TextUtils.equals("all", brandCode)) {
            // 全部
            mCarListVM.putParams(getBrandFromFilterSuccess("", "", "", "", "", ""));
            postEvent();
        } else {
            LinkedHashMap<String, FilterVO> brands = getBrandFromFilterSuccess(brandCode, brandName,
                    seriesCode, seriesName,
                    modelCode, modelName);
            mCarListVM.putParams(brands);

            // 如果前面是搜索结果，需要自己把关键字去掉
            mCarListVM.removeParams(NavMenuVM.MENU_KEYWORD);

            postEvent();
        }
    }

    /**
     * Chooses the car-list cache or the shared cache. The cache keys filter_menu_buycarlist and
     * filter_menu follow the same split in getMenuList and in the network paths.
     */
    private SpfMenu getSpfMenuInstance() {
        return mSmartSorting ? SpfMenu.getInstanceForCarList() : SpfMenu.getInstance();
    }

    /**
     * 获取菜单列表信息
     */
    public Disposable getMenuList(final ResultCallback<List<CarListMenuVO>>
                                                 callback) {
        Disposable disposable;

        // Reads the cached top-level menu on io and records each entry's showName by index before
        // delivering it on main. If the read throws, or returns null (which Observable.just
        // rejects), the entry is cleared, a network refetch starts and the callback gets an error,
        // so the caller has to try again later.
        disposable = Observable.defer(new Callable<ObservableSource<List<CarListMenuVO>>>() {
            @Override
            public ObservableSource<List<CarListMenuVO>> call() throws Exception {
                return mSmartSorting ?
                        Observable.just(SpfMenu.getInstanceForCarList().getMenuList("filter_menu_buycarlist")) :
                        Observable.just(SpfMenu.getInstance().getMenuList("filter_menu"));
            }
        }).compose(RxStreamHelper.<List<CarListMenuVO>>ioToMain()).doOnNext(new Consumer<List<CarListMenuVO>>() {
            @Override
            public void accept(List<CarListMenuVO> data) throws Exception {
                // Cleared first so that a shorter menu does not leave captions from a longer
                // earlier one. Each index matches the pos that later reaches doSort.
                mDefaultMenuListData.clear();
                for (int i = 0; i < data.size(); i++) {
                    mDefaultMenuListData.put(i, data.get(i).showName);
                }
            }
        }).subscribe(new Consumer<List<CarListMenuVO>>() {
            @Override
            public void accept(List<CarListMenuVO> data) throws Exception {
                callback.onNext(data);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable tr) throws Exception {
                tr.printStackTrace();
                // 错误后，将保存的数据去掉，并重新请求网络
                getSpfMenuInstance().putMenuList(mSmartSorting ?
                        "filter_menu_buycarlist" : "filter_menu", null);
                // The refetch runs on its own; the error below is reported without waiting for it.
                requestAndCacheMenus();
                callback.onError("数据异常，请稍后重试", tr);
            }
        });
        return rxAdd(disposable);
    }

    /**
     * Reads one menu type's option list from the cache only. A failed or null read clears that
     * type's cache, starts a full menu refetch and reports an error.
     */
    public Disposable querySingleMenu(final String type, final ResultCallback<List<FilterVO>>
            callback) {
        Disposable disposable = Observable.defer(new Callable<ObservableSource<List<FilterVO>>>() {
            @Override
            public ObservableSource<List<FilterVO>> call() throws Exception {

                return Observable.just(getSpfMenuInstance().getMenuDetails(type));
            }
        }).compose(RxStreamHelper.<List<FilterVO>>ioToMain()).subscribe(new Consumer<List<FilterVO>>() {
            @Override
            public void accept(List<FilterVO> list) throws Exception {
                callback.onNext(list);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                // 错误后，将保存的数据去掉，并重新请求网络
                getSpfMenuInstance().putMenuDetails(type, null);
                requestAndCacheMenus();
                callback.onError("数据异常，请稍后重试", throwable);
            }
        });

        return rxAdd(disposable);
    }

    /**
     * Overload resolution picks the private single-argument querySingleMenu, which fetches from
     * the network and caches the result.
     */
    public Observable<List<FilterVO>> querySingleMenuFromNet(String type) {
        return querySingleMenu(type);
    }

    /**
     * Network first, with the cache as fallback: onErrorReturn replaces a network error with the
     * cached list. onError is reached only when the fallback fails too, for example on a null
     * cached list, which onErrorReturn rejects. The error is then sent to Bugtags and a full
     * refetch starts.
     */
    public Disposable querySingleMenuFromNetFirst(final String type, final ResultCallback<List<FilterVO>> callback) {
        Disposable disposable = querySingleMenuFromNet(type)
                .onErrorReturn(new Function<Throwable, List<FilterVO>>() {
                    @Override
                    public List<FilterVO> apply(Throwable throwable) throws Exception {
                        return getSpfMenuInstance().getMenuDetails(type);
                    }
                })
                .compose(RxStreamHelper.<List<FilterVO>>ioToMain())
                .subscribe(new Consumer<List<FilterVO>>() {
                    @Override
                    public void accept(List<FilterVO> list) throws Exception {
                        if(callback != null){
                            callback.onNext(list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Bugtags.sendException(throwable);
                        // 错误后重新请求网络
                        requestAndCacheMenus();
                        callback.onError("数据异常，请稍后重试", throwable);
                    }
                });

        return rxAdd(disposable);
    }

    /**
     * Refresh with no callback; its result is seen only through the caches it fills.
     */
    public Disposable requestAndCacheMenus() {
        return requestAndCacheMenus(null);
    }

    /**
     * Fetches the top-level menu, then requests every entry's options in parallel through merge,
     * and each request caches its own result. Brand entries are skipped, and the filter entry uses
     * the more-filters endpoint. Emitted items are ignored and errors are only printed. With
     * merge, the first failure ends the stream and disposes the requests still running, while
     * lists already cached stay cached. An empty menu completes at once.
     */
    public Disposable requestAndCacheMenus(final ResultCallback callback) {

        Disposable disposable = getMenuInfoAsObservable(callback)
                .flatMap(new Function<List<CarListMenuVO>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(@NonNull List<CarListMenuVO> menuList) throws Exception {
                        List<Observable<?>> observableList = new ArrayList<>();
                        for (CarListMenuVO vo : menuList) {
                            //品牌单独请求
                            if(MENU_BRAND_CODE.equals(vo.value)){
                                continue;
                            }else if (MENU_FILTER.equals(vo.value)){
                                //请求筛选项更多筛选项数据
                                observableList.add(getFilterMenuMoreDetail(vo.value));
                            }else{
                                observableList.add(querySingleMenu(vo.value));
                            }
                        }
                        //todo 异常是否可以不中断
                        return Observable.merge(observableList);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        //返回所有请求得单个结果
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        return rxAdd(disposable);
    }

    private Observable<List<CarListMenuVO>> getMenuInfoAsObservable(ResultCallback callback) {
            return getNewMenuInfoAsObservable(callback);
    }

    /**
     * Requests the menu with the smart-sorting flag, unwraps the response, converts the DTO and
     * caches the list under this instance's key. callback.onComplete is called from map on the io
     * thread before downstream sees the list. onError, with a null message, and onTerminate run on
     * the main thread after observeOn. The outer subscribeOn has no effect because the earlier one
     * already fixed the io thread.
     */
    private Observable<List<CarListMenuVO>> getNewMenuInfoAsObservable(final ResultCallback callback) {
        return MallApiProvider.getInstance().getService()
                .getMenuList(needQueryWithSmartSorting()).subscribeOn(Schedulers.io())
                .compose(RxStreamHelper.<CarListMenuDTO>unwrapResponse()).map(new Function<CarListMenuDTO,
                        List<CarListMenuVO>>() {
            @Override
            public List<CarListMenuVO>  apply(@NonNull CarListMenuDTO dto) throws Exception {
                List<CarListMenuVO> list = dto.transform();
                getSpfMenuInstance().putMenuList(mSmartSorting ?
                        "filter_menu_buycarlist" : "filter_menu", list);
                if(callback!=null){callback.onComplete();}
                return list;
            }

        }).observeOn(AndroidSchedulers.mainThread()).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if(callback!=null){callback.onError(null,throwable);}
            }
        }).doOnTerminate(new Action() {
            @Override
            public void run() throws Exception {
                if(callback!=null){callback.onTerminate();}
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Network fetch for one menu type with the same smart-sorting flag. unwrapAndTransform turns
     * the FilterDTO response into FilterVOs, and map caches them under type. No scheduler is set
     * here, so threading comes from the caller's chain.
     */
    private Observable<List<FilterVO>> querySingleMenu(final String type) {
        return MallApiProvider.getInstance().getService()
                .querySingleMenu(type,needQueryWithSmartSorting())
                .compose(RxStreamHelper.<FilterDTO, List<FilterVO>>unwrapAndTransform())
                .map(new Function<List<FilterVO>, List<FilterVO>>() {
                    @Override
                    public List<FilterVO> apply(@NonNull List<FilterVO> list) throws Exception {
                        getSpfMenuInstance().putMenuDetails(type, list);
                        return list;
                    }
                });
    }

    /**
     * The request takes no type; type serves only as the cache key, which is the filter value when
     * called from requestAndCacheMenus.
     */
    private Observable<?> getFilterMenuMoreDetail(final String type) {
        return MallApiProvider.getInstance().getService()
                .getMenuMoreFilterList()
                .compose(RxStreamHelper.<FilterDTO.MoreDTO, List<FilterVO>>unwrapAndTransform())
                .map(new Function<List<FilterVO>, List<FilterVO>>() {
                    @Override
                    public List<FilterVO> apply(@NonNull List<FilterVO> list) throws Exception {
                        getSpfMenuInstance().putMenuDetails(type, list);
                        return list;
                    }
                });
    }

    /**
     * Clears the cached default captions before the base unbind. Until getMenuList runs again,
     * doSort's fallback yields null captions.
     */
    @Override
    public void unbind() {
        mDefaultMenuListData.clear();
        super.unbind();
    }

    /**
     * 非买车页补全参数检查，防止智能排序传递下来
     */
    private void checkResetSmartSortParam(Map<String, String> params){
        // Applies only to instances without smart sorting, and only when the sort is smartSorting.
        // sort and sortName become "" rather than being removed, so a sort entry with empty value
        // and show name is still stored later.
        if (!mSmartSorting && params!=null && params.containsKey(MENU_SORT) &&
                MENU_SMART_SORT_VALUE.equals(params.get(MENU_SORT))) {
            params.put(MENU_SORT, "");
            params.put(MENU_SORT_NAME, "");
        }
    }

    /**
     * Applies a protocol map to the given CarListVM without posting any event.
     */
    public void startSearchWithNewParams(CarListVM carListVM, Map<String, String> params) {
        resetSearchAndFilterParam(carListVM, params);
    }

    /**
     * Always targets the new-car CarListVM, not necessarily this instance's own, and then posts
     * the filter event.
     */
    public void startSearchParamsForProtocolWithFilterVo(Map<String, FilterVO> params){
        resetSearchAndFilterParamWithFilterVo(CarListVM.getNewCarInstance(), params);
        CarEventPoster.postNewCarFilter();
    }

    /**
     * Counterpart of resetSearchAndFilterParam that takes a FilterVO map. It copies params, so the
     * caller's map is not modified, and params must be non-null. Both maps are cut down to city
     * and sort first; empty input then clears the filter map. Otherwise a keyword takes precedence
     * over brand, series and model, price and sort go to menu params, and every remaining entry
     * goes to filter params unchanged.
     */
    public void resetSearchAndFilterParamWithFilterVo(CarListVM carListVM, Map<String, FilterVO> params) {
        Map<String, FilterVO> filter = new HashMap<>(params);

        Map<String, FilterVO> menuParams = carListVM.getMenuParams();
        Map<String, FilterVO> menuFilterParams = carListVM.getMenuFilterParams();
        // 去掉价格等，这样，就不会依赖之前的选择
        removeUnstableSearchParams(menuParams);
        removeUnstableSearchParams(menuFilterParams);

        if (filter.isEmpty()) {
            Iterator<Map.Entry<String, FilterVO>> entryIterator = carListVM.getMenuParams().
                    entrySet().iterator();
            while (entryIterator.hasNext()) {
                Map.Entry<String, FilterVO> entry = entryIterator.next();
                if (!MOCK_CITY.equals(entry.getKey()) && !MENU_SORT.equals(entry.getKey()))
                    entryIterator.remove();
            }
            //移除筛选大项，保留城市和排序
            menuFilterParams.clear();
            return;
        }
        // 设置上关键字参数
        FilterVO filterVO = filter.remove(MENU_KEYWORD);
        if (filterVO != null) {
            menuParams.put(MENU_KEYWORD, filterVO);
        }else{
            filterVO = filter.remove(MENU_BRAND_CODE);
            if (filterVO != null) {
                menuParams.put(MENU_BRAND_CODE, filterVO);
            }

            filterVO = filter.remove(MENU_SERIES_CODE);
            if (filterVO != null) {
                menuParams.put(MENU_SERIES_CODE, filterVO);
            }

            filterVO = filter.remove(MENU_MODEL_CODE);
            if (filterVO != null) {
                menuParams.put(MENU_MODEL_CODE, filterVO);
            }
        }

        // 价格
        filterVO = filter.remove(MENU_PRICE);
        if (filterVO != null) {
            menuParams.put(MENU_PRICE, filterVO);
        }
        // 排序
        filterVO = filter.remove(MENU_SORT);
        if (filterVO != null) {
            menuParams.put(MENU_SORT, filterVO);
        }

        //剩下的所有的，都算是筛选里面的参数
        menuFilterParams.putAll(filter);

    }


    /**
     * Same flow as startSearchParamsForProtocolWithFilterVo but for a flat string map, always on
     * the new-car CarListVM.
     */
    public void startSearchParamsForProtocol(Map<String, String> params){
        resetSearchAndFilterParam(CarListVM.getNewCarInstance(), params);
        CarEventPoster.postNewCarFilter();
    }
    /**
     * 重置搜索入参
     */
    private void resetSearchAndFilterParam(CarListVM carListVM, Map<String, String> params) {
        // Turns a flat string map of code and name pairs into FilterVO entries. Each helper
        // removes the keys it consumes from filter, so every later step sees only what is left.
        // Order: smart-sort blanking, cutting both maps down to city and sort, keyword or brand
        // trio, city, price and sort, the known filters, and finally leftover x/xName pairs.
        Map<String, String> filter = new HashMap<>(params);
        checkResetSmartSortParam(filter);

        Map<String, FilterVO> menuParams = carListVM.getMenuParams();
        Map<String, FilterVO> menuFilterParams = carListVM.getMenuFilterParams();
        // 去掉价格等，这样，就不会依赖之前的选择
        removeUnstableSearchParams(menuParams);
        removeUnstableSearchParams(menuFilterParams);

        // A map holding only sort and sortName still counts as non-empty after blanking, so it
        // does not take this full-reset path.
        if (filter.isEmpty()) {
            Iterator<Map.Entry<String, FilterVO>> entryIterator = carListVM.getMenuParams().
                    entrySet().iterator();
            while (entryIterator.hasNext()) {
                Map.Entry<String, FilterVO> entry = entryIterator.next();
                if (!MOCK_CITY.equals(entry.getKey()) && !MENU_SORT.equals(entry.getKey()))
                    entryIterator.remove();
            }
            carListVM.getMenuFilterParams().clear();
            return;
        }

        // 设置上关键字参数
        String keyword = filter.get(MENU_KEYWORD);
        if (keyword != null) {
            setMenuParamForProtocol(MENU_KEYWORD, MENU_KEYWORD, filter, menuParams);
        } else {
            String brandCode = filter.remove(MENU_BRAND_CODE);
            String brandName = filter.remove(MENU_BRAND_NAME);

            String seriesCode = filter.remove(MENU_SERIES_CODE);
            String seriesName = filter.remove(MENU_SERIES_NAME);

            String modelCode = filter.remove(MENU_MODEL_CODE);
            String modelName = filter.remove(MENU_MODEL_NAME);

            // Brand entries are written only when at least one of the six keys was present. Names
            // without codes produce no entry, but they still clear the keyword through
            // getBrandFromFilterSuccess.
            if (brandCode != null || brandName != null || seriesCode != null ||
                    seriesName != null
                    || modelCode != null || modelName != null) {
                LinkedHashMap<String, FilterVO> brands = getBrandFromFilterSuccess(brandCode,
                        brandName, seriesCode, seriesName,
                        modelCode, modelName);

                carListVM.putParams(brands);
            }
        }

        // 设置上城市名称
        String cityCode = filter.remove(MENU_CITY_CODE);
        String cityName = filter.remove(MENU_CITY_NAME);
        String provinceCode = filter.remove(MENU_PROVINCE_CODE);

        // Any one of the three keys sets the city. For example, cityName "X" alone gives an entry
        // with null value and the constructor's show name.
        if (cityCode != null || cityName != null || provinceCode != null) {
            carListVM.putParams(MOCK_CITY, getCityFromFilterSuccess(cityCode, cityName,
                    provinceCode));
        }

        //剩下的所有的，都算是筛选里面的参数
        // 注意：name字段都预留以便使用
        setMenuParamForProtocol(MENU_PRICE, MENU_PRICE_NAME, filter, menuParams);
        // Price and sort become plain menu entries. In the filter calls that follow, car age and
        // mileage are stored as single values and the other keys are added as tags.
        setMenuParamForProtocol(MENU_SORT, MENU_SORT_NAME, filter, menuParams);

        //车型
        setMenuFilterParamForProtocol(CAR_MODEL_CODE, CAR_MODEL_NAME, filter, menuFilterParams,
                true);

        // 车龄
        setMenuFilterParamForProtocol(CARAGE_CODE, CARAGE_NAME, filter, menuFilterParams,
                false);

        // 行驶里程
        setMenuFilterParamForProtocol(MENU_MILEAGE, MENU_MILEAGE_NAME, filter, menuFilterParams,
                false);

        // 变速箱
        setMenuFilterParamForProtocol(GEARBOXTYPE_CODE, GEARBOXTYPE_NAME, filter, menuFilterParams,
                true);

        // 排量
        setMenuFilterParamForProtocol(DISPLACEMENT_CODE, DISPLACEMENT_NAME, filter, menuFilterParams,
                true);

        // 排放标准
        setMenuFilterParamForProtocol(EMISSIONSTANDARD_CODE, EMISSIONSTANDARD_NAME, filter, menuFilterParams,
                true);

        // 驱动方式
        setMenuFilterParamForProtocol(DRIVINGMODE_CODE, DRIVINGMODE_NAME, filter, menuFilterParams,
                true);


        // 排量
        setMenuFilterParamForProtocol(DISPLACEMENT_CODE, DISPLACEMENT_NAME, filter, menuFilterParams,
                false);

        // 车身颜色
        setMenuFilterParamForProtocol(MENU_COLOR, MENU_COLOR_NAME, filter, menuFilterParams,
                true);

        // 燃料类型
        setMenuFilterParamForProtocol(FUELTYPE_CODE, FUELTYPE_NAME, filter, menuFilterParams,
                true);

        // 座位数
        setMenuFilterParamForProtocol(SEATINGCAPACITY_CODE, SEATINGCAPACITY_NAME, filter, menuFilterParams,
                true);

        // 国别
        setMenuFilterParamForProtocol(COUNTRYCODE, COUNTRY_NAME, filter, menuFilterParams,
                true);
        // 排量
        setMenuFilterParamForProtocol(DISPLACEMENT_CODE, DISPLACEMENT_NAME, filter, menuFilterParams,
                true);

        // 其他标签类型菜单
        Map<String, String> others = new HashMap<>();
        // Collects leftover keys ending in Name whose base key is still present; for example,
        // level and levelName map levelName to level. They are gathered in a separate map because
        // setMenuFilterParamForProtocol removes from filter, and removing during iteration of
        // filter.entrySet would throw ConcurrentModificationException.
        for (Map.Entry<String, String> entry : filter.entrySet()) {
            String name = entry.getKey();
            if (name.endsWith("Name")) {
                // length - 4 strips exactly the Name suffix; a key that is just Name gives an
                // empty base key.
                name = name.substring(0, name.length() - 4);
                if (filter.get(name) != null) {
                    others.put(entry.getKey(), name);
                }
            }
        }

        // 将标签类的name和code对应起来
        for (Map.Entry<String, String> entry : others.entrySet()) {
            // Each pair is added as a tag, with the Name key as display name and the base key as
            // the code. Leftover keys without a matching Name key are not stored anywhere.
            setMenuFilterParamForProtocol(entry.getValue(), entry.getKey(), filter, menuFilterParams,
                    true);
        }
    }

    /**
     * 协议搜索设置普通的key-value搜索参数
     */
    private void setMenuParamForProtocol(String key, String name, Map<String, String> filter, Map<String, FilterVO> menuParams) {
        // Removes both the key and its name from filter so neither is treated as a filter later. A
        // missing name falls back to the value; for example, price=10-20 with no priceName shows
        // 10-20. Any existing entry under key is replaced.
        String value = filter.remove(key);
        if (value != null) {
            FilterVO filterVO = new FilterVO();
            filterVO.key = key;
            filterVO.value = value;
            filterVO.showName = filter.remove(name);
            filterVO.showName = filterVO.showName != null ? filterVO.showName : filterVO.value;
            menuParams.put(filterVO.key, filterVO);
        }
    }

    /**
     * 协议搜索设置菜单项筛选参数
     * @param isTag 是不是Tag类型（就是包含一组标签的）
     */
    private void setMenuFilterParamForProtocol(String key, String name, Map<String, String> filter, Map<String, FilterVO> menuFilterParams, boolean isTag) {
        // Reuses an existing entry under key, so tags add to its tags map instead of replacing it.
        // Tags map display name to value and fall back to the value as its own label; for example,
        // gearboxType=1 with gearboxTypeName=Auto adds Auto→1. Non-tag entries get their value and
        // show name overwritten.
        String value = filter.remove(key);
        if (value != null) {
            String showName = filter.remove(name);
            FilterVO filterVO = menuFilterParams.get(key);
            if (filterVO == null) {
                filterVO = new FilterVO();
            }

            filterVO.key = key;
            if (!isTag) {
                filterVO.value = value;
                filterVO.showName = showName != null ? showName : filterVO.value;
            } else {
                filterVO.tags.put(showName == null ? value : showName, value);
            }

            // Also consumes key+Pic, for example carModelPic, so the URL is not picked up by the
            // leftover-pair scan. When it is absent, navImgUrl is reset to null.
            filterVO.navImgUrl = filter.remove(key + MENU_PIC_SUFFIX);

            menuFilterParams.put(filterVO.key, filterVO);
        }
    }

    /**
     * 去掉城市和排序以外的参数
     */
    private void removeUnstableSearchParams(Map<String, FilterVO> filterVOS) {
        // Saves city and sort, clears the map in place and puts back only the non-null ones, so a
        // map with neither ends up empty. Because it works in place, the CarListVM's own maps are
        // the ones that change.
        FilterVO city = filterVOS.get(MOCK_CITY);
        FilterVO sort = filterVOS.get(MENU_SORT);
        filterVOS.clear();
        if (city != null) filterVOS.put(MOCK_CITY, city);
        if (sort != null) filterVOS.put(MENU_SORT, sort);
    }

    /**
     * 保存点击引导词的参数信息
     */
    public FilterVO setGuideWordSearchParam(FilterVO filterVO) {
        // A guide-word click starts a fresh search: everything but city and sort is dropped from
        // both maps. The passed FilterVO is rekeyed to wid and stored, and that same modified
        // object is returned.
        Map<String, FilterVO> menuParams = mCarListVM.getMenuParams();
        Map<String, FilterVO> menuFilterParams = mCarListVM.getMenuFilterParams();
        // 去掉城市和排序以外的参数
        removeUnstableSearchParams(menuParams);
        removeUnstableSearchParams(menuFilterParams);
        filterVO.key = GUIDE_WORD_CODE;
        menuParams.put(GUIDE_WORD_CODE, filterVO);
        return filterVO;
    }
}
