/*
 * Fetches the consumer's attention record and delivers it to the caller's callback through
 * RxSubscriber. When the record's type is 3, a second request for the car-owner pattern switch is
 * chained in first, and its pattern is saved to SpfApp before the original record is passed on.
 */
package com.lanvitor.jupiter.api2;

import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.rxvm2.RxStreamHelper;
import com.lanvitor.android.rxvm2.RxSubscriber;
import com.lanvitor.android.rxvm2.RxViewModel;
import com.lanvitor.jupiter.api.ApiClient;
import com.lanvitor.jupiter.data.dto.CarOwnerPatternDTO;
import com.lanvitor.jupiter.data.dto.ConsumerAttentionDTO;
import com.lanvitor.jupiter.data.spf.SpfApp;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

/**
 * Consumer Attention
 */

public class ConsumerAttentionApi extends RxViewModel {

    public Disposable fetchConsumerAttention(ResultCallback<ConsumerAttentionDTO> callback) {
        return rxAdd(ApiClient.getInstance().getConsumerOrderApi().getConsumerAttention()
                .compose(RxStreamHelper.ioToMain())
                .compose(RxStreamHelper.unwrapResponse())
                .flatMap(new Function<ConsumerAttentionDTO, ObservableSource<ConsumerAttentionDTO>>() {
                    @Override
                    public ObservableSource<ConsumerAttentionDTO> apply(final ConsumerAttentionDTO attention) throws Exception {
                        // For type 3 the callback gets the attention only after the second request
                        // succeeds. If that request fails, its error reaches the callback in place
                        // of the attention.
                        if (attention.type == 3) {
                            return fetchCarOwnerPattern()
                                    .map(new Function<CarOwnerPatternDTO, ConsumerAttentionDTO>() {
                                        @Override
                                        public ConsumerAttentionDTO apply(CarOwnerPatternDTO dto) throws Exception {
                                            SpfApp.getInstance().setCarOwnerPattern(dto.carOwnerPattern);
                                            return attention;
                                        }
                                    });
                        }
                        // Every other type passes through unchanged, with no second request.
                        return Observable.just(attention);
                    }
                })
                .subscribeWith(new RxSubscriber(callback)));
    }

    /**
     * Returns the unwrapped pattern stream without subscribing, so the caller decides when the
     * request runs and where its result goes.
     */
    public Observable<CarOwnerPatternDTO> fetchCarOwnerPattern() {
        return ApiClient.getInstance().getUserApi()
                .getCarOwnerPatternSwitchInfo()
                .compose(RxStreamHelper.ioToMain())
                .compose(RxStreamHelper.unwrapResponse());
    }
}
