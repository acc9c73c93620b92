/*
 * Sends device identifiers to the ad-transfer and user endpoints. There is a deep-transfer
 * submission built from the MAC, IMEI, Android ID and current IP, a confirm call and an activate
 * call that take the identifiers directly, and an action report posted as a map. Results go either
 * to the caller's ResultCallback or are discarded, with errors printed.
 */
package com.lanvitor.jupiter.api2;

import android.content.Context;

import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.rxvm2.RxStreamHelper;
import com.lanvitor.android.rxvm2.RxSubscriber;
import com.lanvitor.android.rxvm2.RxViewModel;
import com.lanvitor.android.sdk.dataupload.collect.InformationCollector;
import com.lanvitor.android.webview.helper.util.NetworkUtils2;
import com.lanvitor.jupiter.api.ApiClient;
import com.lanvitor.jupiter.sdk.helper.DeviceIdentifiers;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.ext.bean.StdResponse;

/**
 * Device Information API.
 */

public class DeviceInfoApi extends RxViewModel {

    /**
     * Builds the deep-transfer parameters, choosing the IP from the network information that
     * matches the current network type.
     */
    private Map<String, String> buildDeviceParams(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("mac", DeviceIdentifiers.getMacAddress());
        map.put("imei", DeviceIdentifiers.getImei(context));
        map.put("androidid", DeviceIdentifiers.getAndroidId(context));
        InformationCollector.NetworkInformation information = InformationCollector.getInstance().getNetworkInformation(context);
        // The IP stays null for any network type other than 0 or 1, so the map then holds a null
        // ip entry.
        String ip = null;
        int networkType = NetworkUtils2.getNetworkType(context);
        // 0: cellular network, 1: wifi
        if (networkType == 0) {
            ip = information.cellIp;
        } else if (networkType == 1) {
            ip = information.wifiIp;
        }
        map.put("ip", ip);
        map.put("os", "0");
        return map;
    }

    /**
     * No Disposable is returned or passed to rxAdd here, so this request cannot be cancelled
     * through this object.
     */
    public void submitDeviceInfo(Context context, ResultCallback callback) {
        ApiClient.getInstance().getAdTransferApi()
                .deepTransfer(buildDeviceParams(context))
                .compose(RxStreamHelper.ioToMain())
                .compose(RxStreamHelper.unwrapResponse())
                .subscribeWith(new RxSubscriber(callback));
    }

    /**
     * Fire-and-forget: success values are dropped and errors are only printed.
     */
    public void reportInfo(String imei, String ip, String idfa
            , String deviceType) {
        ApiClient.getInstance().getAdTransferApi()
                .confirmAdTransfer(imei, ip, idfa, deviceType)
                .compose(RxStreamHelper.ioToMain())
                .compose(RxStreamHelper.unwrapResponse())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {}
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * The idfa entry is always sent empty. The ifda2 argument fills deviceType, and spm fills
     * transferTime.
     */
    public void reportAction(String imei, String ip, String ifda2, String mobile, String action, String spm) {
        Map<String, String> params = new HashMap<>();
        params.put("imei", imei);
        params.put("ip", ip);
        params.put("idfa", "");
        params.put("deviceType", ifda2);
        params.put("mobile", mobile);
        params.put("action", action);
        params.put("transferTime", spm);
        // The raw StdResponse is not unwrapped here. The callback is built with null and has an
        // empty onNext, so the response is ignored.
        ApiClient.getInstance().getUserApi().saveDeviceInfo(params)
                .compose(RxStreamHelper.ioToMain())
                .subscribeWith(new RxSubscriber(new ResultCallback<StdResponse<Object>>(null) {
                    @Override
                    public void onNext(StdResponse<Object> response) {

                    }
                }));
    }

    /**
     * Sends the same identifiers as reportInfo, but to the activate endpoint, and passes the
     * unwrapped result to the callback.
     */
    public void submitRequest(String imei, String ip, String idfa
            , String deviceType, ResultCallback<String> callback) {
        ApiClient.getInstance().getAdTransferApi()
                .activeAdTransfer(imei, ip, idfa, deviceType)
                .compose(RxStreamHelper.ioToMain())
                .compose(RxStreamHelper.unwrapResponse())
                .subscribeWith(new RxSubscriber(callback));
    }

}
