/*
 * Fetches city and region data through RetrofitManager's APIs and hands results to a
 * ResultCallback. Each method builds one Rx chain: a request observable, then unwrapResponse
 * yielding the DTO type named in its type argument, then a map or flatMap from DTO to VO, a thread
 * switch, and an RxSubscriber wrapping the callback. The chain's Disposable goes through rxAdd and
 * is returned so the caller can dispose it. Five methods share the same map-of-lists flattening,
 * and fetchAreaHotCity zips two requests into one result.
 */
package com.lanvitor.citypicker.repository;

import android.text.TextUtils;

import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.rxvm2.RxStreamHelper;
import com.lanvitor.android.rxvm2.RxSubscriber;
import com.lanvitor.android.rxvm2.RxViewModel;
import com.lanvitor.citypicker.api.RetrofitManager;
import com.lanvitor.citypicker.data.dto.AreaDTO;
import com.lanvitor.citypicker.data.dto.HasCityShopDTO;
import com.lanvitor.citypicker.data.dto.HotCityDTO;
import com.lanvitor.citypicker.data.dto.PlateDTO;
import com.lanvitor.citypicker.data.dto.V5CityDTO;
import com.lanvitor.citypicker.data.vo.AreaHotCityVO;
import com.lanvitor.jupiter.mine.data.vo.AreaVO;
import com.lanvitor.citypicker.data.vo.HasCityShopVO;
import com.lanvitor.citypicker.data.vo.PlateVO;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields of its own; every method goes through rxAdd from RxViewModel, so the calls are
 * independent of one another here.
 */
public class CityRepository extends RxViewModel {

    /**
     * 获取V5城市信息
     */
    public Disposable fetchV5Areas(int type, String code,String keyPass, ResultCallback<List<AreaVO>> callback) {
        // subscribeOn moves the request onto the io scheduler, and observeOn sits after the map,
        // so transform runs before the switch and only the RxSubscriber is moved to the Android
        // main thread.
        return rxAdd(RetrofitManager.getInstance().getCityApi().getCitiesList(type, code,keyPass)
                .subscribeOn(Schedulers.io())
                .compose(RxStreamHelper.<V5CityDTO>unwrapResponse())
                .map(new Function<V5CityDTO, List<AreaVO>>() {
                    @Override
                    public List<AreaVO> apply(V5CityDTO v5CityDTO) throws Exception {
                        // Flattens the grouped V5 response into a single AreaVO list.
                        return v5CityDTO.transform();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<List<AreaVO>>(callback)));
    }

    /**
     * 获取车牌城市信息
     */
    public Disposable fetchPlates(String keyPass, ResultCallback<List<PlateVO>> callback) {
        // Uses the same threading as fetchV5Areas: the request and the PlateDTO flattening run
        // before observeOn, and the callback runs after it.
        return rxAdd(RetrofitManager.getInstance().getCityApi().getPlateCities(keyPass)
                .subscribeOn(Schedulers.io())
                .compose(RxStreamHelper.<PlateDTO>unwrapResponse())
                .map(new Function<PlateDTO, List<PlateVO>>() {
                    @Override
                    public List<PlateVO> apply(PlateDTO plateDTO) throws Exception {
                        return plateDTO.transform();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<List<PlateVO>>(callback)));
    }

    /**
     * 获取城市是否开通门店
     */
    public Disposable fetchHasCityShop(int type, String cityCode, String keyPass, ResultCallback<HasCityShopVO> callback) {
        // Here ioToMain is composed first, before unwrapping and mapping. Those steps therefore
        // run on whatever thread that transformer delivers on, not ahead of the switch as in
        // fetchV5Areas.
        return rxAdd(RetrofitManager
            .getInstance()
            .getCityApi()
            .checkCityFit(type, cityCode, keyPass)
            .compose(RxStreamHelper.ioToMain())
            .compose(RxStreamHelper.<HasCityShopDTO>unwrapResponse())
            .map(new Function<HasCityShopDTO, HasCityShopVO>() {
                @Override
                public HasCityShopVO apply(HasCityShopDTO hasCityShopDTO) throws Exception {
                    return hasCityShopDTO.transform();
                }
            })
            .subscribeWith(new RxSubscriber<>(callback)));
    }

    /**
     * 获取全部地区信息
     */
    public Disposable fetchAllAreas(ResultCallback<List<AreaVO>> callback) {
        // Requests every region with no arguments and flattens the response map; the thread switch
        // again comes before the map.
        return rxAdd(RetrofitManager.getInstance()
            .getCityInfoApi()
            .getCityInfo()
            .compose(RxStreamHelper.ioToMain())
            .compose(RxStreamHelper.<Map<String, List<AreaDTO>>>unwrapResponse())
            .map(new Function<Map<String, List<AreaDTO>>, List<AreaVO>>() {
                @Override
                public List<AreaVO> apply(Map<String, List<AreaDTO>> map) throws Exception {
                    // Merges the lists under every key into one list, then transforms each
                    // AreaDTO; the keys themselves are dropped. Example: {A=[a1,a2], B=[b1]} gives
                    // AreaVOs for [a1, a2, b1] when the map iterates A before B, since the order
                    // follows the map's own key order.
                    List<AreaDTO> areaDTOs = new ArrayList<>();
                    for (String key : map.keySet()) {
                        areaDTOs.addAll(map.get(key));
                    }
                    List<AreaVO> areas = new ArrayList<>();
                    for (AreaDTO areaDTO : areaDTOs) {
                        areas.add(areaDTO.transform());
                    }
                    return areas;
                }
            })
            .subscribeWith(new RxSubscriber<>(callback)));
    }

    /**
     * 获取地区，自定义参数
     */
    public Disposable fetchAreasByParams(Map<String, String> params, ResultCallback<List<AreaVO>> callback) {
        // The caller builds params and it is passed to getCityList as given.
        return rxAdd(RetrofitManager.getInstance()
            .getCityListApi()
            .getCityList(params)
            .compose(RxStreamHelper.ioToMain())
            .compose(RxStreamHelper.<Map<String, List<AreaDTO>>>unwrapResponse())
            .map(new Function<Map<String, List<AreaDTO>>, List<AreaVO>>() {
                @Override
                public List<AreaVO> apply(Map<String, List<AreaDTO>> map) throws Exception {
                    // Uses the same flattening as fetchAllAreas.
                    List<AreaDTO> areaDTOs = new ArrayList<>();
                    for (String key : map.keySet()) {
                        areaDTOs.addAll(map.get(key));
                    }
                    List<AreaVO> areas = new ArrayList<>();
                    for (AreaDTO areaDTO : areaDTOs) {
                        areas.add(areaDTO.transform());
                    }
                    return areas;
                }
            })
            .subscribeWith(new RxSubscriber<>(callback)));
    }

    /**
     * 获取指定area code对应的地区信息
     */
    public Disposable fetchAreasByCode(int type, String areaCode, String keyPass,
        ResultCallback<List<AreaVO>> callback) {
        // Passes type, areaCode and keyPass to queryCitiesByModel; the result is flattened the
        // same way as in fetchAllAreas.
        return rxAdd(RetrofitManager
            .getInstance()
            .getCityApi()
            .queryCitiesByModel(type, areaCode, keyPass)
            .compose(RxStreamHelper.ioToMain())
            .compose(RxStreamHelper.<Map<String, List<AreaDTO>>>unwrapResponse())
            .map(new Function<Map<String, List<AreaDTO>>, List<AreaVO>>() {
                @Override
                public List<AreaVO> apply(Map<String, List<AreaDTO>> map) throws Exception {
                    // Uses the same flattening as fetchAllAreas.
                    List<AreaDTO> areaDTOs = new ArrayList<>();
                    for (String key : map.keySet()) {
                        areaDTOs.addAll(map.get(key));
                    }
                    List<AreaVO> areas = new ArrayList<>();
                    for (AreaDTO areaDTO : areaDTOs) {
                        areas.add(areaDTO.transform());
                    }
                    return areas;
                }
            })
            .subscribeWith(new RxSubscriber<>(callback)));
    }

    /**
     * 获取指定地区code对应地所有子地区，level标识地区在第几级
     */
    public Disposable fetchAreasWithLevel(int type, String areaCode, String keyPass, String level,
        ResultCallback<List<AreaVO>> callback) {
        // Works like fetchAreasByCode but also passes level to queryCities.
        return rxAdd(RetrofitManager
            .getInstance()
            .getCityApi()
            .queryCities(type, areaCode, keyPass, level)
            .compose(RxStreamHelper.ioToMain())
            .compose(RxStreamHelper.<Map<String, List<AreaDTO>>>unwrapResponse())
            .map(new Function<Map<String, List<AreaDTO>>, List<AreaVO>>() {
                @Override
                public List<AreaVO> apply(Map<String, List<AreaDTO>> map) throws Exception {
                    // Uses the same flattening as fetchAllAreas.
                    List<AreaDTO> areaDTOs = new ArrayList<>();
                    for (String key : map.keySet()) {
                        areaDTOs.addAll(map.get(key));
                    }
                    List<AreaVO> areas = new ArrayList<>();
                    for (AreaDTO areaDTO : areaDTOs) {
                        areas.add(areaDTO.transform());
                    }
                    return areas;
                }
            })
            .subscribeWith(new RxSubscriber<>(callback)));
    }

    /**
     * 获取地区和热门城市
     */
    public Disposable fetchAreaHotCity(int type, String areaCode, String keyPass,
        ResultCallback<AreaHotCityVO> callback) {
        // zip waits for one emission from each request and pairs them. If either request fails,
        // the combined stream fails, and if one completes without emitting, no AreaHotCityVO is
        // produced. Neither inner chain switches threads itself; ioToMain is applied once to the
        // zipped stream.
        return rxAdd(Observable.zip(
            /* 地区 */RetrofitManager.getInstance()
                .getCityApi()
                .queryCitiesByModel(type, areaCode, keyPass)
                .compose(RxStreamHelper.<Map<String, List<AreaDTO>>>unwrapResponse())
                .map(new Function<Map<String, List<AreaDTO>>, List<AreaVO>>() {
                    @Override
                    public List<AreaVO> apply(Map<String, List<AreaDTO>> map) throws Exception {
                        // Uses the same map flattening as fetchAllAreas, built inline for the
                        // first zip source.
                        List<AreaDTO> areaDTOs = new ArrayList<>();
                        for (String key : map.keySet()) {
                            areaDTOs.addAll(map.get(key));
                        }
                        List<AreaVO> areas = new ArrayList<>();
                        for (AreaDTO areaDTO : areaDTOs) {
                            areas.add(areaDTO.transform());
                        }
                        return areas;
                    }
                }),
            /* 热门城市 */
            RetrofitManager.getInstance()
                .getCityApi()
                .getHotCities()
                .compose(RxStreamHelper.<HotCityDTO>unwrapResponse())
                .map(new Function<HotCityDTO, AreaVO>() {
                    @Override
                    public AreaVO apply(HotCityDTO hotCityDTO) throws Exception {
                        // The hot cities arrive as a single AreaVO group produced by
                        // HotCityDTO.transform.
                        return hotCityDTO.transform();
                    }
                }),
            new BiFunction<List<AreaVO>, AreaVO, AreaHotCityVO>() {
                @Override
                public AreaHotCityVO apply(List<AreaVO> areaVos, AreaVO areaVo) throws Exception {
                    // The area list goes to areas and the hot-city group to hotCities, following
                    // the order of the zip sources above.
                    AreaHotCityVO vo = new AreaHotCityVO();
                    vo.areas = areaVos;
                    vo.hotCities = areaVo;
                    return vo;
                }
            })
            .compose(RxStreamHelper.ioToMain())
            .subscribeWith(new RxSubscriber<AreaHotCityVO>(callback)));
    }

    /**
     * 获取单个城市，城市名为空时发出错误
     */
    public Disposable fetchHotCity(ResultCallback<HotCityDTO.City> callback) {
        // Unlike the other fetches, this one hands the HotCityDTO.City to the callback as is, with
        // no conversion to a VO.
        return rxAdd(RetrofitManager.getInstance()
            .getCityApi()
            .analysisLocation()
            .compose(RxStreamHelper.<HotCityDTO.City>unwrapResponse())
            .flatMap(new Function<HotCityDTO.City, ObservableSource<HotCityDTO.City>>() {
                @Override
                public ObservableSource<HotCityDTO.City> apply(HotCityDTO.City city) throws Exception {
                    // TextUtils.isEmpty is true for both null and an empty string. Either case
                    // makes the stream end with an IllegalStateException carrying no message
                    // instead of emitting the city.
                    return TextUtils.isEmpty(city.cityName) ? Observable.<HotCityDTO.City>error(
                        new IllegalStateException())
                        : Observable.<HotCityDTO.City>just(city);
                }
            })
            .compose(RxStreamHelper.ioToMain())
            .subscribeWith(new RxSubscriber<HotCityDTO.City>(callback)));
    }

    /**
     * 按地区名查询地区
     */
    public Disposable fetchAreasByKey(String areaNames, ResultCallback<List<AreaVO>> callback) {
        // areaNames is sent as one string, and the response is a plain list, so no map flattening
        // is needed.
        return rxAdd(RetrofitManager.getInstance()
            .getCityInfoApi()
            .getPartsInfo(areaNames)
            .compose(RxStreamHelper.ioToMain())
            .compose(RxStreamHelper.<List<AreaDTO>>unwrapResponse())
            .map(new Function<List<AreaDTO>, List<AreaVO>>() {
                @Override
                public List<AreaVO> apply(List<AreaDTO> areaDTOs) throws Exception {
                    // Each AreaDTO keeps at most one level of children after transform.
                    List<AreaVO> areaVOs = new ArrayList<>();
                    for (AreaDTO areaDTO : areaDTOs) {
                        areaVOs.add(areaDTO.transform());
                    }
                    return areaVOs;
                }
            })
            .subscribeWith(new RxSubscriber<List<AreaVO>>(callback)));
    }
}
