/*
 * Edits the car filter selection on a private copy of a car list view model's filter parameters,
 * so changes stay local and are read back through getCloneParams. The constructor's mode picks
 * which pair of shared CarListVM and NavMenuVM instances to use. getData fetches the filter menu
 * and marks the items that match the copy, and reset empties the copy. getCarNum merges the copy
 * with the list's other menu parameters and asks the server how many cars match.
 */
package com.lanvitor.jupiter.mall.data.vm;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanvitor.android.rxvm2.RxStreamHelper;
import com.lanvitor.android.rxvm2.RxSubscriber;
import com.lanvitor.android.rxvm2.RxViewModel;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.jupiter.mall.api.MallApiProvider;
import com.lanvitor.jupiter.mall.data.dto.CarDTO;
import com.lanvitor.jupiter.mall.data.dto.RequestCarListDTO;
import com.lanvitor.jupiter.mall.data.vo.FilterVO;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterVM extends RxViewModel {

    private NavMenuVM navMenuVM;
    private CarListVM mCarListVM;
    /**
     * Copy taken once in the constructor. getData reads it, reset clears it and
     * getMenuSearchParams cleans it in place, while getCloneParams hands out this same map
     * instance.
     */
    private Map<String, FilterVO> mCloneParams;

    /**
     * True only in mode 1; it is passed into the count request.
     */
    private boolean mSmartSorting;



    /**
     * Mode 2 selects the shop instances and mode 1 the new-car instances with smart sorting turned
     * on. Any other value selects the send-car instances.
     */
    public FilterVM(int mode) {
        if(mode == 2) {
            mCarListVM = CarListVM.getShopInstance();
            navMenuVM = NavMenuVM.getShopInstance();
        }
        else if(mode == 1){
            mSmartSorting = true;
            mCarListVM = CarListVM.getNewCarInstance();
            navMenuVM = NavMenuVM.getNewCarInstance();
        } else {
            mCarListVM = CarListVM.getSendCarInstance();
            navMenuVM = NavMenuVM.getSendCarInstance();
        }
        //所有操作都基于该拷贝
        mCloneParams = mCarListVM.getMenuFilterParamsClone();
    }

    public void getData(final ResultCallback<List<FilterVO>> callback) {
        navMenuVM.querySingleMenu("filter", new ResultCallback<List<FilterVO>>(callback.getContext()) {
            @Override
            public void onNext(List<FilterVO> filters) {
                String realValue;
                for (FilterVO item : filters) {
                    // Each flag is cleared first so that an item reflects only the current copy
                    // and not an earlier selection.
                    item.selection = false;
                    FilterVO filterVO = mCloneParams.get(item.key);
                    if (filterVO == null) {
                        continue;
                    }
                    // carAge and mileage count as selected when the copied value is non-empty and
                    // not "-", so a mileage value of "-" leaves the item unselected. Any other key
                    // is selected when the copied tags map contains the item's value.
                    if ("carAge".equals(item.key) || "mileage".equals(item.key)) {
                        realValue = filterVO.value;
                        if (!TextUtils.isEmpty(realValue) && !TextUtils.equals(realValue, "-")) {
                            item.selection = true;
                        }
                    } else {
                        if (item.value != null && filterVO.tags != null && !filterVO.tags.isEmpty()) {
                            if (filterVO.tags.containsValue(item.value)) {
                                item.selection = true;
                            }
                        }
                    }
                }
                callback.onNext(filters);
            }

            @Override
            public void onError(String message, @Nullable Throwable e) {
                callback.onError(message, e);
            }
        });
    }


    public void reset(ResultCallback<List<FilterVO>> callback) {
        // The copy is cleared and the menu is fetched again with the caller's callback passed
        // directly, so the items arrive without the selection marking done in getData.
        mCloneParams.clear();
        navMenuVM.querySingleMenu("filter", callback);
    }

    public Disposable getCarNum(ResultCallback<Integer> callback, String shopCode) {
        Map<String, FilterVO> params = getMenuSearchParams();
        // Requests the first page with the mode's smart sorting flag; a non-empty shop code
        // narrows the count to that shop.
        RequestCarListDTO car = new RequestCarListDTO(1, mSmartSorting,20,params);
        if (!TextUtils.isEmpty(shopCode)) {
            car.put("shopCode", shopCode);
        }

        return rxAdd(searchListAsObservable(car).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RxSubscriber<>(callback)));
    }

    /**
     * Tags the request with from=app, runs the search on the io scheduler and reduces the
     * unwrapped result to its totalNumber.
     */
    private Observable<Integer> searchListAsObservable(RequestCarListDTO car) {
        car.put("from", "app");
        return
                MallApiProvider.getInstance().getService().search(car)
                        .subscribeOn(Schedulers.io())
                        .compose(RxStreamHelper.<CarDTO>unwrapResponse())
                        .map(new Function<CarDTO, Integer>() {
                            @Override
                            public Integer apply(@NonNull CarDTO data) throws Exception {
                                return data.totalNumber;
                            }
                        });
    }

    /**
     * Returns the live copy, not a new map, so a caller's edits change what getData and getCarNum
     * see later.
     */
    public Map<String, FilterVO> getCloneParams() {
        return mCloneParams;
    }

    private Map<String, FilterVO> getMenuSearchParams() {
        Map<String, FilterVO> searchMenuParams =new HashMap<>();

        CarListVM.makeMenuSearchParamsClean(mCloneParams);

        // The copy goes in first and the list view model's menu params second, so on a shared key
        // the list's value overwrites the copy's.
        searchMenuParams.putAll(mCloneParams);
        searchMenuParams.putAll(mCarListVM.getMenuParams());
        return searchMenuParams;
    }
}
