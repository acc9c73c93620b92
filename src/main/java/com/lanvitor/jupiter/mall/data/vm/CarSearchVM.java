/*
 * Backs the car search screen by reading, adding and clearing keyword history kept in SpfHistory
 * and by fetching suggestion, hot keyword and search configuration data from the mall service. The
 * callback-based methods register their subscription with rxAdd, which ties it to the view model's
 * lifetime, and they deliver results on the main thread through ioToMain. suggestKeyword instead
 * returns an unsubscribed Observable, and the caller composes, subscribes to and disposes of it.
 */
package com.lanvitor.jupiter.mall.data.vm;

import android.util.SparseArray;

import com.lanvitor.android.rxvm2.RxStreamHelper;
import com.lanvitor.android.rxvm2.RxSubscriber;
import com.lanvitor.android.rxvm2.RxViewModel;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.jupiter.mall.api.MallApiProvider;
import com.lanvitor.jupiter.mall.data.dto.GuideWordItemDTO;
import com.lanvitor.jupiter.mall.data.spf.SpfHistory;
import com.lanvitor.jupiter.mall.data.vo.CarSearchVO;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.ext.bean.StdResponse;

public class CarSearchVM extends RxViewModel {

    private SparseArray<List<CarSearchVO>> mCache = new SparseArray<>();

    /**
     * 查询历史记录
     *
     * @param callback 回调
     */
    public Disposable getHistoryKeywords(final ResultCallback<List<CarSearchVO>> callback) {
        return rxAdd(
                Observable.defer(new Callable<ObservableSource<List<CarSearchVO>>>() {
                    @Override
                    public ObservableSource<List<CarSearchVO>> call() throws Exception {
                        return Observable.just(SpfHistory.getInstance().getKeywordsList());
                    }
                }).compose(RxStreamHelper.<List<CarSearchVO>>ioToMain())
                        .subscribe(new Consumer<List<CarSearchVO>>() {
                                @Override
                                public void accept(List<CarSearchVO> t) throws Exception {
                                callback.onNext(t);
                                }
                        }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                }
                        })
        );
    }

    /**
     * A null entry is ignored without touching the stored history.
     */
    public void saveHistoryKeyword(CarSearchVO carSearch) {
        if (carSearch != null) {
            SpfHistory.getInstance().addKeyword(carSearch);
        }
    }

    public void clearHistory() {
        SpfHistory.getInstance().clearKeywords();
    }

    /**
     * 获取联想关键字列表
     */
    public Observable<List<CarSearchVO>> suggestKeyword(String key) {
        // Subscription happens on the shared single-thread scheduler, and no observeOn is applied,
        // so results arrive off the main thread unless the caller switches. The unwrapped
        // CarSearchDTO is turned into the view list by its own transform.
        return MallApiProvider.getInstance().getService()
                .suggestKeyword(key).subscribeOn(Schedulers.single())
                .compose(RxStreamHelper.<CarSearchDTO>unwrapResponse())
                .map(new Function<CarSearchDTO, List<CarSearchVO>>() {
                    @Override
                    public List<CarSearchVO> apply(CarSearchDTO dto) throws Exception {
                        return dto.transform();
                    }
                });
    }

    /**
     * 获取热搜关键字列表
     */
    public void getHotKeywords(ResultCallback<List<GuideWordItemDTO>> callback) {
        rxAdd(MallApiProvider.getInstance().getService().getHotKeywords()
                .compose(RxStreamHelper.<StdResponse<List<GuideWordItemDTO>>>ioToMain())
                .compose(RxStreamHelper.<List<GuideWordItemDTO>>unwrapResponse())
                .onErrorResumeNext(Observable.<List<GuideWordItemDTO>>empty())
                .flatMap(new Function<List<GuideWordItemDTO>, ObservableSource<List<GuideWordItemDTO>>>() {
                    @Override
                    public ObservableSource<List<GuideWordItemDTO>> apply(List<GuideWordItemDTO> guideWordItemDTOs) throws Exception {

                        // Keeps at most eight entries by copying non-null items in order and
                        // stopping after index 7. For example, ten items with a null at index 2
                        // are examined only up to index 7 and yield seven entries. A null list
                        // yields an empty list.
                        List<GuideWordItemDTO> sub = new ArrayList<>();
                        if (guideWordItemDTOs != null) {
                            for (int i = 0; i < guideWordItemDTOs.size(); i++) {
                                GuideWordItemDTO dto = guideWordItemDTOs.get(i);
                                if (dto != null) {
                                    sub.add(dto);
                                }
                                if (i >= 7) {
                                    break;
                                }
                            }
                        }
                        return Observable.just(sub);
                    }
                })
                .subscribeWith(new RxSubscriber<>(callback)));
    }


    /**
     * Fetches the search configuration as one item, unwraps the standard response and delivers it
     * on the main thread through the callback.
     */
    public void getSearchConfig(ResultCallback<GuideWordItemDTO> callback) {
        rxAdd(MallApiProvider.getInstance().getService().getSearchConfig().compose(RxStreamHelper.<StdResponse<GuideWordItemDTO>>ioToMain())
                .compose(RxStreamHelper.<GuideWordItemDTO>unwrapResponse())
                .subscribeWith(new RxSubscriber<>(callback)));
    }
}
