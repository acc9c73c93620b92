package com.lanvitor.jupiter.api2;

import android.content.Context;

import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.rxvm2.RxStreamHelper;
import com.lanvitor.android.rxvm2.RxSubscriber;
import com.lanvitor.android.rxvm2.RxViewModel;
import com.lanvitor.android.sdk.dataupload.collect.InformationCollector;
import com.lanvitor.android.sdk.media.util.NetworkUtils;
import com.lanvitor.jupiter.api.ApiClient;
import com.lanvitor.jupiter.sdk.helper.DeviceIdentifiers;

import io.reactivex.c.g;

import java.util.HashMap;
import java.util.Map;

import retrofit2.ext.bean.StdResponse;

/**
 * Device Information API.
 */

public class DeviceInfoApi extends RxViewModel {

    /**
     * Builds the device report; ip stays null if the network is neither cellular nor wifi.
     */
    private Map<String, String> buildDeviceParams(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("mac", DeviceIdentifiers.getMacAddress());
        map.put("imei", DeviceIdentifiers.getImei(context));
        map.put("androidid", DeviceIdentifiers.getAndroidId(context));
        InformationCollector.NetworkInformation information = InformationCollector.getInstance().getNetworkInformation(context);
        String ip = null;
        int networkType = NetworkUtils.getNetworkIntType(context);
        // 0: cellular network, 1: wifi
        if (networkType == 0) {
            ip = information.cellIp;
        } else if (networkType == 1) {
            ip = information.wifiIp;
        }
        map.put("ip", ip);
        // The platform code is always "0" in this report.
        map.put("os", "0");
        return map;
    }

    public void submitDeviceInfo(Context context, ResultCallback callback) {
        ApiClient.getInstance().getAdTransferApi()
                .reportDeviceInfo(buildDeviceParams(context))
                .a(RxStreamHelper.applySchedulers())
                .a(RxStreamHelper.unwrapResponse())
                .e(new RxSubscriber(callback));
    }

    /**
     * Fire and forget: success is ignored and errors are only printed.
     */
    public void reportInfo(String imei, String ip, String idfa
            , String deviceType) {
        ApiClient.getInstance().getAdTransferApi()
                .reportTransfer(imei, ip, idfa, deviceType)
                .a(RxStreamHelper.applySchedulers())
                .a(RxStreamHelper.unwrapResponse())
                .b(new g<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {}
                }, new g<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * The idfa field is always sent empty; ifda2 is sent as deviceType and spm as transferTime.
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
        // There is no unwrapResponse step, so the raw StdResponse reaches onNext, which ignores
        // it.
        ApiClient.getInstance().getUserApi().reportAction(params)
                .a(RxStreamHelper.applySchedulers())
                .e(new RxSubscriber(new ResultCallback<StdResponse<Object>>(null) {
                    @Override
                    public void onNext(StdResponse<Object> response) {

                    }
                }));
    }

    public void submitRequest(String imei, String ip, String idfa
            , String deviceType, ResultCallback<String> callback) {
        ApiClient.getInstance().getAdTransferApi()
                .requestTransfer(imei, ip, idfa, deviceType)
                .a(RxStreamHelper.applySchedulers())
                .a(RxStreamHelper.unwrapResponse())
                .e(new RxSubscriber(callback));
    }

}
