/*
 * Holds the car-list search state and runs the searches for three shared instances (new cars, a
 * shop's cars and send-car), of which only the first uses smart sorting. Callers fill two filter
 * maps, menu choices and extended filters, through the put and remove methods. Every request reads
 * getMenuSearchParams, which cleans both maps and merges them into a fresh map. refresh, loadMore
 * and fetchSurroundCityCar build a 20-item RequestCarListDTO from that map, call the mall service,
 * convert CarDTO into CarVO lists and report counts through doAfterSearchNext. loadMore advances
 * mPage, and updatePageIndex corrects it when a request fails or a refresh completes.
 */
package com.lanvitor.jupiter.mall.data.vm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanvitor.android.rxvm2.ActionCallback;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.rxvm2.RxStreamHelper;
import com.lanvitor.android.rxvm2.RxSubscriber;
import com.lanvitor.android.rxvm2.RxViewModel;
import com.lanvitor.jupiter.mall.api.MallApiProvider;
import com.lanvitor.jupiter.mall.data.dto.CarDTO;
import com.lanvitor.jupiter.mall.data.dto.HotBrandsDTO;
import com.lanvitor.jupiter.mall.data.dto.RequestCarListDTO;
import com.lanvitor.jupiter.mall.data.dto.RequestLikeCarListDTO;
import com.lanvitor.jupiter.mall.data.dto.SurroundCityCarDTO;
import com.lanvitor.jupiter.mall.data.vo.CarListItem;
import com.lanvitor.jupiter.mall.data.vo.CarListZipVo;
import com.lanvitor.jupiter.mall.data.vo.CarVO;
import com.lanvitor.jupiter.mall.data.vo.FilterVO;
import com.lanvitor.jupiter.mall.data.vo.HotBrandVo;
import com.lanvitor.jupiter.mall.data.vo.SurroundCityCarVO;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 汽车处理逻辑：
 * <p>
 * 1，将CarDTO变为CarVO列表，并返回最新数据
 * <p>
 * 2，记录当前的筛选条件，用于后续加载更多
 * <p>
 * 3，记录当前的页码，用于后续的加载更多
 */

public class CarListVM extends RxViewModel {

    /**
     * First page number; refreshes always request it, and a completed refresh resets mPage to it.
     */
    private static final int PAGE_START = 1;

    /**
     * Request kinds read by updatePageIndex; the constructor also reuses TYPE_REFRESH to switch
     * smart sorting on.
     */
    private static final int TYPE_REFRESH = 1;
    private static final int TYPE_MORE = 2;

    /**
     * Page of the last requested list. loadMore increments it before sending, so a failed load
     * must step it back, which updatePageIndex does.
     */
    private int mPage = PAGE_START;

    /**
     * Created eagerly and static, so every caller of the same getter shares its filters and page
     * counter. SEND_CAR_INSTANCE is built with 3, which matches neither type, so like
     * SHOP_INSTANCE it has smart sorting off.
     */
    private static volatile CarListVM NEW_INSTANCE = new CarListVM(TYPE_REFRESH);
    private static volatile CarListVM SHOP_INSTANCE = new CarListVM(TYPE_MORE);
    private static volatile CarListVM SEND_CAR_INSTANCE = new CarListVM(3);

    /**
     * Menu filters keyed by request parameter name, guarded by menuParamLock; LinkedHashMap keeps
     * insertion order.
     */
    private Map<String, FilterVO> mSearchParams = new LinkedHashMap<>();
    private Map<String, FilterVO> mSearchFilterParams = new LinkedHashMap<>();//扩展的筛选条件
    /**
     * One lock per map; getMenuSearchParams takes menuParamLock first and then filterParamsLock.
     */
    private final Object menuParamLock = new Object();
    private final Object filterParamsLock = new Object();

    /**
     * Sent with every list request; true only for the instance built with TYPE_REFRESH.
     */
    private boolean mSmartSorting;

    private CarListVM(int type) {
        if (type == TYPE_REFRESH) {
            mSmartSorting = true;
        }
    }

    public static CarListVM getNewCarInstance() {
        return NEW_INSTANCE;
    }

    public static CarListVM getShopInstance() {
        return SHOP_INSTANCE;
    }

    public static CarListVM getSendCarInstance() {
        return SEND_CAR_INSTANCE;
    }

    public int getPage() {
        return mPage;
    }

    //刷新
    public Disposable refresh(boolean hasCondition, boolean needHotBrands, SearchCarCallBack resultCallback) {
        // Always asks for PAGE_START with no shop code; hot brands are fetched only if the current
        // filters also contain brandCode or keyword.
        return refreshAndGetHotBrands(TYPE_REFRESH, PAGE_START, hasCondition, needHotBrands, null, resultCallback);
    }

    //车商刷新
    public Disposable refresh(CarListRefreshDataCallback dataCallback, String otherShopCode) {
        // Passes 1, the TYPE_REFRESH value, so a completed shop refresh resets mPage. hasCondition
        // is sent as "0", and the shop code goes out as shopCode with from set to "pc".
        return searchList(1, PAGE_START, false, otherShopCode, dataCallback);
    }

    public Disposable loadMore(boolean hasCondition, SearchCarCallBack resultCallback) {
        // The page is advanced before the request; if it fails, updatePageIndex steps it back,
        // e.g. mPage 2 becomes 3 for the request and returns to 2 on error.
        ++mPage;
        return searchList(TYPE_MORE, mPage, hasCondition, null, resultCallback);
    }

    //车商
    public Disposable loadMore(SearchCarCallBack resultCallback, String shopCode) {
        // Same paging as the filter loadMore, but hasCondition is off and the shop code is sent.
        ++mPage;
        return searchList(TYPE_MORE, mPage, false, shopCode, resultCallback);
    }

    //设置searchParams
    public void putParams(String key, FilterVO value) {
        // Null keys are ignored; a null value is stored, and the cleaning pass keeps it because it
        // skips null FilterVO entries.
        if (key != null) {
            synchronized (menuParamLock) {
                mSearchParams.put(key, value);
            }
        }
    }

    //清空某个过滤条件
    public void removeParams(String key) {
        if (key != null) {
            synchronized (menuParamLock) {
                mSearchParams.remove(key);
            }
        }
    }

    //清空所有过滤条件
    public void removeAllFilter() {
        synchronized (menuParamLock) {
            // Clears only the extended filter map; mSearchParams keeps its entries.
            mSearchFilterParams.clear();
        }
    }

    //清空筛选条件，排除城市、排序的筛选
    public void removeAllFiltersWithoutCity() {
        synchronized (menuParamLock) {
            removeAllFilter();

            Iterator<String> keys = mSearchParams.keySet().iterator();
            // Keys are collected first and removed afterwards, because removing from the map while
            // its keySet iterator is in use would throw ConcurrentModificationException.
            List<String> removeKeyList = new ArrayList<>();

            while (keys.hasNext()) {
                String key = keys.next();

                // Only mock_city and sort survive, e.g. {mock_city, sort, price, brandCode} ends
                // as {mock_city, sort}.
                if (!TextUtils.equals(key, "mock_city") && !TextUtils.equals(key, "sort")) {
                    removeKeyList.add(key);
                }
            }

            for (String removeKey : removeKeyList) {
                mSearchParams.remove(removeKey);
            }

            removeKeyList.clear();

            mSearchFilterParams.clear();
        }
    }

    //清空筛选条件
    public void removeAllSearch() {
        synchronized (menuParamLock) {
            // Clears every menu filter, city and sort included; extended filters stay.
            mSearchParams.clear();
        }
    }

    //设置一组search
    public void putParams(Map<String, FilterVO> map) {
        if (map != null) {
            synchronized (menuParamLock) {
                // Merges into the current menu filters, overwriting keys already present;
                // putMenuParams replaces the whole map instead.
                mSearchParams.putAll(map);
            }
        }
    }

    public void putFilterParams(String key, FilterVO value) {
        if (key != null) {
            // Null keys are ignored; a later value for the same key overwrites the earlier one.
            synchronized (filterParamsLock) {
                mSearchFilterParams.put(key, value);
            }
        }
    }

    /**
     * Calls the service's mayLikeCar on the io scheduler and unwraps the response into a CarVO
     * list.
     */
    private Observable<List<CarVO>> searchMayLikeCarObservable(RequestLikeCarListDTO requestDTO) {
        return MallApiProvider.getInstance().getService().mayLikeCar(requestDTO)
                .subscribeOn(Schedulers.io())
                .compose(RxStreamHelper.unwrapResponse());
    }


    public Disposable fetchSurroundCityCar(String carId, boolean hasCondition, ResultCallback<SurroundCityCarVO> callback) {
        // Uses the merged filters with PAGE_START, 20 items and this instance's smart-sorting
        // flag, and leaves mPage alone. Unlike the list search, hasCondition is sent only when
        // true, and as the integer 1.
        Map<String, FilterVO> params = getMenuSearchParams();
        RequestCarListDTO carListDTO = new RequestCarListDTO(PAGE_START, mSmartSorting, 20, params);
        RequestLikeCarListDTO dto = new RequestLikeCarListDTO(carId, carListDTO);
        if (hasCondition) {
            dto.put("hasCondition", 1);
        }
        return rxAdd(fetchSurroundCityCarAsFlow(dto)
                .map(new Function<SurroundCityCarDTO, SurroundCityCarVO>() {
                    @Override
                    public SurroundCityCarVO apply(SurroundCityCarDTO surroundCityCarDTO) throws Exception {
                        // Every non-null car gets a bizCode chosen by the response type:
                        // SURROUND_CITY, MAYLIKE and HELP_TO_SELL each set their own code, and any
                        // other type leaves bizCode unchanged. A null car list passes through as
                        // it is.
                        SurroundCityCarVO surroundCityCarVO = surroundCityCarDTO.transform();
                        List<CarVO> carVOS = surroundCityCarVO.getCarListViews();
                        if (carVOS != null) {
                            for (CarVO carVO : carVOS) {
                                if (carVO != null) {
                                    if ("SURROUND_CITY".equals(surroundCityCarDTO.getType())) {
                                        carVO.setBizCode("jx_list_nearbycar");
                                    } else if ("MAYLIKE".equals(surroundCityCarDTO.getType())) {
                                        carVO.setBizCode("jx_list_promot");
                                    } else if ("HELP_TO_SELL".equals(surroundCityCarDTO.getType())) {
                                        carVO.setBizCode("jx_list_dfc");
                                    }
                                }
                            }
                        }
                        return surroundCityCarVO;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(callback))
        );
    }

    private Observable<SurroundCityCarDTO> fetchSurroundCityCarAsFlow(RequestLikeCarListDTO requestDTO) {
        return MallApiProvider.getInstance().getService().fetchSurroundCityCar(requestDTO)
                .subscribeOn(Schedulers.io())
                .compose(RxStreamHelper.unwrapResponse());
    }


    public Disposable followCar(String carId, String carSourceSource, int type, ResultCallback<Void> callback) {
        // The response is unwrapped and then delivered to the callback on the main thread;
        // addPkCar below follows the same chain.
        return rxAdd(MallApiProvider.getInstance().getService().followCar(carId, carSourceSource, type)
                .subscribeOn(Schedulers.io())
                .compose(RxStreamHelper.unwrapResponse())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(callback)));

    }

    public Disposable addPkCar(String pkCarId, String compareCarId, ResultCallback<Void> callback) {
        return rxAdd(MallApiProvider.getInstance().getService().addPkCar(pkCarId, compareCarId)
                .subscribeOn(Schedulers.io())
                .compose(RxStreamHelper.unwrapResponse())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(callback)));
    }

    public Disposable updatePkCar(List<CarListItem> items, String id, boolean isPk, ResultCallback<Integer> dataCallback) {
        // Emits one value per item, in list order: for a CarVO whose carId equals id, its pk flag
        // is set and its index is sent; every other item gives -1. For [car A, banner, car B] and
        // id B the callback gets -1, -1, 2. indexOf reports the first equal element. Plain
        // consumers are subscribed, so dataCallback gets only onNext and onError calls.
        return rxAdd(Observable.fromIterable(items)
                .flatMap(new Function<CarListItem, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(CarListItem item) throws Exception {
                        int index = -1;
                        if (item instanceof CarVO) {
                            CarVO carVO = (CarVO) item;
                            if (TextUtils.equals(carVO.carId, id)) {
                                carVO.setPk(isPk);
                                index = items.indexOf(carVO);
                            }
                        }
                        return Observable.just(index);
                    }
                })
                .compose(RxStreamHelper.ioToMain())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        dataCallback.onNext(integer);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dataCallback.onError(throwable.getMessage(), throwable);
                    }
                }));

    }
    public FilterVO getSortParam() {
        Map<String, FilterVO> params = getMenuSearchParams();
        // Read from the merged map, so a sort stored in the extended filters wins over one in the
        // menu filters.
        if (params != null && params.containsKey("sort")) {
            return params.get("sort");
        }
        return null;
    }

    private Map<String, String> prepareHotBrandsParams(Map<String, FilterVO> params) {
        Map<String, String> result = new HashMap<>();

        // Takes the most specific of modelCode, seriesCode and brandCode, and sends its showName
        // as brandName unless it is "all". keyword is used only when none of the three is present,
        // so brandCode "all" plus a keyword sends no brandName.
        FilterVO modelFilterVo = params.get("modelCode");
        if (modelFilterVo == null) {
            modelFilterVo = params.get("seriesCode");
        }
        if (modelFilterVo == null) {
            modelFilterVo = params.get("brandCode");
        }

        if (modelFilterVo != null) {
            if (!"all".equals(modelFilterVo.showName)) {
                result.put("brandName", modelFilterVo.showName);
            }
        } else {
            FilterVO keywordFilterVo = params.get("keyword");
            if (keywordFilterVo != null) {
                result.put("brandName", keywordFilterVo.showName);
            }
        }

        FilterVO cityVo = params.get("mock_city");
        // The city's value goes out as cityCode and its addition as provinceCode, each only when
        // non-empty.
        if (cityVo != null) {
            if (!TextUtils.isEmpty(cityVo.value)) {
                result.put("cityCode", cityVo.value);
            }
            if (!TextUtils.isEmpty(cityVo.addition)) {
                result.put("provinceCode", cityVo.addition);
            }
        }
        return result;
    }

    private Observable<HotBrandsDTO> createFetchHotSeriesFlow() {
        // Filters are read when this flow is built, not when it is subscribed.
        return MallApiProvider.getInstance().getService().fetchHotBrands(prepareHotBrandsParams(getMenuSearchParams()))
                .compose(RxStreamHelper.unwrapResponse())
                .subscribeOn(Schedulers.io());
    }

    /**
     * A failed TYPE_MORE request undoes loadMore's increment, and a completed TYPE_REFRESH request
     * sets mPage back to PAGE_START. A successful load-more and a failed refresh leave mPage as it
     * is.
     */
    private <T> ObservableTransformer<T, T> updatePageIndex(final int type) {
        return new ObservableTransformer<T, T>() {

            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (type == TYPE_MORE) {
                            mPage--;
                        }
                    }
                }).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (type == TYPE_REFRESH) {
                            mPage = PAGE_START;
                        }
                    }
                });
            }
        };
    }

    //根据筛选条件搜索
    private Disposable searchList(final int type, final int page, boolean hasCondition, final String shopCode, final ResultCallback<List<CarVO>> callback) {
        // Delivery moves to the main thread first, so page handling and doAfterSearchNext run
        // there, and counts are reported before the callback receives the converted list. Errors
        // from the later conversion steps do not reach updatePageIndex.
        return rxAdd(createFetchCarListFlow(type, page, shopCode, hasCondition, callback)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<CarDTO>updatePageIndex(type))
                .doOnNext(new Consumer<CarDTO>() {
                    @Override
                    public void accept(CarDTO carDTO) throws Exception {
                        doAfterSearchNext(carDTO, callback);
                    }
                })
                .map(new Function<CarDTO, List<CarVO>>() {
                    @Override
                    public List<CarVO> apply(@NonNull CarDTO carDTO) throws Exception {
                        // The first argument is true when no shop code was given.
                        return carDTO.transform(TextUtils.isEmpty(shopCode), "jx_smart_sort");
                    }
                }).subscribeWith(new RxSubscriber<>(callback)));
    }


    /**
     * Unlike searchList, this applies updatePageIndex after the conversion steps, so errors thrown
     * there also count as failures. Hot brands are reported first, then counts through
     * doAfterSearchNext, then the converted list.
     */
    private Disposable refreshAndGetHotBrands(final int type, int page, boolean hasCondition, boolean needHotBrands, final String shopCode, final SearchCarCallBack callback) {
        // Hot brands are requested only when the caller asks and the merged filters contain
        // brandCode or keyword; otherwise an empty list is zipped in.
        Map<String, FilterVO> params = getMenuSearchParams();
        boolean realNeedHotBrands = false;

        if (params != null && (params.containsKey("brandCode") || params.containsKey("keyword"))) {
            realNeedHotBrands = needHotBrands;
        }

        // zip waits for both the car list and the hot brands. A hot-brand error is swallowed: it
        // turns into an empty stream, defaultIfEmpty supplies an empty HotBrandsDTO, and so a
        // failed hot-brand call never fails the car list.
        return rxAdd((Disposable) Observable.zip(
                createFetchCarListFlow(type, page, shopCode, hasCondition, callback),
                realNeedHotBrands ? createFetchHotSeriesFlow()
                        .onErrorResumeNext(Observable.<HotBrandsDTO>empty())
                        .defaultIfEmpty(new HotBrandsDTO())
                        .map(new Function<HotBrandsDTO, List<HotBrandVo>>() {
                            @Override
                            public List<HotBrandVo> apply(HotBrandsDTO HotBrandsDTO) throws Exception {
                                return HotBrandsDTO.transform();
                            }
                        }) : Observable.just(new ArrayList<HotBrandVo>()), new BiFunction<CarDTO, List<HotBrandVo>, CarListZipVo>() {

                    @Override
                    public CarListZipVo apply(CarDTO carDTO, List<HotBrandVo> hotBrandVoList) throws Exception {
                        CarListZipVo zipVo = new CarListZipVo();
                        zipVo.setCarDTO(carDTO);
                        // Hot brands are attached only when items is non-null and totalNumber is
                        // at least 20; a result of 12 cars leaves the list unset.
                        if (carDTO.items != null && carDTO.totalNumber >= 20) {//防止刷出空列表的时候出现热门品牌筛选
                            zipVo.setHotBrandVoList(hotBrandVoList);
                        }
                        return zipVo;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<CarListZipVo>() {
                    @Override
                    public void accept(CarListZipVo carListZipVo) throws Exception {
                        // Called on the main thread for every refresh result, even when no
                        // hot-brand list was attached.
                        if (callback != null) {
                            callback.onHotBrandsGet(carListZipVo.getHotBrandVoList());
                        }
                    }
                })
                .map(new Function<CarListZipVo, CarDTO>() {
                    @Override
                    public CarDTO apply(CarListZipVo carListZipVo) throws Exception {
                        return carListZipVo.getCarDTO();
                    }
                })
                .doOnNext(new Consumer<CarDTO>() {
                    @Override
                    public void accept(CarDTO carDTO) throws Exception {
                        doAfterSearchNext(carDTO, callback);
                    }
                })
                .map(new Function<CarDTO, List<CarVO>>() {
                    @Override
                    public List<CarVO> apply(@NonNull CarDTO carDTO) throws Exception {
                        return carDTO.transform(TextUtils.isEmpty(shopCode), "jx_smart_sort");
                    }
                })
                .compose(updatePageIndex(type))
                .subscribeWith(new RxSubscriber<>(callback)));
    }

    private void doAfterSearchNext(CarDTO carDTO, ResultCallback callback) {
        // The first matching branch wins. When loading is complete, an ActionCallback is only
        // executed and gets no count; otherwise it falls through to the other checks. A
        // CarListRefreshDataCallback gets the total and then onLoadComplete when complete, and a
        // SearchCarCallBack gets the total together with the completion flag.
        if (carDTO.loadComplete() && callback instanceof ActionCallback) {
            ((ActionCallback) callback).execute();
        } else if (callback instanceof CarListRefreshDataCallback) {
            ((CarListRefreshDataCallback) callback).onCompleteWithCarCount(carDTO.totalNumber);
            if (carDTO.loadComplete()) {
                ((CarListRefreshDataCallback) callback).onLoadComplete();
            }
        } else if (callback instanceof SearchCarCallBack) {
            SearchCarCallBack searchCarCallBack = SearchCarCallBack.class.cast(callback);
            if (searchCarCallBack != null) {
                searchCarCallBack.onCompleteWithCarCount(carDTO.totalNumber, carDTO.loadComplete());
            }
        }
    }

    private Observable<CarDTO> createFetchCarListFlow(int type, int page, String from, boolean hasCondition, ResultCallback<List<CarVO>> callback) {
        // Builds one page of 20 with this instance's smart-sorting flag. The from argument carries
        // the shop code: from is "app" without it and "pc" with it, and then shopCode is sent too.
        // hasCondition is always sent, as "1" or "0".
        Map<String, FilterVO> params = getMenuSearchParams();
        RequestCarListDTO carListDTO = new RequestCarListDTO(page, mSmartSorting, 20, params);

        if (hasCondition) {
            carListDTO.put("hasCondition", "1");
        } else {
            carListDTO.put("hasCondition", "0");
        }
        carListDTO.put("from", TextUtils.isEmpty(from) ? "app" : "pc");
        if (!TextUtils.isEmpty(from)) {
            carListDTO.put("shopCode", from);
        }
        return MallApiProvider.getInstance().getService().search(carListDTO)
                .subscribeOn(Schedulers.io())
                .compose(RxStreamHelper.unwrapResponse());
    }

    public Map<String, FilterVO> getMenuParams() {
        synchronized (menuParamLock) {
            // Returns the live map after cleaning, not a copy, so changes the caller makes later,
            // outside the lock, affect every later request.
            makeMenuSearchParamsClean(mSearchParams);
            return mSearchParams;
        }
    }

    public Map<String, FilterVO> getMenuFilterParams() {
        synchronized (filterParamsLock) {
            makeMenuSearchParamsClean(mSearchFilterParams);
            return mSearchFilterParams;
        }

    }

    /**
     * Copies into a HashMap, so insertion order is lost. Entries with a null key or value are
     * dropped, and each value is copied with FilterVO.clone().
     */
    public Map<String, FilterVO> getMenuFilterParamsClone() {
        Map<String, FilterVO> result = getMenuFilterParams();
        Map<String, FilterVO> clone = new HashMap();
        if (result != null) {
            for (Map.Entry<String, FilterVO> entry : result.entrySet()) {
                String key = entry.getKey();
                FilterVO value = entry.getValue();
                if (key != null && value != null) {
                    clone.put(key, value.clone());
                }
            }
        }
        return clone;
    }

    public Map<String, FilterVO> getMenuSearchParams() {
        synchronized (menuParamLock) {
            synchronized (filterParamsLock) {
                // Extended filters are added last, so for a key in both maps their value is used.
                // The result is a new map that holds the same FilterVO objects.
                Map<String, FilterVO> result = new HashMap<>();
                //进行清洗各种参数, 确保把我们不需要的全部清理掉
                makeMenuSearchParamsClean(mSearchParams);
                makeMenuSearchParamsClean(mSearchFilterParams);
                result.putAll(mSearchParams);
                result.putAll(mSearchFilterParams);
                return result;
            }
        }
    }

    public FilterVO getCityFilter() {
        // getMenuSearchParams always returns a new map, so this and the getters below look up one
        // key in the merged filters, where an extended filter overrides the menu entry.
        Map<String, FilterVO> params = getMenuSearchParams();
        if (params != null) {
            return params.get("mock_city");
        }
        return null;
    }

    public FilterVO getPriceFilter() {
        Map<String, FilterVO> params = getMenuSearchParams();
        if (params != null) {
            return params.get("price");
        }
        return null;
    }

    public FilterVO getAgeFilter() {
        Map<String, FilterVO> params = getMenuSearchParams();
        if (params != null) {
            return params.get("carAge");
        }
        return null;
    }

    public FilterVO getBrandFilter() {
        Map<String, FilterVO> params = getMenuSearchParams();
        if (params != null) {
            return params.get("brandCode");
        }
        return null;
    }

    public FilterVO getModelFilter() {
        Map<String, FilterVO> params = getMenuSearchParams();
        if (params != null) {
            return params.get("modelCode");
        }
        return null;
    }


    public FilterVO getSeriesFilter() {
        Map<String, FilterVO> params = getMenuSearchParams();
        if (params != null) {
            return params.get("seriesCode");
        }
        return null;
    }

    public void putMenuParams(Map<String, FilterVO> map) {
        // Replaces all menu filters; a null map is ignored and keeps the current ones.
        if (map != null) {
            synchronized (menuParamLock) {
                mSearchParams.clear();
                mSearchParams.putAll(map);
            }
        }
    }

    /**
     * Replaces all extended filters; a null map is ignored.
     */
    public void putFilterMenuParams(Map<String, FilterVO> filterVoMap) {
        if (filterVoMap != null) {
            synchronized (filterParamsLock) {
                mSearchFilterParams.clear();
                mSearchFilterParams.putAll(filterVoMap);
            }
        }
    }

    /**
     * Cleans a map in place, and entries with a null value stay. An entry without tags is removed
     * when its value is empty, except mock_city and brandCode. An entry with tags loses each tag
     * with an empty value and is removed if none remain. So {price: value ""} goes, {brandCode:
     * value ""} stays, and {carAge: tags {a: ""}} goes. Callers in this class hold the matching
     * lock.
     */
    public static void makeMenuSearchParamsClean(Map<String, FilterVO> withTagsParamsMap) {
        Iterator<Map.Entry<String, FilterVO>> iterator = withTagsParamsMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, FilterVO> entry = iterator.next();
            FilterVO filterVO = entry.getValue();
            String key = entry.getKey();

            if (filterVO != null) {
                if (filterVO.tags == null || filterVO.tags.size() == 0) {
                    //mock_city、brandCode为特殊的标记, 必须让它存活, 就算value为空也好
                    if (!TextUtils.equals(key, "mock_city") && !TextUtils.equals(key, "brandCode") && TextUtils.isEmpty(filterVO.value)) {
                        iterator.remove();
                    }
                } else {
                    // This branch runs only when tags is non-null and non-empty.
                    Iterator<Map.Entry<String, String>> tagsIterator = filterVO.tags.entrySet().iterator();
                    while (tagsIterator.hasNext()) {
                        Map.Entry<String, String> next = tagsIterator.next();
                        if (TextUtils.isEmpty(next.getValue())) {
                            tagsIterator.remove();
                        }
                    }
                    if (filterVO.tags.size() == 0) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    @Override
    public void unbind() {
        // The instances are static, so clearing here empties the filters for every holder of the
        // same instance; mPage is not reset.
        mSearchParams.clear();
        mSearchFilterParams.clear();
        super.unbind();
    }

    /**
     * Callback for filter searches. onHotBrandsGet is optional and is called only on the refresh
     * path; onCompleteWithCarCount gets the total and whether loading is complete.
     */
    public static abstract class SearchCarCallBack extends ResultCallback<List<CarVO>> {

        public SearchCarCallBack(@NonNull Context context) {
            super(context);
        }

        protected void onHotBrandsGet(List<HotBrandVo> hotBrandVos) {
        }

        protected abstract void onCompleteWithCarCount(int carCount, boolean loadComplete);
    }

    /**
     * Callback for shop lists. onCompleteWithCarCount gets the total, and onLoadComplete follows
     * when loading is complete. The ResultCallback methods are redeclared abstract, so subclasses
     * must implement them.
     */
    public static abstract class CarListRefreshDataCallback extends ResultCallback<List<CarVO>> {

        public CarListRefreshDataCallback(@NonNull Context context) {
            super(context);
        }

        public void onLoadComplete() {
        }

        public abstract void onCompleteWithCarCount(int carCount);

        @Override
        public abstract void onError(String message, @Nullable Throwable throwable);

        @Override
        public abstract void onNext(List<CarVO> result);

        @Override
        public abstract void onTerminate();
    }
}
