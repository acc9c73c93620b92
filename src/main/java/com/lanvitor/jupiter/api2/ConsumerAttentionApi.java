package com.lanvitor.jupiter.api2;

import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.rxvm2.RxStreamHelper;
import com.lanvitor.android.rxvm2.RxSubscriber;
import com.lanvitor.android.rxvm2.RxViewModel;
import com.lanvitor.jupiter.api.ApiClient;
import com.lanvitor.jupiter.data.dto.CarOwnerPatternDTO;
import com.lanvitor.jupiter.data.dto.ConsumerAttentionDTO;
import com.lanvitor.jupiter.data.spf.SpfApp;

import io.reactivex.ae;
import io.reactivex.c.h;
import io.reactivex.disposables.Disposable;
import io.reactivex.z;

/**
 * Consumer Attention
 */

public class ConsumerAttentionApi extends RxViewModel {

    /**
     * When attention type is 3, the car-owner pattern is fetched and saved before the callback
     * fires.
     */
    public Disposable fetchConsumerAttention(ResultCallback<ConsumerAttentionDTO> callback) {
        return rxAdd(ApiClient.getInstance().getConsumerOrderApi().getConsumerAttention()
                .a(RxStreamHelper.applySchedulers())
                .a(RxStreamHelper.unwrapResponse())
                .o(new h<ConsumerAttentionDTO, ae<ConsumerAttentionDTO>>() {
                    @Override
                    public ae<ConsumerAttentionDTO> apply(final ConsumerAttentionDTO attention) throws Exception {
                        // attention must not be null, or this line throws.
                        if (attention.type == 3) {
                            return fetchCarOwnerPattern()
                                    .u(new h<CarOwnerPatternDTO, ConsumerAttentionDTO>() {
                                        @Override
                                        public ConsumerAttentionDTO apply(CarOwnerPatternDTO dto) throws Exception {
                                            // Saved as a side effect; the callback still gets the
                                            // original attention object.
                                            SpfApp.getInstance().setCarOwnerPattern(dto.carOwnerPattern);
                                            return attention;
                                        }
                                    });
                        }
                        return z.a(attention);
                    }
                })
                .e(new RxSubscriber(callback)));
    }

    /**
     * Returns the stream without subscribing or adding it, so the caller owns its lifetime.
     */
    public z<CarOwnerPatternDTO> fetchCarOwnerPattern() {
        return ApiClient.getInstance().getUserApi()
                .getCarOwnerPattern()
                .a(RxStreamHelper.applySchedulers())
                .a(RxStreamHelper.unwrapResponse());
    }
}
