/*
 * Pages through an unfiltered car search list, optionally limited to one shop. mPage holds the
 * next page to request: loadData reads it, updatePageIndex advances it once for each successful
 * response, and reset returns it to the first page. A failed load therefore leaves the page
 * unchanged, and the next call requests the same page again.
 */
package com.lanvitor.jupiter.mall.data.vm;

import android.text.TextUtils;

import com.lanvitor.android.rxvm2.RxStreamHelper;
import com.lanvitor.android.rxvm2.RxSubscriber;
import com.lanvitor.android.rxvm2.RxViewModel;
import com.lanvitor.jupiter.mall.api.MallApiProvider;
import com.lanvitor.jupiter.mall.data.dto.CarDTO;
import com.lanvitor.jupiter.mall.data.dto.RequestCarListDTO;
import com.lanvitor.jupiter.mall.data.vo.CarVO;
import com.lanvitor.jupiter.mall.data.vo.FilterVO;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class HelpBuyCarListVM extends RxViewModel {

    private static final int PAGE_START = 1;

    /**
     * Next page to fetch; for example, after a reset and two successful loads it is 3.
     */
    private int mPage = PAGE_START;

    public void reset() {
        mPage = PAGE_START;
    }

    public Disposable loadData(final String shopCode, final CarListVM.SearchCarCallBack callback) {

        // The page number is captured when loadData is called, not when the request runs.
        Observable<CarDTO> remote = createFetchCarListFlow(mPage, shopCode);
        return rxAdd(
                remote
                    .compose(RxStreamHelper.<CarDTO>ioToMain())
                    .compose(this.<CarDTO>updatePageIndex())
                    .doOnNext(new Consumer<CarDTO>() {
                        @Override
                        public void accept(CarDTO carDTO) throws Exception {
                            // Reports the total and whether loading is complete before the page is
                            // mapped to view items.
                            callback.onCompleteWithCarCount(carDTO.totalNumber, carDTO.loadComplete());
                        }
                    })
                    .map(new Function<CarDTO, List<CarVO>>() {
                        @Override
                        public List<CarVO> apply(CarDTO carDTO) throws Exception {
                            // The first argument is true only when no shop code was given.
                            return carDTO.transform(TextUtils.isEmpty(shopCode), "jx_list_dfc");
                        }
                    })
                    .subscribeWith(new RxSubscriber<>(callback)));
    }

    private <T> ObservableTransformer<T, T> updatePageIndex(){
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.doOnNext(new Consumer<T>() {
                    @Override
                    public void accept(T unused) throws Exception {
                        mPage += 1;
                    }
                });
            }
        };
    }

    private Observable<CarDTO> createFetchCarListFlow(int page, String shopCode) {
        // Uses an empty filter map with smart sorting off. from is set to app without a shop code
        // and to pc with one, and shopCode is added only when non-empty.
        RequestCarListDTO car = new RequestCarListDTO(page, false,20,new HashMap<String, FilterVO>());
        car.put("from", TextUtils.isEmpty(shopCode) ? "app" : "pc");
        if (!TextUtils.isEmpty(shopCode)) {
            car.put("shopCode", shopCode);
        }

        return MallApiProvider.getInstance().getService().search(car, false)
                .subscribeOn(Schedulers.io())
                .compose(RxStreamHelper.<CarDTO>unwrapResponse());
    }
}
