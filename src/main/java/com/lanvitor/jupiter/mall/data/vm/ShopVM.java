/*
 * Loads a shop's details, follows or unfollows a shop and records call information. Each is a
 * service request delivered on the main thread through a subscriber registered with rxAdd. The
 * shop details request sends the session's current coordinates and converts the response to a view
 * object. Failures other than the listed network and server errors become a NoShopFoundException.
 */
package com.lanvitor.jupiter.mall.data.vm;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanvitor.android.rxvm2.RxStreamHelper;
import com.lanvitor.android.rxvm2.RxSubscriber;
import com.lanvitor.android.rxvm2.RxViewModel;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.rxvm2.exception.ServerErrorException;
import com.lanvitor.jupiter.mall.api.MallApiProvider;
import com.lanvitor.jupiter.mall.data.dto.ShopDetailDTO;
import com.lanvitor.jupiter.mall.data.vo.ShopDetailVO;
import com.lanvitor.jupiter.mall.exception.NoShopFoundException;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.ext.HttpFailureException;

public class ShopVM extends RxViewModel {
    private int mPage = 1;

    public ShopVM() {
    }

    private Observable<ShopDetailVO> getShopDetailObservable(String shopCode) {
        Double lnt = AppSessionManager.getInstance().getLocation().getLnt();
        Double lat = AppSessionManager.getInstance().getLocation().getLat();
        // When the longitude is exactly 0.0, both coordinates are set to null before
        // String.valueOf builds the query values.
        if (lnt == 0.0D) {
            lnt = null;
            lat = null;
        }

        return MallApiProvider.getInstance().getService().getShopInfo(shopCode, String.valueOf(lnt), String.valueOf(lat)).compose(RxStreamHelper.ioToMain()).compose(RxStreamHelper.<ShopDetailDTO>unwrapResponse()).map(new Function<ShopDetailDTO, ShopDetailVO>() {
            public ShopDetailVO apply(@NonNull ShopDetailDTO shopDetailDTO) throws Exception {
                return shopDetailDTO.transform();
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends ShopDetailVO>>() {
            public ObservableSource<? extends ShopDetailVO> apply(@NonNull Throwable throwable) throws Exception {
                return (!(throwable instanceof ServerErrorException) && !(throwable instanceof UnknownHostException) && !(throwable instanceof SocketTimeoutException) && !(throwable instanceof HttpFailureException)) ? Observable.error(new NoShopFoundException("店铺已下架")) : Observable.error(throwable);
            }
        });
    }

    public Disposable getShopDetail(String shopCode, ResultCallback<ShopDetailVO> callback) {
        return this.rxAdd(this.getShopDetailObservable(shopCode).subscribeWith(new RxSubscriber<>(callback)));
    }

    /**
     * Runs the request on the io scheduler, unwraps the response and only then switches to the
     * main thread for the callback.
     */
    public Disposable followShop(String code, String state, ResultCallback<Void> callback) {
        return rxAdd(MallApiProvider.getInstance().getService()
                .followShop(code, state)
                .subscribeOn(Schedulers.io())
                .compose(RxStreamHelper.<Void>unwrapResponse())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(callback)));
    }

    /**
     * Builds the form from whatever is present: the phone when a user exists, shopCode and carId
     * only when non-empty, and spm when the session has one. agent is always added.
     */
    public Disposable saveCallInfo(String shopCode, String carId, ResultCallback<Object> callback) {
        Map<String, String> params = new HashMap<>();
        if (AppSessionManager.getInstance().getUser() != null) {
            params.put("phone", AppSessionManager.getInstance().getUser().getUsablePhone());
        }

        if (!TextUtils.isEmpty(shopCode)) {
            params.put("shopCode", shopCode);
        }

        if (!TextUtils.isEmpty(carId)) {
            params.put("carId", carId);
        }

        if (AppSessionManager.getInstance().getSpm() != null) {
            params.put("spm", AppSessionManager.getInstance().getSpm().spm);
        }

        params.put("agent", "10");

        // No unwrapResponse is applied here, so the callback receives the value the service call
        // emits as it is.
        return rxAdd(MallApiProvider.getInstance().getService()
                .saveCallInfo(params)
                .compose(RxStreamHelper.<Object>ioToMain())
                .subscribeWith(new RxSubscriber<>(callback)));
    }
}
