/*
 * Loads the protocol list for a callback and confirms protocols by page. Both requests are
 * registered through rxAdd and return their Disposable.
 */
package com.lanvitor.jupiter.api2;

import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.rxvm2.RxStreamHelper;
import com.lanvitor.android.rxvm2.RxSubscriber;
import com.lanvitor.android.rxvm2.RxViewModel;
import com.lanvitor.jupiter.api.ApiClient;
import com.lanvitor.jupiter.data.dto.ProtocolItemDTO;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Protocol.
 */

public class ProtocolApi extends RxViewModel {

    // Fetch protocols.
    public Disposable fetchProtocols(ResultCallback<List<ProtocolItemDTO>> callback) {
        // Here unwrapResponse is composed before the thread switch to the main thread. The list
        // still reaches the caller only through the callback.
        return rxAdd(ApiClient.getInstance().getUserApi().getNewProtocol()
                .compose(RxStreamHelper.unwrapResponse())
                .compose(RxStreamHelper.ioToMain())
                .subscribeWith(new RxSubscriber(callback)));
    }

    /**
     * Calls confirmProtocol with the page and size. The reply is ignored by an empty onNext on a
     * callback built with null and false.
     */
    public Disposable fetchProtocolPage(int page, int size) {
        return rxAdd(ApiClient.getInstance().getUserApi()
                .confirmProtocol(page, size)
                .compose(RxStreamHelper.unwrapResponse())
                .compose(RxStreamHelper.ioToMain())
                .subscribeWith(new RxSubscriber(new ResultCallback<Object>(null, false) {
                    @Override
                    public void onNext(Object o) {

                    }
                }))
        );
    }
}
